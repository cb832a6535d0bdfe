// Stand-in for the Google Play in-app billing service (v3). There is no Play store here, so it
// answers unpaid: it knows no products and no purchases, and every purchase screen ends cancelled
// (PurchaseActivity). Only a test's own call to addProduct / addOwnedPurchase gives it any; it holds
// no key of the app's, so the purchases it hands back never verify.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService implements IInAppBillingService
{
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;
	
	// productId -> SKU details JSON
	private static final Map<String, String> s_Products = new LinkedHashMap<String, String>();
	// purchaseToken -> { productId, purchase JSON }
	private static final Map<String, String[]> s_OwnedPurchases = new LinkedHashMap<String, String[]>();
	
	private final Context mContext;
	
	public InAppBillingService( Context context )
	{
		mContext = context.getApplicationContext();
	}
	
	/** A test's own call: the store now sells this product (JSON with productId, price...). */
	public static synchronized void addProduct( String skuDetailsJson ) throws JSONException
	{
		s_Products.put( new JSONObject( skuDetailsJson ).getString( "productId" ), skuDetailsJson );
	}
	
	/** A test's own call: the user now owns this purchase (JSON with productId, purchaseToken...). */
	public static synchronized void addOwnedPurchase( String purchaseJson ) throws JSONException
	{
		JSONObject purchase = new JSONObject( purchaseJson );
		s_OwnedPurchases.put( purchase.getString( "purchaseToken" ),
				new String[] { purchase.getString( "productId" ), purchaseJson } );
	}
	
	@Override
	public int isBillingSupported( int apiVersion, String packageName, String type )
	{
		return RESULT_OK;
	}
	
	@Override
	public Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle )
	{
		ArrayList<String> details = new ArrayList<String>();
		synchronized ( InAppBillingService.class )
		{
			for ( String sku : skusBundle.getStringArrayList( "ITEM_ID_LIST" ) )
				if ( s_Products.containsKey( sku ) )
					details.add( s_Products.get( sku ) );
		}
		Bundle answer = response( RESULT_OK );
		answer.putStringArrayList( "DETAILS_LIST", details );
		return answer;
	}
	
	@Override
	public Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type, String developerPayload )
	{
		synchronized ( InAppBillingService.class )
		{
			if ( !s_Products.containsKey( sku ) )
				return response( RESULT_ITEM_UNAVAILABLE );
			for ( String[] owned : s_OwnedPurchases.values() )
				if ( owned[0].equals( sku ) )
					return response( RESULT_ITEM_ALREADY_OWNED );
		}
		Bundle answer = response( RESULT_OK );
		answer.putParcelable( "BUY_INTENT", PendingIntent.getActivity( mContext, 0,
				new Intent( mContext, PurchaseActivity.class ), PendingIntent.FLAG_IMMUTABLE ) );
		return answer;
	}
	
	@Override
	public Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken )
	{
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		synchronized ( InAppBillingService.class )
		{
			for ( String[] owned : s_OwnedPurchases.values() )
			{
				skus.add( owned[0] );
				data.add( owned[1] );
				signatures.add( "" ); // no Play key signs anything here
			}
		}
		Bundle answer = response( RESULT_OK );
		answer.putStringArrayList( "INAPP_PURCHASE_ITEM_LIST", skus );
		answer.putStringArrayList( "INAPP_PURCHASE_DATA_LIST", data );
		answer.putStringArrayList( "INAPP_DATA_SIGNATURE_LIST", signatures );
		return answer;
	}
	
	@Override
	public int consumePurchase( int apiVersion, String packageName, String purchaseToken )
	{
		synchronized ( InAppBillingService.class )
		{
			return s_OwnedPurchases.remove( purchaseToken ) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
		}
	}
	
	private static Bundle response( int code )
	{
		Bundle answer = new Bundle();
		answer.putInt( "RESPONSE_CODE", code );
		return answer;
	}
}
