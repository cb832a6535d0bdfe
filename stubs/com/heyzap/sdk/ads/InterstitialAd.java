/* Stand-in for the Heyzap SDK's InterstitialAd (com.heyzap.sdk.ads): no ad server here, so every interstitial fetch answers onFailedToFetch. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void fetch(String tag) {
        HeyzapAds.fetch(statusListener, tag);
    }

    // Nothing was ever fetched, so there is nothing to display.
    public static void display(Activity activity) {
    }
}
