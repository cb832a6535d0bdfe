/* Stand-in for the Samsung AdHub SDK's AdHubInterstitial (com.sec.android.ad): no ad server here, so every start answers onAdInterstitialFailed. */
package com.sec.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdHubInterstitial {

    private AdInterstitialListener listener;

    public AdHubInterstitial(Context context, String inventoryId) {
    }

    public void setListener(AdInterstitialListener listener) {
        this.listener = listener;
    }

    public void startAd() {
        final AdInterstitialListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdInterstitialFailed(AdHubInterstitial.this, new Exception("no ad available"));
            }
        });
    }
}
