package com.syravan.ctc;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric (not one of the tests): mvn -q test -Dtest=AppStart
 * launches StartupActivity, follows each activity started as Android would, and prints the log,
 * the native stand-in's lines and the screens reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		AppHarness.prepare();
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class);
		System.out.println("Screens reached: " + String.join(" -> ", AppHarness.follow(launcher)));
	}
}
