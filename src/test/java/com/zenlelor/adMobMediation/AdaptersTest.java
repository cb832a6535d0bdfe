/*
 * Exercises three AdMob custom-event interstitial adapters, each created fresh and given a JSON
 * parameter string through requestInterstitialAd, as the mediation SDK would. Failures reach a
 * listener that records error codes into a list; some answers arrive only after
 * RecordingDelegate.idle runs queued main-thread work. The adapters keep static initialised flags
 * for the whole process, so setUp clears them before each test. The tests check that missing
 * parameters are refused at once as invalid requests and that later no-fill answers reach the
 * listener of the request that asked.
 */
package com.zenlelor.adMobMediation;

import static com.zenlelor.ads.RecordingDelegate.get;
import static com.zenlelor.ads.RecordingDelegate.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.playhaven.android.view.FullScreen;
import com.zenlelor.ads.NMALib;
import com.zenlelor.ads.RecordingDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each adapter started as the AdMob SDK starts a custom event: a new adapter and a listener. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Short names for the AdMob error codes the adapters report, compared against the recorded
     * failures.
     */
    private static final int NO_FILL = AdRequest.ERROR_CODE_NO_FILL;
    private static final int INVALID = AdRequest.ERROR_CODE_INVALID_REQUEST;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> failures = new ArrayList<Integer>();
    /**
     * One recorder shared by every request(...) call; a test that must tell a later request apart
     * gives it its own list through recorder.
     */
    private final CustomEventInterstitialListener listener = recorder(failures);

    @Before
    public void setUp() throws Exception {
        RecordingDelegate.startGame();
        // each adapter starts its SDK once a process
        setFalse(MobileCoreMediationAdapter.class, "m_bIsInitialised");
        setFalse(OguryMediationAdapter.class, "m_bInitialised");
        PlayhavenMediationAdapter.m_bInitialised = false;
    }

    @After
    public void tearDown() {
        RecordingDelegate.restore();
    }

    @Test
    public void mobileCoreStartsWithTheHashcodeLoadsWithTheTriggerAndReportsNotReadyAsNoFill() throws Exception {
        request(new MobileCoreMediationAdapter(), "{}"); // no hashcode: not started, refused at once
        assertEquals(false, get(MobileCoreMediationAdapter.class, "m_bIsInitialised"));
        assertEquals(asList(INVALID), failures);

        // With a hashcode the adapter starts and keeps the trigger, but the failure list holds
        // only INVALID until idle lets the not-ready answer arrive as NO_FILL.
        request(new MobileCoreMediationAdapter(), "{\"hashcode\":\"h\",\"trigger\":\"level_end\"}");
        assertEquals(true, get(MobileCoreMediationAdapter.class, "m_bIsInitialised"));
        assertEquals("level_end", get(MobileCoreMediationAdapter.class, "m_sTrigger"));
        idle();
        assertEquals(asList(INVALID, NO_FILL), failures);

        // a later request, with its own listener, hears its own answer
        List<Integer> later = new ArrayList<Integer>();
        new MobileCoreMediationAdapter().requestInterstitialAd(app, recorder(later), "{\"hashcode\":\"h\"}", null, null);
        // Without a trigger the stored trigger becomes "Default", replacing "level_end" from the
        // previous request.
        assertEquals("Default", get(MobileCoreMediationAdapter.class, "m_sTrigger"));
        idle();
        assertEquals(asList(NO_FILL), later);
    }

    @Test
    public void ogurySkipsTheFirstSevenRequestsWithNoFillThenAsksPresage() {
        // Each of these seven requests fails straight away and raises the
        // launchInterstitialCounter preference by one, ending at 7.
        for (int i = 0; i < 7; i++) {
            request(new OguryMediationAdapter(), null);
        }
        assertEquals(7, failures.size());
        assertEquals(7, app.getSharedPreferences("launchInterstitialPreferences", Context.MODE_PRIVATE)
                .getInt("launchInterstitialCounter", 0));

        request(new OguryMediationAdapter(), null);
        assertEquals(7, failures.size()); // Presage answers later, on the main thread
        idle();
        assertEquals(Collections.nCopies(8, NO_FILL), failures);
    }

    @Test
    public void playHavenNeedsCredentialsAndAPlacementToStartItsFullScreenForResult() {
        ShadowActivity game = shadowOf(NMALib.getMainActivity());
        shadowOf(app).checkActivities(true); // as on a device, only a declared activity starts
        // A placement without token and secret leaves the adapter uninitialised and is refused as
        // invalid.
        request(new PlayhavenMediationAdapter(), "{\"placement\":\"level_end\"}");
        assertEquals(false, PlayhavenMediationAdapter.m_bInitialised);
        // Credentials alone start the SDK, but with no placement nothing is launched and the
        // request is again refused as invalid.
        request(new PlayhavenMediationAdapter(), "{\"token\":\"t\",\"secret\":\"s\"}");
        assertTrue(PlayhavenMediationAdapter.m_bInitialised);
        assertNull(game.getNextStartedActivityForResult());

        List<Integer> later = new ArrayList<Integer>();
        new PlayhavenMediationAdapter().requestInterstitialAd(app, recorder(later),
                "{\"token\":\"t\",\"secret\":\"s\",\"placement\":\"level_end\"}", null, null);
        // With credentials and a placement, the game activity starts the full-screen activity for
        // a result under the adapter's request code; after idle that request's own listener hears
        // NO_FILL.
        ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
        assertEquals(FullScreen.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PlayhavenMediationAdapter.INTERSTITIAL_REQUEST_CODE, started.requestCode);
        idle();
        assertEquals(asList(INVALID, INVALID), failures);
        assertEquals(asList(NO_FILL), later);
    }

    /**
     * A listener that keeps only failure codes, appended to the given list in arrival order;
     * loaded, closed and clicked callbacks are ignored.
     */
    private static CustomEventInterstitialListener recorder(final List<Integer> failures) {
        return new CustomEventInterstitialListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                failures.add(errorCode);
            }

            public void onAdClosed() {
            }

            public void onAdClicked() {
            }
        };
    }

    /**
     * The null arguments are the mediation ad request and the custom extras, neither of which
     * these tests supply.
     */
    private void request(CustomEventInterstitial adapter, String params) {
        adapter.requestInterstitialAd(app, listener, params, null, null);
    }

    /**
     * Clears a private static boolean by reflection; null serves as the target because the field
     * is static, and getDeclaredField throws if the field is renamed.
     */
    private static void setFalse(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, false);
    }
}
