/* Stand-in for the Heyzap SDK's HeyzapAds (com.heyzap.sdk.ads): start-up and listener types; talks to no server. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {

    private static String publisherId;
    private static int flags;

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void start(String publisherId, Activity activity, int flags) {
        HeyzapAds.publisherId = publisherId;
        HeyzapAds.flags = flags;
    }
}
