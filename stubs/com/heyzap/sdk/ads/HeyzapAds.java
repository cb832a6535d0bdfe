/* Stand-in for the Heyzap SDK's HeyzapAds (com.heyzap.sdk.ads): start-up and listener types; no ad server here, so every fetch answers onFailedToFetch. */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HeyzapAds {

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

    // The publisher id would go to the ad server, and there is none here.
    public static void start(String publisherId, Activity activity, int flags) {
    }

    // A fetch of either ad kind: answered "failed to fetch" on the main thread.
    static void fetch(final OnStatusListener listener, final String tag) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToFetch(tag);
            }
        });
    }
}
