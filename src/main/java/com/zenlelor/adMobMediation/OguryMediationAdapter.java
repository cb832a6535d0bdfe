package com.zenlelor.adMobMediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zenlelor.ads.NMALib;

import io.presage.Presage;
import io.presage.utils.IADHandler;

/**
 * Bridges Presage interstitials into AdMob mediation. The SDK is started once per process, guarded
 * by a static flag.
 */
public class OguryMediationAdapter implements CustomEventInterstitial{
	
	private static final String DEBUG_TAG = "OguryMediationAdapter";
	private static final String SDK_VERSION = "1.7.1";
    private static final int OGURY_ERROR_CODE = -1;
    private static final String LAUNCH_INTERSTITIAL_PREF_KEY = "launchInterstitialPreferences";
    private static final String LAUNCH_INTERSTITIAL_COUNTER_KEY = "launchInterstitialCounter";
    private static final int NUMBER_OF_INTERSTITIALS_SKIPPED = 6;
    private static boolean m_bInitialised = false;
	public void showInterstitial() {}
	public void onDestroy() {}
	public void onPause() {}
	public void onResume() {}
	

	@Override
	public void requestInterstitialAd(final Context context, 
			final CustomEventInterstitialListener listener, 
			String params, 
			MediationAdRequest mediationAdRequest, 
			Bundle bundle) {
		
		if (!m_bInitialised)
		{
	        // Presage is given the main activity's base context, not the context passed to this
	        // request.
	        Context activityContext = NMALib.getMainActivity().getBaseContext();
	        Presage.getInstance().setContext(activityContext) ;
	        Presage.getInstance().start();
			
	        m_bInitialised   = true;
		}
							
	     	SharedPreferences launchPreferences = context.getSharedPreferences(LAUNCH_INTERSTITIAL_PREF_KEY,
	                Context.MODE_PRIVATE);
	        int launchCounter = 0;
	        if (launchPreferences != null) {
	            launchCounter = launchPreferences.getInt(LAUNCH_INTERSTITIAL_COUNTER_KEY, 0);
	        }

	        // the first requests are skipped and reported as no fill
	        if (launchCounter <= NUMBER_OF_INTERSTITIALS_SKIPPED) {
	        	// The counter is kept in private preferences, so skipping carries across app
	        	// restarts. With the limit at 6, counter values 0 through 6 are skipped. The first
	        	// seven requests fail with no fill, and the eighth is the first one served.
	        	SharedPreferences.Editor editor = launchPreferences.edit();
	            editor.putInt(LAUNCH_INTERSTITIAL_COUNTER_KEY, launchCounter + 1);
	            editor.commit();
	            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	            return;
	        }
		
		// Handler callbacks are moved onto the UI thread before they reach the AdMob listener.
		Presage.getInstance().adToServe("interstitial", new IADHandler() {

			@Override
			public void onAdNotFound() {
				Log.i(DEBUG_TAG, "ad not found");
				NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				     }
				});	
			}

			@Override
			public void onAdFound() {
				Log.i(DEBUG_TAG, "ad found");
				NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 listener.onAdLoaded();
				     }
				});	
			}

			@Override
			public void onAdClosed() {
				Log.i(DEBUG_TAG, "ad closed");
				NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 listener.onAdClosed();
				     }
				});	
			}

		});
	}
	

	
}
