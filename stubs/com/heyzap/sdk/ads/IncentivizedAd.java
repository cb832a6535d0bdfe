/* Stand-in for the Heyzap SDK's IncentivizedAd (com.heyzap.sdk.ads): no ad server here, so every incentivized (rewarded video) fetch answers onFailedToFetch. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {

    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    // Told whether a watched video earned its reward; no video ever plays here.
    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
    }

    public static void fetch(String tag) {
        HeyzapAds.fetch(statusListener, tag);
    }

    // Nothing was ever fetched, so there is nothing to display.
    public static void display(Activity activity) {
    }
}
