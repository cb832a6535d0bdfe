package com.zenlelor.iap.Google_v3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;

/**
 * In-app billing v3 client. Setup, queries and consumption run on the helper's own thread, one at
 * a time in call order; every result goes to its listener on the handler the helper was given.
 * A purchase flow starts the service's purchase screen for result, and ends when the caller hands
 * that result to handleActivityResult. A purchase counts only when its signature verifies with the
 * app's public key (base64 of an X.509 RSA key; SHA1withRSA over the purchase JSON).
 */
public class IabHelper
{
	// Billing service response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	
	// The helper's own result codes
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_VERIFICATION_FAILED = -1003;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	private static final int IABHELPER_BAD_INPUT = -1012;
	
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String DEBUG_TAG = "IabHelper";
	
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished( IabResult result );
	}
	
	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished( IabResult result, Inventory inventory );
	}
	
	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished( IabResult result, Purchase purchase );
	}
	
	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished( Purchase purchase, IabResult result );
	}
	
	private final Context mContext;
	private final Handler mHandler;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor( new ThreadFactory()
	{
		@Override
		public Thread newThread( Runnable r )
		{
			Thread thread = new Thread( r, DEBUG_TAG );
			thread.setDaemon( true );
			return thread;
		}
	} );
	private final PublicKey mPublicKey;
	private volatile IInAppBillingService mService = null;
	private volatile boolean mDisposed = false;
	private boolean mDebugLog = false;
	
	// The purchase flow waiting for its activity result
	private int mPurchaseRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;
	
	public IabHelper( Context context, Handler handler, String base64PublicKey )
	{
		mContext = context.getApplicationContext();
		mHandler = handler;
		mPublicKey = readPublicKey( base64PublicKey );
	}
	
	public void enableDebugLogging( boolean enable )
	{
		mDebugLog = enable;
	}
	
	public void startSetup( final OnIabSetupFinishedListener listener )
	{
		if ( mDisposed || mService != null )
			throw new IllegalStateException( "IabHelper is disposed of or already set up." );
		
		logDebug( "Starting in-app billing setup." );
		mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				final IabResult result = setUp();
				mHandler.post( new Runnable()
				{
					@Override
					public void run()
					{
						listener.onIabSetupFinished( result );
					}
				} );
			}
		} );
	}
	
	public void queryInventoryAsync( final QueryInventoryFinishedListener listener )
	{
		final IInAppBillingService service = checkSetupDone( "queryInventory" );
		mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				Inventory inventory = new Inventory();
				deliverInventory( listener, queryPurchases( service, inventory ), inventory );
			}
		} );
	}
	
	public void getProductsDetailsAsync( final String[] skus, final QueryInventoryFinishedListener listener )
	{
		final IInAppBillingService service = checkSetupDone( "getProductsDetails" );
		mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				Inventory inventory = new Inventory();
				deliverInventory( listener, querySkuDetails( service, skus, inventory ), inventory );
			}
		} );
	}
	
	public void launchPurchaseFlow( Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData )
	{
		IInAppBillingService service = checkSetupDone( "launchPurchaseFlow" );
		logDebug( "Constructing buy intent for " + sku );
		try
		{
			Bundle buyIntentBundle = service.getBuyIntent( API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP,
					extraData );
			int response = buyIntentBundle.getInt( RESPONSE_CODE );
			if ( response != BILLING_RESPONSE_RESULT_OK )
			{
				deliverPurchase( listener, new IabResult( response, "Unable to buy item " + sku ), null );
				return;
			}
			
			PendingIntent pendingIntent = buyIntentBundle.getParcelable( "BUY_INTENT" );
			mPurchaseRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult( pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0 );
		}
		catch ( RemoteException | IntentSender.SendIntentException e )
		{
			mPurchaseListener = null;
			deliverPurchase( listener, new IabResult( IABHELPER_SEND_INTENT_FAILED, "Failed to start the purchase screen: " + e ),
					null );
		}
	}
	
	/** Finishes the pending purchase flow; returns whether requestCode was that flow's. */
	public boolean handleActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( mPurchaseListener == null || requestCode != mPurchaseRequestCode )
			return false;
		
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		
		if ( resultCode == Activity.RESULT_CANCELED )
		{
			deliverPurchase( listener, new IabResult( IABHELPER_USER_CANCELLED, "User cancelled." ), null );
		}
		else if ( resultCode != Activity.RESULT_OK || data == null )
		{
			deliverPurchase( listener, new IabResult( IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response: "
					+ resultCode ), null );
		}
		else
		{
			int response = data.getIntExtra( RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK );
			String purchaseData = data.getStringExtra( "INAPP_PURCHASE_DATA" );
			Purchase purchase = null;
			try
			{
				if ( purchaseData != null )
					purchase = new Purchase( purchaseData, data.getStringExtra( "INAPP_DATA_SIGNATURE" ) );
			}
			catch ( JSONException e )
			{
				logDebug( "Bad purchase data: " + e );
			}
			
			if ( response != BILLING_RESPONSE_RESULT_OK )
				deliverPurchase( listener, new IabResult( response, "Problem purchasing item." ), null );
			else if ( purchase == null )
				deliverPurchase( listener, new IabResult( IABHELPER_BAD_RESPONSE, "Bad purchase data: " + purchaseData ), null );
			else if ( !verifyPurchase( purchase ) )
				deliverPurchase( listener, new IabResult( IABHELPER_VERIFICATION_FAILED, "Signature verification failed for "
						+ purchase.getSku() ), purchase );
			else
				deliverPurchase( listener, new IabResult( response, "Success" ), purchase );
		}
		return true;
	}
	
	public void consumeAsync( final Purchase purchase, final OnConsumeFinishedListener listener )
	{
		final IInAppBillingService service = checkSetupDone( "consume" );
		mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				IabResult result;
				try
				{
					int response = service.consumePurchase( API_VERSION, mContext.getPackageName(), purchase.getToken() );
					result = new IabResult( response, ( response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming " )
							+ purchase.getSku() );
				}
				catch ( RemoteException e )
				{
					result = new IabResult( IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() );
				}
				final IabResult consumeResult = result;
				mHandler.post( new Runnable()
				{
					@Override
					public void run()
					{
						listener.onConsumeFinished( purchase, consumeResult );
					}
				} );
			}
		} );
	}
	
	/** Work already queued still runs and answers; nothing new is accepted. */
	public void dispose()
	{
		logDebug( "Disposing." );
		mDisposed = true;
		mService = null;
		mPurchaseListener = null;
		mExecutor.shutdown();
	}
	
	private IabResult setUp()
	{
		// The real helper binds to Google Play's billing service here; this one reaches its stand-in.
		IInAppBillingService service = new InAppBillingService( mContext );
		try
		{
			int response = service.isBillingSupported( API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP );
			if ( response != BILLING_RESPONSE_RESULT_OK )
				return new IabResult( response, "In-app billing v3 is not supported." );
		}
		catch ( RemoteException e )
		{
			return new IabResult( IABHELPER_REMOTE_EXCEPTION, "Remote exception while setting up in-app billing." );
		}
		if ( !mDisposed )
			mService = service;
		return new IabResult( BILLING_RESPONSE_RESULT_OK, "Setup successful." );
	}
	
	private IabResult queryPurchases( IInAppBillingService service, Inventory inventory )
	{
		try
		{
			Bundle owned = service.getPurchases( API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null );
			int response = owned.getInt( RESPONSE_CODE );
			if ( response != BILLING_RESPONSE_RESULT_OK )
				return new IabResult( response, "Error querying owned items." );
			
			ArrayList<String> purchases = owned.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
			ArrayList<String> signatures = owned.getStringArrayList( "INAPP_DATA_SIGNATURE_LIST" );
			for ( int i = 0; i < purchases.size(); i++ )
			{
				Purchase purchase = new Purchase( purchases.get( i ), signatures.get( i ) );
				if ( verifyPurchase( purchase ) )
					inventory.addPurchase( purchase );
				else
					Log.w( DEBUG_TAG, "Signature verification failed, purchase left out: " + purchase.getSku() );
			}
		}
		catch ( RemoteException e )
		{
			return new IabResult( IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying owned items." );
		}
		catch ( JSONException e )
		{
			return new IabResult( IABHELPER_BAD_RESPONSE, "Bad response while querying owned items: " + e );
		}
		logDebug( "Owned items: " + inventory.getAllPurchases().size() );
		return new IabResult( BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful." );
	}
	
	private IabResult querySkuDetails( IInAppBillingService service, String[] skus, Inventory inventory )
	{
		if ( skus == null || skus.length == 0 )
			return new IabResult( IABHELPER_BAD_INPUT, "No SKUs to query." );
		
		Bundle query = new Bundle();
		query.putStringArrayList( "ITEM_ID_LIST", new ArrayList<String>( Arrays.asList( skus ) ) );
		try
		{
			Bundle details = service.getSkuDetails( API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query );
			int response = details.getInt( RESPONSE_CODE );
			if ( response != BILLING_RESPONSE_RESULT_OK )
				return new IabResult( response, "Error querying SKU details." );
			
			for ( String json : details.getStringArrayList( "DETAILS_LIST" ) )
				inventory.addSkuDetails( new SkuDetails( json ) );
		}
		catch ( RemoteException e )
		{
			return new IabResult( IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying SKU details." );
		}
		catch ( JSONException e )
		{
			return new IabResult( IABHELPER_BAD_RESPONSE, "Bad response while querying SKU details: " + e );
		}
		return new IabResult( BILLING_RESPONSE_RESULT_OK, "SKU details refresh successful." );
	}
	
	private static PublicKey readPublicKey( String base64PublicKey )
	{
		try
		{
			return KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( Base64.decode( base64PublicKey,
					Base64.DEFAULT ) ) );
		}
		catch ( GeneralSecurityException | RuntimeException e )
		{
			Log.w( DEBUG_TAG, "Public key can't be read, no purchase will verify: " + e );
			return null;
		}
	}
	
	private boolean verifyPurchase( Purchase purchase )
	{
		if ( mPublicKey == null || TextUtils.isEmpty( purchase.getSignature() ) )
			return false;
		try
		{
			Signature signature = Signature.getInstance( "SHA1withRSA" );
			signature.initVerify( mPublicKey );
			signature.update( purchase.getOriginalJson().getBytes( StandardCharsets.UTF_8 ) );
			return signature.verify( Base64.decode( purchase.getSignature(), Base64.DEFAULT ) );
		}
		catch ( GeneralSecurityException | IllegalArgumentException e )
		{
			return false;
		}
	}
	
	private IInAppBillingService checkSetupDone( String operation )
	{
		IInAppBillingService service = mService;
		if ( mDisposed || service == null )
			throw new IllegalStateException( "IabHelper is disposed of or not set up: can't " + operation );
		return service;
	}
	
	private void deliverPurchase( final OnIabPurchaseFinishedListener listener, final IabResult result,
			final Purchase purchase )
	{
		logDebug( "Purchase finished: " + result );
		mHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				listener.onIabPurchaseFinished( result, purchase );
			}
		} );
	}
	
	private void deliverInventory( final QueryInventoryFinishedListener listener, final IabResult result,
			final Inventory inventory )
	{
		mHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				listener.onQueryInventoryFinished( result, result.isSuccess() ? inventory : null );
			}
		} );
	}
	
	private void logDebug( String msg )
	{
		if ( mDebugLog )
			Log.d( DEBUG_TAG, msg );
	}
}
