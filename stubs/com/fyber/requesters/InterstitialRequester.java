/* Stand-in for the Fyber SDK's InterstitialRequester (com.fyber.requesters): no ad server here, so every request answers "interstitial not available". */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

public class InterstitialRequester {

    private final RequestCallback callback;

    private InterstitialRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public InterstitialRequester withPlacementId(String placementId) {
        return this;
    }

    public void request(Context context) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdNotAvailable(AdFormat.INTERSTITIAL);
            }
        });
    }
}
