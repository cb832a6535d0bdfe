/*
 * Parses one purchase's JSON once, in the constructor, and keeps the raw JSON and signature beside
 * the two fields it reads out, so getOriginalJson returns exactly the text that was passed in.
 */
package com.zenlelor.iap.Google_v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service hands it back: its JSON (productId, purchaseToken,
 * developerPayload...) and its signature.
 */
public class Purchase
{
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final String mToken;
	
	Purchase( String jsonPurchaseInfo, String signature ) throws JSONException
	{
		JSONObject json = new JSONObject( jsonPurchaseInfo );
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// getString throws JSONException when productId is missing, so such a purchase is never
		// built; optString lets a purchase without a purchaseToken through.
		mSku = json.getString( "productId" );
		mToken = json.optString( "purchaseToken" );
	}
	
	public String getSku()
	{
		return mSku;
	}
	
	String getToken()
	{
		return mToken;
	}
	
	public String getOriginalJson()
	{
		return mOriginalJson;
	}
	
	public String getSignature()
	{
		return mSignature;
	}
	
	@Override
	public String toString()
	{
		return "Purchase: " + mOriginalJson;
	}
}
