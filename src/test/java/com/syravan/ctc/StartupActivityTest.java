/*
 * Checks how StartupActivity routes a launch, judged by which activity Robolectric records as
 * started next. A fresh launch leads through DRMLicensing to the game, a paused game is reopened
 * directly, and a task already rooted at StartupActivity gets no new activity.
 */
package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppHarness.prepare();
	}

	@After
	public void tearDown() {
		CTC.isPaused = false;
	}

	@Test
	public void launcherHandsOnToLicensingThenTheGame() throws Exception {
		// The expected list is the chain of activities the launch passes through, in order.
		assertEquals(Arrays.asList("StartupActivity", "DRMLicensing", "CTC"),
				AppHarness.follow(new Intent(app, StartupActivity.class)));
	}

	@Test
	public void pausedGameIsBroughtBackDirectly() throws Exception {
		// CTC.isPaused is static, so tearDown clears it again after this test.
		CTC.isPaused = true;
		AppHarness.launch(StartupActivity.class, new Intent(app, StartupActivity.class));
		assertEquals(CTC.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void runningAppIsNotStartedTwice() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, StartupActivity.class);
		task.numActivities = 2;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Presents a task based on StartupActivity that already holds two activities, which the
		// launcher is expected to treat as the app being open.
		shadowOf(am).setTasks(Collections.singletonList(task));

		AppHarness.launch(StartupActivity.class, new Intent(app, StartupActivity.class));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
