/*
 * Each test launches CTC, builds IAPManager's products and a fresh GoogleIAPActivity_v3 through
 * init, drives one billing path, and compares the lines from AppHarness.nativeLines() recorded
 * after setUp. Store answers come from InAppBillingService, whose static products and owned
 * purchases are filled only by addProduct and addOwnedPurchase and are not cleared here. Each test
 * uses its own product ids, which keeps one test's entries out of another's answers. Asynchronous
 * paths are awaited through waitForLine or AppHarness.waitFor, and tearDown restores the locale
 * and the market flag and cleans up iap.
 */
package com.zenlelor.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.syravan.ctc.AppHarness;
import com.syravan.ctc.CTC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith( RobolectricTestRunner.class )
public class GoogleIAPActivity_v3Test
{
	private static final String PKG = "com.syravan.ctc.";
	private final Application app = RuntimeEnvironment.getApplication();
	private final Locale locale = Locale.getDefault();
	private CTC activity;
	private GoogleIAPActivity_v3 iap;
	/**
	 * Count of native lines already written by the launch; lines() drops that many.
	 */
	private int skip;
	
	@Before
	public void setUp() throws IOException
	{
		AppHarness.prepare();
		activity = AppHarness.launch( CTC.class, new Intent( app, CTC.class ) ).get();
		// Cleared so that getNextStartedActivity in a test returns the purchase screen and not
		// something the launch started.
		shadowOf( app ).clearNextStartedActivities();
		skip = AppHarness.nativeLines().size();
	}
	
	@After
	public void tearDown()
	{
		Locale.setDefault( locale );
		AppConfig.s_bDisableMarket = false;
		// Every test calls init, so iap is set here.
		iap.CleanUp();
	}
	
	@Test
	public void productInfosComeFromStringsOnlyWhenEveryProductHasThem()
	{
		init( product( "full_game", "full_game", true ), product( "coin_pack", "coin_pack", false ) );
		iap.initProductInfos();
		assertEquals( Arrays.asList( "nativeSetAllIAPProductDetailsCallback([" + PKG + "full_game, " + PKG
				+ "coin_pack], [full_game, coin_pack], [$2.99, $0.99], [Full Game, Coin Pack], [Unlocks every level of the"
				+ " game., A pack of 1000 coins.],  ,  )" ), lines() );
		IAPManager.IAPProductData noPrice = product( "gem_pack", "gem_pack", false );
		noPrice.title = noPrice.description = "Gems";
		// gem_pack has a title and description but no price, and the total stays at one line, so
		// this second initProductInfos sends nothing.
		init( noPrice, product( "full_game", "full_game", true ) );
		iap.initProductInfos();
		assertEquals( 1, lines().size() );
	}
	
	@Test
	public void checkProductsStateSendsPricesAndFirstCurrencyThenPricingInfo() throws Exception
	{
		// The US locale fixes how 1990000 micros is formatted: 1990000 / 1000000 gives "1.99".
		Locale.setDefault( Locale.US );
		InAppBillingService.addProduct( "{productId:'" + PKG + "check_a',price_amount_micros:1990000,price_currency_code:'EUR'}" );
		InAppBillingService.addProduct( "{productId:'" + PKG + "check_b',price:'$0.99',price_currency_code:'GBP'}" );
		init( product( "check_a", "a", true ), product( "check_b", "b", false ), product( "check_c", "c", false ) );
		// Before CheckProductsState this call adds no line, and the currency is still USD.
		iap.GetPricingInfo();
		assertEquals( "USD", iap.GetCurrency() );
		checkProducts();
		iap.GetPricingInfo();
		assertEquals( "EUR", iap.GetCurrency() );
		// check_a, priced only in micros, becomes 1.99; check_b keeps its price string "$0.99";
		// check_c is not sold, so its price is empty. The currency is the first product's EUR, not
		// GBP.
		assertEquals( Arrays.asList( "nativeSetCurrencyCallback(EUR)", "nativeSetPricesCallback([1.99, $0.99, ])",
				"nativeCheckProductsStateSuccesCallback()", "nativeSaveLocalPricesAndCurrency()",
				"nativeSetIAPPricesAndApplicationDescCallback([1.99, $0.99, ], null)" ), lines() );
	}
	
