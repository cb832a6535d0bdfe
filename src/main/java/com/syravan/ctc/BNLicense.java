/*
 * Gates launch of the CTC activity behind an authorization broadcast exchange. onCreate either
 * shows a failure screen with retry and exit buttons, forwards straight to CTC when an earlier
 * authorization was saved, or registers a response receiver, broadcasts a request carrying the
 * EAN, package and class, and shows a progress bar. The receiver copies the response into static
 * fields, waits four seconds on a background thread, then calls continueApp. continueApp launches
 * CTC or relaunches this activity in retry mode. The grace-run count and the authorization flag
 * live in static fields and are persisted in the "BN_DRM" preferences.
 */
package com.syravan.ctc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BNLicense extends Activity {
	private static final String LOG_TAG = "BNLincense";

	// #################################################################################
	// CHANGE THESE VALUES ACCORDING TO YOUR CURRENT VERSION BEFORE IT GOES TO
	// THE STORE!!!!!!!!!
	public static String Nook_Testing_EAN = "9781433521539";
	public static String Nook_CTC_EAN = "2940043883285";
	/**
	 * Restored to this value on each successful authorization and whenever the stored count cannot
	 * be read; each offline launch without authorization uses one.
	 */
	public static int Nook_GraceRuns = 6; // Number of grace runs when offline
	// #################################################################################

	public static int authErrorValue;
	public static int authValue;

	private TextView textView;
	private Button retryButton;
	private Button exitButton;
	/**
	 * Set first thing in onCreate so the receiver's background thread and the loadPrefs failure
	 * path reach the latest instance.
	 */
	static BNLicense currentInstance;
	long currentTime;
	public Display display;

	/**
	 * Set by continueApp before it relaunches this class, so the next onCreate shows a failure
	 * screen instead of sending another request; both buttons clear it.
	 */
	private static boolean isRetrying = false;
	public static boolean m_bIsOnline = false;
	public static int m_nGraceRuns = 0;
	public static boolean bAuthentificationDone = false;
	/**
	 * Once true, continueApp does nothing more, so a second response within the same process
	 * cannot launch CTC twice.
	 */
	public static boolean startApp = false;

	private BroadcastReceiver mBNAuthCheckReceiver = null;
	private IntentFilter mBNAuthCheckIntentFilter;
	private ProgressBar progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		currentInstance = this;
		// Must run before the branches below, which read m_nGraceRuns and bAuthentificationDone.
		loadPrefs(getApplication());

		if (isRetrying) {
			// m_bIsOnline still holds the state from the failed check: online gives bn_drm_fail,
			// offline with no grace runs gives bn_retry_fail, and offline with runs left gives
			// bn_retry_no_net.
			if (m_bIsOnline) {
				setContentView(getResources().getIdentifier("bn_drm_fail", "layout", getPackageName()));
				textView = (TextView) findViewById(getResources().getIdentifier("bn_error", "id", getPackageName()));
			} else {
				if (m_nGraceRuns == 0) {
					setContentView(getResources().getIdentifier("bn_retry_fail", "layout", getPackageName()));
					textView = (TextView) findViewById(getResources().getIdentifier("retry_text", "id", getPackageName()));
				} else {
					setContentView(getResources().getIdentifier("bn_retry_no_net", "layout", getPackageName()));
					textView = (TextView) findViewById(getResources().getIdentifier("retry_text", "id", getPackageName()));
				}
			}

			display = getWindowManager().getDefaultDisplay();
			retryButton = (Button) findViewById(getResources().getIdentifier("retry_button", "id", getPackageName()));
			retryButton.setVisibility(View.VISIBLE);
			retryButton.setWidth(display.getWidth() / 2);
			retryButton.setOnClickListener(new View.OnClickListener() { // Start the
				// Retry if
				// clicked!
				public void onClick(View v) {
					// Cleared before relaunching so the new instance runs a fresh authorization
					// check.
					isRetrying = false;
					finish();
					Intent intent = new Intent(BNLicense.this, BNLicense.class);
					startActivity(intent);
				}
			});
			exitButton = (Button) findViewById(getResources().getIdentifier("exit_button", "id", getPackageName()));
			exitButton.setVisibility(View.VISIBLE);
			exitButton.setWidth(display.getWidth() / 2);
			exitButton.setOnClickListener(new View.OnClickListener() { // Close this
				// screen if clicked
				public void onClick(View v) {
					isRetrying = false;
					finish();
				}
			});
		} else {
			// A saved successful authorization skips the request entirely.
			if (bAuthentificationDone) {
				Intent cIntent = new Intent(this, CTC.class);
				finish();
				startActivity(cIntent);
			} else {
				// Captured at request time; continueApp later uses it to tell an offline launch
				// from a refused one.
				m_bIsOnline = isOnline();

				setContentView(getResources().getIdentifier("drmmenu", "layout", getPackageName()));
				progress = (ProgressBar) findViewById(getResources().getIdentifier("progress_bar", "id", getPackageName()));
				textView = (TextView) findViewById(getResources().getIdentifier("drm_menu_text", "id", getPackageName()));

				// Setup the receiver for auth checking
				setupBNAuthCheckIntentReceiver();

				// Create and send the BNAuthenticationIntent
				Intent pcIntent = new Intent("com.bn.nook.intent.action.APP_AUTHORIZATION_CHECK_REQUEST");
				// The response filter's action ends in ".CTC", matching the class name sent here.
				pcIntent.putExtra("com.bn.nook.intent.extra.APP_EAN", Nook_CTC_EAN);
				pcIntent.putExtra("com.bn.nook.intent.extra.APP_PACKAGE", CTC.class.getPackage().getName());
				pcIntent.putExtra("com.bn.nook.intent.extra.APP_CLASS", "CTC");
				sendBroadcast(pcIntent);
				progress.setVisibility(View.VISIBLE);

				textView.setText(getResources().getString(getResources().getIdentifier("drm_validating", "string", getPackageName())));
			}
		}
	}

	private void setupBNAuthCheckIntentReceiver() {
		mBNAuthCheckReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// Missing extras default to 0, which continueApp treats as not authorized, since
				// only 1 counts.
				authValue = intent.getIntExtra("com.bn.nook.intent.extra.APP_AUTHORIZATION", 0);
				authErrorValue = intent.getIntExtra("com.bn.nook.intent.extra.APP_AUTHORIZATION_FAILURE_REASON", 0);

				// Wait a moment before continuing with the result
				Thread d = new Thread() {

					public void run() {
						try {
							// An interrupted sleep is ignored, so continueApp still runs.
							sleep(4000);
						} catch (Exception e) {
						}
						// Runs on this background thread, not the UI thread; continueApp is
						// synchronized and checks startApp.
						currentInstance.continueApp();
					}
				};

				d.start();

			}

		};
		mBNAuthCheckIntentFilter = new IntentFilter("com.bn.nook.intent.action.APP_AUTHORIZATION_CHECK_RESPONSE.CTC");
		// Unregistered in onDestroy.
		registerReceiver(mBNAuthCheckReceiver, mBNAuthCheckIntentFilter);
	}

	/**
	 * Example: authValue 0, offline, no saved authorization, m_nGraceRuns 6 makes the count 5,
	 * saves it and launches CTC; with the count at 0, isRetrying is set and BNLicense relaunches
	 * showing bn_retry_fail.
	 */
	protected synchronized void continueApp() {
		if (!startApp) {
			Intent cIntent;

			if (authValue == 1) {
				bAuthentificationDone = true;
				m_nGraceRuns = Nook_GraceRuns;
				savePrefs(getApplication());
				cIntent = new Intent(this, CTC.class);
				startApp = true;
			} else {
				// When authValue is not 1 but an earlier authorization was saved, CTC still
				// launches.
				if (!bAuthentificationDone) {
					if (!m_bIsOnline) // case Offline
					{
						if (m_nGraceRuns > 0) { // just reduction of grace run
							// counter
							m_nGraceRuns--;
							savePrefs(getApplication());
							cIntent = new Intent(this, CTC.class);
							startApp = true;
						} // here the user should retry to start the app later,
							// when the grace runs are 0
						else {
							isRetrying = true;
							cIntent = new Intent(this, BNLicense.class);
						}
					} else // case Online and authorization false => refuse
							// access
					{
						isRetrying = true;
						cIntent = new Intent(this, BNLicense.class);
					}
				} else { // auth done
					savePrefs(getApplication());
					cIntent = new Intent(this, CTC.class);
				}
			}

			// Finishing first takes this screen off the back stack before the next activity
			// starts.
			finish();
			startActivity(cIntent);
		}
	}

	public boolean isOnline() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		try {
			// getNetworkInfo can return null for a network type the device lacks; the catch then
			// falls through to the next check.
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
		}
		try {
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Stores the count under "GraceRunOne" after the DRMLicensing helper transforms it, plus the
	 * flag under "AuthDone". commit writes synchronously, and errors are only printed.
	 */
	public static void savePrefs(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences("BN_DRM", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			String drmGraceRunObfuscated;
			drmGraceRunObfuscated = DRMLicensing.obfuscator.obfuscate(String.valueOf(m_nGraceRuns));
			editor.putString("GraceRunOne", drmGraceRunObfuscated);
			editor.putBoolean("AuthDone", bAuthentificationDone);

			editor.commit();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void loadPrefs(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences("BN_DRM", MODE_PRIVATE);
			String drmGraceRunObfuscated = pref.getString("GraceRunOne", "");
			// If the stored count cannot be read back or parsed, the catch resets it to
			// Nook_GraceRuns and saves. In that case bAuthentificationDone keeps its current
			// static value.
			m_nGraceRuns = Integer.valueOf(DRMLicensing.obfuscator.unobfuscate(drmGraceRunObfuscated));
			bAuthentificationDone = pref.getBoolean("AuthDone", false);
		} catch (Exception e) {
			m_nGraceRuns = Nook_GraceRuns;
			savePrefs(currentInstance.getApplication());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only on the request path, hence the null test.
		if (mBNAuthCheckReceiver != null)
			unregisterReceiver(mBNAuthCheckReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
