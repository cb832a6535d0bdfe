/*
 * Launches the licence activities under Robolectric and reads which activity each one starts next
 * and which text it shows. setUp stands in for the launcher's static set-up and turns ENABLE_DRM
 * on. tearDown turns the private retry and DRM flags off again, because they are static and are
 * reached through reflection. The licence checker's callback is built by reflection on
 * DRMLicensing's inner class, so its answers can be driven directly, and BNLicense runs against a
 * registered receiver that refuses.
 */
package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.bn.nook.AppAuthorizationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The licence screens: Google Play (DRMLicensing), Nook (BNLicense) and Verizon (VZWLicense). */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHarness.prepare();
		// What StartupActivity, the launcher, sets before any licence screen opens.
		StartupActivity.appContext = app;
		StartupActivity.szPackName = app.getPackageName();
		setFlag(DRMLicensing.class, "ENABLE_DRM", true);
		// The last argument is the device id the stored grace count is tied to. The grace-run test
		// writes with "other" to get a value that this one cannot read back.
		DRMLicensing.obfuscator = new AESObfuscator(new byte[20], app.getPackageName(), "device");
		// Both are static, so each test starts with BNLicense neither authenticated nor set to
		// start the game.
		BNLicense.startApp = false;
		BNLicense.bAuthentificationDone = false;
	}

	@After
	public void tearDown() throws Exception {
		setFlag(DRMLicensing.class, "ENABLE_DRM", false);
		setFlag(DRMLicensing.class, "isRetrying", false);
		setFlag(BNLicense.class, "isRetrying", false);
		DRMLicensing.ENABLE_VCAST_DRM = false;
	}

	/**
	 * Sets a static boolean, private or not, on the given class. The null receiver makes the call
	 * fail on an instance field.
	 */
	private static void setFlag(Class<?> cls, String name, boolean value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.setBoolean(null, value);
	}

	private <T extends Activity> T launch(Class<T> cls) {
		return AppHarness.launch(cls, new Intent(app, cls)).get();
	}

	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// getShortClassName gives the name relative to the package, such as ".BuyScreen", which is
		// the form the assertions compare.
		return next == null ? null : next.getComponent().getShortClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The licence checker's callback of a DRMLicensing that shows the retry screen (no check running). */
	private LicenseCheckerCallback callbackOfRetryScreen() throws Exception {
		setFlag(DRMLicensing.class, "isRetrying", true);
		DRMLicensing drm = launch(DRMLicensing.class);
		// The inner class is looked up by its binary name with '$', made accessible, and built
		// with the DRMLicensing instance as its constructor argument.
		Constructor<?> ctor = Class.forName(DRMLicensing.class.getName() + "$MyLicenseCheckerCallback").getDeclaredConstructor(DRMLicensing.class);
		ctor.setAccessible(true);
		return (LicenseCheckerCallback) ctor.newInstance(drm);
	}

	/** The checker's "retry" answer, which DRMLicensing's callback has beside the interface's. */
	private static void retry(LicenseCheckerCallback callback) throws Exception {
		Method retry = callback.getClass().getDeclaredMethod("retry");
		retry.setAccessible(true);
		retry.invoke(callback);
	}

	@Test
	public void drmOnValidatesThenRefusalOpensTheBuyScreen() {
		DRMLicensing drm = launch(DRMLicensing.class);
		// The validating text and progress bar are shown, yet by the end of launch the check has
		// already been refused: the screen is finishing and has started BuyScreen.
		assertEquals(View.VISIBLE, drm.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(app.getString(R.string.drm_validating), text(drm, R.id.drm_menu_text));
		assertTrue(drm.isFinishing());
		assertEquals(".BuyScreen", nextStarted());
	}

	@Test
	public void licenceAnswersLeadToTheGameTheBuyScreenOrTheRetryScreen() throws Exception {
		// An application error from the checker leads to BuyScreen, as a refusal does.
		callbackOfRetryScreen().applicationError(null);
		assertEquals(".BuyScreen", nextStarted());

		LicenseCheckerCallback callback = callbackOfRetryScreen();
		// An allow resets the 3 left-over grace runs to 0, marks the licence validated and starts
		// the game.
		DRMLicensing.drmGraceRun = 3;
		callback.allow();
		assertEquals(".CTC", nextStarted());
		assertEquals(0, DRMLicensing.drmGraceRun);
		assertTrue(DRMLicensing.hasBeenValidated);

		// A retry while grace runs are left starts the game and spends one; past 10 the check comes back.
		callback = callbackOfRetryScreen();
		DRMLicensing.drmGraceRun = 10;
		retry(callback);
		assertEquals(".CTC", nextStarted());
		// loadPrefs rereads the stored count, which proves the increase to 11 was saved and not
		// only set in the static. A retry at 11 then reopens DRMLicensing.
		DRMLicensing.loadPrefs(app);
		assertEquals(11, DRMLicensing.drmGraceRun);
		retry(callbackOfRetryScreen());
		assertEquals(".DRMLicensing", nextStarted());
	}

	@Test
	public void retryScreenButtonsRetryTheCheckOrExit() throws Exception {
		setFlag(DRMLicensing.class, "isRetrying", true);
		DRMLicensing drm = launch(DRMLicensing.class);
		Button retry = drm.findViewById(R.id.retry_button);
		int half = drm.getWindowManager().getDefaultDisplay().getWidth() / 2;
		// Each button is given half the display, and both get it side by side once laid out.
		assertEquals(half, retry.getWidth());
		assertEquals(half, drm.findViewById(R.id.exit_button).getWidth());
		// Retry finishes this screen and starts a fresh DRMLicensing, whereas exit, below,
		// finishes it and starts nothing.
		retry.performClick();
		assertTrue(drm.isFinishing());
		assertEquals(".DRMLicensing", nextStarted());

		// Set again before the second launch, so the new screen also opens in its retry layout.
		setFlag(DRMLicensing.class, "isRetrying", true);
		drm = launch(DRMLicensing.class);
		drm.findViewById(R.id.exit_button).performClick();
		assertTrue(drm.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void graceRunsAreStoredObfuscatedAndUnreadableOnesCountAsThree() {
		// A count of 5 is saved to the DRM_ONE prefs, must not be stored as the plain text "5",
		// and must still read back as 5.
		DRMLicensing.drmGraceRun = 5;
		DRMLicensing.savePrefs(app);
		SharedPreferences prefs = app.getSharedPreferences("DRM_ONE", 0);
		assertNotEquals("5", prefs.getString("GraceRunOne", null));
		DRMLicensing.drmGraceRun = 0;
		DRMLicensing.loadPrefs(app);
		assertEquals(5, DRMLicensing.drmGraceRun);

		// With the prefs cleared there is no stored value, and the count reads as 0.
		prefs.edit().clear().commit();
		DRMLicensing.loadPrefs(app);
		assertEquals(0, DRMLicensing.drmGraceRun);

		// Stored on another device: it does not decrypt here.
		prefs.edit().putString("GraceRunOne", new AESObfuscator(new byte[20], app.getPackageName(), "other").obfuscate("5")).commit();
		// A count that fails to decode here gives 3 runs, while a missing count gives 0.
		DRMLicensing.loadPrefs(app);
		assertEquals(3, DRMLicensing.drmGraceRun);
	}

	/** Runs the Nook check against the authorisation service stand-in, which refuses. */
	private BNLicense checkNook(boolean online, int graceRuns) throws Exception {
		// Saved as well as set, so the stored count matches the one under test.
		BNLicense.m_nGraceRuns = graceRuns;
		BNLicense.savePrefs(app);
		if (!online) {
			// Clearing the info for both Wi-Fi and mobile makes the device look offline to the
			// check.
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		}
		// Registered before launch so that the check's broadcast request gets an answer.
		app.registerReceiver(new AppAuthorizationReceiver(),
				new IntentFilter("com.bn.nook.intent.action.APP_AUTHORIZATION_CHECK_REQUEST"));
		BNLicense check = launch(BNLicense.class);
		assertEquals(app.getString(R.string.drm_validating), text(check, R.id.drm_menu_text));
		// Idles the looper until the answer has made the screen finish, for at most ten seconds.
		AppHarness.waitFor(() -> check.isFinishing());
		return check;
	}

	@Test
	public void nookRefusalOnlineShowsTheFailScreen() throws Exception {
		checkNook(true, 6);
		// Online, a refusal restarts BNLicense, and that new instance shows the fail text with an
		// exit button that finishes it.
		assertEquals(".BNLicense", nextStarted());
		BNLicense fail = launch(BNLicense.class);
		assertEquals(app.getString(R.string.bn_drm_fail), text(fail, R.id.bn_error));
		fail.findViewById(R.id.exit_button).performClick();
		assertTrue(fail.isFinishing());
	}

	@Test
	public void nookOfflineWithGraceRunsStartsTheGameAndSpendsOne() throws Exception {
		checkNook(false, 2);
		assertEquals(".CTC", nextStarted());
		// Zeroing the static before loadPrefs proves that the 1 comes from prefs: 2 grace runs,
		// minus the one spent going offline to the game.
		BNLicense.m_nGraceRuns = 0;
		BNLicense.loadPrefs(app);
		assertEquals(1, BNLicense.m_nGraceRuns);
	}

	@Test
	public void nookOfflineWithoutGraceRunsAsksToRetry() throws Exception {
		checkNook(false, 0);
		// Offline with no grace runs left, BNLicense restarts with the connection error, and its
		// retry button finishes it and starts another BNLicense.
		assertEquals(".BNLicense", nextStarted());
		BNLicense retryScreen = launch(BNLicense.class);
		assertEquals(app.getString(R.string.connect_error), text(retryScreen, R.id.retry_text));
		retryScreen.findViewById(R.id.retry_button).performClick();
		assertTrue(retryScreen.isFinishing());
		assertEquals(".BNLicense", nextStarted());
	}

	@Test
	public void verizonRefusalShowsTheLicenceErrorAndAWayOut() throws Exception {
		// With ENABLE_VCAST_DRM on, DRMLicensing hands over to VZWLicense.
		DRMLicensing.ENABLE_VCAST_DRM = true;
		launch(DRMLicensing.class);
		assertEquals(".VZWLicense", nextStarted());
		VZWLicense check = launch(VZWLicense.class);
		// Without the package that VZWLicense looks for, the status text reads
		// vcast_not_installed.
		AppHarness.waitFor(() -> text(check, R.id.status_text).equals(app.getString(R.string.vcast_not_installed)));

		PackageInfo vcast = new PackageInfo();
		vcast.packageName = "com.verizon.vcast.apps";
		vcast.applicationInfo = new ApplicationInfo();
		vcast.applicationInfo.packageName = vcast.packageName;
		// Once a package under that name is installed, with its ApplicationInfo, a new check
		// reaches the licence error and shows exit, which finishes the screen without starting
		// anything.
		shadowOf(app.getPackageManager()).installPackage(vcast);
		VZWLicense refused = launch(VZWLicense.class);
		AppHarness.waitFor(() -> text(refused, R.id.status_text).equals(app.getString(R.string.tdrm_license_error)));
		View exit = refused.findViewById(R.id.exit_button);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		assertTrue(refused.isFinishing());
		assertNull(nextStarted());
	}
}
