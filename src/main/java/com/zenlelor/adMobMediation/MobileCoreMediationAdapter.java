package com.zenlelor.adMobMediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;
import com.ironsource.mobilcore.MobileCore.LOG_TYPE;
import com.zenlelor.ads.NMALib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges a MobileCore interstitial into AdMob custom-event mediation. All state is static, so
 * every instance shares one SDK init, one listener and one trigger.
 */
public class MobileCoreMediationAdapter implements CustomEventInterstitial, AdUnitEventListener{
	
	private static final String SDK_VERSION = "1.1";
	private static final String TAG = "MobileCore";
	private static boolean m_bIsInitialised = false;
	private static CustomEventInterstitialListener s_interstitialListener = null;
	private static String m_sTrigger = null;
	
	@Override
	public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String params, MediationAdRequest mediationAdRequest, Bundle bundle) {
		// Reset on every request so that a trigger from an earlier request never carries over when
		// the params have none.
		m_sTrigger = "Default";
		
		if (!m_bIsInitialised)
		{
			if(params == null) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				return;
			}
			
			try {
				JSONObject obj = new JSONObject(params);
			
				String sHashcode = obj.getString("hashcode");
					
				if (sHashcode == null)
					return;
				
				MobileCore.init(NMALib.getMainActivity(), sHashcode, LOG_TYPE.DEBUG, AD_UNITS.INTERSTITIAL);
				MobileCore.setAdUnitEventListener(this);
				m_bIsInitialised   = true;
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				return;
			}	
		}
		// The SDK's events go to the latest request's listener.
		s_interstitialListener = listener;
		
		// try to get a custom trigger in the params :
		try {
			// Params are parsed again because they hold the optional "trigger" as well as
			// "hashcode". A parse error leaves the trigger at "Default".
			JSONObject creds = new JSONObject(params);  
			if (creds.has("trigger"))
			{
				m_sTrigger = creds.getString("trigger");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL, m_sTrigger);
	}


	@Override
	public void showInterstitial() {
		// nothing to do here, as mobilecore is showing itself its ad
	}


	@Override
	public void onDestroy() {
	}


	@Override
	public void onPause() {
	}


	@Override
	public void onResume() {
	}

	public void onAdUnitEvent(AD_UNITS adUnitEvent, EVENT_TYPE eventType, AD_UNIT_TRIGGER... adUnitTriggers)
	{
		Log.d(TAG, "onAdUnitEvent " + eventType.name() );
		
		switch (eventType) {
		  case AD_UNIT_READY:
			  // SDK callbacks are passed on to the AdMob listener on the main activity's UI
			  // thread.
			  NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 s_interstitialListener.onAdLoaded();
				   	     try{
				 			// The ad is shown as soon as it is ready, which is why
				 			// showInterstitial does nothing. A failure to show is reported as no
				 			// fill.
				 			MobileCore.showInterstitial(NMALib.getMainActivity(), m_sTrigger, null);
				   	        } catch (Exception ex) {
				   	        	s_interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				   	        }
				     }
				});	
		    break;
		  case AD_UNIT_NOT_READY:
			  NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 s_interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				     }
			   });	
			break;
		  case AD_UNIT_DISMISSED:
			  NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 s_interstitialListener.onAdClosed();
				     }
				});	
 			break;
		  case AD_UNIT_CLICK:			  
			  NMALib.getMainActivity().runOnUiThread(new Runnable() {
				     public void run() {
				    	 s_interstitialListener.onAdClicked();
				     }
				});
			break;
		  default:
		    break;
		}
	}
}
