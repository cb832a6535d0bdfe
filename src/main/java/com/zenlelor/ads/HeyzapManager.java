/*
 * Connects the Heyzap SDK to NMALib's ad events with a fetch-then-display flow. The launch methods
 * only fetch a placement. The static listeners registered in init display the ad on the main
 * activity as soon as it becomes available, and they report show, click, hide and fetch failures.
 * A separate incentive listener reports whether a rewarded video was completed. No placement is
 * stored; each event carries the tag that Heyzap passes to the callback.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;

public class HeyzapManager extends ManagerBase
{
	private static final String DEBUG_TAG = "HeyzapManger";
	private static HeyzapManager sharedInstance = null;

	public static HeyzapManager getInstance()
	{
		if (sharedInstance == null)
		{
			sharedInstance = new HeyzapManager();
		}

		return sharedInstance;
	}

	/**
	 * The version is logged on every call, before the guard. If the key is missing the manager
	 * stays uninitialised, so a later call can retry; the listeners are registered once, right
	 * after a successful start.
	 */
	@Override
	public void init()
	{
        Log.d("NMALib", "************************************");
        Log.d("NMALib", "Heyzap manager initialised with version: " + HeyzapAds.getVersion());
		if (!m_bInitialised)
		{
			String sAppKey = NMALib.getSetting("AppKey_heyzap");

            if (sAppKey == null)
            {
              NMALib.Log.e(DEBUG_TAG, "No Credentials");
            }
            else {
                HeyzapAds.start(sAppKey, NMALib.getMainActivity(), 1);
                m_bInitialised = true;
                IncentivizedAd.setOnStatusListener(m_videoListener);
                IncentivizedAd.setOnIncentiveResultListener(m_incentiveListener);
                InterstitialAd.setOnStatusListener(m_interstitialListener);
            }
		}
	}

	/**
	 * Returns false even after a fetch is started; success shows up later as onShow in
	 * m_interstitialListener, and failure as onFailedToFetch.
	 */
	@Override
	public boolean launchInterstitial(Activity context, String placementName)
	{
		if (m_bInitialised)
		{
			InterstitialAd.fetch(placementName);
		}
		return false;
	}

	@Override
	public boolean launchMoreGames(Activity context, String placementName)
	{
		return false;
	}

	@Override
	public boolean launchOfferWall(Activity context, String placementName, String title, boolean onlyNewOffers)
	{
		return false;
	}

	@Override
	public boolean launchRewardedVideo(Activity context, String placementName, String title, boolean onlyNewOffers)
	{
        // Only fetches; the video is displayed from m_videoListener.onAvailable, and this method
        // still returns false.
        if (m_bInitialised)
        {
            IncentivizedAd.fetch(placementName);
        }
		return false;
	}

	/**
	 * onAvailable displays the video as soon as the fetch finishes. onHide and onFailedToShow only
	 * log, so the dismiss for a rewarded video comes from m_incentiveListener.
	 */
	private static HeyzapAds.OnStatusListener m_videoListener	= new HeyzapAds.OnStatusListener()	{

        @Override
        public void onShow(String tag) {
            NMALib.Log.d(DEBUG_TAG, "onShow " + tag);
            NMALib.onAdDisplay(tag, NMALib.ManagerType.HEYZAP, NMALib.ADType.REWARDED_VIDEO);
        }

        @Override
        public void onClick(String tag) {
            NMALib.Log.d(DEBUG_TAG, "onClick " + tag);
            NMALib.onAdClicked(tag, NMALib.ManagerType.HEYZAP, NMALib.ADType.REWARDED_VIDEO);
        }
        @Override
        public void onHide(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onHide " + tag);
        }

        @Override
        public void onFailedToShow(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onFailedToShow " + tag);
        }

        @Override
        public void onAvailable(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onAvailable " + tag);
            IncentivizedAd.display(NMALib.getMainActivity());
        }

        @Override
        public void onFailedToFetch(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onFailedToFetch " + tag);
            // The callback supplies only the tag, so the status is always unknown error and the
            // message is empty.
            NMALib.onAdFailure(tag, NMALib.ManagerType.HEYZAP, NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR, NMALib.ADType.REWARDED_VIDEO, "");
        }

        @Override
        public void onAudioStarted() {
            NMALib.Log.d(DEBUG_TAG,"onAudioStarted");
        }

        @Override
        public void onAudioFinished() {
            NMALib.Log.d(DEBUG_TAG,"onAudioFinished");
        }

    };

    /**
     * onComplete reports a completed dismiss, and onIncomplete reports closed with error.
     */
    private static HeyzapAds.OnIncentiveResultListener m_incentiveListener = new HeyzapAds.OnIncentiveResultListener() {

        @Override
        public void onComplete(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onComplete " + tag);
            NMALib.onAdDismiss(tag, NMALib.ManagerType.HEYZAP, NMALib.NMAStatus.NMA_DISMISS_STATUS_COMPLETED, NMALib.ADType.REWARDED_VIDEO);
        }

        @Override
        public void onIncomplete(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onIncomplete " + tag);
            NMALib.onAdDismiss(tag, NMALib.ManagerType.HEYZAP, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED_WITH_ERROR, NMALib.ADType.REWARDED_VIDEO);
        }
    };

    private static HeyzapAds.OnStatusListener m_interstitialListener	= new HeyzapAds.OnStatusListener()	{

        @Override
        public void onShow(String tag) {
            NMALib.Log.d(DEBUG_TAG," " + tag);
            NMALib.onAdDisplay(tag, NMALib.ManagerType.HEYZAP, NMALib.ADType.INTERSTITIAL);
        }

        @Override
        public void onClick(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onClick " + tag);
            NMALib.onAdClicked(tag, NMALib.ManagerType.HEYZAP, NMALib.ADType.INTERSTITIAL);
        }
        @Override
        public void onHide(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onHide " + tag);
            // Unlike rewarded video, the interstitial dismiss is reported here, when the ad is
            // hidden.
            NMALib.onAdDismiss(tag, NMALib.ManagerType.HEYZAP, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.INTERSTITIAL);
        }

        @Override
        public void onFailedToShow(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onFailedToShow " + tag);
        }

        @Override
        public void onAvailable(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onAvailable " + tag);
            InterstitialAd.display(NMALib.getMainActivity());
        }

        @Override
        public void onFailedToFetch(String tag) {
            NMALib.Log.d(DEBUG_TAG,"onFailedToFetch " + tag);
            NMALib.onAdFailure(tag, NMALib.ManagerType.HEYZAP, NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR, NMALib.ADType.INTERSTITIAL, "");
        }

        @Override
        public void onAudioStarted() {
            NMALib.Log.d(DEBUG_TAG,"onAudioStarted");
        }

        @Override
        public void onAudioFinished() {
            NMALib.Log.d(DEBUG_TAG,"onAudioFinished");
        }

    };

	/**
	 * The caching hooks do nothing; fetching happens only in the launch methods.
	 */
	@Override
	public void cacheInterstitial(String placementName)
	{
		
	}

	@Override
	public void cacheMoreGames(String placementName)
	{
		
	}

	@Override
	public void cacheRewardedVideo(String placementName)
	{
		
	}

	@Override
	public void onStart()
	{
		
	}

	@Override
	public void onStop()
	{
		
	}

	@Override
	public void onPause()
	{
		
	}

	@Override
	public void onResume()
	{
		
	}

	@Override
	public void onDestroy()
	{
		
	}

	@Override
	public void onBackPressed()
	{
		
	}

	/**
	 * Heyzap results arrive through listeners, so activity results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	@Override
	public void onBannerVisibilityChange(boolean bShow)
	{
		
	}

	@Override
	public void adBannerViewToAdLayout()
	{

	}
}
