/*
 * Connects an app's purchase layer to the in-app billing helper and to the license checker,
 * reporting every outcome through IAPManager's static callbacks. Initialize loads the product ids
 * from IAPManager and their saved per-product states from private shared preferences.
 * RestorePurchases creates the billing helper if needed, and CheckProductsState always builds a
 * new one; both run the helper's asynchronous setup and then query purchases or product details.
 * Purchases start in MakeRequestPurchase, return through onActivityResult, and finish in the
 * shared purchase listener. The state array runs parallel to the id array, is rebuilt from queried
 * purchases and is persisted by SavePrefs.
 */
package com.zenlelor.iap;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.zenlelor.iap.Google_v3.IabHelper;
import com.zenlelor.iap.Google_v3.IabResult;
import com.zenlelor.iap.Google_v3.Inventory;
import com.zenlelor.iap.Google_v3.Purchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIAPActivity_v3 implements LicenseCheckerCallback
{
	private final static byte[] SALT = new byte[]
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private final static String DEBUG_TAG = "GoogleIAPActivity_v3";
	private boolean m_bIsApplicationLicensed = false;
	private LicenseChecker mChecker;
	/**
	 * Remaining license checks: each isApplicationInSandbox run that has a key and an activity
	 * decrements it, and dontAllow retries only while it is above zero. Starting at 2, the first
	 * check leaves 1, a RETRY answer triggers a second check that leaves 0, and a further RETRY
	 * reports true.
	 */
	private int m_nLicenseValidationAttempts = 2;
	private static final String IAP_GOOGLE_V3_PREFS = "IAP_GOOGLE_V3";
	
	/**
	 * Prices, index-aligned with m_pIAPIids. It stays null until getProductsDetails first gets a
	 * successful details result.
	 */
	private String[] m_pIAPPrices = null;
	
	private String[] m_pIAPIids = null;
	
	/**
	 * Currency code taken from the last successful details query; GetCurrency substitutes the
	 * default only while this is null.
	 */
	private String m_szCurrency = null;
	
	/**
	 * Per-product states in the same order as m_pIAPIids, stored under each product id. A value
	 * above zero marks a maintained product as owned when restoring from local data.
	 */
	private int[] m_pProducstState = null;
	
	/**
	 * Created on the thread that calls Initialize and handed to every billing helper built here.
	 */
	Handler mHandler;
	
	private Activity m_MainActivity = null;
	
	/**
	 * Null until RestorePurchases or CheckProductsState creates it, and reset by CleanUp. The
	 * asynchronous listeners test it for null so that results arriving after CleanUp are dropped.
	 */
	IabHelper mHelper = null;
	
	/**
	 * Listener shared by every purchase flow that MakeRequestPurchase starts.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished( IabResult result, Purchase purchase )
		{
			if ( AppConfig.isDebugEnabled() )
				Log.d( DEBUG_TAG, "Purchase finished: " + result + ", purchase: " + purchase );
			
			// Empty defaults keep a product name for the status reports below when no purchase
			// object was delivered.
			String szProductName = new String( "" );
			String szReceipt = new String( "" );
			if ( purchase != null ) {
				szProductName = purchase.getSku();
				szReceipt = purchase.getOriginalJson();
			}
			
			// On success, products that are not maintained are consumed at once, while maintained
			// ones are kept and only logged. In both cases the receipt goes to native code and
			// status 2 is reported.
			if ( result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_OK )
			{
				IAPManager.IAPProductData product = IAPManager.getProductById( szProductName );
				
				if ( product == null ) {
					if ( AppConfig.isDebugEnabled() )
						Log.e( DEBUG_TAG, "consumeProduct: product not found " + szProductName );
				} else {
					if ( product.isMaintained == false ) {
						consumeProduct( purchase );
					} else {
						if ( AppConfig.isDebugEnabled() )
							Log.w( DEBUG_TAG, "consumeProduct: product is maintained " + szProductName );
					}
				}
				
				if ( IAPManager.isNativeEnabled() )
					IAPManager.nativePurchaseReceiptCallback( szReceipt, szProductName, purchase.getSignature() );
				
				IAPManager.PurchaseResponse( szProductName, 2 );
			}
			else if ( result.getResponse() == -1005 )
			{
				IAPManager.PurchaseResponse( szProductName, 0 );
			}
			else if ( result.getResponse() == -1003 )
			{
				IAPManager.PurchaseResponse( szProductName, 6 );
			}
			else if ( result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED )
			{
				GoogleIAPActivity_v3.this.RestorePurchases();
			}
			else
			{
				IAPManager.PurchaseResponse( szProductName, 1 );
			}
		}
	};
	
	/**
	 * Must run before the other methods, because it sets the activity used for preferences,
	 * helpers and account checks. When IAPManager has no id list, the market is disabled and
	 * preferences are never loaded, leaving m_pProducstState null.
	 */
	public void Initialize( Activity activity )
	{
		if ( AppConfig.isDebugEnabled() )
			Log.d( DEBUG_TAG, "[GoogleIAPActivity_v3] Initialize()" );
		
		m_MainActivity = activity;
		
		mHandler = new Handler();
		
		m_pIAPIids = IAPManager.getIAPList();
		if ( m_pIAPIids == null )
			AppConfig.s_bDisableMarket = true;
		else
			LoadPrefs();
	}
	
	/**
	 * Disposes the helper and drops the references; pending asynchronous callbacks then see
	 * mHelper null and return early. Initialize must run again before reuse.
	 */
	public void CleanUp()
	{
		m_MainActivity = null;
		
		if ( mHelper != null )
			mHelper.dispose();
		mHelper = null;
		
		mHandler = null;
		
		m_pIAPPrices = null;
		m_pIAPIids = null;
		m_pProducstState = null;
	}
	
	/**
	 * Fills each product's title, description and price from string resources named after
	 * reduced_id. For example, reduced_id "coins" looks up "coins_title", "coins_description" and
	 * "coins_price". A missing resource leaves that field unchanged and is logged only when native
	 * mode is off.
	 */
	public void initProductInfos()
	{
		String[] iapIds = new String[IAPManager.getProducts().size()];
		String[] iapLocalIds = new String[IAPManager.getProducts().size()];
		String[] iapTitles = new String[IAPManager.getProducts().size()];
		String[] iapDescriptions = new String[IAPManager.getProducts().size()];
		String[] iapPrices = new String[IAPManager.getProducts().size()];
		
		int currentProduct = 0;
		int id_title;
		int id_description;
		int id_price;
		boolean all_ok = true;
		
		for ( IAPManager.IAPProductData product : IAPManager.getProducts() )
		{
			
			id_title = IAPManager.getIdentifier( product.reduced_id + "_title",
					"string" );
			if ( id_title == 0 )
			{
				if ( !IAPManager.isNativeEnabled() )
				{
					Log.e( DEBUG_TAG, "String " + product.reduced_id + "_title not found. Make sure you added strings_iap"
							+ " _products.xml in res/values folder" );
				}
			}
			else
			{
				product.title = m_MainActivity.getString( id_title );
			}
			
			id_description = IAPManager.getIdentifier( product.reduced_id + "_description",
					"string" );
			if ( id_description == 0 )
			{
				if ( !IAPManager.isNativeEnabled() )
				{
					Log.e( DEBUG_TAG, "String " + product.reduced_id + "_description not found. Make sure you added strings_iap"
							+ " _products.xml in res/values folder" );
				}
			}
			else
			{
				product.description = m_MainActivity.getString( id_description );
			}
			
			id_price = IAPManager.getIdentifier( product.reduced_id + "_price",
					"string" );
			if ( id_price == 0 )
			{
				if ( !IAPManager.isNativeEnabled() )
				{
					Log.e( DEBUG_TAG, "String " + product.reduced_id + "_price not found. Make sure you added strings_iap"
							+ " _products.xml in res/values folder" );
				}
			}
			else
			{
				product.price = m_MainActivity.getString( id_price );
			}
			
			// all_ok is sticky: once any product lacks a field, later products are no longer
			// copied, and setAllIAPProductDetails is skipped entirely.
			all_ok = all_ok && ( product.reduced_id != null && product.id != null && product.title != null
					&& product.description != null && product.price != null );
			
			if ( all_ok )
			{
				iapLocalIds[currentProduct] = product.reduced_id;
				iapIds[currentProduct] = product.id;
				iapTitles[currentProduct] = product.title;
				iapDescriptions[currentProduct] = product.description;
				iapPrices[currentProduct] = product.price;
				++currentProduct;
			}
		}
		
		if ( all_ok )
			IAPManager.setAllIAPProductDetails( iapIds, iapLocalIds, iapPrices, iapTitles, iapDescriptions,
					" ",
					" " );
		else if ( AppConfig.isDebugEnabled() )
			Log.e( DEBUG_TAG, "IAP Products not set up properly" );
		
		if ( AppConfig.isDebugEnabled() )
		{
			for ( int i = 0; i < IAPManager.getProducts().size(); ++i )
			{
				IAPManager.IAPProductData product = IAPManager.getProducts().get( i );
				Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].id=" + product.id );
				Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].reduces_is=" + product.reduced_id );
				Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].title=" + product.title );
				Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].descriptions=" + product.description );
				Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].price=" + product.price );
			}
		}
	}
	
	/**
	 * Reads each product's state with a default of 0, so ids that were never saved start as not
	 * owned. An existing array is reused rather than reallocated, so its length must still match
	 * m_pIAPIids.
	 */
	public void LoadPrefs()
	{
		boolean bShouldInit = false;
		
		SharedPreferences settings = m_MainActivity.getSharedPreferences( IAP_GOOGLE_V3_PREFS, Activity.MODE_PRIVATE );
		
		if ( settings != null )
		{
			if ( m_pIAPIids != null )
			{
				if ( m_pProducstState == null )
					m_pProducstState = new int[m_pIAPIids.length];
				
				for ( int i = 0; i < m_pIAPIids.length; i++ )
				{
					m_pProducstState[i] = settings.getInt( m_pIAPIids[i], 0 );
					
					Log.d( DEBUG_TAG, "LoadPrefs: m_pProducstState[" + i + "] = " + m_pProducstState[i] );
				}
			}
			else
			{
				bShouldInit = true;
			}
		}
		else
		{
			bShouldInit = true;
		}
		
		// Without readable preferences, every state is zeroed.
		if ( bShouldInit )
		{
			if ( m_pProducstState == null )
				m_pProducstState = new int[m_pIAPIids.length];
			
			for ( int i = 0; i < m_pIAPIids.length; i++ )
				m_pProducstState[i] = 0;
		}
		
		if ( AppConfig.isDebugEnabled() )
			Log.d( DEBUG_TAG, "LoadPrefs: Loading IAP Purchase Data: bShouldInit = " + bShouldInit );
	}
	
	/**
	 * Writes each state under its product id and commits synchronously. m_pProducstState must be
	 * at least as long as m_pIAPIids.
	 */
	public void SavePrefs()
	{
		if ( AppConfig.isDebugEnabled() )
			Log.d( DEBUG_TAG, "SavePrefs: Saving IAP Purchase data" );
		
		SharedPreferences settings = m_MainActivity.getSharedPreferences( IAP_GOOGLE_V3_PREFS, Activity.MODE_PRIVATE );
		
		if ( settings != null )
		{
			SharedPreferences.Editor spEdit = settings.edit();
			
			if ( m_pIAPIids != null )
			{
				for ( int i = 0; i < m_pIAPIids.length; i++ )
				{
					spEdit.putInt( m_pIAPIids[i], m_pProducstState[i] );
				}
			}
			
			spEdit.commit();
		}
	}
	
	/**
	 * Takes one of three paths. When IAPManager reports no connection, purchases are restored from
	 * local states. When the device has no account, the restore is reported as failed. Otherwise
	 * the store's purchases are queried, first creating and setting up the helper if none exists.
	 * A setup failure returns without reporting anything.
	 */
	public void RestorePurchases()
	{
		if ( !IAPManager.isConnected() )
		{
			RestorableProductsCallback();
		}
		else
		{
			if ( !checkAccountsPresent() )
			{
				IAPManager.onRestoreFailed();
			}
			else
			{
				if ( mHelper == null )
				{
					// create one
					String base64EncodedPublicKey = AppConfig.getSetting( AppConfig.Setting.ID.GOOGLE_PUBLIC_KEY );
					mHelper = new IabHelper( m_MainActivity, mHandler, base64EncodedPublicKey );
					mHelper.enableDebugLogging( AppConfig.isDebugEnabled() );
					
					mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener()
					{
						@Override
						public void onIabSetupFinished( IabResult result )
						{
							if ( AppConfig.isDebugEnabled() )
								Log.d( DEBUG_TAG, "Setup finished." );
							
							if ( !result.isSuccess() )
							{
								// Oh noes, there was a problem.
								if ( AppConfig.isDebugEnabled() )
									Log.d( DEBUG_TAG, "Problem setting up in-app billing: " + result );
								return;
							}
							
							// Have we been disposed of in the meantime? If so,
							// quit.
							if ( mHelper == null )
							{
								if ( AppConfig.isDebugEnabled() )
									Log.d( DEBUG_TAG, "mHelper has been disposed in the meantime." );
								return;
							}
							
							if ( AppConfig.isDebugEnabled() )
								Log.d( DEBUG_TAG, "connectToService successful." );
							
							getPurchases();
						}
					} );
					
				}
				else
				{
					// got it already!
					getPurchases();
				}
			}
		}
	}
	
	/**
	 * Only maintained products are reported: status 7 when the stored state is above zero,
	 * otherwise 3, and consumable products are skipped. For example, a stored state of 1 gives
	 * status 7 plus a native restore callback, while 0 gives 3 and no native call.
	 */
	public void RestorableProductsCallback()
	{
		if ( m_pIAPIids != null && m_pProducstState != null ) // Restore ordered
																													// products from
																													// local
																													// device
																													// (Prefs)
		{
			for ( int i = 0; i < m_pIAPIids.length; i++ )
			{
				IAPManager.IAPProductData product = IAPManager.getProductById( m_pIAPIids[i] );
				if ( product == null )
				{
					if ( AppConfig.isDebugEnabled() )
						Log.w( DEBUG_TAG, "GoogleIAPActivity_v3/ RestorableProductsCallback - Could not get product for id: " + m_pIAPIids[i] );
					continue;
				}
				
				if ( product.isMaintained )
				{
					IAPManager.PurchaseResponse( m_pIAPIids[i], m_pProducstState[i] > 0 ? 7
							: 3 );
					
					if ( AppConfig.isNativeEnabled() )
					{
						if ( m_pProducstState[i] > 0 )
							IAPManager.nativeRestoreTransactionCallback( m_pIAPIids[i] );
					}
				}
			}
		}
		else
		{
			if ( AppConfig.isDebugEnabled() )
				Log.e( DEBUG_TAG, "GoogleIAPActivity_v3/ RestorableProductsCallback - Local Purchase Restore failed" );
		}
	}
	
	/**
	 * Requires a helper whose setup has finished. On success, every state is zeroed, consumable
	 * purchases are consumed, and each maintained purchase goes through RestoreProduct, which
	 * increments its state. On failure, states and preferences are left as they were.
	 */
	public void getPurchases()
	{
		mHelper.queryInventoryAsync( new IabHelper.QueryInventoryFinishedListener()
		{
			@Override
			public void onQueryInventoryFinished( IabResult result, Inventory inventory )
			{
				Log.d( DEBUG_TAG, "getPurchases finished." );
				
				// have we been disposed in the meantime? If so, quit.
				if ( mHelper == null )
				{
					Log.d( DEBUG_TAG, "mHelper has been disposed in the meantime." );
					return;
				}
				
				if ( result.isFailure() )
				{
					Log.d( DEBUG_TAG, "Failed to query inventory: " + result );
					return;
				}
				
				Log.d( DEBUG_TAG, "getPurchases was successful." );
				
				// clear all product states; they are rebuilt from the queried purchases
				for ( int i = 0; i < m_pProducstState.length; i++ )
				{
					m_pProducstState[i] = 0;
				}
				
				String szProductName;
				
				List<Purchase> purchases = inventory.getAllPurchases();
				
				// The SKU of each returned purchase is matched against IAPManager's products;
				// unknown SKUs are only logged.
				for ( int i = 0; i < purchases.size(); i++ )
				{
					szProductName = purchases.get( i ).getSku();
					Log.d( DEBUG_TAG, "purchaseID = " + szProductName );
					
					IAPManager.IAPProductData product = IAPManager.getProductById( szProductName );
					
					if ( product == null ) {
						if ( AppConfig.isDebugEnabled() )
							Log.e( DEBUG_TAG, "consumeProduct: product not found " + szProductName );
					} else {
						if ( product.isMaintained == false ) {
							consumeProduct( purchases.get( i ) );
						} else {
							if ( AppConfig.isDebugEnabled() )
								Log.w( DEBUG_TAG, "consumeProduct: product is maintained " + szProductName );
							
							RestoreProduct( szProductName );
						}
					}
				}
				
				// Saving after the loop persists the rebuilt states, so a product missing from the
				// purchase list is stored as 0.
				SavePrefs();
			}
		} );
	}
	
	/**
	 * Replaces mHelper with a new helper on every call, then fetches product details once setup
	 * succeeds. An IllegalStateException from startSetup is reported to native code with false.
	 */
	public void CheckProductsState()
	{
		
		String base64EncodedPublicKey = AppConfig.getSetting( AppConfig.Setting.ID.GOOGLE_PUBLIC_KEY );
		mHelper = new IabHelper( m_MainActivity, mHandler, base64EncodedPublicKey );
		mHelper.enableDebugLogging( AppConfig.isDebugEnabled() );
		
		try {
			mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener()
			{
				@Override
				public void onIabSetupFinished( IabResult result )
				{
					if ( AppConfig.isDebugEnabled() )
						Log.d( DEBUG_TAG, "Setup finished." );
					
					if ( !result.isSuccess() )
					{
						// Oh noes, there was a problem.
						if ( AppConfig.isDebugEnabled() )
							Log.d( DEBUG_TAG, "Problem setting up in-app billing: " + result );
						return;
					}
					
					// Have we been disposed of in the meantime? If so, quit.
					if ( mHelper == null )
					{
						if ( AppConfig.isDebugEnabled() )
							Log.d( DEBUG_TAG, "mHelper has been disposed in the meantime." );
						return;
					}
					
					if ( AppConfig.isDebugEnabled() )
						Log.d( DEBUG_TAG, "connectToService successful." );
					getProductsDetails();
				}
			} );
		} catch ( IllegalStateException exception ) {
			exception.printStackTrace();
			if ( AppConfig.isNativeEnabled() ) {
				IAPManager.nativeCheckProductsStateFailedCallback( false );
			}
		}
	}
	
	/**
	 * Queries details for every id in m_pIAPIids. With native mode on, code -1012 is reported with
	 * false and returns; with native mode off it falls through to the general failure check, which
	 * reports true in native mode.
	 */
	public void getProductsDetails()
	{
		mHelper.getProductsDetailsAsync( m_pIAPIids, new IabHelper.QueryInventoryFinishedListener()
		{
			@Override
			public void onQueryInventoryFinished( IabResult result, Inventory inventory )
			{
				Log.d( DEBUG_TAG, "getProductsDetails finished." );
				
				// have we been disposed in the meantime? If so, quit.
				if ( mHelper == null )
				{
					Log.d( DEBUG_TAG, "mHelper has been disposed in the meantime." );
					return;
				}
				if ( result.getResponse() == -1012 )
				{
					Log.d( DEBUG_TAG, result.getMessage() );
					
					if ( AppConfig.isNativeEnabled() )
					{
						IAPManager.nativeCheckProductsStateFailedCallback( false );
						return;
					}
				}
				if ( result.isFailure() )
				{
					Log.d( DEBUG_TAG, "Failed getProductsDetails: " + result );
					if ( AppConfig.isNativeEnabled() )
						IAPManager.nativeCheckProductsStateFailedCallback( true );
					
					return;
				}
				// Created once and filled with empty strings, so ids without details keep "" on
				// the first query, or the previous price on later ones.
				if ( m_pIAPPrices == null )
				{
					m_pIAPPrices = new String[m_pIAPIids.length];
					for ( int i = 0; i < m_pIAPPrices.length; i++ )
						m_pIAPPrices[i] = new String( "" );
				}
				
				String szExtractCurrency = "";
				
				for ( int i = 0; i < m_pIAPPrices.length; i++ )
				{
					if ( inventory.getSkuDetails( m_pIAPIids[i] ) != null )
					{
						String jsonStr = inventory.getSkuDetails( m_pIAPIids[i] ).getJsonDetails();
						Log.d( DEBUG_TAG, "jsonDetails: " + jsonStr );
						
						try
						{
							JSONObject jsonDetails = new JSONObject( jsonStr );
							
							// price_amount_micros counts millionths of the currency unit:
							// "4990000" becomes 4.99f and is formatted as "4.99". String.format
							// uses the default locale, so the decimal separator can differ between
							// devices.
							if ( jsonDetails.has( "price_amount_micros" ) )
							{
								String priceMicros = jsonDetails.getString( "price_amount_micros" );
								float price_f = Float.parseFloat( priceMicros );
								
								price_f = price_f / 1000000;
								
								String price = String.format( "%.2f", price_f );
								
								m_pIAPPrices[i] = price;
							}
							else
							{
								// Without micros, the store's own formatted price string is used.
								m_pIAPPrices[i] = inventory.getSkuDetails( m_pIAPIids[i] ).getPrice();
							}
							
							// The currency is taken from the first product that has details and a
							// price; later products do not override it.
							if ( szExtractCurrency.length() == 0 && m_pIAPPrices[i] != null )
							{
								if ( jsonDetails.has( "price_currency_code" ) )
									szExtractCurrency = jsonDetails.getString( "price_currency_code" );
								else
									szExtractCurrency = "";
							}
						}
						catch ( JSONException e )
						{
							e.printStackTrace();
							m_pIAPPrices[i] = inventory.getSkuDetails( m_pIAPIids[i] ).getPrice();
							szExtractCurrency = m_pIAPPrices[i];
						}
					}
				}
				
				// Stored even when empty, so after a successful query GetCurrency returns ""
				// rather than the default.
				m_szCurrency = szExtractCurrency;
				
				// Native code receives the currency, then the prices, then the success signal, and
				// is then asked to save them locally.
				if ( AppConfig.isNativeEnabled() ) {
					IAPManager.nativeSetCurrencyCallback( szExtractCurrency );
					IAPManager.nativeSetPricesCallback( m_pIAPPrices );
					IAPManager.nativeCheckProductsStateSuccesCallback();
					IAPManager.nativeSaveLocalPricesAndCurrency();
				}
			}
		} );
	}
	
	/**
	 * Needs a set-up helper from CheckProductsState or RestorePurchases. A device with no account
	 * gets status 5, and any exception while starting the flow is reported as status 1. The flow
	 * uses request code 0, and its result arrives via onActivityResult.
	 */
	public void MakeRequestPurchase( String sku, String developerPayload )
	{
		try
		{
			if ( AppConfig.isDebugEnabled() )
				Log.d( DEBUG_TAG, "MakeRequestPurchase() : sku = " + sku + ", developerPayload = " + developerPayload );
			
			if ( !checkAccountsPresent() )
			{
				IAPManager.PurchaseResponse( sku, 5 );
			}
			else
			{
				mHelper.launchPurchaseFlow( m_MainActivity, sku, /*
																															 * requestCode
																															 */0,
						mPurchaseFinishedListener, developerPayload );
			}
		}
		catch ( Exception e )
		{
			IAPManager.PurchaseResponse( sku, 1 );
			
			if ( AppConfig.isDebugEnabled() )
				Log.d( DEBUG_TAG, "MakeRequestPurchase crashed!" );
		}
	}
	
	/**
	 * Pushes the prices cached by getProductsDetails; before the first successful query it only
	 * logs.
	 */
	public void GetPricingInfo()
	{
		if ( m_pIAPPrices != null )
			IAPManager.setIAPPricesAndApplicationDesc( m_pIAPPrices, null );
		else if ( AppConfig.isDebugEnabled() )
			Log.i( DEBUG_TAG, "GetPricingInfo:  m_pIAPPrices is null" );
	}
	
	/**
	 * The host activity's results must reach this method for the helper to finish purchase flows
	 * and invoke mPurchaseFinishedListener.
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Pass on the activity result to the helper for handling
		if ( mHelper != null )
			mHelper.handleActivityResult( requestCode, resultCode, data );
	}
	
	/**
	 * Consumes the given purchase
	 * 
	 * @param purchase
	 *          The item to consume
	 */
	private void consumeProduct( Purchase purchase ) throws java.lang.IllegalStateException
	{
		// The consume result is only logged; no state or status changes here.
		mHelper.consumeAsync( purchase, new IabHelper.OnConsumeFinishedListener()
		{
			@Override
			public void onConsumeFinished( Purchase purchase, IabResult result )
			{
				Log.d( DEBUG_TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result );
				
				if ( mHelper == null )
					return;
				
				if ( result.isSuccess() )
				{
					Log.d( DEBUG_TAG, "Consumption successful. Provisioning." );
				}
			}
		} );
	}
	
	/**
	 * Called on Restore, to mark a maintained product as restored
	 * 
	 * @param szProductName
	 *          Product ID
	 */
	private void RestoreProduct( String szProductName )
	{
		int nProductIndex;
		if ( !szProductName.isEmpty() )
		{
			IAPManager.IAPProductData product = IAPManager.getProductById( szProductName );
			if ( product != null && product.isMaintained )
			{
				IAPManager.PurchaseResponse( szProductName, 7 );
				
				nProductIndex = GetProductIndex( szProductName );
				if ( nProductIndex >= 0 && nProductIndex < m_pProducstState.length )
					m_pProducstState[nProductIndex]++;
				
				if ( AppConfig.isDebugEnabled() )
					Log.i( DEBUG_TAG, "Restoring product " + szProductName );
			}
			else
			{
				if ( AppConfig.isDebugEnabled() )
					Log.i( DEBUG_TAG, "Unable to restore product " + szProductName );
			}
		}
		else
		{
			if ( AppConfig.isDebugEnabled() )
				Log.i( DEBUG_TAG, "Unable to restore product " + szProductName );
		}
	}
	
	/**
	 * Linear search returning the first matching index, or -1 when the id is absent.
	 */
	private int GetProductIndex( String productId )
	{
		int iapId = -1;
		
		for ( int i = 0; i < m_pIAPIids.length; i++ )
		{
			if ( productId.equals( m_pIAPIids[i] ) )
			{
				iapId = i;
				break;
			}
		}
		return iapId;
	}
	
	/**
	 * True when the device has at least one account of type "com.google"; both purchases and
	 * restores require one.
	 */
	private boolean checkAccountsPresent()
	{
		AccountManager m = AccountManager.get( m_MainActivity );
		Account[] accounts = m.getAccountsByType( "com.google" );
		if ( accounts.length == 0 )
			return false;
		
		return true;
	}
	
	/**
	 * Falls back to IAPManager's default currency until a details query has set m_szCurrency.
	 */
	public String GetCurrency()
	{
		return m_szCurrency == null ? IAPManager.s_szDefaultCurrency : m_szCurrency;
	}
	
	/**
	 * Without a public key or an activity, sandbox is reported as true at once. Otherwise a
	 * license check runs with a server-managed policy tied to the package name and the device's
	 * ANDROID_ID, and it answers through allow, dontAllow or applicationError. A
	 * NullPointerException is printed and no callback is reported.
	 */
	public void isApplicationInSandbox()
	{
		String base64EncodedPublicKey = AppConfig.getSetting( AppConfig.Setting.ID.GOOGLE_PUBLIC_KEY );
		if ( base64EncodedPublicKey != null && m_MainActivity != null )
		{
			--m_nLicenseValidationAttempts;
			String deviceId = Settings.Secure.getString( m_MainActivity.getContentResolver(), Settings.Secure.ANDROID_ID );
			
			try {
				mChecker = new LicenseChecker( m_MainActivity, new ServerManagedPolicy( m_MainActivity, new AESObfuscator( SALT,
						m_MainActivity.getPackageName(), deviceId ) ), base64EncodedPublicKey );
				
				mChecker.checkAccess( this );
			} catch ( NullPointerException exception ) {
				exception.printStackTrace();
			}
		}
		else
		{
			IAPManager.isApplicationInSandboxCallback( true );
		}
	}
	
	/**
	 * A licensed result reports that the app is not in the sandbox.
	 */
	@Override
	public void allow( int reason )
	{
		IAPManager.isApplicationInSandboxCallback( false );
	}
	
	/**
	 * A RETRY answer re-runs the check while attempts remain; any other refusal, or running out of
	 * attempts, reports sandbox as true.
	 */
	@Override
	public void dontAllow( int reason )
	{
		if ( reason == Policy.RETRY && m_nLicenseValidationAttempts > 0 )
		{
			isApplicationInSandbox();
		}
		else
		{
			IAPManager.isApplicationInSandboxCallback( true );
		}
	}
	
	/**
	 * Any licensing error is treated as sandbox.
	 */
	@Override
	public void applicationError( int errorCode )
	{
		IAPManager.isApplicationInSandboxCallback( true );
	}
}
