/*
 * Runs a native game inside one full-screen activity. A static block loads the "ctc" native
 * library, and onCreate builds a RelativeLayout holding a CTCGLSurfaceView. When the native
 * nativeIsGooglePlay check passes, onCreate also hands that layout to NMALib for ads. Lifecycle
 * callbacks forward pause and resume to the GL view and, under that same check, to NMALib;
 * onWindowFocusChanged also pauses or resumes on focus loss and gain. onStart opens a Flurry
 * session, fires the launch interstitial once, and logs device, launch-count, version,
 * install-path and signing-certificate events. Public static flags such as isPaused,
 * START_LAUNCHED and isGameResumed hold state readable from outside the activity, and s_CTC holds
 * the most recently created instance.
 */
package com.syravan.ctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.flurry.android.FlurryAgent;
import com.zenlelor.ads.NMALib;
import com.zenlelor.ads.NMALibDelegate;
import com.zenlelor.ads.Placement;
import com.playhaven.android.data.Reward;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Implements NMALibDelegate so NMALib can report ad events back, but every delegate callback below
 * has an empty body, so those events change no state here.
 */
public class CTC extends Activity implements NMALibDelegate {

	/**
	 * Name of the shared-preferences file holding the "appLaunch" counter that onStart reads,
	 * increments and writes back on every start.
	 */
	public static final String PREFS_NAME = "NamcoPrefsFile";

	public static final String device_stats = "device_stats";

	public static int lang = 2;
	public static boolean reinit = false;
	/**
	 * Set true on onPause and on focus loss, and back to false only when focus is regained.
	 */
	public static boolean isPaused = false;
	/**
	 * Only read and cleared in onWindowFocusChanged; no code in this class sets it to true.
	 */
	public static boolean isLaunchPaused = false;
	/**
	 * Set once launchInterstitial(0) has run; onStart checks it so the launch ad fires once, and
	 * focus gain requires it before showing the resume ad.
	 */
	public static boolean START_LAUNCHED = false;
	/**
	 * Cleared after the resume interstitial is shown, and nothing in this class sets it back, so
	 * that ad appears at most once per process.
	 */
	public static boolean isGameResumed = true;
	/**
	 * Wall-clock milliseconds at which the resume interstitial was last launched.
	 */
	public static long sinceGameResumed;
	/**
	 * 10 * 1000 milliseconds, that is 10 seconds.
	 */
	public static long TIME_BETWEEN_ADS = 10 * 1000;
	public static final String PACKAGE_NAME = "com.syravan.ctc";

	/**
	 * Static, so it survives activity re-creation within the same process: the device-info events
	 * in onStart go out once per process, not once per activity.
	 */
	private static boolean initialDataSend = false;

	// ----------------------[Flurry stuff]---------------------------------------
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	/**
	 * Gates the Crashlytics and Flurry setup in onCreate and the whole body of onStart, including
	 * NMALib.onStart and the launch interstitial.
	 */
	public static final boolean FLURRY_ENABLED = true;
	/**
	 * Used both as a Flurry event name and as the parameter key inside that event's map.
	 */
	public static final String app_times_launched = "app_launched: ";
	public static int timesAppLaunched;
	public final static String device_type = "device_type: ";
	public final static String device_model = "device_model: ";
	public final static String device_os_version = "device_os_version: ";
	public final static String device_id = "device_id: ";
	public final static String game_stats = "game_stats";
	/**
	 * These maps are rebuilt on each onStart; keeping them as fields only holds the last values
	 * sent.
	 */
	private HashMap<String, String> flurry_device_map_device = null;
	private HashMap<String, String> flurry_device_map_model = null;
	private HashMap<String, String> flurry_device_map_os = null;
	private HashMap<String, String> flurry_device_map_deviceid = null;
	private HashMap<String, String> flurry_device_map_applaunch = null;
	private HashMap<String, String> flurry_device_drm_check = null;
	private HashMap<String, String> flurry_signature_drm_check = null;
	// -----------------------------------------------------------------------

    // ------------------------------------------
    public static NMALib.Store s_Store = null;
    /**
     * Assigned at the top of onCreate, before NMALib.init receives it.
     */
    public static CTC s_CTC = null;

    //---------------------------- ads
    public static boolean ENABLE_LOCAL_ADS = false;
    //----------------------------