	@Test
	public void withoutProductsMarketIsDisabledAndCheckFails() throws Exception
	{
		init();
		assertTrue( AppConfig.s_bDisableMarket );
		iap.CheckProductsState();
		waitForLine( "nativeCheckProductsStateFailedCallback(false)" );
	}
	
	@Test
	public void purchaseWithoutAccountOrBillingIsRefused()
	{
		// The first attempt has no account and gets 5. After an account is added it gets 1, since
		// CheckProductsState has not run.
		init( product( "buy_refused", "r", true ) );
		iap.MakeRequestPurchase( PKG + "buy_refused", "payload" );
		addAccount();
		iap.MakeRequestPurchase( PKG + "buy_refused", "payload" );
		assertEquals( Arrays.asList( response( "buy_refused", 5 ), response( "buy_refused", 1 ) ), lines() );
	}
	
	@Test
	public void purchaseOfUnsoldItemFailsUnpaidIsCancelledAndForgedIsRefused() throws Exception
	{
		InAppBillingService.addProduct( "{productId:'" + PKG + "buy_coins',price:'$0.99'}" );
		init( product( "buy_coins", "c", false ), product( "buy_unsold", "u", false ) );
		addAccount();
		checkProducts();
		// A failed flow has no Purchase, so its response names no product: only its code is checked.
		iap.MakeRequestPurchase( PKG + "buy_unsold", "payload" );
		// buy_unsold was never added, so the buy intent is refused; only the code 1 is checked.
		waitForLine( "nativePurchaseResponseCallback(, 1)" );
		iap.MakeRequestPurchase( PKG + "buy_coins", "payload" );
		// The started screen finishes at once with RESULT_CANCELED, and handing that result back
		// yields code 0.
		Activity screen = Robolectric.buildActivity( PurchaseActivity.class, shadowOf( app ).getNextStartedActivity() )
				.setup().get();
		iap.onActivityResult( requestCode(), shadowOf( screen ).getResultCode(), shadowOf( screen ).getResultIntent() );
		waitForLine( "nativePurchaseResponseCallback(, 0)" );
		
		iap.MakeRequestPurchase( PKG + "buy_coins", "payload" );
		// A RESULT_OK answer whose signature does not verify gives code 6, and no receipt line
		// follows.
		iap.onActivityResult( requestCode(), Activity.RESULT_OK, new Intent().putExtra( "INAPP_PURCHASE_DATA",
				"{productId:'" + PKG + "buy_coins',purchaseToken:'t-forged'}" ).putExtra( "INAPP_DATA_SIGNATURE",
						"not-a-signature" ) );
		waitForLine( response( "buy_coins", 6 ) );
		assertFalse( lines().stream().anyMatch( l -> l.startsWith( "nativePurchaseReceiptCallback" ) ) );
	}
	
	@Test
	public void restoreAndPurchaseOfOwnedItemCountNoUnverifiedPurchase() throws Exception
	{
		prefs().edit().putInt( PKG + "on_owned", 1 ).commit();
		InAppBillingService.addProduct( "{productId:'" + PKG + "on_owned',price:'$2.99'}" );
		InAppBillingService.addOwnedPurchase( "{productId:'" + PKG + "on_owned',purchaseToken:'t-on-owned'}" );
		init( product( "on_owned", "o", true ) );
		iap.RestorePurchases();
		addAccount();
		checkProducts();
		// Already owned: the purchase flow runs an online restore, which finds no verified purchase.
		iap.MakeRequestPurchase( PKG + "on_owned", "payload" );
		// The pref dropping from 1 to 0 is the sign that the online restore has finished without a
		// verified purchase.
		AppHarness.waitFor( () -> prefs().getInt( PKG + "on_owned", -1 ) == 0 );
		assertEquals( "nativeRestoreFailedCallback()", lines().get( 0 ) );
		assertFalse( lines().contains( response( "on_owned", 7 ) ) );
		// The purchase is still in the store's list: the failed restore did not consume it.
		assertTrue( owned().contains( PKG + "on_owned" ) );
	}
	
