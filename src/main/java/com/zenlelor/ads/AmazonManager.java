/*
 * Adapts the Amazon mobile ads interstitial to the same manager interface, with the manager itself
 * acting as the ad listener. init registers the app key taken from settings and turns on SDK
 * testing and logging on test devices. Each launchInterstitial builds a fresh ad and starts
 * loading it. When the current ad loads it is shown and a display is reported; failures are mapped
 * to NMALib statuses, and dismissals are reported too, all under the last launched placement.
 * Other ad types return false, and the lifecycle hooks do nothing.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;

public class AmazonManager extends ManagerBase implements AdListener {

    private static AmazonManager sharedInstance = null;
    private final String TAG = "AmazonManager";
    /**
     * Static, unlike the ad field; the placement name is never passed to the SDK and serves only
     * to label NMALib events.
     */
    private static String m_sLastLaunchedPlacement = null;
    private String m_amazonAppKey;
    /**
     * Holds the most recently launched ad; the load and failure callbacks compare against it by
     * identity to ignore ads replaced by a newer launch.
     */
    private InterstitialAd interstitialAd;

    public static AmazonManager getInstance() {
        if (null == sharedInstance) {
            sharedInstance = new AmazonManager();
        }
        return sharedInstance;
    }

    // =================================================================================================================
    // Public Methods
    // =================================================================================================================

    public void init() {
        if (!m_bInitialised) {
            // A missing key keeps the manager uninitialised, so launches log an error and return
            // false until init succeeds.
            m_amazonAppKey = NMALib.getSetting("ApplicationKey");
            if (m_amazonAppKey == null) {
                NMALib.Log.d(TAG, "No credentials");
                return;
            }

            AdRegistration.setAppKey(m_amazonAppKey);
            // Testing and logging are switched on only for test devices; otherwise the SDK's
            // defaults apply.
            if (NMALib.isTestDevice()) {
                AdRegistration.enableTesting(true);
                AdRegistration.enableLogging(true);
            }
            NMALib.Log.d(TAG, "AmazonManager initialised with version: " + AdRegistration.getVersion());
            m_bInitialised = true;
        }
    }

    public void cacheInterstitial(final String placementName) {
        return;     // Not implemented on this provider
    }

    public boolean launchInterstitial(final Activity pActivity, final String placementName) {
        boolean bResult = false;
        if (m_bInitialised) {
            m_sLastLaunchedPlacement = placementName;

            // Create an interstitial ad object
            NMALib.Log.d(TAG, "launch interstitial");
            // A new ad object on each launch replaces the previous reference, so callbacks from an
            // earlier ad that is still loading are filtered out in onAdLoaded and
            // onAdFailedToLoad.
            interstitialAd = new InterstitialAd(pActivity);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();

            // True only means loading has started; display or failure is reported later through
            // the listener methods.
            bResult = true;
        } else {
            NMALib.Log.e(TAG, "Manager is not initialised");
        }
        return bResult;
    }

    public void cacheMoreGames(final String placementName) {
        return;     // Not implemented on this provider
    }

    /**
     * Unsupported types return false without logging, unlike the matching methods in AdMobManager.
     */
    public boolean launchMoreGames(final Activity pActivity, final String placementName) {
        return false;
    }

    public boolean launchOfferWall(Activity pActivity, final String placementName, final String message, final boolean showNotification) {
        return false;
    }

    public void cacheRewardedVideo(final String placementName) {
        return;     // Not implemented on this provider
    }

    public boolean launchRewardedVideo(final Activity pActivity, final String placementName, final String message, final boolean showNotification) {
        return false;
    }

    public void onStart() {
        return;     // Not implemented on this provider
    }

    public void onStop() {
        return;     // Not implemented on this provider
    }

    public void onPause() {
        return;     // Not implemented on this provider
    }

    public void onResume() {
        return;     // Not implemented on this provider
    }

    public void onDestroy() {
        return;     // Not implemented on this provider
    }

    public void onBackPressed() {
        return;     // Not implemented on this provider
    }

    public void onBannerVisibilityChange(boolean visible) {
        return;     // Not implemented on this provider
    }

    public void adBannerViewToAdLayout() {
        return;     // Not implemented on this provider
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        return;     // Not implemented on this provider
    }

    // =================================================================================================================
    // Implementation
    // =================================================================================================================

    // ---------------------------------------------------------------------------
    // AdListener overrides
    // ---------------------------------------------------------------------------
    @Override
    public void onAdCollapsed(Ad ad) {
        // Expand and collapse events are only logged.
        NMALib.Log.d(TAG, "onAdCollapsed");
    }

    @Override
    public void onAdDismissed(Ad ad) {
        NMALib.Log.d(TAG, "onAdDismissed");
        // Not filtered by ad identity, so a dismissal from any ad this listener was set on is
        // reported under the latest placement.
        NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.AMAZON, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.INTERSTITIAL);
    }

    @Override
    public void onAdExpanded(Ad ad) {
        NMALib.Log.d(TAG, "onAdExpanded");
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        NMALib.Log.d(TAG, "onAdFailedToLoad with error: " + error.getMessage());
        // As in onAdLoaded, a failure of an ad replaced by a later launch is ignored.
        if (ad != interstitialAd) {
            return;
        }
        NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.AMAZON,
                getStatusFromAmazonErrorCode(error.getCode()),
                NMALib.ADType.INTERSTITIAL,
                error.getMessage());
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        NMALib.Log.d(TAG, "onAdLoaded");
        if (ad == interstitialAd) {
            // The ad is shown as soon as it loads, and display is reported right after showAd
            // instead of in an open callback.
            interstitialAd.showAd();
            NMALib.onAdDisplay(m_sLastLaunchedPlacement, NMALib.ManagerType.AMAZON, NMALib.ADType.INTERSTITIAL);
        }
    }
    
    /**
     * Maps the SDK's error enum to NMALib statuses. NETWORK_TIMEOUT gets its own status, which the
     * AdMob mapping has no case for, and unlisted codes become the unknown-error status; for
     * example, NO_FILL gives NMA_FAILED_STATUS_NO_FILL.
     */
    public NMALib.NMAStatus getStatusFromAmazonErrorCode(AdError.ErrorCode errorCode) {
        switch (errorCode) {
            case NETWORK_ERROR:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;
            case NETWORK_TIMEOUT:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_TIMEOUT;
            case NO_FILL:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_NO_FILL;
            case INTERNAL_ERROR:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_INTERNAL_ERROR;
            case REQUEST_ERROR:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;

            default:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
        }
    }
}
