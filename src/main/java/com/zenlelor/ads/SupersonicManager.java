/*
 * Connects the Supersonic mediation SDK to the shared ManagerBase interface for interstitials and
 * rewarded video; banners, offer walls, more games and caching are empty or return false. init
 * reads an app key and initialises only the ad types NMALib assigns to this manager, passing the
 * device's Android ID, and attaches the two static listeners. Each launch records its placement in
 * a static field and shows an ad only if the SDK reports one ready. The listeners later forward
 * display, click, dismiss, failure and reward events to NMALib under that last recorded placement.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicManager extends ManagerBase {
	private static final String DEBUG_TAG = "SupersonicManager";

	/**
	 * Obtained from SupersonicFactory in init and null until then, which onPause and onResume
	 * check for.
	 */
	private static Supersonic mMediationAgent;

	private static SupersonicManager sharedInstance = null;
	
	/**
	 * Overwritten on each launch and read by the listener callbacks, so overlapping launches
	 * report under the most recent placement.
	 */
	private static String m_sLastLaunchedPlacement = null;
	
	public static SupersonicManager getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new SupersonicManager();
		}
		return sharedInstance;
	}

	@Override
	public void init() {
		// Once initialised, repeat calls do nothing. With an app key but neither interstitials nor
		// videos configured for this manager, the flag stays false and every launch returns false.
		if (!m_bInitialised) {
			String sAppKey = NMALib.getSetting("appKey_supersonic");

			if (sAppKey == null) {
				NMALib.Log.e(DEBUG_TAG, "No credentials");
			} else {
				mMediationAgent = SupersonicFactory.getInstance();
				// Requires the main activity to be set before init. The device's Android ID is
				// passed to both SDK init calls below.
				String sAndroidID = Settings.Secure.getString(NMALib.getMainActivity().getApplicationContext()
						.getContentResolver(), Settings.Secure.ANDROID_ID);

				// The listener is attached before init, so it is in place for the init callbacks.
				if (NMALib.existInterstitialsFromManager(NMALib.ManagerType.SUPERSONIC)){
					mMediationAgent.setInterstitialListener(m_interstitialListener);
					mMediationAgent.initInterstitial(NMALib.getMainActivity(), sAppKey, sAndroidID);
					m_bInitialised = true;
				}

				if (NMALib.existVideosFromManager(NMALib.ManagerType.SUPERSONIC)) {
					mMediationAgent.setRewardedVideoListener(m_videoListener);
					mMediationAgent.initRewardedVideo(NMALib.getMainActivity(), sAppKey, sAndroidID);
					m_bInitialised = true;
				}
				
				// Routes SDK log lines into NMALib's logger under the SDK's own tag names, only
				// while NMALib debug logging is enabled.
				if (NMALib.isDebugEnabled()) {
					mMediationAgent.setLogListener(new LogListener() {
						@Override
						public void onLog(SupersonicLogger.SupersonicTag tag, String message,
								int logLevel) {
							NMALib.Log.d(tag.name(), message);
						}
					});
				}
			}
		}
	}
	
	@Override
	public boolean launchInterstitial(Activity activity, String placementName) {
		// Until init succeeds mMediationAgent may be null, so this flag also guards the SDK calls
		// below.
		if (m_bInitialised) {
			m_sLastLaunchedPlacement = placementName;
			
			// True only when an ad was available and shown. When none is, nothing is shown and
			// false tells the caller.
			if (mMediationAgent.isInterstitialAdAvailable()){
				mMediationAgent.showInterstitial();
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean launchRewardedVideo(Activity activity, String placementName,
			String params, boolean isBlocking) {
		if (m_bInitialised) {
			m_sLastLaunchedPlacement = placementName;
			
			// As for interstitials, true only when a video was available and shown. The flag alone
			// is not enough: it is also set when only interstitials were initialised.
			if (mMediationAgent.isRewardedVideoAvailable()) {
				mMediationAgent.showRewardedVideo(placementName);
				return true;
			}
		}
		
		return false;
	}
	

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
		// The agent stays null until init. Once it exists, the SDK is told of each pause and
		// resume with the main activity.
		if (mMediationAgent != null) {
			mMediationAgent.onPause(NMALib.getMainActivity());
		}
	}

	@Override
	public void onResume() {
		if (mMediationAgent != null) {
			mMediationAgent.onResume(NMALib.getMainActivity());
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onBannerVisibilityChange(boolean visible) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void adBannerViewToAdLayout() {

	}

	/**
	 * Created at class load, before init attaches it, and static so it can read the static
	 * placement field. Init and availability events are only logged, while show success, show
	 * failure, click and close reach NMALib.
	 */
	private static InterstitialListener m_interstitialListener = new InterstitialListener() {		 

		@Override
		public void onInterstitialInitSuccess() {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialInitSuccess");
		}

		@Override
		public void onInterstitialInitFail(SupersonicError error) {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialInitFail with error " + error.getErrorMessage());
		}

		@Override
		public void onInterstitialAvailability(boolean enabled) {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialAvailability " + enabled);
		}

		@Override
		public void onInterstitialShowSuccess() {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialShowSuccess");
			
			NMALib.onAdDisplay("",
					NMALib.ManagerType.SUPERSONIC, NMALib.ADType.INTERSTITIAL);
		}

		@Override
		public void onInterstitialShowFail(SupersonicError error) {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialShowFail with error " + error.getErrorMessage());
			
			// Note: There's no way to know which placement wasn't opened
			NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.SUPERSONIC,
					SupersonicManager.getNMAStatusFromSupersonicErrorCode(error
							.getErrorCode()), NMALib.ADType.INTERSTITIAL,
					error.getErrorMessage());
		}

		@Override
		public void onInterstitialAdClicked() {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialAdClicked");
			
			NMALib.onAdClicked(m_sLastLaunchedPlacement, NMALib.ManagerType.SUPERSONIC,
					NMALib.ADType.INTERSTITIAL);
		}

		@Override
		public void onInterstitialAdClosed() {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialAdClosed");
			NMALib.onAdDismiss(m_sLastLaunchedPlacement,
					NMALib.ManagerType.SUPERSONIC, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED,
					NMALib.ADType.INTERSTITIAL);
		}
	};
	
	/**
	 * Only init failure, open, close and reward reach NMALib; availability changes and video start
	 * and end are just logged.
	 */
	private static RewardedVideoListener m_videoListener = new RewardedVideoListener() {

		@Override
		public void onRewardedVideoInitSuccess() {
			NMALib.Log.d(DEBUG_TAG,"onRewardedVideoInitSuccess");
		}

		@Override
		public void onRewardedVideoInitFail(SupersonicError error) {
			NMALib.Log.d(DEBUG_TAG,"onRewardedVideoInitFail with error " + error.getErrorMessage());
			// An init failure is reported under whichever placement was last launched, which is
			// null if none has been launched yet.
			NMALib.onAdFailure(m_sLastLaunchedPlacement, NMALib.ManagerType.SUPERSONIC,
					SupersonicManager.getNMAStatusFromSupersonicErrorCode(error
							.getErrorCode()), NMALib.ADType.REWARDED_VIDEO,
					error.getErrorMessage());
		}

		@Override
		public void onRewardedVideoAdOpened() {
			NMALib.Log.d(DEBUG_TAG,"onInterstitialAdClosed");
			NMALib.onAdDisplay(m_sLastLaunchedPlacement, NMALib.ManagerType.SUPERSONIC, NMALib.ADType.REWARDED_VIDEO);
		}

		@Override
		public void onRewardedVideoAdClosed() {
			NMALib.Log.d(DEBUG_TAG,"onRewardedVideoAdOpened");
			NMALib.onAdDismiss(m_sLastLaunchedPlacement, NMALib.ManagerType.SUPERSONIC, NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.REWARDED_VIDEO);
		}

		@Override
		public void onVideoAvailabilityChanged(boolean enabled) {
			NMALib.Log.d(DEBUG_TAG,"onVideoAvailabilityChanged");
		}

		@Override
		public void onVideoStart() {
			NMALib.Log.d(DEBUG_TAG,"onVideoStart");
		}

		@Override
		public void onVideoEnd() {
			NMALib.Log.d(DEBUG_TAG,"onVideoEnd");		
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			NMALib.Log.d(DEBUG_TAG,"onRewardedVideoAdRewarded for placement " + placement.getPlacementName() + " with reward " + placement.getRewardAmount() + " " + placement.getRewardName());
			// The reward amount comes from the SDK's Placement object, not from the stored
			// placement name.
			NMALib.onRewardReceived(placement.getRewardAmount(), false);
		}
	};

	// Maps a Supersonic error code to the matching NMA status
	private static NMALib.NMAStatus getNMAStatusFromSupersonicErrorCode(
			int errorCode) {
		NMALib.NMAStatus resultStatus;

		// Codes 501 to 507 become REQUEST_ERROR and 508 becomes SESSION_NOT_STARTED. 509 or any
		// other code, such as 600, becomes UNKNOWN_ERROR; for example, 503 gives REQUEST_ERROR.
		switch (errorCode) {
		case 501:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 502:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 503:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 504:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 505:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 506:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 507:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_REQUEST_ERROR;
			break;
		case 508:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_SESSION_NOT_STARTED;
			break;
		case 509:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
			break;
		default:
			resultStatus = NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR;
		}

		return resultStatus;
	}

	@Override
	public boolean launchOfferWall(Activity activity, String placementName,
			String params, boolean isBlocking) {
		// Offer walls are not provided through this manager, so the caller always gets false.
		return false;
	}

	@Override
	public boolean launchMoreGames(Activity activity, String placementName) {
		// Supersonic does not have more games
		return false;
	}

	@Override
	public void cacheInterstitial(String placementName) {

	}

	@Override
	public void cacheRewardedVideo(String placementName) {

	}

	@Override
	public void cacheMoreGames(String gamePlacement) {

	}
}
