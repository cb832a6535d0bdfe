package com.zenlelor.iap;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.syravan.ctc.AppHarness;
import com.syravan.ctc.CTC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The README's example of the billing library used from the game's activity, run under
 * Robolectric like the start (not one of the tests): mvn -q test -Dtest=BillingExample
 */
@RunWith( RobolectricTestRunner.class )
public class BillingExample
{
	private static void waitForLog( String tag, String text ) throws InterruptedException
	{
		AppHarness.waitFor( () -> ShadowLog.getLogsForTag( tag ).stream().anyMatch( log -> log.msg.contains( text ) ) );
	}
	
	@Test
	public void example() throws Exception
	{
		AppHarness.prepare();
		Activity activity = AppHarness.launch( CTC.class, new Intent( RuntimeEnvironment.getApplication(), CTC.class ) ).get();
		ShadowLog.clear();
		ShadowLog.stream = System.out;
		// The device's part: a Google account, and a store that sells full_game (its stand-in sells
		// nothing else; it answers unpaid, and what it hands back never verifies).
		shadowOf( AccountManager.get( activity ) ).addAccount( new Account( "player@example.com", "com.google" ) );
		InAppBillingService.addProduct( "{productId:'com.syravan.ctc.full_game',price:'$2.99',price_currency_code:'USD'}" );
		
		// The game hands over its activity and products (full_game is kept, coin_pack consumed).
		IAPManager.init( activity, Arrays.asList( new IAPManager.IAPProductData( "com.syravan.ctc.full_game", "full_game", true ),
				new IAPManager.IAPProductData( "com.syravan.ctc.coin_pack", "coin_pack", false ) ) );
		GoogleIAPActivity_v3 iap = new GoogleIAPActivity_v3();
		iap.Initialize( activity );
		iap.initProductInfos();
		iap.CheckProductsState();
		waitForLog( "GoogleIAPActivity_v3", "getProductsDetails finished." );
		
		// A purchase: the store's purchase screen is started for result, and its result is handed
		// back to the library (onActivityResult is protected: only code in com.zenlelor.iap can call
		// it). The stand-in's screen ends cancelled: PurchaseResponse( "", 0 ).
		iap.MakeRequestPurchase( "com.syravan.ctc.full_game", "" );
		Intent screen = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity();
		Class<? extends Activity> screenClass = Class.forName( screen.getComponent().getClassName() ).asSubclass( Activity.class );
		ShadowActivity store = shadowOf( Robolectric.buildActivity( screenClass, screen ).setup().get() );
		iap.onActivityResult( shadowOf( activity ).getLastIntentSenderRequest().requestCode, store.getResultCode(),
				store.getResultIntent() );
		waitForLog( "IAPManager", "PurchaseResponse" );
		
		iap.RestorePurchases();
		waitForLog( "GoogleIAPActivity_v3", "getPurchases finished." );
		iap.GetPricingInfo();
		iap.CleanUp();
	}
}
