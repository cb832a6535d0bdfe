/* Stand-in for the Heyzap SDK's IncentivizedAd (com.heyzap.sdk.ads): no ad server here, so every incentivized (rewarded video) fetch answers onFailedToFetch. */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IncentivizedAd {

    private static HeyzapAds.OnStatusListener statusListener;
    // Told whether a watched video earned its reward; no video ever plays here.
    private static HeyzapAds.OnIncentiveResultListener incentiveListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        incentiveListener = listener;
    }

    public static void fetch(final String tag) {
        final HeyzapAds.OnStatusListener target = statusListener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onFailedToFetch(tag);
            }
        });
    }

    // Nothing was ever fetched, so there is nothing to display.
    public static void display(Activity activity) {
    }
}
