/* Stand-in for the Samsung AdHub SDK's AdInterstitialListener (com.sec.android.ad): interstitial callbacks. */
package com.sec.android.ad;

public interface AdInterstitialListener {

    void onAdInterstitialClosed(AdHubInterstitial interstitial);

    void onAdInterstitialFailed(AdHubInterstitial interstitial, Exception e);

    void onAdInterstitialReceived(AdHubInterstitial interstitial);
}
