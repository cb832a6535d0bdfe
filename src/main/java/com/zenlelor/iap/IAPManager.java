/*
 * Holds the game's activity and product list in statics for the billing code and passes billing
 * results back to the game. init must come first: getIdentifier and isConnected read s_Activity,
 * and the product lookups read s_Products. Each results method logs its arguments and then calls
 * its native counterpart only when AppConfig reports the native side enabled, so with it off the
 * log line is the only effect.
 */
package com.zenlelor.iap;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the billing library knows of the game: its activity and its products. Results go to the
 * game through the native callbacks (the game's activity has loaded libctc).
 */
public class IAPManager
{
	private final static String DEBUG_TAG = "IAPManager";
	
	/**
	 * Public, static and not final, so any code can replace the default of "USD".
	 */
	public static String s_szDefaultCurrency = "USD";
	
	/**
	 * Null until init, and getIdentifier and isConnected dereference it, so before init they throw
	 * NullPointerException.
	 */
	static Activity s_Activity = null;
	/**
	 * Starts empty, so getIAPList returns null before init. init then stores the caller's own list
	 * object, so later changes to that list show up here.
	 */
	private static List<IAPProductData> s_Products = new ArrayList<IAPProductData>();
	
	/**
	 * The constructor sets only id, reduced_id and isMaintained, so title, description and price
	 * start as null.
	 */
	public static class IAPProductData
	{
		public String id;
		public String reduced_id;
		public String title;
		public String description;
		public String price;
		public boolean isMaintained;
		
		public IAPProductData( String id, String reduced_id, boolean isMaintained )
		{
			this.id = id;
			this.reduced_id = reduced_id;
			this.isMaintained = isMaintained;
		}
	}
	
	/** The game hands over its activity and its products (maintained ones are never consumed). */
	public static void init( Activity activity, List<IAPProductData> products )
	{
		s_Activity = activity;
		s_Products = products;
	}
	
	/** The product ids, or null when there are no products. */
	public static String[] getIAPList()
	{
		// An empty list gives null rather than an empty array, so callers must check for null.
		if ( s_Products.isEmpty() )
			return null;
		
		String[] ids = new String[s_Products.size()];
		for ( int i = 0; i < ids.length; i++ )
			ids[i] = s_Products.get( i ).id;
		return ids;
	}
	
	public static List<IAPProductData> getProducts()
	{
		return s_Products;
	}
	
	public static IAPProductData getProductById( String id )
	{
		// Linear search by exact id: if ids repeat, the first match wins, and no match gives null.
		for ( IAPProductData product : s_Products )
			if ( product.id.equals( id ) )
				return product;
		return null;
	}
	
	public static int getIdentifier( String name, String type )
	{
		// Android returns 0 when the app's package has no resource of that name and type.
		return s_Activity.getResources().getIdentifier( name, type, s_Activity.getPackageName() );
	}
	
	public static boolean isConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) s_Activity.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo network = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, and that counts as not
		// connected.
		return network != null && network.isConnected();
	}
	
	public static boolean isNativeEnabled()
	{
		return AppConfig.isNativeEnabled();
	}
	
	// Results to the game
	
	public static void PurchaseResponse( String productId, int code )
	{
		// Logged whether or not the native side is enabled.
		Log.i( DEBUG_TAG, "PurchaseResponse: " + productId + " -> " + code );
		if ( isNativeEnabled() )
			nativePurchaseResponseCallback( productId, code );
	}
	
	public static void onRestoreFailed()
	{
		Log.i( DEBUG_TAG, "onRestoreFailed" );
		if ( isNativeEnabled() )
			nativeRestoreFailedCallback();
	}
	
	public static void setAllIAPProductDetails( String[] ids, String[] localIds, String[] prices, String[] titles,
			String[] descriptions, String szApplicationTitle, String szApplicationDesc )
	{
		Log.i( DEBUG_TAG, "setAllIAPProductDetails: " + Arrays.toString( ids ) + " " + Arrays.toString( prices ) );
		if ( isNativeEnabled() )
			nativeSetAllIAPProductDetailsCallback( ids, localIds, prices, titles, descriptions, szApplicationTitle,
					szApplicationDesc );
	}
	
	public static void setIAPPricesAndApplicationDesc( String[] prices, String szApplicationDesc )
	{
		Log.i( DEBUG_TAG, "setIAPPricesAndApplicationDesc: " + Arrays.toString( prices ) + " " + szApplicationDesc );
		if ( isNativeEnabled() )
			nativeSetIAPPricesAndApplicationDescCallback( prices, szApplicationDesc );
	}
	
	public static void isApplicationInSandboxCallback( boolean bInSandbox )
	{
		Log.i( DEBUG_TAG, "isApplicationInSandboxCallback: " + bInSandbox );
		if ( isNativeEnabled() )
			nativeIsApplicationInSandboxCallback( bInSandbox );
	}
	
	// The game's side (libctc)
	public static native void nativePurchaseReceiptCallback( String receipt, String productId, String signature );
	
	/**
	 * These declarations have no Java body. The five results methods above check isNativeEnabled
	 * before calling into them, but any other caller must make sure the library is loaded, because
	 * an unbound native call throws UnsatisfiedLinkError.
	 */
	public static native void nativeRestoreTransactionCallback( String productId );
	
	public static native void nativeCheckProductsStateFailedCallback( boolean bNetworkError );
	
	public static native void nativeSetCurrencyCallback( String currency );
	
	public static native void nativeSetPricesCallback( String[] prices );
	
	public static native void nativeCheckProductsStateSuccesCallback();
	
	public static native void nativeSaveLocalPricesAndCurrency();
	
	public static native void nativePurchaseResponseCallback( String productId, int response );
	
	public static native void nativeRestoreFailedCallback();
	
	public static native void nativeSetAllIAPProductDetailsCallback( String[] ids, String[] localIds, String[] prices,
			String[] titles, String[] descriptions, String szApplicationTitle, String szApplicationDesc );
	
	public static native void nativeSetIAPPricesAndApplicationDescCallback( String[] prices, String szApplicationDesc );
	
	public static native void nativeIsApplicationInSandboxCallback( boolean bInSandbox );
}
