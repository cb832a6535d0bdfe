/* Stand-in for the PlayHaven SDK's PlayHaven (com.playhaven.android): talks to no server, so the credentials go nowhere. */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {

    public static void configure(Context context, String token, String secret) throws PlayHavenException {
    }
}
