package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenlelor.ads.FyberManager;
import com.zenlelor.ads.NMALib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CTCTest {

	/**
	 * The full set of system UI flags the GL view must carry. The tests compare for equality, so
	 * one flag more or fewer fails them.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CTC> controller;
	private CTC game;

	@Before
	public void setUp() {
		AppHarness.prepare();
		// Both are static, so without this reset a previous test's values would decide whether the
		// launch and resume ads are requested.
		CTC.START_LAUNCHED = false;
		CTC.isGameResumed = true;
	}

	@After
	public void tearDown() {
		// Some tests turn these statics on, and resetting them keeps later tests from starting
		// with them set.
		CTC.isPaused = false;
		CTCGLSurfaceView.allowTouchMove = false;
		NMALib.setLocalInterstitialsEnabled(false);
	}

	private void launchGame() {
		controller = AppHarness.launch(CTC.class, new Intent(app, CTC.class));
		game = controller.get();
	}

	private CTCGLSurfaceView glView() {
		// The GL view is expected as the first child of the root layout rl, and the cast fails if
		// another view comes first.
		return (CTCGLSurfaceView) game.rl.getChildAt(0);
	}

	private static long count(String tag, String text) {
		// Counts entries of one tag whose message contains the text, so one entry that carries
		// extra words still counts once.
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
	}

	@Test
	public void gameScreenIsFullScreenGLViewWithTheAdLibrarySetUp() {
		launchGame();
		int flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(game.rl, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(1, game.rl.getChildCount());
		assertSame(game, NMALib.getMainActivity());
		assertSame(game.rl, NMALib.getAdLayout());

		// The system bars coming back clear FULLSCREEN: immersive mode is applied again.
		View gl = glView();
		assertEquals(IMMERSIVE, gl.getSystemUiVisibility());
		gl.setSystemUiVisibility(0);
		gl.dispatchSystemUiVisibilityChanged(0);
		assertEquals(IMMERSIVE, gl.getSystemUiVisibility());
	}

	@Test
	public void focusLifecycleAndActivityResultsAreForwarded() {
		launchGame();
		controller.windowFocusChanged(false);
		assertTrue(CTC.isPaused);
		controller.windowFocusChanged(true);
		assertFalse(CTC.isPaused);

		// The rewarded-video request code, result 0 and no data must yield exactly one close
		// status line on the NMALib tag.
		game.onActivityResult(FyberManager.REQUEST_CODE_REWARDED_VIDEO, 0, null);
		assertEquals(1, count("NMALib", "FYBER NMA_DISMISS_STATUS_CLOSED REWARDED_VIDEO"));
		controller.pause();
		assertTrue(CTC.isPaused);
		assertEquals(1, count("AdHubManager", "onPause"));
	}

	@Test
	public void startUpAnalyticsRunOnceAndBucketTheLaunchCount() {
		// The stored launch count starts at 10. The launch and the later return each add one,
		// giving the 12 checked at the end, and the first launch must log the =>10 and <=100
		// bucket.
		app.getSharedPreferences(CTC.PREFS_NAME, 0).edit().putInt("appLaunch", 10).commit();
		// A fixed ANDROID_ID gives the device-id event a value, and the test expects that value
		// reported as valid.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		launchGame();
		assertEquals(1, count("NMALib", "onAdFailure YOUR_GAME_LAUNCH_AD_UNIT_ID"));
		assertEquals(1, count("FlurryAgent", "{app_launched: =>10 and <=100}"));
		assertEquals(1, count("FlurryAgent", "device_stats_android_id {device_id: =valid}"));
		assertEquals(1, count("FlurryAgent", "logEvent Version {VersionCode=Version Code 28GooglePlay"));
		assertEquals(1, count("FlurryAgent", "signature_drm_check {class_hash="));

		// A return from the background: counted again, but no second launch ad or version report.
		ShadowLog.clear();
		// A full pause, stop, restart and resume counts as the return from the background. Idling
		// the looper lets any posted start-up work run before the counts are taken.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, count("NMALib", "YOUR_GAME_LAUNCH_AD_UNIT_ID"));
		assertEquals(0, count("FlurryAgent", "logEvent Version"));
		assertEquals(0, count("FlurryAgent", "Android Device Info"));
		assertEquals(12, app.getSharedPreferences(CTC.PREFS_NAME, 0).getInt("appLaunch", 0));
	}

	/** A build for another store: the native check answers false, so the ad library is never set up. */
	public static class OtherStoreCTC extends CTC {
		@Override
		public boolean nativeIsGooglePlay() {
			return false;
		}
	}

	@Test
	public void anotherStoresBuildRequestsNoLaunchAd() {
		AppHarness.launch(OtherStoreCTC.class, new Intent(app, OtherStoreCTC.class));
		// The launch flag stays false, and no game_launch line appears on the manu_debug tag.
		assertFalse(CTC.START_LAUNCHED);
		assertEquals(0, count("manu_debug", "game_launch"));
	}

	@Test
	public void resumeInterstitialIsHeldBackByTheRenderersTimer() {
		launchGame();
		assertEquals(1, count("manu_debug", "game_resume"));
		// A focus flip right after launch adds no second game_resume.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(1, count("manu_debug", "game_resume"));

		CTCRenderer renderer = glView().mRenderer;
		renderer.onDrawFrame(null);
		assertFalse(CTC.isGameResumed);
		// After one frame, isGameResumed is false. Moving sinceGameResumed back by more than
		// TIME_BETWEEN_ADS makes the next frame set it true again, and only then does a focus flip
		// log a second game_resume.
		CTC.sinceGameResumed -= CTC.TIME_BETWEEN_ADS + 1;
		renderer.onDrawFrame(null);
		assertTrue(CTC.isGameResumed);
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(2, count("manu_debug", "game_resume"));
	}

	@Test
	public void touchesAndKeysReachNativeWithTheMoveThreshold() throws Exception {
		launchGame();
		CTCGLSurfaceView view = glView();
		// Calling prepare again deletes the native log, so nativeLines holds only this test's
		// input.
		AppHarness.prepare();
		CTCGLSurfaceView.allowTouchMove = true;
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
		// Judging by the expected lines, the 0.8 px move is not sent and the 2 px move is. With
		// allowTouchMove off, the move to 20 is dropped, but the up still arrives, with
		// coordinates as whole numbers.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10.8f, 10f, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12f, 10f, 0));
		CTCGLSurfaceView.allowTouchMove = false;
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20f, 10f, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20f, 10f, 0));
		// Menu returns true but adds no native line, while back adds nativeBack.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// After onPause, a new touch adds nothing beyond the nativePause line.
		view.onPause();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 30f, 0));
		assertEquals(Arrays.asList("nativeTouchEvent(0, 10, 10)", "nativeTouchEvent(2, 12, 10)", "nativeTouchEvent(1, 20, 10)",
				"nativeBack()", "nativePause()"), AppHarness.nativeLines());
	}

	@Test
	public void backGoesToTheAdLibraryOnlyWhenAnAdViewIsOnTop() {
		launchGame();
		// With only the GL view on rl, back leaves the game running.
		game.onBackPressed();
		assertFalse(game.isFinishing());

		// With local interstitials on, even an unknown placement puts a second view on rl, and the
		// next back removes that view without finishing the activity.
		NMALib.setLocalInterstitialsFolder("NBNR_AdManager");
		NMALib.setLocalInterstitialsEnabled(true);
		NMALib.launchInterstitial("no_such_placement");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, game.rl.getChildCount());
		game.onBackPressed();
		assertEquals(1, game.rl.getChildCount());
		assertFalse(game.isFinishing());
	}
}
