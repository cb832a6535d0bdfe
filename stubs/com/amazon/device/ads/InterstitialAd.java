/* Stand-in for the Amazon Mobile Ads SDK's InterstitialAd (com.amazon.device.ads): no ad server here, so every load fails with NO_FILL. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private AdListener listener;

    // The context is not needed: nothing is ever displayed.
    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    // The request is made (true) and answered with NO_FILL on the main thread.
    public boolean loadAd() {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onAdFailedToLoad(InterstitialAd.this,
                            new AdError(AdError.ErrorCode.NO_FILL, "no ad available"));
                }
            });
        }
        return true;
    }

    // No ad is ever loaded, so there is nothing to show.
    public void showAd() {
    }
}
