package com.zenlelor.adMobMediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zenlelor.ads.NMALib;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges a PlayHaven placement into AdMob mediation. Params are a JSON object with "token" and
 * "secret" for the one-time configure, and "placement" on every request.
 */
public class PlayhavenMediationAdapter implements CustomEventInterstitial {

	public static boolean m_bInitialised = false;
    public static CustomEventInterstitialListener m_adListener = null;
    public static final int INTERSTITIAL_REQUEST_CODE = 14; // request code of the full-screen placement activity
    public static final String TAG = "PlayhavenAdapter";
    
	@Override
	public void requestInterstitialAd(Context context, final CustomEventInterstitialListener listener, String params, MediationAdRequest mediationAdRequest, Bundle bundle) {
		if(params == null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		// The flag is set only after configure and the open request succeed, so a parse or
		// PlayHaven error makes the next request try init again.
		if (!m_bInitialised){
			try {
				JSONObject obj = new JSONObject(params);
				String token = "";
				String secret = "";
				if(obj != null){
					if(obj.has("token") && obj.has("secret")){
						token = obj.getString("token");
						secret = obj.getString("secret");
					}else{
						Log.e(TAG,"There was a problem while parsing credentials. Placement will not be launched");
						listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
						return;
					}
				}else{
					Log.e(TAG,"There was a problem while parsing credentials. Placement will not be launched");
					return;
				}
				PlayHaven.configure(context, token, secret);
				OpenRequest open = new OpenRequest();
				open.send(context);
			
				m_bInitialised = true;
				
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				return;
			} catch (PlayHavenException e) {
				e.printStackTrace();
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
				return;
			}
		}

		try {
			JSONObject obj = new JSONObject(params);

			String placement_name = "";

			if(obj != null && obj.has("placement")){
				placement_name = obj.getString("placement");
			}else{
				Log.e(TAG,"There was a problem while parsing credentials. Placement will not be launched");
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				return;
			}
			// Placement events go to the latest request's listener.
			m_adListener = listener;
			// Preload and full-screen launch happen in the same request, so the placement shows
			// without waiting for showInterstitial.
			Placement placement = new Placement(placement_name);
			placement.setListener(placementListener);
			placement.preload(context.getApplicationContext());

			// Launched from the main activity with request code 14, so that activity can tell this
			// result apart from others.
			NMALib.getMainActivity().startActivityForResult(FullScreen.createIntent(NMALib.getMainActivity(), placement, 0), INTERSTITIAL_REQUEST_CODE);

		} catch (JSONException e) {
			e.printStackTrace();
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}

   	}


	/**
	 * Forwards placement events to the AdMob listener
	 */
	private PlacementListener placementListener = new PlacementListener() {

		@Override
		public void contentLoaded(Placement place) {
			// Each request sets the listener before its placement is preloaded.
			if(m_adListener != null){
				m_adListener.onAdLoaded();
			}
		}

		@Override
		public void contentFailed(Placement place, PlayHavenException e) {
			if(m_adListener != null){
				m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		}

		@Override
		public void contentDismissed(Placement place,PlayHavenView.DismissType finishType,Bundle data) 
		{
			if(m_adListener != null){
				m_adListener.onAdClosed();	
			}
		}
	};

	@Override
	public void showInterstitial() {
		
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
}
