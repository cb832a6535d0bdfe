/* Stand-in for the Fyber SDK's InterstitialAdCloseReason (com.fyber.ads.interstitials): why an interstitial screen closed. */
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonError,
    ReasonUserClickedOnAd,
    ReasonUserClosedAd
}
