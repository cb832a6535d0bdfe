/*
 * Wraps the Samsung AdHub SDK behind the shared ManagerBase interface to offer banners,
 * interstitials and a more-games store link, while offer walls, rewarded video and caching are
 * left empty or return false. init reads inventory IDs and a seller detail from NMALib settings,
 * builds a stopped banner view sized to the screen, and marks the singleton initialised. The
 * banner only runs after onBannerVisibilityChange(true), and the static adsVisible flag set there
 * gates the pause, resume and destroy handlers. Each interstitial request creates a fresh
 * AdHubInterstitial whose callbacks return to this singleton, which forwards display, dismiss and
 * failure events to NMALib.
 */
package com.zenlelor.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.sec.android.ad.AdHubInterstitial;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdInterstitialListener;
import com.sec.android.ad.AdNotificationListener;
import com.sec.android.ad.info.AdSize;

/**
 * Namco Network Ad Manager for Samsung ads
 */
public class SamsungAdHubManager extends ManagerBase implements
		AdInterstitialListener {
	private static final String DEBUG_TAG = "AdHubManager";

	/**
	 * Read from settings in init. A null ID disables the matching ad type, and launchInterstitial
	 * checks this one before each request.
	 */
	private static String interstitialInventoryID = null;
	private static String bannerInventoryID = null;
	/**
	 * Appended to the store seller link in launchMoreGames; when null, more games falls straight
	 * back to an interstitial.
	 */
	private static String samsungSellerDetail = null;

	private static SamsungAdHubManager instance = null;

	/**
	 * Set only by onBannerVisibilityChange, and static, so it is shared by every use of the class.
	 * onPause, onResume and onDestroy touch the banner only while it is true.
	 */
	private static boolean adsVisible = false;
	private static String m_sLastLaunchedPlacement = "samsung_ad";

	// AdHub Variables
	private AdHubView adhubBannerView = null;

	/**
	 * Private so instances come from getInstance. It registers itself as the singleton only when
	 * none exists yet, starting uninitialised with caching off.
	 */
	private SamsungAdHubManager() {
		if (instance == null) {
			m_bInitialised = false;
			m_bCachingEnabled = false;
			instance = this;
		}
	}

	public static SamsungAdHubManager getInstance() {
		if (instance == null) {
			instance = new SamsungAdHubManager();
		}

		return instance;
	}

	@Override
	public void init() {
		// Once set up, repeated calls do nothing. When both inventory IDs are missing the flag
		// stays false, so a later call reads the settings again.
		if (!m_bInitialised) {
			NMALib.Log.credentials(DEBUG_TAG, "Samsung AdHub version: 3.0.0");

			bannerInventoryID = NMALib.getSetting("bannerInventoryID");
			interstitialInventoryID = NMALib
					.getSetting("interstitialInventoryID");
			samsungSellerDetail = NMALib.getSetting("sellerDetail");

			if (interstitialInventoryID == null
					&& bannerInventoryID == null) {
				NMALib.Log.e(DEBUG_TAG, "No Credentials");
			} else {
				NMALib.Log.credentials(DEBUG_TAG,
						"Banners' inventory ID :" + bannerInventoryID);
				NMALib.Log.credentials(DEBUG_TAG, "Interstitial's inventory ID :"
						+ interstitialInventoryID);
				NMALib.Log.credentials(DEBUG_TAG, "Seller detail:"
						+ samsungSellerDetail);

				final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// Without a banner ID or a main activity, init still completes for interstitials
				// only and leaves adhubBannerView null.
				if (bannerInventoryID != null
						&& NMALib.getMainActivity() != null) {
					// Create and configure DisplayMetrics to get the screen
					// height and width.
					DisplayMetrics dm = new DisplayMetrics();
					NMALib.getMainActivity().getWindowManager()
							.getDefaultDisplay().getMetrics(dm);

					// Get the screen width and height in pixel.
					float width = dm.widthPixels;
					float height = dm.heightPixels;

					NMALib.Log.d(DEBUG_TAG, "Width: " + width + " Height: "
							+ height);

					// Set the smaller dimension (width or height) according to
					// the screen width and height.
					if (width < height) {
						height = width;
					} else {
						width = height;
					}

					// Banner size is set to small size as default.
					AdSize adSize = AdSize.TABLET_300x250;

					// Check pixel with small size(320) banner and change if it
					// is needed
					// Check pixel with medium size(640) banner and change if it
					// is needed
					// Check pixel with large size(728) banner and change if it
					// is needed
					if (width >= 320)
						adSize = AdSize.BANNER_320x50;
					if (width >= 640)
						adSize = AdSize.BANNER_640x100;
					if (width >= 728)
						adSize = AdSize.TABLET_728x90;

					NMALib.Log.d(DEBUG_TAG, "AdSize:" + adSize.toString());
					this.adhubBannerView = new AdHubView(
							NMALib.getMainActivity());
					this.adhubBannerView.setLayoutParams(lp);
					this.adhubBannerView.init(NMALib.getMainActivity(),
							bannerInventoryID, adSize);
					// The banner starts stopped and only requests ads after
					// onBannerVisibilityChange(true) calls startAd.
					this.adhubBannerView.stopAd();

					this.adhubBannerView
							.setListener(new AdNotificationListener() {
								@Override
								public void onAdReceived(AdHubView adhubView) {
									// Each received ad attaches the banner to NMALib's ad layout,
									// or moves it there again.
									adBannerViewToAdLayout();
								}

								@Override
								public void onAdFailed(AdHubView adhubView,
										Exception e) {
									NMALib.Log.w(DEBUG_TAG,
											"Banner Ad Failed");
									if (e != null && e.getMessage() != null) {
										NMALib.Log.w(DEBUG_TAG,
												"Samsung (Banner) Ad failed.Exception : "
														+ e.getMessage());
									}
									
									if (e != null) {
										e.printStackTrace();
									}
								}

							});
				}
				m_bInitialised = true;
				NMALib.Log.d(DEBUG_TAG, "AdHubManager initialised");
			}
		}
	}

	@Override
	public void onPause() {
		NMALib.Log.d(DEBUG_TAG, "onPause - AdsVisible:" + adsVisible);

		// Only a running banner is stopped, because a hidden one was already stopped by
		// onBannerVisibilityChange. onResume restarts it under the same condition.
		if (adsVisible && adhubBannerView != null) {
			adhubBannerView.stopAd();

			try {
				// Set it inactive for one second
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Request a garbage collection
			System.gc();
		}
	}

	@Override
	public void onResume() {
		NMALib.Log.d(DEBUG_TAG, "onResume - AdsVisible:" + adsVisible);
		if (adsVisible && adhubBannerView != null) {
			adhubBannerView.startAd();
		}
	}

	@Override
	public void adBannerViewToAdLayout() {
		if (adhubBannerView != null && NMALib.getAdLayout() != null) {
			// Posting runs the view change on the ad layout's thread. Android rejects adding a
			// view that already has a parent, so the banner is detached first, and repeat calls
			// move it instead of failing.
			NMALib.getAdLayout().post(new Runnable() {

				@Override
				public void run() {
					if (adhubBannerView.getParent() != null) {
						RelativeLayout parentLayout = (RelativeLayout) adhubBannerView
								.getParent();
						parentLayout.removeView(adhubBannerView);
					}

					NMALib.getAdLayout().addView(adhubBannerView);
				}
			});
		}
	}

	@Override
	public boolean launchInterstitial(final Activity activity,
			String placementName) {
		// Returns true as soon as the request is queued on the UI thread, not when an ad shows.
		// The outcome arrives later through the onAdInterstitial callbacks below.
		if (interstitialInventoryID == null) {
			NMALib.Log.w(DEBUG_TAG,
					"Interstitials : No inventory id was set up");
			return false;
		} else {
			m_sLastLaunchedPlacement = placementName;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					NMALib.Log.d(DEBUG_TAG,
							"Launching AdHubManager Interstitial");
					// A new interstitial is built for every launch. Its listener is the singleton,
					// so every launch reports through the same three callbacks.
					AdHubInterstitial adHubInterstitial = new AdHubInterstitial(
							activity, interstitialInventoryID);
					adHubInterstitial.setListener(getInstance());
					adHubInterstitial.startAd();
				}
			});

			return true;
		}
	}

	@Override
	public void cacheInterstitial(String placementName) {
		NMALib.Log.e(DEBUG_TAG, "Caching not supported yet");
	}

	@Override
	public boolean launchOfferWall(Activity activity, String placementName,
			String params, boolean isBlocking) {
		// AdHub does not have offer walls
		return false;
	}

	@Override
	public boolean launchMoreGames(Activity activity, String placementName) {
		Activity launchActivity = null;
		Intent moreGamesIntent = null;
		String URIString;

		NMALib.Log.d(DEBUG_TAG, "Trying to launch more games");

		if (samsungSellerDetail != null) {
			NMALib.Log.d(DEBUG_TAG,
					"Trying to launch more games trough samsung apps");

			// Falls back to the main activity when the caller gives none. If that is null too, the
			// store link is skipped and the interstitial path below is taken.
			if (activity != null) {
				launchActivity = activity;
			} else {
				launchActivity = NMALib.getMainActivity();
			}

			if (launchActivity != null) {
				URIString = "samsungapps://SellerDetail/"
						+ samsungSellerDetail;
				moreGamesIntent = new Intent();
				moreGamesIntent.setData(Uri.parse(URIString));
				// NEW_TASK starts the store in its own task, and CLEAR_TOP clears any activities
				// above an existing instance of it.
				moreGamesIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

				try {
					launchActivity.startActivity(moreGamesIntent);
					NMALib.Log.d(DEBUG_TAG,
							"More games launched succesfully trough samsung apps");

					return true;
				} catch (ActivityNotFoundException e) {
					NMALib.Log.d(DEBUG_TAG,
							"moreGamesIntent was null.SamsungApps is probably not installed");
					e.printStackTrace();
				}
			}
		} else {
			NMALib.Log.d(DEBUG_TAG, "No Seller Detail");
		}

		// Something went wrong with samsungApps, we launch an interstitial
		// instead
		NMALib.Log.d(DEBUG_TAG, "Launghing interstitial instead of more games");
		// Reached when there is no seller detail, no activity, or no app handles the store link.
		// The result is then whatever launchInterstitial returns, on the main activity when none is
		// given.
		return launchInterstitial(activity != null ? activity : NMALib.getMainActivity(), placementName);
	}

	@Override
	public void cacheMoreGames(String gamePlacement) {
		NMALib.Log.e(DEBUG_TAG, "Caching not supported yet");
	}

	@Override
	public void onBannerVisibilityChange(boolean isVisible) {
		// With no banner view (no banner ID at init), visibility changes are only logged and
		// adsVisible is left unchanged.
		if (adhubBannerView == null) {
			NMALib.Log.e(DEBUG_TAG, "adhubView was null");
		} else {
			NMALib.Log.d(DEBUG_TAG, "onBannerVisibilityChange(" + isVisible
					+ ")");

			if (isVisible) {
				adsVisible = true;
				adhubBannerView.startAd();
			} else {
				adsVisible = false;
				adhubBannerView.stopAd();
			}
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Stops a visible banner but keeps the view itself.
		if (adsVisible && adhubBannerView != null) {
			adhubBannerView.stopAd();
		}
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void cacheRewardedVideo(String placementName) {

	}

	@Override
	public boolean launchRewardedVideo(Activity activity, String placementName,
			String params, boolean isBlocking) {
		return false;
	}

	@Override
	public void onAdInterstitialClosed(AdHubInterstitial adhubInterstitial) {
		// Each interstitial callback reports under the fixed placement samsung_ad with manager
		// type SAMSUNG.
		NMALib.onAdDismiss("samsung_ad", NMALib.ManagerType.SAMSUNG,
				NMALib.NMAStatus.NMA_DISMISS_STATUS_CLOSED, NMALib.ADType.INTERSTITIAL);
		NMALib.Log.d(DEBUG_TAG, "Intersitial Closed");
	}

	@Override
	public void onAdInterstitialFailed(AdHubInterstitial adhubInterstitial,
			Exception e) {
		NMALib.Log.d(DEBUG_TAG, "Intersitial Failed.");

		// Passes the exception message through when there is one and null otherwise, with a
		// generic unknown-error status.
		NMALib.onAdFailure(
				"samsung_ad",
				NMALib.ManagerType.SAMSUNG,
				NMALib.NMAStatus.NMA_FAILED_STATUS_UNKNOWN_ERROR,
				NMALib.ADType.INTERSTITIAL,
				e != null ? e.getMessage() : null);

		if (e != null && e.getMessage() != null) {
			NMALib.Log.d(DEBUG_TAG, e.getMessage());
		}

		return;
	}

	@Override
	public void onAdInterstitialReceived(AdHubInterstitial adhubInterstitial) {
		NMALib.Log.d(DEBUG_TAG, "Intersitial Recieved");
		NMALib.onAdDisplay("samsung_ad", NMALib.ManagerType.SAMSUNG,
				NMALib.ADType.INTERSTITIAL);
	}
}
