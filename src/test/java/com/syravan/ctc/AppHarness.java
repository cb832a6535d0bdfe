package com.syravan.ctc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's part for the start and the tests: a signed install, media info for the media
 * player, activities started as Android would start them, and the native stand-in's lines.
 */
public final class AppHarness {

	private static final File NATIVE_LOG = new File(System.getenv("CTC_NATIVE_LOG"));

	private AppHarness() {
	}

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("3082019a30820103a0030201") };
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		NATIVE_LOG.delete();
	}

	/** Creates, starts and resumes the activity that the intent names, and gives it focus. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		if (!controller.get().isFinishing()) {
			controller.windowFocusChanged(true);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Starts the intent's activity, then each activity that the last one started, and returns the
	 * screens reached; an intent for another app (a store or browser link) ends the chain.
	 */
	public static List<String> follow(Intent intent) throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		List<String> screens = new ArrayList<String>();
		while (intent != null) {
			if (intent.getComponent() == null) {
				screens.add(intent.getDataString());
				break;
			}
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(cls.getSimpleName());
			launch(cls, intent);
			intent = shadowOf(app).getNextStartedActivity();
		}
		return screens;
	}

	/** Runs the main looper until the condition holds (work posted from other threads); fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The lines that the native stand-in printed since prepare(). */
	public static List<String> nativeLines() throws IOException {
		return NATIVE_LOG.exists() ? Files.readAllLines(NATIVE_LOG.toPath()) : Collections.<String>emptyList();
	}
}
