/*
 * Stand-in for the License Verification Library's ServerManagedPolicy. Its obfuscator would store
 * the licence server's answers; the stand-in server only refuses, so nothing is stored.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
