package com.syravan.ctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class DRMLicensing extends Activity {
	public Display display;
	private Button retryButton;
	private Button exitButton;
	/**
	 * Keyed to the package name and device Android ID, so stored values only decode with the same
	 * pair; when decoding fails, loadPrefs falls into its catch branch.
	 */
	public static AESObfuscator obfuscator;
	private static CustomObfuscator customObfuscator;
	/**
	 * While this is false, onCreate skips every check and starts CTC directly. The carrier and
	 * store flags below are only consulted when it is true.
	 */
	private static boolean ENABLE_DRM = false;
	public static boolean ENABLE_TMOBILE_DRM = false;
	public static boolean ENABLE_VCAST_DRM = false;
	public static boolean DEBUG_VCAST_DRM = false;
	public static boolean ENABLE_BN_DRM = false;
	private static boolean QA_BUILD = false;
	public static int timesAppLaunched = 0;
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private LicenseCheckerCallback mLicenseCheckerCallback;
		private LicenseChecker mChecker;
		/**
		 * Counts license checks that ended in retry(). allow() resets it to 0. For example, at 10
		 * a retry raises it to 11 and still opens CTC, but the next retry sees 11, which is above
		 * 10, and shows the retry screen instead.
		 */
		static int drmGraceRun = 0;
		static boolean hasBeenValidated = false;
		/**
		 * Static, so it survives finish() and lets the relaunched instance of this activity show
		 * the retry screen instead of checking again.
		 */
		private static boolean isRetrying = false;
		private static final String GOOGLE_DRM_STR = "google_drm";
		private static final String DRM_VALIDATION_EVENT = "drm_validation";
		
		private ProgressBar progress;
		private TextView textview;
	    final Handler mHandler = new Handler();
	
	public void onCreate(Bundle icicle) {     
	        super.onCreate(icicle);
	        // Built before loadPrefs because loadPrefs decodes every stored value with it.
	        obfuscator = new AESObfuscator(SALT, getPackageName(), getAndroidID());
	        loadPrefs(getApplication());
	        if(ENABLE_DRM) {
	        	customObfuscator = new CustomObfuscator();
		        // The order of these branches sets precedence: VCAST, then BN, then the retry
		        // screen, then a normal license check.
		        if (ENABLE_VCAST_DRM) {
		        	// Finishing before starting the next activity keeps this screen off the back
		        	// stack, so Back from the next screen does not return here.
		        	finish();
					Intent intent = new Intent(DRMLicensing.this, VZWLicense.class);
					startActivity(intent);
		        }
		        else if(ENABLE_BN_DRM) {
		        	finish();
					Intent intent = new Intent(DRMLicensing.this, BNLicense.class);
					startActivity(intent);
		        }
		        else if(isRetrying) {
					setContentView(StartupActivity.getIdentifier("retryscreen", "layout"));
					textview = (TextView) findViewById(StartupActivity.getIdentifier("retry_text", "id"));
					display = getWindowManager().getDefaultDisplay();
					retryButton = (Button) findViewById(StartupActivity.getIdentifier("retry_button", "id"));
					retryButton.setVisibility(View.VISIBLE);
					// Each button gets half the display width, so the two together span the
					// screen.
					retryButton.setWidth(display.getWidth()/2);
					retryButton.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {
							// Cleared before relaunching so the new instance runs a fresh license
							// check rather than showing this screen again.
							isRetrying = false;
							finish();
				        	System.out.println("asofron t11");
				        	Intent intent = new Intent(DRMLicensing.this, DRMLicensing.class);
				    		DRMLicensing.this.startActivity(intent);
						
						}
					});
					exitButton = (Button) findViewById(StartupActivity.getIdentifier("exit_button", "id"));
					exitButton.setVisibility(View.VISIBLE);
					exitButton.setWidth(display.getWidth()/2);
					exitButton.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) {
						
							finish();
						
						}
					});
				} else {
			        setContentView(StartupActivity.getIdentifier("drmmenu", "layout"));
			        progress = (ProgressBar) findViewById(StartupActivity.getIdentifier("progress_bar", "id"));
					textview = (TextView) findViewById(StartupActivity.getIdentifier("drm_menu_text", "id"));
			        // checkAccess returns at once; the result arrives later through this callback,
			        // and the progress bar and validating text show until then.
			        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
				    // Construct the LicenseChecker with a Policy.
				    mChecker = new LicenseChecker(
				        this, new ServerManagedPolicy(this,
				            new AESObfuscator(SALT, getPackageName(), getAndroidID())),
				            BASE64_PUBLIC_KEY 		
				        );       
				    mChecker.checkAccess(mLicenseCheckerCallback);    	        
					progress.setVisibility(View.VISIBLE);
					textview.setText(getResources().getString(StartupActivity.getIdentifier("drm_validating", "string")));
					}
				} else {
					finish();
		        	Intent intent = new Intent(DRMLicensing.this, CTC.class);
		        	startActivity(intent);
				}
	    }
	 public String getAndroidID() {
		        try {
		        	if(Settings.Secure.getString(this.getContentResolver(),
	                        Settings.Secure.ANDROID_ID) != null) 	        		
		        	return Settings.Secure.getString(this.getContentResolver(),
	                        Settings.Secure.ANDROID_ID); 
				
		        }catch(Exception e){
		        	DPRINT("Error Retrieveing Android ID" + e.toString());
		        }
	        return null;      
		}
	public static void savePrefs(Context context)
    {
		try {
			//Obtain a reference to the SharedPreferences file for this app
	        SharedPreferences pref = context.getSharedPreferences("DRM_ONE", 0);
	        
	        SharedPreferences.Editor editor = pref.edit();
	        String drmGraceRunObfuscated = obfuscator.obfuscate(String.valueOf(drmGraceRun));
	        String timesAppLaunchedObfuscated = obfuscator.obfuscate(String.valueOf(timesAppLaunched));
	        String hasBeenValidatedObfuscated = obfuscator.obfuscate(String.valueOf(hasBeenValidated));
	        editor.putString("GraceRunOne", drmGraceRunObfuscated);
	        editor.putString("AppLaunch", timesAppLaunchedObfuscated);
	        editor.putString("Validated", hasBeenValidatedObfuscated);
	        editor.commit();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
    }
	/**
	 * Reads grace runs, then launch count, then validation. An exception stops at that point, so
	 * later fields keep their previous in-memory values.
	 */
	public static void loadPrefs(Context context) {
		String drmGraceRunObfuscated = "";		
		try {
			SharedPreferences pref = context.getSharedPreferences("DRM_ONE", 0); 
			drmGraceRunObfuscated = pref.getString("GraceRunOne", "");
			String timesAppLaunchedObfuscated = pref.getString("AppLaunch", "");
			drmGraceRun = Integer.valueOf(obfuscator.unobfuscate(drmGraceRunObfuscated));
			timesAppLaunched = Integer.valueOf(obfuscator.unobfuscate(timesAppLaunchedObfuscated));
			String hasBeenValidatedObfuscated = pref.getString("Validated", "");
			hasBeenValidated = Boolean.valueOf(obfuscator.unobfuscate(hasBeenValidatedObfuscated));			
		}catch(Exception e) {
			System.out.println("loadprefs() " + e.toString());
			// If the grace key was absent or never read, the count restarts at 0; a stored value
			// that failed to decode is treated as 3 runs already used.
			if(drmGraceRunObfuscated == "") {
				drmGraceRun = 0;
			} else {
				drmGraceRun = 3;
			}
		}
	}
	public void onPause() {
		super.onPause();
	}
	public void onResume() {
		super.onResume();
	}
	
	public void onStart() {
        super.onStart();
        // The Flurry session is only opened when DRM is on, matching the FlurryAgent.onEvent call
        // in allow().
        if(ENABLE_DRM) {
        	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
    }
	public void onStop() {
		super.onStop();	
	}
	public static void DPRINT(String str) {
		Log.d("DEBUG", str);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// mChecker is only set on the path that started a check; its onDestroy releases the
		// licensing service connection.
		if (mChecker != null) {
			mChecker.onDestroy();
		}
	}
    
    /**
     * Each method does nothing when the activity is already finishing, so a result that arrives
     * after the user has left starts no new screen.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow() {
        	Log.i("CTC", "allow() ");
        	if (isFinishing()) {}
        	else {
	        	HashMap<String,String> flurry_drm_check = new HashMap<String,String>();
	        	flurry_drm_check.put(GOOGLE_DRM_STR, "LICENSED");        	
	        	FlurryAgent.onEvent(DRM_VALIDATION_EVENT, flurry_drm_check);
	        	
	        	// These resets stay only in the static fields here; they reach storage on the next
	        	// savePrefs call, such as the one in retry().
	        	hasBeenValidated = true;
	        	drmGraceRun = 0;
	        	finish();
	        	Intent intent = new Intent(DRMLicensing.this, CTC.class);
	    		DRMLicensing.this.startActivity(intent);
        	}
        }
        public void retry() {
        	Log.i("DRMLicensing", "retry");
        	if (isFinishing()) {}
        	else {
        		isRetrying = true;
        		// While grace runs remain, the increment is saved and the game starts anyway. Once
        		// the count exceeds 10, the activity restarts itself, and with isRetrying set it
        		// shows the retry and exit buttons.
        		if(drmGraceRun <= 10) {
        			drmGraceRun = drmGraceRun + 1;
        			DRMLicensing.savePrefs(DRMLicensing.this.getApplication());
        			finish();
        			Intent intent = new Intent(DRMLicensing.this, CTC.class);
        			DRMLicensing.this.startActivity(intent);
        		} else {
        			finish();
		        	System.out.println("asofron t10");
		        	Intent intent = new Intent(DRMLicensing.this, DRMLicensing.class);
		    		DRMLicensing.this.startActivity(intent);
        		}
        	}
        }
        /**
         * Uses the same bound of 10 as retry().
         */
        public boolean shouldRetry() {
            if(drmGraceRun <= 10)
            	{return true;}
            else
            	{return false;}
        }
        
        public void dontAllow() {
        	if (isFinishing()) {
                Log.i("DRMLicensing", "dontAllow() isFinishing()" );

            } else {
                finish();
                // Should not allow access. Possibly ask the user to buy
                // the app and/or inform them it is not licensed
                // properly.
                Intent intent;
                // QA builds continue into the game even when unlicensed; other builds go to
                // BuyScreen.
                if(QA_BUILD) {
                	intent = new Intent(DRMLicensing.this, CTC.class);
                }else {
                	intent = new Intent(DRMLicensing.this, BuyScreen.class);         	
                }
                DRMLicensing.this.startActivity(intent);
   		  
            }
        }
        public void applicationError(
                LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        	// Every error code leads to BuyScreen, whatever QA_BUILD is set to.
        	if (isFinishing()) {}
        	else {
	            finish();
	            Intent intent = new Intent(DRMLicensing.this, BuyScreen.class);
	     		DRMLicensing.this.startActivity(intent);
        	}
        }
    }
    private void displayResult(final String result) {  	
        // Posts through mHandler, created with the activity on the main thread, so the views are
        // updated on the UI thread even if the caller runs elsewhere.
        mHandler.post(new Runnable() {
        	public void run() {
        		DPRINT(result);
                textview.setText(result);
                progress.setVisibility(View.GONE);                
            }
        });
    }
}
