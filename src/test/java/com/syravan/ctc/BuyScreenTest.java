/*
 * Checks BuyScreen under Robolectric. The screen starts nothing while it launches, and later it
 * finishes itself, leaving a view intent for a store search link. Of the keys tried, back closes
 * it and volume up is reported handled while the screen stays open.
 */
package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuyScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void buyScreenOpensTheStoreLinkAfterFiveSeconds() throws Exception {
		BuyScreen screen = AppHarness.launch(BuyScreen.class, new Intent(app, BuyScreen.class)).get();
		// Nothing has been started yet, so the store intent read after waitFor must come from work
		// the screen ran later.
		assertNull(shadowOf(app).getNextStartedActivity());
		// waitFor keeps idling the main looper until the screen finishes, so the test fails if
		// that has not happened within ten seconds.
		AppHarness.waitFor(() -> screen.isFinishing());
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pname:com.syravan.ctc", store.getDataString());
	}

	@Test
	public void backClosesTheBuyScreenAndOtherKeysAreSwallowed() {
		BuyScreen screen = AppHarness.launch(BuyScreen.class, new Intent(app, BuyScreen.class)).get();
		// A key other than back returns true, reported as handled, yet leaves the screen open.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(screen.isFinishing());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());
	}
}
