/*
 * Adapts the Google Mobile Ads interstitial to the shared manager interface and supports only
 * interstitials; every other ad type returns false and every lifecycle hook does nothing. init
 * reads a setting, builds one ad object and one reusable AdRequest. launchInterstitial posts a
 * load on the UI thread. The static listener then shows the ad once it loads and forwards open,
 * close and failure events to NMALib, tagged with the last launched placement. All state is
 * static, so it is shared by the single instance and by every ad object the listener is attached
 * to.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobManager extends ManagerBase {

    private static final String TAG = "AdMobManager";

    private static AdMobManager sharedInstance = null;

    private static InterstitialAd mInterstitialAd = null;
    /**
     * Written by each launch and read by every listener callback, so events are reported under the
     * most recent placement even if they come from an earlier load.
     */
    private static String m_sLastLaunchedPlacement = null;
    /**
     * Built once in init and reused for every loadAd call.
     */
    private static AdRequest m_pAdRequest = null;
    private static String m_sAdMobPublisherKey = null;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards;
     * package-private, so only code in this package can reach it.
     */
    static AdMobManager getInstance() {
        if (null == sharedInstance) {
            sharedInstance = new AdMobManager();
        }
        return sharedInstance;
    }

    // =================================================================================================================
    // Public Methods
    // =================================================================================================================

    // ---------------------------------------------------------------------------
    // init()
    // ---------------------------------------------------------------------------
    public void init() {
        // Once setup has succeeded, repeated calls do nothing.
        if (!m_bInitialised) {

            m_sAdMobPublisherKey = NMALib.getSetting("PublisherKey");
            // Returning before m_bInitialised is set keeps the manager uninitialised, so
            // launchInterstitial returns false and a later init call reads the setting again.
            if (m_sAdMobPublisherKey == null) {
                NMALib.Log.d(TAG, "No credentials");
                return;
            }

            // This first ad gets the shared listener but no ad unit; launchInterstitial assigns
            // the unit and rebuilds the ad whenever the unit differs.
            mInterstitialAd = new InterstitialAd(NMALib.getMainActivity());
            mInterstitialAd.setAdListener(mInterstitialListener);
            // On test devices the request carries a fixed test-device id; otherwise a plain
            // request is built.
            if (NMALib.isTestDevice()) {
                m_pAdRequest = new AdRequest.Builder()
                        .addTestDevice("5357F712254E0FBC8F166C96AD748D43")
                        .build();
            } else {
                m_pAdRequest = new AdRequest.Builder().build();
            }

            m_bInitialised = true;

        }
    }

    // ---------------------------------------------------------------------------
    // cacheInterstitial()
    // ---------------------------------------------------------------------------
    public void cacheInterstitial(final String placementName) {
        // There is no prefetching here: the load happens at launch time, and the ad is shown as
        // soon as it loads.
        return;     // Not implemented on this provider
    }

    // ---------------------------------------------------------------------------
    // launchInterstitial()
    // ---------------------------------------------------------------------------
    public boolean launchInterstitial(final Activity pActivity, final String placementName) {
        // True means a load was posted, not that an ad was shown; the outcome arrives later
        // through mInterstitialListener.
        boolean bResult = false;
        if (m_bInitialised) {
            // Recorded before the load so that the listener callbacks can report it.
            m_sLastLaunchedPlacement = placementName;

            // Recreate the ad only when the ad unit changes
            if (!TextUtils.equals(mInterstitialAd.getAdUnitId(), placementName)) {
                // The placement name is used directly as the ad unit id. For example, launching
                // "a" twice reuses one ad object and simply reloads it, while launching "b"
                // afterwards builds a new ad bound to pActivity.
                mInterstitialAd = new InterstitialAd(pActivity);
                mInterstitialAd.setAdListener(mInterstitialListener);
                mInterstitialAd.setAdUnitId(placementName);
            }

            // Without a main activity nothing is posted and false is returned, although the
            // placement and the ad object have already been updated.
            if (NMALib.getMainActivity() != null) {
                NMALib.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread and reads the static field when the Runnable runs,
                        // not when it was posted.
                        mInterstitialAd.loadAd(m_pAdRequest);
                    }
                });
                bResult = true;
            }
        }
        return bResult;
    }

    // ---------------------------------------------------------------------------
    // cacheMoreGames()
    // ---------------------------------------------------------------------------
    public void cacheMoreGames(final String placementName) {
        return;     // Not implemented on this provider
    }

    // ---------------------------------------------------------------------------
    // launchMoreGames()
    // ---------------------------------------------------------------------------
    public boolean launchMoreGames(final Activity pActivity, final String placementName) {
        NMALib.Log.d(TAG, "More games is not supported by this provider");
        return false;
    }

    // ---------------------------------------------------------------------------
    // launchOfferWall()
    // ---------------------------------------------------------------------------
    public boolean launchOfferWall(Activity pActivity, final String placementName, final String message, final boolean showNotification) {
        NMALib.Log.d(TAG, "Offer wall is not supported by this provider");
        return false;
    }

    // ---------------------------------------------------------------------------
    // cacheRewardedVideo()
    // ---------------------------------------------------------------------------
    public void cacheRewardedVideo(final String placementName) {
        return;     // Not implemented on this provider
    }

    // ---------------------------------------------------------------------------
    // launchRewardedVideo()
    // ---------------------------------------------------------------------------
    public boolean launchRewardedVideo(Activity pActivity, final String placementName, final String message, final boolean showNotification) {
        NMALib.Log.d(TAG, "Rewarded video is not supported by this provider");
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

    public void onBannerVisibilityChange(boolean visible) {
        return;     // Not implemented on this provider
    }

    public void adBannerViewToAdLayout() {
        return;     // Not implemented on this provider
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        return;     // Not implemented on this provider
    }

    public void onBackPressed() {
        return;     // Not implemented on this provider
    }

    // =================================================================================================================
    // Implementation
    // =================================================================================================================

    // ---------------------------------------------------------------------------
    // Interstitial Ad Listener
    // ---------------------------------------------------------------------------
    private static AdListener mInterstitialListener = new AdListener() {
        @Override
        public void onAdClosed() {
            NMALib.Log.d(TAG, "onAdClosed");
            NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.INTERSTITIAL);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            NMALib.Log.d(TAG, "onAdFailedToLoad with error code " + errorCode);
            // Status and message come from two parallel switches over the same error code.
            NMALib.NMAStatus code = getStatusFromAdMobErrorCode(errorCode);
            NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, code, NMALib.ADType.INTERSTITIAL, getErrorMessageFromAdMobErrorCode(errorCode));
        }

        @Override
        public void onAdOpened() {
            NMALib.Log.d(TAG, "onAdOpened");
            // Display is reported when the ad opens, not when it loads.
            NMALib.onAdDisplay(m_sLastLaunchedPlacement, NMALib.ManagerType.ADMOB, NMALib.ADType.INTERSTITIAL);
        }

        @Override
        public void onAdLoaded() {
            NMALib.Log.d(TAG, "onAdLoaded");
            // Showing on load is what makes a launch both load and display the ad; the isLoaded
            // check keeps show from being called on an ad that is not ready.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app is only logged; no NMALib event is raised.
            NMALib.Log.d(TAG, "onAdLeftApplication");
        }
    };

    /**
     * Maps the four AdRequest error codes to NMALib statuses, and any other value becomes the
     * unknown-error status. For example, ERROR_CODE_NO_FILL gives NMA_FAILED_STATUS_NO_FILL.
     */
    private static NMALib.NMAStatus getStatusFromAdMobErrorCode(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_INTERNAL_ERROR;

            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;

            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_NETWORK_ERROR;

            case AdRequest.ERROR_CODE_NO_FILL:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_NO_FILL;

            default:
                return NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
        }
    }

    /**
     * Returns the readable text passed to NMALib.onAdFailure; its cases mirror
     * getStatusFromAdMobErrorCode, so the two switches must change together when a code is added.
     */
    private static String getErrorMessageFromAdMobErrorCode(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Something happened internally; for instance, an invalid response was received from the ad server";

            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "The ad request was invalid; for instance, the ad unit ID was incorrect";

            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "The ad request was unsuccessful due to network connectivity.";

            case AdRequest.ERROR_CODE_NO_FILL:
                return "The ad request was successful, but no ad was returned due to lack of ad inventory";

            default:
                return "Unknown status code received from provider";
        }
    }
}
