/* Stand-in for the PlayHaven SDK's PlayHaven (com.playhaven.android): keeps the credentials; talks to no server. */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {

    private static String token;
    private static String secret;

    // Refuses missing credentials, the one check possible without a server.
    public static void configure(Context context, String token, String secret) throws PlayHavenException {
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            throw new PlayHavenException("token and secret are required");
        }
        PlayHaven.token = token;
        PlayHaven.secret = secret;
    }
}
