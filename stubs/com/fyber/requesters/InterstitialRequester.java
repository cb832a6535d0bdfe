/* Stand-in for the Fyber SDK's InterstitialRequester (com.fyber.requesters): no ad server here, so every request answers "interstitial not available". */
package com.fyber.requesters;

import com.fyber.ads.AdFormat;

public class InterstitialRequester extends AdRequester {

    private InterstitialRequester(RequestCallback callback) {
        super(callback, AdFormat.INTERSTITIAL);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public InterstitialRequester withPlacementId(String placementId) {
        return this;
    }
}
