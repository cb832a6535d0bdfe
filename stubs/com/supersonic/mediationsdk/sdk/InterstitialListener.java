/* Stand-in for the Supersonic mediation SDK's InterstitialListener (com.supersonic.mediationsdk.sdk): interstitial callbacks. */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {

    void onInterstitialInitSuccess();

    void onInterstitialInitFail(SupersonicError error);

    void onInterstitialAvailability(boolean available);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(SupersonicError error);

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();
}
