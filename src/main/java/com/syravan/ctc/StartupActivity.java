/*
 * Entry activity that saves the application context and package name in static fields, then
 * decides whether to launch anything and finishes itself. If its task holds only this activity, it
 * starts DRMLicensing, or CTC when CTC.isPaused is set; otherwise it starts nothing. getIdentifier
 * reads those static fields, so it needs onCreate to have run first.
 */
package com.syravan.ctc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartupActivity extends Activity {
	public static Context appContext;
	public static String szPackName;

	public static Context getGlobalContext() {
		return appContext;
	}
	/**
	 * Resolves a resource id by name and type within this package; getIdentifier returns 0 when
	 * nothing matches.
	 */
	public static int getIdentifier(String name, String type) {
		return getGlobalContext().getResources()
								.getIdentifier(name, type, szPackName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("StartupActivity", "oncreate()");

		appContext = getApplicationContext();
		szPackName = getPackageName();
		
		if(needStartApp() == true)
		{
			if(CTC.isPaused == false)
			{
				Intent intent = new Intent(StartupActivity.this, DRMLicensing.class);   
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(StartupActivity.this, CTC.class);   
				startActivity(intent);
			}
		}
		// Runs on every path, so this activity never stays on the back stack.
		finish();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Returns true when no listed task's base activity is from this package, or when the first
	 * matching task holds exactly one activity; a matching task with 3 activities gives false.
	 */
	private boolean needStartApp() {
		boolean res = true;
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1024);
		if (!list.isEmpty()) {
		    String ourAppPackageName = getPackageName();
		    int size = list.size();
		    for (int i = 0; i < size; i++) //look through all tasks for package name
		    {
		        ActivityManager.RunningTaskInfo ti = list.get(i);
		        if (ourAppPackageName.equals(ti.baseActivity.getPackageName())) //match with our app
		        {
		            if (ti.numActivities == 1) //more than one activity in our task = our app is running already
		            {
		            	//will start our app
		            	res = true;
		            }
		            else
		            {
		            	//will not start our app
		            	res = false;
		            }
		            break;
		        }
		    }
		}
		
        return res;
	}
}
