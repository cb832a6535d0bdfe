/* Stand-in for the PlayHaven SDK's OpenRequest (com.playhaven.android.req): the session-open call; no server, nothing to answer. */
package com.playhaven.android.req;

import android.content.Context;

public class OpenRequest {

    public void send(Context context) {
    }
}