	public static void flurryHelper(String ID, String key, String val) {
		// A fresh single-entry map per call, so each Flurry event carries exactly one key/value
		// parameter.
		HashMap<String, String> flurry_cb_map = new HashMap<String, String>();
		flurry_cb_map.put(key, val);
		FlurryAgent.onEvent(ID, flurry_cb_map);
	}

    /**
     * Dispatches on id: 0 starts the launch interstitial and sets START_LAUNCHED, 1 starts the
     * "game_over" rewarded video, and 2 opens more-games; any other id does nothing.
     */
    public static void launchInterstitial(int id)
    {
      if (id == 0)
      {
          NMALib.launchInterstitial("YOUR_GAME_LAUNCH_AD_UNIT_ID");
          START_LAUNCHED = true;
          Log.d("manu_debug", "placement game_launch - YOUR_GAME_LAUNCH_AD_UNIT_ID");
      }
      else if (id == 1)
      {
        NMALib.launchRewardedVideo("game_over", null, false);
        Log.d("manu_debug", "launchRewardedVideo game_over");
      }
      else if (id == 2)
      {
          Log.i("manu_debug", "---- NMALib.launchMoreGames");
          NMALib.launchMoreGames();
      }
    }

    @Override
    public void onBackPressed()
	{

        // The GL view is the layout's first child, so a count above one means NMALib has added a
        // view to rl; super.onBackPressed is never called, so back never finishes the activity
        // from here.
        if(rl.getChildCount() > 1)
            NMALib.onBackPressed();

    }

    /**
     * Default display, captured once in onCreate.
     */
    public Display display;

	/**
	 * Implemented in the "ctc" native library; it decides whether NMALib is initialised and
	 * forwarded lifecycle events.
	 */
	public native boolean nativeIsGooglePlay();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

		// Set before anything else so the static reference is ready when NMALib.init is called
		// further down.
		CTC.s_CTC = this;

		display = getWindowManager().getDefaultDisplay();

        Log.i("CTC", "onCreate()");
        super.onCreate(savedInstanceState);

		if (CTC.FLURRY_ENABLED) {
			Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
			FlurryAgent.init(this, FLURRY_KEY);
		}

        // This set's the configuraiton that we're running in.
        CTCRenderer.con = this.getResources().getConfiguration();

        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // GetNookType returns 0 for any model outside its list, and only then is the screen kept
        // on at the window level.
        if (CTC.GetNookType() == 0)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        getWindow().setBackgroundDrawable(null);

        // Creating the view also creates its renderer and starts GL rendering through setRenderer.
        mGLView = new CTCGLSurfaceView(this);

        rl = new RelativeLayout (this);

