/* Stand-in for the Fyber SDK's Fyber (com.fyber): a start-up builder that keeps its settings and contacts no server. */
package com.fyber;

import android.app.Activity;

public class Fyber {

    private final String appId;
    private final Activity activity;
    private String securityToken;
    private String userId;

    private Fyber(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Settings start() {
        return new Settings();
    }

    // Notification switches; they only matter to a real ad screen.
    public static class Settings {
        private boolean notifyOnCompletion = true;
        private boolean notifyOnReward = true;

        public Settings notifyUserOnCompletion(boolean notify) {
            notifyOnCompletion = notify;
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            notifyOnReward = notify;
            return this;
        }
    }
}