	@Test
	public void offlineRestoreAnswersMaintainedProductsFromPrefs()
	{
		// off_owned and off_coins are marked owned in prefs, and off_free is not.
		prefs().edit().putInt( PKG + "off_owned", 1 ).putInt( PKG + "off_coins", 1 ).commit();
		init( product( "off_owned", "a", true ), product( "off_free", "b", true ), product( "off_coins", "c", false ) );
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the restore answers from prefs. off_owned gets 7 plus a restore
		// line, off_free gets 3, and off_coins, not maintained, gets nothing. The network is put
		// back at once for later steps.
		shadowOf( cm ).setActiveNetworkInfo( null );
		iap.RestorePurchases();
		shadowOf( cm ).setActiveNetworkInfo( network );
		assertEquals( Arrays.asList( response( "off_owned", 7 ), "nativeRestoreTransactionCallback(" + PKG + "off_owned)",
				response( "off_free", 3 ) ), lines() );
	}
	
	@Test
	public void refusedLicenceMeansSandbox() throws Exception
	{
		init( product( "sandbox", "s", true ) );
		iap.isApplicationInSandbox();
		waitForLine( "nativeIsApplicationInSandboxCallback(true)" );
		// Only the sandbox answer is written, no other line.
		assertEquals( 1, lines().size() );
	}
	
	@Test
	public void cleanUpDropsPendingAnswers() throws Exception
	{
		init( product( "clean", "c", true ) );
		iap.CheckProductsState();
		// CleanUp runs while the products check is still in flight.
		iap.CleanUp();
		// The helper's thread still answers: wait until its answer is on the main looper, then run it.
		for ( long end = System.currentTimeMillis() + 10000; shadowOf( Looper.getMainLooper() ).isIdle()
				&& System.currentTimeMillis() < end; )
			Thread.sleep( 20 );
		assertFalse( shadowOf( Looper.getMainLooper() ).isIdle() );
		shadowOf( Looper.getMainLooper() ).idle();
		// Running the posted answer writes no line, so CleanUp dropped it.
		assertEquals( 0, lines().size() );
	}
	
	private void init( IAPManager.IAPProductData... products )
	{
		// Replaces IAPManager's product list and builds a new iap each time; the first test does
		// this twice.
		IAPManager.init( activity, Arrays.asList( products ) );
		iap = new GoogleIAPActivity_v3();
		iap.Initialize( activity );
	}
	
	private static IAPManager.IAPProductData product( String id, String reducedId, boolean maintained )
	{
		return new IAPManager.IAPProductData( PKG + id, reducedId, maintained );
	}
	
	private static String response( String id, int code )
	{
		return "nativePurchaseResponseCallback(" + PKG + id + ", " + code + ")";
	}
	
	private void addAccount()
	{
		shadowOf( AccountManager.get( activity ) ).addAccount( new Account( "player@example.com", "com.google" ) );
	}
	
	private void checkProducts() throws InterruptedException
	{
		iap.CheckProductsState();
		waitForLine( "nativeSaveLocalPricesAndCurrency()" );
	}
	
	private int requestCode()
	{
		// Request code of the activity's last startIntentSenderForResult, which onActivityResult
		// needs to match the purchase.
		return shadowOf( activity ).getLastIntentSenderRequest().requestCode;
	}
	
	private SharedPreferences prefs()
	{
		return activity.getSharedPreferences( "IAP_GOOGLE_V3", Context.MODE_PRIVATE );
	}
	
	private List<String> owned()
	{
		// The store is queried directly with API version 3 and no continuation token; the result
		// lists the SKUs of every owned purchase added so far.
		return new InAppBillingService( app ).getPurchases( 3, app.getPackageName(), "inapp", null )
				.getStringArrayList( "INAPP_PURCHASE_ITEM_LIST" );
	}
	
	private void waitForLine( String line ) throws InterruptedException
	{
		AppHarness.waitFor( () -> lines().contains( line ) );
	}
	
	private List<String> lines()
	{
		try
		{
			List<String> all = AppHarness.nativeLines();
			// A view of only the lines written since setUp took skip.
			return all.subList( skip, all.size() );
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}
}
