package com.zenlelor.iap.Google_v3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one SKU, kept as the JSON the billing service hands back.
 */
public class SkuDetails
{
	private final String mJson;
	private final String mSku;
	private final String mPrice;
	
	SkuDetails( String jsonSkuDetails ) throws JSONException
	{
		JSONObject json = new JSONObject( jsonSkuDetails );
		mJson = jsonSkuDetails;
		mSku = json.getString( "productId" );
		mPrice = json.optString( "price" );
	}
	
	String getSku()
	{
		return mSku;
	}
	
	public String getPrice()
	{
		return mPrice;
	}
	
	public String getJsonDetails()
	{
		return mJson;
	}
}