		mGLView.setFocusable(true);
		mGLView.setFocusableInTouchMode(true);
        // Added first, so the GL view is always child 0 of rl.
        rl.addView(mGLView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mGLView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			        | View.SYSTEM_UI_FLAG_FULLSCREEN
			        | View.SYSTEM_UI_FLAG_LOW_PROFILE
			        | View.SYSTEM_UI_FLAG_IMMERSIVE
			        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			// Re-apply immersive mode whenever the system bars come back
			mGLView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Only acts when the fullscreen bit is clear; the flags re-applied below set
					// that bit, so the resulting callback does nothing and the listener does not
					// keep re-triggering itself.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						CTC.this.mGLView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						        | View.SYSTEM_UI_FLAG_FULLSCREEN
						        | View.SYSTEM_UI_FLAG_LOW_PROFILE
						        | View.SYSTEM_UI_FLAG_IMMERSIVE
						        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});
		}

        if (nativeIsGooglePlay())
        {
			s_Store = NMALib.Store.GOOGLE_PLAY;
			NMALib.setDelegate(this);
            NMALib.setStoreMissmatchCheckEnabled(true);
			NMALib.setDevelopement(NMALib.DevelopementLevel.CREDENTIALS);
			// rl is passed in, so ad views are added to the same layout as the GL view; the
			// delegate and development level are set before this call.
			NMALib.init(getAppId(), s_Store, s_CTC, rl, false);
			if (CTC.ENABLE_LOCAL_ADS) {

				NMALib.setLocalInterstitialsFolder("NBNR_AdManager");
				NMALib.setLocalInterstitialsEnabled(true);

			}
        }

        
        // Called last, after every child, including anything NMALib added during init, is in rl.
        setContentView(rl);

    }

    public String getAppId()
    {
        // Reads the app_id string resource that NMALib.init receives.
        return getResources().getString(R.string.app_id);
    }
    // ------------------------------------------

	RelativeLayout rl = null;
	private CTCGLSurfaceView mGLView;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On gain this re-applies immersive mode, clears isPaused and resumes the GL view; on loss
		// it sets isPaused and pauses it.
		if (hasFocus) {
			if (isLaunchPaused) {
				isLaunchPaused = false;
				super.onPause();
				mGLView.onPause();
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mGLView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				        | View.SYSTEM_UI_FLAG_FULLSCREEN
				        | View.SYSTEM_UI_FLAG_LOW_PROFILE
				        | View.SYSTEM_UI_FLAG_IMMERSIVE
				        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			
			Log.i("CTC", "gained focus");

			isPaused = false;
			super.onResume();
			mGLView.onResume();

            // All three conditions must hold: the store check, a launch ad already started, and
            // isGameResumed still true, which it is only until the first resume ad is shown.
            if (nativeIsGooglePlay() && START_LAUNCHED && isGameResumed)
            {
                Log.d("manu_debug", "placement game_resume - YOUR_GAME_RESUME_AD_UNIT_ID");
                NMALib.launchInterstitial("YOUR_GAME_RESUME_AD_UNIT_ID");
                isGameResumed = false;
                sinceGameResumed = System.currentTimeMillis();
            }

		} else {
			Log.i("CTC", "lost focus");

			isPaused = true;
			super.onPause();
			mGLView.onPause();
		}
	}

    @Override
    protected void onPause() {
        Log.i("CTC", "onPause()");
        // Flag is set before the GL view pauses; NMALib is told only when the store check passes.
        isPaused = true;

        super.onPause();
        mGLView.onPause();

        if(nativeIsGooglePlay())
            NMALib.onPause();
    }

	/**
	 * Exact, case-sensitive match on Build.MODEL against seven strings returning 1 to 7; for
	 * example "BNTV400" gives 6, and anything else gives 0.
	 */
	public static int GetNookType() {
		
		if(Build.MODEL.equals("NOOKcolor")) {
			return 1;
		}
		else if(Build.MODEL.equals("BNTV250")) {
			return 2;
		}
		else if(Build.MODEL.equals("BNTV250A")) {
			return 3;
		}
		else if(Build.MODEL.equals("BNRV200")) {
			return 4;
		}
		else if(Build.MODEL.equals("BNTV200")) {
			return 5;
		}
		else if(Build.MODEL.equals("BNTV400")) {
			return 6;
		}
		else if(Build.MODEL.equals("BNTV600")) {
			return 7;
		}
		else {
			return 0;
		}
	}

    @Override
    protected void onResume() {

        super.onResume();

        Log.i("CTC", "onResume()");
        // Resumes the GL view, which also re-enables touch input and resumes the renderer.
        mGLView.onResume();

        if(nativeIsGooglePlay())
            NMALib.onResume();
    }

	/**
	 * True whenever getActiveNetworkInfo returns a non-null info; no other connection state is
	 * checked.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Logs the store and version once per version code; if there is no network, nothing is saved,
	 * so the report is retried on the next onStart.
	 */
	private void flurryReportStoreAndVersion()
	{

		if (isNetworkAvailable()) {

		    String SP_KEY_VERSION_CODE = "version_code";

		    // getPreferences uses this activity's own preferences file, separate from PREFS_NAME.
		    SharedPreferences sp = getPreferences(MODE_PRIVATE);
		    int savedVersionCode = sp.getInt(SP_KEY_VERSION_CODE, 0);
		    int currentVersionCode = 0;

		    PackageInfo packageInfo = null;
		    try {
		        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }

		    // Without package info the version cannot be compared, so nothing is logged or saved.
		    if (packageInfo == null) {
		        return;
		    }

		    currentVersionCode = packageInfo.versionCode;
		    // A fresh install reads the default 0 and reports; with saved 12 and current 12
		    // nothing happens, while current 13 reports and saves 13.
		    if (savedVersionCode == 0 || currentVersionCode != savedVersionCode) {

		        // This is a new install or an upgrade.

		        if (CTC.FLURRY_ENABLED)
	            {

		            String store = null;

		            // Maps the four known store values to labels; any other value, including null,
		            // becomes "Other".
		            if (s_Store == NMALib.Store.GOOGLE_PLAY)
		                store = "GooglePlay";
		            else if (s_Store == NMALib.Store.SAMSUNG)
		                store = "Samsung";
		            else if (s_Store == NMALib.Store.BARNES_NOBLE)
		                store = "BarnesAndNoble";
			    	else if (s_Store == NMALib.Store.AMAZON)
			    		store = "Amazon";

		            if (store == null)
		                store = "Other";


		                Map<String, String> flurryEventParams = new HashMap<String, String>();
		                // Pieces are concatenated with no separator, for example versionCode 12 on
		                // Google Play gives "Version Code 12GooglePlay".
		                flurryEventParams.put("VersionCode", "Version Code " + Integer.toString(packageInfo.versionCode) + store);
		                flurryEventParams.put("VersionName", "Version Name " + packageInfo.versionName + store);
		                flurryEventParams.put("Store", store);
		                FlurryAgent.logEvent("Version", flurryEventParams);

		                // Save new version
		                SharedPreferences.Editor editor = sp.edit();
		                editor.putInt(SP_KEY_VERSION_CODE, currentVersionCode);
		                // commit writes synchronously, so the new version is stored before onStart
		                // continues.
		                editor.commit();

	            }
		    }
		}
	}

	@Override
	protected void onStart() {

		super.onStart();

		if (CTC.FLURRY_ENABLED)
        {
            if (nativeIsGooglePlay())
                NMALib.onStart();

            FlurryAgent.onStartSession(this, FLURRY_KEY);

            // START_LAUNCHED becomes true inside launchInterstitial(0), so later starts skip this.
            if(nativeIsGooglePlay() && START_LAUNCHED == false)
                launchInterstitial(0);

            // Log if this is the first time we're running so we know the OS and other details
            if (!initialDataSend) {
                // Carrier is read here only for the one-time device-info events below.
                TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String carrier = mTelephonyManager.getNetworkOperatorName();

                flurryHelper("Android Device Info: Version", "Android Version", android.os.Build.VERSION.RELEASE);
                flurryHelper("Android Device Info: Device","Android Device", android.os.Build.DEVICE);
                flurryHelper("Android Device Info: Model", "Android Model", android.os.Build.MODEL);
                flurryHelper("Android Device Info: Manufacturer", "Android Manufacturer", android.os.Build.MANUFACTURER);
                flurryHelper("Android Device Info: OS", "Android OS", System.getProperty("os.version"));
                flurryHelper("Android Device Info: Carrier", "Android Carrier", carrier);

                initialDataSend = true;
            }

            flurryReportStoreAndVersion();

			// We need an Editor object to make preference changes.
			SharedPreferences settings = this.getSharedPreferences(PREFS_NAME,
					MODE_PRIVATE);
			// Incremented on every onStart, which also runs when the activity returns from the
			// background, so the value counts starts rather than cold launches.
			timesAppLaunched = settings.getInt("appLaunch", 0);
			timesAppLaunched++;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("appLaunch", timesAppLaunched);
			editor.commit();

			// Put device OS version etc into Flurry.

			flurry_device_map_device = new HashMap<String, String>();
			flurry_device_map_device.put(device_type, android.os.Build.DEVICE);

			flurry_device_map_model = new HashMap<String, String>();
			flurry_device_map_model.put(device_model,
					android.os.Build.MODEL);

			flurry_device_map_os = new HashMap<String, String>();
			flurry_device_map_os.put(device_os_version,
					android.os.Build.VERSION.RELEASE);

			flurry_device_map_deviceid = new HashMap<String, String>();
			// Report only whether the Android ID is present
			if (Settings.Secure
					.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
				flurry_device_map_deviceid.put(device_id, "valid");
			} else {
				flurry_device_map_deviceid.put(device_id, "null");
			}

			flurry_device_map_applaunch = new HashMap<String, String>();
			// Buckets the count; for example 50 fails the first test and lands in ">10 and <=100".
			// By the last branch the count is always above 1000.
			if(timesAppLaunched <= 10) {
				flurry_device_map_applaunch.put(app_times_launched, "<=10");
			} else if (timesAppLaunched <= 100) {
				flurry_device_map_applaunch.put(app_times_launched, ">10 and <=100");
			} else if (timesAppLaunched <= 500) {
				flurry_device_map_applaunch.put(app_times_launched, ">100 <=500");
			} else if (timesAppLaunched <= 1000) {
				flurry_device_map_applaunch.put(app_times_launched, ">500 <=1000");
			} else if (timesAppLaunched > 1000) {
				flurry_device_map_applaunch.put(app_times_launched, ">1000");
			}
			
			FlurryAgent.onEvent(device_stats + "_device",
					flurry_device_map_device);
			FlurryAgent.onEvent(device_stats + "_model",
					flurry_device_map_model);
			FlurryAgent.onEvent(device_stats + "_os",
					flurry_device_map_os);
			FlurryAgent.onEvent(device_stats + "_android_id", 
					flurry_device_map_deviceid);
			FlurryAgent.onEvent(app_times_launched, flurry_device_map_applaunch);

			// Check app private for DRM check.
			flurry_device_drm_check = new HashMap<String, String>();
			// Every installed app whose sourceDir contains the package name sets DRM_CHECK, with
			// later matches overwriting earlier ones; if none match, the event is sent with an
			// empty map.
			List<ApplicationInfo> apps = this.getApplicationContext()
					.getPackageManager()
					.getInstalledApplications(0);
			for (ApplicationInfo app : apps) {
				if (app.sourceDir.contains(CTC.PACKAGE_NAME)) {
					if (app.sourceDir.contains("app-private")) {
						flurry_device_drm_check.put("DRM_CHECK", "Valid DRM");
					} else {
						flurry_device_drm_check.put("DRM_CHECK", "Invalid DRM");
					}
				}
			}
			FlurryAgent.onEvent("package_path_drm_check",
					flurry_device_drm_check);

			// Signature check

			   try {
			    // Sends one event per signing certificate, carrying the CRC32 of the certificate's
			    // hex character string; a missing package is silently skipped.
			    PackageInfo pInfo = this.getApplicationContext().getPackageManager()
			      .getPackageInfo(CTC.PACKAGE_NAME, PackageManager.GET_SIGNATURES);
			    Signature[] sig = pInfo.signatures;
			    for (int i = 0; i < sig.length; i++) {			    	
			    	CRC32 crc = new CRC32();
			    	crc.reset();

			    	crc.update(sig[i].toCharsString().getBytes());

			    	flurry_signature_drm_check = new HashMap<String, String>();
			    	flurry_signature_drm_check.put("class_hash", Long.toString(crc.getValue()));
			    	FlurryAgent.onEvent("signature_drm_check",
			    			flurry_signature_drm_check);
			    	
			    }
			   } catch (PackageManager.NameNotFoundException e) {

			   }

		}

	}

	@Override
	protected void onStop() {

		super.onStop();
		// Ends the Flurry session opened in onStart.
		FlurryAgent.onEndSession(this);
	}

    @Override
    protected void onDestroy() {

		Log.i("CTC", "onDestroy()");
		super.onDestroy();  
                
        // NMALib is told only when the store check passes, matching its init in onCreate.
        if(nativeIsGooglePlay())
            NMALib.onDestroy();
    }
    static {

       // Runs when the class loads, so the native methods are bound before onCreate calls
       // nativeIsGooglePlay or the view sends touches.
       System.loadLibrary("ctc");
    }


	@Override
	public void onConfigurationListLoaded( Map<String, Placement> map, Placement placement )
	{

    }

	@Override
    public void didDisplayAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType) {

    }

    @Override
    public void didDismissAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus nmaStatus, NMALib.ADType adType) {

    }

    @Override
    public void onInterstitialDismissedWithReward(String placementName, ArrayList<Reward> rewards) {

    }

    @Override
    public void didFailToLoadAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus nmaStatus, NMALib.ADType adType, String message) {

    }

    @Override
    public void didClickOnAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to NMALib, without the store check used by the other lifecycle
        // methods.
        NMALib.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRewardReceived(double amount, boolean showNotification) {

    }
}
