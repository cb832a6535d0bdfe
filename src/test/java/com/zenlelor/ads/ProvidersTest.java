/*
 * Drives each ad provider's SDK callbacks by hand and checks what reaches the recording delegate.
 * Listener objects are pulled out of the manager singletons by reflection through
 * RecordingDelegate.get, then called with display, click, reward and error arguments; rec.events
 * keeps whole callback lines and rec.statuses just the status names, in call order. Other tests
 * feed activity results through NMALib.onActivityResult, vary the screen qualifiers to see which
 * Samsung banner size is logged, and follow the Samsung more-games path with and without a seller
 * setting.
 */
package com.zenlelor.ads;

import static com.zenlelor.ads.RecordingDelegate.get;
import static com.zenlelor.ads.RecordingDelegate.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.heyzap.sdk.ads.HeyzapAds;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static final String LAUNCH_AD = "YOUR_GAME_LAUNCH_AD_UNIT_ID";

    private final Application app = RuntimeEnvironment.getApplication();
    private RecordingDelegate rec;

    @Before
    public void setUp() {
        rec = RecordingDelegate.startGame();
    }

    @After
    public void tearDown() {
        RecordingDelegate.restore();
    }

    @Test
    public void providerListenersReportDisplayDismissClickAndRewardToTheDelegate() throws Exception {
        // Launching first makes AdMob's listener report against the launch placement; its no-fill
        // answer is then cleared so only the hand-driven callbacks remain.
        NMALib.launchInterstitial(LAUNCH_AD);
        idle();
        rec.events.clear();
        AdListener adMob = get(AdMobManager.class, "mInterstitialListener");
        adMob.onAdOpened();
        adMob.onAdClosed();
        HeyzapAds.OnStatusListener heyzap = get(HeyzapManager.class, "m_interstitialListener");
        heyzap.onClick("heyzap_ad");
        VirtualCurrencyCallback fyberCoins = get(FyberManager.class, "m_currencyCallback");
        // A reward is recorded as its amount and a flag, so 25 coins give "reward 25.0 false".
        fyberCoins.onSuccess(new VirtualCurrencyResponse("coins", 25));
        RewardedVideoListener supersonic = get(SupersonicManager.class, "m_videoListener");
        supersonic.onRewardedVideoAdRewarded(new com.supersonic.mediationsdk.model.Placement("game_over", "coins", 10));
        assertEquals(asList("display " + LAUNCH_AD + " ADMOB INTERSTITIAL", "dismiss " + LAUNCH_AD + " ADMOB CLOSED INTERSTITIAL",
                "click heyzap_ad HEYZAP INTERSTITIAL", "reward 25.0 false", "reward 10.0 false"), rec.events);
    }

    @Test
    public void adMobErrorCodesMapToFailureStatuses() throws Exception {
        AdListener adMob = get(AdMobManager.class, "mInterstitialListener");
        // Internal maps to INTERNAL_ERROR, invalid request to REQUEST_ERROR, network to
        // NETWORK_ERROR, no fill to NO_FILL, and any other value, such as 99, to UNKNOWN_ERROR.
        for (int code : new int[] {AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99}) {
            adMob.onAdFailedToLoad(code);
        }
        assertEquals(asList("INTERNAL_ERROR", "REQUEST_ERROR", "NETWORK_ERROR", "NO_FILL", "UNKNOWN_ERROR"), rec.statuses);
    }

    @Test
    public void amazonErrorCodesMapToFailureStatuses() throws Exception {
        Field field = AmazonManager.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        Ad current = (Ad) field.get(AmazonManager.getInstance()); // only the latest launch's ad is heard
        for (AdError.ErrorCode code : AdError.ErrorCode.values()) {
            // Codes are sent in enum order and the expected list follows that order, so a
            // reordered or added code changes it.
            AmazonManager.getInstance().onAdFailedToLoad(current, new AdError(code, code.name()));
        }
        assertEquals(asList("NETWORK_ERROR", "NETWORK_TIMEOUT", "NO_FILL", "INTERNAL_ERROR", "REQUEST_ERROR"), rec.statuses);
    }

    @Test
    public void fyberRequestErrorsMapToFailureStatuses() throws Exception {
        RequestCallback video = get(FyberManager.class, "m_RewardedVideoListener");
        for (RequestError error : RequestError.values()) {
            // The expected list pairs with RequestError.values() in order; most errors become
            // REQUEST_ERROR and two become SESSION_NOT_STARTED.
            video.onRequestError(error);
        }
        assertEquals(asList("NETWORK_ERROR", "REQUEST_ERROR", "REQUEST_ERROR", "REQUEST_ERROR", "REQUEST_ERROR",
                "SESSION_NOT_STARTED", "SESSION_NOT_STARTED", "REQUEST_ERROR"), rec.statuses);
    }

    @Test
    public void supersonicErrorCodesMapToFailureStatuses() throws Exception {
        InterstitialListener supersonic = get(SupersonicManager.class, "m_interstitialListener");
        for (int code = 500; code <= 509; code++) {
            // Codes 500 to 509 map in order: 500 and 509 to UNKNOWN_ERROR, 501 to 507 to
            // REQUEST_ERROR, and 508 to SESSION_NOT_STARTED.
            supersonic.onInterstitialShowFail(new SupersonicError(code, "error " + code));
        }
        assertEquals(asList("UNKNOWN_ERROR", "REQUEST_ERROR", "REQUEST_ERROR", "REQUEST_ERROR", "REQUEST_ERROR", "REQUEST_ERROR",
                "REQUEST_ERROR", "REQUEST_ERROR", "SESSION_NOT_STARTED", "UNKNOWN_ERROR"), rec.statuses);
    }

    @Test
    public void fyberScreenResultsMapToDismissStatusesAndReachOnlyAnInitialisedFyber() {
        NMALib.launchRewardedVideo("game_over", null, false);
        idle();
        rec.events.clear();
        rec.statuses.clear();
        for (String status : new String[] {"CLOSE_FINISHED", "CLOSE_ABORTED", "ERROR", null}) {
            // Request code 13 carries rewarded-video results under ENGAGEMENT_STATUS:
            // CLOSE_FINISHED gives COMPLETED, CLOSE_ABORTED CLOSED, ERROR CLOSED_WITH_ERROR, and a
            // missing status CLOSED; the cancelled result after the loop also gives CLOSED.
            NMALib.onActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", status));
        }
        NMALib.onActivityResult(13, Activity.RESULT_CANCELED, null);
        for (InterstitialAdCloseReason reason : InterstitialAdCloseReason.values()) {
            // Request code 12 carries interstitial results under AD_STATUS; the expected statuses
            // pair with the close reasons in enum order, then CLOSED for the cancelled result.
            NMALib.onActivityResult(12, Activity.RESULT_OK, new Intent().putExtra("AD_STATUS", reason));
        }
        NMALib.onActivityResult(12, Activity.RESULT_CANCELED, null);
        FyberManager.getInstance().m_bInitialised = false;
        // With Fyber marked uninitialised this result adds nothing, which is why the list ends
        // with the interstitial entries.
        NMALib.onActivityResult(13, Activity.RESULT_CANCELED, null);
        assertEquals(asList("COMPLETED", "CLOSED", "CLOSED_WITH_ERROR", "CLOSED", "CLOSED", // rewarded video
                "CLOSED_WITH_ERROR", "CLOSED", "CLOSED"), rec.statuses); // interstitial
        // The click is reported against game_over, the placement of the last launch.
        assertTrue(rec.events.contains("click game_over FYBER INTERSTITIAL"));
    }

    @Test
    public void samsungBannerIsTheLargestSizeTheShorterScreenSideTakes() {
        List<String> sizes = new ArrayList<String>();
        // At mdpi a dp is one pixel, so the shorter sides are 300, 320, 640 and 768 pixels; 320dp
        // at xhdpi is 640 pixels, giving the same size as 640 at mdpi.
        for (String screen : new String[] {"w400dp-h300dp-mdpi", "w480dp-h320dp-mdpi", "w800dp-h640dp-mdpi", "w1024dp-h768dp-mdpi",
                "w320dp-h470dp-xhdpi"}) { // the last, 640 pixels wide
            RuntimeEnvironment.setQualifiers(screen);
            ShadowLog.clear();
            // Clearing the flag makes init run again and log the size for the new screen.
            SamsungAdHubManager.getInstance().m_bInitialised = false;
            SamsungAdHubManager.getInstance().init();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdHubManager")) {
                if (item.msg.startsWith("AdSize:")) {
                    sizes.add(item.msg);
                }
            }
        }
        assertEquals(asList("AdSize:TABLET_300x250", "AdSize:BANNER_320x50", "AdSize:BANNER_640x100", "AdSize:TABLET_728x90",
                "AdSize:BANNER_640x100"), sizes);
    }

    @Test
    public void samsungMoreGamesOpensTheSellerInSamsungAppsElseAnInterstitial() throws Exception {
        NMALib.launchMoreGames();
        idle();
        // With a seller setting, more games opens a samsungapps link and reports no event.
        assertEquals("samsungapps://SellerDetail/YOUR_SAMSUNG_SELLER_DETAIL", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(rec.events.isEmpty());

        // Without sellerDetail, both calls below fall back to the samsung_ad interstitial and fail
        // once each; the second passes a null activity, which the manager replaces with the
        // game's.
        RecordingDelegate.<Map<?, ?>>get(NMALib.class, "s_settings").remove("sellerDetail");
        SamsungAdHubManager.getInstance().m_bInitialised = false;
        SamsungAdHubManager.getInstance().init();
        NMALib.launchMoreGames();
        SamsungAdHubManager.getInstance().launchMoreGames(null, "more_games"); // no activity given: the game's
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(asList("fail samsung_ad SAMSUNG UNKNOWN_ERROR INTERSTITIAL", "fail samsung_ad SAMSUNG UNKNOWN_ERROR INTERSTITIAL"),
                rec.events);
    }
}
