/* Stand-in for the Fyber SDK's Fyber (com.fyber): a start-up builder; the app id, token and user id would go to the ad server, and there is none here. */
package com.fyber;

import android.app.Activity;

public class Fyber {

    private Fyber() {
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Fyber withUserId(String userId) {
        return this;
    }

    public Settings start() {
        return new Settings();
    }

    // Notification switches; they only matter to a real ad screen.
    public static class Settings {

        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            return this;
        }
    }
}
