/* Stand-in for the AdMob SDK's CustomEventInterstitialListener (com.google.android.gms.ads.mediation.customevent): how an adapter reports back. */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdClicked();
}
