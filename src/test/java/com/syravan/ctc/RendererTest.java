/*
 * Drives the game's renderer the way the GL thread and native code would, after launching the CTC
 * activity through AppHarness. Each test checks what the calls leave in shared static state: the
 * language index in CTC.lang, the native call lines AppHarness records, the static sound pool and
 * music player, and CTCGLSurfaceView.allowTouchMove. Because that state is static, tearDown clears
 * the pause and touch flags so one test cannot leak into the next.
 */
package com.syravan.ctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** The renderer as the GL thread and the native game call it. */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CTC game;
	private CTCRenderer renderer;

	@Before
	public void setUp() {
		AppHarness.prepare();
		game = AppHarness.launch(CTC.class, new Intent(app, CTC.class)).get();
		// The renderer is reached through the first child of the game's root layout, so the cast
		// fails if the GL surface view stops being that first child.
		renderer = ((CTCGLSurfaceView) game.rl.getChildAt(0)).mRenderer;
	}

	@After
	public void tearDown() {
		CTC.isPaused = false;
		CTC.isLaunchPaused = false;
		CTCGLSurfaceView.allowTouchMove = false;
	}

	/**
	 * A configuration holding only a locale, so onSurfaceCreated sees just the language under
	 * test.
	 */
	private static Configuration language(String language) {
		Configuration con = new Configuration();
		con.locale = new Locale(language);
		return con;
	}

	@Test
	public void nativeGetsTheLanguageIndexAndLandscapeSize() throws Exception {
		String[] languages = { "fr", "de", "en", "es", "it", "ja" };
		// Indexes pair with the languages above: fr 0, de 1, en 2, es 3, it 4, while ja gets 2,
		// the same index as English.
		int[] indexes = { 0, 1, 2, 3, 4, 2 };
		for (int i = 0; i < languages.length; i++) {
			CTCRenderer.con = language(languages[i]);
			renderer.onSurfaceCreated(null, null);
			assertEquals(languages[i], indexes[i], CTC.lang);
		}
		// A paused game keeps the language it had.
		CTC.isPaused = true;
		CTCRenderer.con = language("fr");
		renderer.onSurfaceCreated(null, null);
		// The loop ended on "ja", which gave 2, so this shows the paused call ignored French,
		// which would have given 0.
		assertEquals(2, CTC.lang);

		int w = game.display.getWidth(), h = game.display.getHeight();
		// The size is passed shorter side first; the asserts below expect native code to receive
		// it with the longer side first, in landscape order.
		renderer.onSurfaceChanged(null, Math.min(w, h), Math.max(w, h));
		renderer.onDrawFrame(null);
		List<String> lines = AppHarness.nativeLines();
		// The third-to-last native line must end with the landscape width, height and the language
		// index 2, and it comes before the resize and render calls.
		assertTrue(lines.get(lines.size() - 3), lines.get(lines.size() - 3).endsWith(", " + Math.max(w, h) + ", " + Math.min(w, h) + ", 2)"));
		assertEquals("nativeResize(" + Math.max(w, h) + ", " + Math.min(w, h) + ")", lines.get(lines.size() - 2));
		assertEquals("nativeRender()", lines.get(lines.size() - 1));
	}

	@Test
	public void soundsAndMusicPlayPauseResumeAndStop() {
		renderer.playSound(3, 0);
		assertTrue(shadowOf(CTCRenderer.soundPool).wasResourcePlayed(R.raw.fx_bomb_fuse));

		// Id 36 with loop -1 is music played through a looping MediaPlayer, not through the sound
		// pool that id 3 used.
		renderer.playSound(36, -1);
		MediaPlayer music = CTCRenderer.musicPlayer;
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertEquals(R.raw.music_ambience_night, shadowOf(music).getSourceResId());
		// The same music already playing is not started again.
		renderer.playSound(36, -1);
		assertSame(music, CTCRenderer.musicPlayer);

		renderer.pauseAllSounds();
		assertFalse(music.isPlaying());
		renderer.resumeAllSounds();
		assertTrue(music.isPlaying());
		renderer.stopAllSounds();
		// Stopping drops the player and resets lastPlayedMusic to -1, so the next request for the
		// same music starts it again.
		assertNull(CTCRenderer.musicPlayer);
		assertEquals(-1, CTCRenderer.lastPlayedMusic);

		// Music 36 asked while the game is paused is held paused until focus comes back.
		CTC.isPaused = true;
		renderer.playSound(36, 0);
		assertTrue(CTC.isLaunchPaused);
		assertFalse(CTCRenderer.musicPlayer.isPlaying());
		renderer.stopSound(36);
	}

	@Test
	public void gameSetsTouchMovesAndOpensLinksInTheBrowser() {
		renderer.allowTouchMove(true);
		assertTrue(CTCGLSurfaceView.allowTouchMove);
		renderer.openURLInBrowser("https://example.com/news");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/news", browser.getDataString());
	}
}
