/*
 * Tests the NMALib ad library as the game uses it, after RecordingDelegate.startGame has launched
 * the game with a recording delegate. The delegate writes one line per callback into rec.events,
 * such as "fail" or "display" followed by placement name, provider, status and ad type, and keeps
 * the loaded placements in rec.placements. Tests launch ads through CTC.launchInterstitial or
 * NMALib, run queued work with idle, then compare the recorded lines. Static library state such as
 * the settings and placement maps is reached by reflection, and RecordingDelegate.restore runs
 * after each test.
 */
package com.zenlelor.ads;

import static com.zenlelor.ads.RecordingDelegate.get;
import static com.zenlelor.ads.RecordingDelegate.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syravan.ctc.CTC;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NMALibTest {

    /**
     * Launch interstitial placement name as loaded from the settings; it appears inside the
     * recorded event lines.
     */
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
    public void gameSetUpInitialisesTheProvidersAndLoadsThePlacements() {
        Activity game = NMALib.getMainActivity();
        assertSame(CTC.s_CTC, game);
        // The ad layout must be the first child of the activity's content view.
        assertSame(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0), NMALib.getAdLayout());
        assertTrue(NMALib.isDebugEnabled());
        for (ManagerBase manager : RecordingDelegate.managers()) {
            // settings_ad.xml names no Supersonic placement, so Supersonic has nothing to start
            assertEquals(manager.getClass().getSimpleName(), !(manager instanceof SupersonicManager), manager.m_bInitialised);
        }

        // A second init reloads the placements; the expected string follows the map's iteration
        // order, so a change in that order breaks the comparison.
        NMALib.init("app", NMALib.Store.GOOGLE_PLAY, game, NMALib.getAdLayout(), false);
        String placements = "";
        for (Placement placement : rec.placements.values()) {
            placements += placement.getName() + " " + placement.getManagerType() + " " + placement.getADType() + "; ";
        }
        assertEquals("YOUR_GAME_LAUNCH_AD_UNIT_ID ADMOB INTERSTITIAL; YOUR_GAME_RESUME_AD_UNIT_ID ADMOB INTERSTITIAL; "
                + "game_over FYBER REWARDED_VIDEO; more_games SAMSUNG MORE_GAMES; ", placements);
        assertEquals("more_games", rec.moreGames.getName());
    }

    @Test
    public void storeMismatchIsLoggedWhenEnabledAndAnotherInstallerInstalledTheGame() {
        assertEquals(1, mismatchLogs()); // CTC's set-up: no installer
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Installed by Google Play, the store matches, so no new log line is written.
        reinit();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        NMALib.setStoreMissmatchCheckEnabled(false);
        // Another installer now differs from the store, but the check is disabled, so the count
        // stays at the single line from set-up.
        reinit();
        assertEquals(1, mismatchLogs());
    }

    @Test
    public void gameLaunchAdGoesToAdMobAndItsNoFillComesBack() {
        // Index 0 is the launch placement on AdMob; the tests below use 1 for the Fyber game-over
        // video and 2 for more games.
        CTC.launchInterstitial(0);
        idle();
        assertEquals(asList("fail YOUR_GAME_LAUNCH_AD_UNIT_ID ADMOB NO_FILL INTERSTITIAL"), rec.events);
    }

    @Test
    public void gameOverVideoGoesToFyberAndItsNoFillComesBack() {
        CTC.launchInterstitial(1);
        idle();
        assertEquals(asList("fail game_over FYBER NO_FILL REWARDED_VIDEO"), rec.events);
    }

    @Test
    public void moreGamesWithoutSamsungAppsFallsBackToASamsungInterstitial() {
        // Only declared activities start, so the Samsung Apps link cannot open and the manager
        // falls back to the samsung_ad interstitial, which fails with UNKNOWN_ERROR.
        shadowOf(app).checkActivities(true);
        CTC.launchInterstitial(2);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(asList("fail samsung_ad SAMSUNG UNKNOWN_ERROR INTERSTITIAL"), rec.events);
    }

    @Test
    public void placementsOfTheOtherProvidersReachThem() throws Exception {
        // Placements are put straight into the static map so each provider can be reached without
        // changing the settings.
        place("amazon_ad", NMALib.ManagerType.AMAZON, NMALib.ADType.INTERSTITIAL);
        place("heyzap_ad", NMALib.ManagerType.HEYZAP, NMALib.ADType.INTERSTITIAL);
        place("heyzap_video", NMALib.ManagerType.HEYZAP, NMALib.ADType.REWARDED_VIDEO);
        place("fyber_ad", NMALib.ManagerType.FYBER, NMALib.ADType.INTERSTITIAL);
        place("supersonic_video", NMALib.ManagerType.SUPERSONIC, NMALib.ADType.REWARDED_VIDEO);
        place("supersonic_ad", NMALib.ManagerType.SUPERSONIC, NMALib.ADType.INTERSTITIAL);
        // Supersonic is started by hand because it had no placement when the game set up and so
        // stayed uninitialised.
        SupersonicManager.getInstance().init();

        assertTrue(NMALib.launchInterstitial("amazon_ad"));
        assertFalse(NMALib.launchInterstitial("heyzap_ad")); // Heyzap only fetches
        assertFalse(NMALib.launchRewardedVideo("heyzap_video", null, false));
        assertTrue(NMALib.launchInterstitial("fyber_ad"));
        idle(); // Fyber's answers report the last launch's placement
        assertTrue(FyberManager.getInstance().launchOfferWall(NMALib.getMainActivity(), "fyber_wall", null, false));
        assertFalse(NMALib.launchRewardedVideo("supersonic_video", null, false)); // none available: refused
        assertFalse(NMALib.launchInterstitial("supersonic_ad"));
        idle();
        // The Supersonic refusals add no events, so only the five Amazon, Heyzap and Fyber answers
        // are recorded.
        assertEquals(asList("fail amazon_ad AMAZON NO_FILL INTERSTITIAL",
                "fail heyzap_ad HEYZAP UNKNOWN_ERROR INTERSTITIAL",
                "fail heyzap_video HEYZAP UNKNOWN_ERROR REWARDED_VIDEO",
                "fail fyber_ad FYBER NO_FILL INTERSTITIAL",
                "fail fyber_wall FYBER NO_FILL OFFER_WALL"), rec.events);
    }

    @Test
    public void providersWithoutCredentialsStayUninitialisedAndRefuseLaunches() throws Exception {
        // Clearing the static settings map removes every credential, so each manager's init below
        // leaves it uninitialised.
        RecordingDelegate.<Map<?, ?>>get(NMALib.class, "s_settings").clear();
        Activity game = NMALib.getMainActivity();
        for (ManagerBase manager : RecordingDelegate.managers()) {
            String name = manager.getClass().getSimpleName();
            manager.m_bInitialised = false;
            manager.init();
            assertFalse(name, manager.m_bInitialised);
            assertFalse(name, manager.launchInterstitial(game, "p"));
            assertFalse(name, manager.launchRewardedVideo(game, "p", null, false));
            assertFalse(name, manager.launchMoreGames(game, "p"));
        }
        idle();
        // Refused launches report nothing to the delegate.
        assertTrue(rec.events.isEmpty());
    }

    @Test
    public void unknownPlacementShowsTheLocalInterstitialOnlyWhenEnabledAndATapClosesIt() {
        RelativeLayout layout = NMALib.getAdLayout();
        // The folder holds the local interstitial images, but naming it does not enable them, so
        // the first launch of an unknown placement returns false and adds nothing to the layout.
        NMALib.setLocalInterstitialsFolder("NBNR_AdManager");
        assertFalse(NMALib.launchInterstitial("nowhere"));
        assertEquals(1, layout.getChildCount());

        NMALib.setLocalInterstitialsEnabled(true);
        assertTrue(NMALib.launchInterstitial("nowhere"));
        ImageView ad = (ImageView) layout.getChildAt(1);
        assertNotNull(ad.getDrawable());
        // A tap removes the image and reports a dismiss with status CLOSED; the provider is null
        // because no manager served the ad.
        ad.performClick();
        assertEquals(1, layout.getChildCount());
        assertEquals(asList("display nowhere null INTERSTITIAL", "dismiss nowhere null CLOSED INTERSTITIAL"), rec.events);
    }

    @Test
    public void providerNoFillShowsTheLocalInterstitialOnlyOnce() {
        NMALib.setLocalInterstitialsFolder("NBNR_AdManager");
        NMALib.setLocalInterstitialsEnabled(true);
        String fail = "fail " + LAUNCH_AD + " ADMOB NO_FILL INTERSTITIAL";
        CTC.launchInterstitial(0);
        idle();
        // The first NO_FILL is followed by a local interstitial, adding one child; the second
        // failure shows no second local image, so the count stays at 2 and only one display sits
        // between the two failures.
        assertEquals(2, NMALib.getAdLayout().getChildCount());
        CTC.launchInterstitial(0);
        idle();
        assertEquals(2, NMALib.getAdLayout().getChildCount());
        assertEquals(asList(fail, "display " + LAUNCH_AD + " null INTERSTITIAL", fail), rec.events);
    }

    /**
     * Runs init again with the game's activity and layout, so the store check is repeated against
     * the current installer.
     */
    private static void reinit() {
        NMALib.init("app", NMALib.Store.GOOGLE_PLAY, NMALib.getMainActivity(), NMALib.getAdLayout(), false);
    }

    /**
     * Counts "Store missmatch" lines under the NMALib tag; ShadowLog keeps lines from earlier init
     * calls, so the count includes the game's set-up.
     */
    private static int mismatchLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NMALib")) {
            count += item.msg.startsWith("Store missmatch") ? 1 : 0;
        }
        return count;
    }

    /**
     * Puts a placement into NMALib's private static map by reflection, replacing any placement of
     * the same name.
     */
    private static void place(String name, NMALib.ManagerType managerType, NMALib.ADType adType) throws Exception {
        RecordingDelegate.<Map<String, Placement>>get(NMALib.class, "s_placements").put(name, new Placement(name, managerType, adType));
    }
}
