/*
 * Bridges a GLSurfaceView to native code and runs the game's audio. Surface and frame callbacks
 * forward to the native methods. The larger dimension is always passed as the width, and on a
 * fresh start a language index is picked from `con`. Sound ids below SOUNDS_NB play preloaded
 * SoundPool samples; any higher id drives a single shared MediaPlayer for music. The audio state
 * is static and shared across renderer instances. `con` must be set before the surface is created,
 * and `context` must be the CTC activity, since both are dereferenced there.
 */
package com.syravan.ctc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//OPENGL
///////////////////
//RENDER CLASS
///////////////////
class CTCRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Cast to CTC for the display size and to Activity on shutdown, so it must be that activity.
	 */
	Context context;
	
	
	/**
	 * Ids 0..33 are pool samples; each maps to raw resource R.raw.fx_battle_horn + id, which
	 * relies on those resource ids being consecutive.
	 */
	public static final int SOUNDS_NB = 34;
	/**
	 * loadedSounds holds sample ids from load(); playedSounds holds the stream id of each sample's
	 * latest play(), which stop, pause and resume address.
	 */
	public static int[] loadedSounds = new int[SOUNDS_NB];
	public static int[] playedSounds = new int[SOUNDS_NB];
	
	/**
	 * Up to 12 simultaneous streams on the music stream; created once when the class loads.
	 */
	public static SoundPool soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
	public static MediaPlayer musicPlayer;
	/**
	 * Id of the track in musicPlayer, or -1 when none is known to be playing.
	 */
	public static int lastPlayedMusic = -1;
	
	/**
	 * Static, so samples load only in the first constructor of the process, even if the activity
	 * is re-created.
	 */
	public static boolean m_bNeedsSoundLoad = true;
	
	public static Configuration con;
	
	public CTCRenderer(Context context)
	{
		this.context = context;
		if(m_bNeedsSoundLoad)
		{
			m_bNeedsSoundLoad = false;
			loadSounds(context);
		}
		
	}
	
	// CALLED WHEN SURFACE CREATED
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Log.i("CTC", "onSurfaceCreated()");
		
		PackageManager manager = context.getPackageManager();
		
		ApplicationInfo appInfo = null;
		try
		{
			// The APK path is needed by nativeInit, so a missing package is fatal.
			appInfo = manager.getApplicationInfo(CTC.PACKAGE_NAME, 0);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
	
		
		String apkFilePath = appInfo.sourceDir;
		String appPath = context.getFilesDir().getAbsolutePath();
		
		// Get display language.
		if(CTC.isPaused == false)
		{
			// Mapping: fr 0, de 1, en 2, es 3, it 4; any other language falls back to 2.
			if(con.locale.getLanguage().compareToIgnoreCase("fr") == 0)
			{
				CTC.lang = 0;
			}
			else if(con.locale.getLanguage().compareToIgnoreCase("de") == 0)
			{
				CTC.lang = 1;
			}
			else if(con.locale.getLanguage().compareToIgnoreCase("en") == 0)
			{
				CTC.lang = 2;
			}
			else if(con.locale.getLanguage().compareToIgnoreCase("es") == 0)
			{
				CTC.lang = 3;
			}
			else if(con.locale.getLanguage().compareToIgnoreCase("it") == 0)
			{
				CTC.lang = 4;
			}
			else
			{
				CTC.lang = 2;
			}
		}
		
		Log.i("CTC", "Java/ isPaused ->" + CTC.isPaused);
		Log.i("CTC", "Java/ Lang idx ->" + CTC.lang);
		Log.i("CTC", "Java/ Lang con ->" + con.locale.getLanguage());
		Log.i("CTC", "Java/ Lang loc ->" + Locale.getDefault().getLanguage());
		
		// Logs only; the cast below still runs and fails if either is null.
		if(context == null)
			Log.i("CTC", "!!!!!!!!!!!!!!!!contedxt is NULL");
		else if(((CTC)context).display == null)
			Log.i("CTC", "!!!!!!!!!!!!!!!!display is NULL");
		
		int displayWidth = ((CTC)context).display.getWidth();
		int displayHeight = ((CTC)context).display.getHeight();


		
		// Forces landscape: a 480x800 display is passed as 800x480.
		if(displayWidth < displayHeight)
		{
			Log.i("CTC", "Width < height !! correction..");
			nativeInit(apkFilePath, appPath, displayHeight,displayWidth,CTC.lang);
		}
		else
		{
			nativeInit(apkFilePath, appPath, displayWidth,displayHeight,CTC.lang);
		}
	
	}
		

	// CALLED WHEN SURFACE CHANGES
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		Log.i("CTC", "onSurfaceChanged()");
		
		// Same swap as at creation, so native code always sees width >= height.
		if(w < h)
		{
			Log.i("CTC", "Width < height !! correction..");
			nativeResize(h, w);
		}
		else
		{
			nativeResize(w, h);
		} 
	}

	// CALLED TO DRAW CURRENT FRAME
	public void onDrawFrame(GL10 gl)
	{
		// CHECK IF WE HAVE TO DISPLAY ADS
		if ((System.currentTimeMillis() - CTC.sinceGameResumed > CTC.TIME_BETWEEN_ADS) && (CTC.isGameResumed == false))
		{
			CTC.isGameResumed = true;
		}
		//////////////////////////////////////////////////////////////////////////
		nativeRender();
	}
	
	// CALLED FROM CLASS
	public native void nativeResize(int w, int h);
	/**
	 * Implemented in native code through JNI; lang is the index chosen in onSurfaceCreated.
	 */
	public native void nativeInit(String apk, String path, int w, int h, int lang);
	public native void nativeRender();
	public native void nativeBack();
	public native void nativePause();
	public native void nativeDone();


	// CUSTOM FUNCTIONS
	public void appDestroy()
	{
		Log.i("CTC", "appDestroy()");
		
		// FREE MEM
		if (soundPool != null)
		{
			// Nulled after release so later stop/pause/resume calls skip the released objects.
			soundPool.release();
			soundPool = null;
		}
		
		if (musicPlayer != null)
		{
			musicPlayer.release();
			musicPlayer = null;
		}
		
		// Native teardown runs before the activity finishes and System.exit ends the process,
		// which also resets all static state for the next launch.
		nativeDone();
		CTC.isPaused = false;
		CTC.isLaunchPaused = false;
		((Activity) context).finish(); 
		System.exit(0);
		
	}

	
	public void onPause()
	{
		// Audio is paused before native state so nothing keeps playing while the game is
		// suspended.
		pauseAllSounds();
		nativePause();
	}

	
	public void onResume()
	{
	}	
	
	
	
	
	// SOUND MANAGER
	public void loadSounds(Context c)
	{
		// LOAD SOUNDS
		for(int i = 0; i < loadedSounds.length; ++i)
		{
			// Loads samples 0..33 asynchronously; a play issued before loading completes may
			// produce no sound.
			int resId = R.raw.fx_battle_horn + i;
			Log.i("CTC", "loadSounds(" + i + ") = " + resId);
			
			loadedSounds[i] = soundPool.load(c, resId, 1);
		}
	}
	
	public void playSound(int id, int loop)
	{
		if(id < SOUNDS_NB)
		{
			// ONLY ONE INSTANCE PER SOUND
			stopSound(id);
			
			Log.i("CTC", "playSound(" + id + ", " + loop + ")");
			
			playedSounds[id] = soundPool.play(loadedSounds[id], 
											  1.0f, 1.0f, 
											  1, loop, 1.0f);
		}
		else
		{
			// Prevent multiple instance for each music
			try
			{
				// A new player is built only if none exists, a different track is requested, or
				// the current one stopped; asking again for the track already playing leaves it
				// running.
				if (musicPlayer == null || lastPlayedMusic != id || musicPlayer.isPlaying() == false)
				{
					// ONLY ONE INSTANCE PER SOUND
					stopSound(id);
					
					Log.i("CTC", "playSound(" + id + ", " + loop + ")");
					
					musicPlayer = MediaPlayer.create(context, R.raw.fx_battle_horn + id);
					// Music loops only when loop is -1; any other value plays once.
					musicPlayer.setLooping((loop == -1));
					musicPlayer.start();
					lastPlayedMusic = id;
				}
			}
			catch (Exception e)
			{
				// Clearing the id makes the next request for this track try again.
				lastPlayedMusic = -1;
				e.printStackTrace();
			}
		}
		
		{
			if(CTC.isPaused == true)
			{
				// When the game is paused, a request for id 36 is paused at once and
				// isLaunchPaused is set.
				if(id == 36)
				{
					CTC.isLaunchPaused = true;
					pauseSound(id);
				}
			}
		}
	}
	
	public void stopSound(int id)
	{
		Log.i("CTC", "stopSound(" + id + ")");
		
		if(id < SOUNDS_NB)
		{
			if (soundPool != null)
				soundPool.stop(playedSounds[id]);
		}
		else
		{
			if (musicPlayer != null)
			{
				try
				{
					// Music is released rather than stopped, so it can only restart through
					// playSound.
					musicPlayer.release();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Runs even if release throws, so the player is never reused after a stop
					// attempt.
					musicPlayer = null;
					lastPlayedMusic = -1;
				}
			}
		}
	}
	
	public void pauseSound(int id)
	{
		Log.i("CTC", "pauseSound(" + id + ")");
		
		if(id < SOUNDS_NB)
		{
			if (soundPool != null)
				soundPool.pause(playedSounds[id]);
		}
		else
		{
			if (musicPlayer != null)
			{
				try
				{
					musicPlayer.pause();
				}
				catch (Exception e)
				{
					lastPlayedMusic = -1;
					e.printStackTrace();
				}
			}
		}
	}
	
	public void resumeSound(int id)
	{
		Log.i("CTC", "resumeSound(" + id + ")");
		
		if(id < SOUNDS_NB)
		{
			if (soundPool != null)
				soundPool.resume(playedSounds[id]);
		}
		else
		{
			if (musicPlayer != null)
			{
				try
				{
					musicPlayer.start();
				}
				catch (Exception e)
				{
					lastPlayedMusic = -1;
					e.printStackTrace();
				}
			}
		}
	}
	
	public void pauseAllSounds()
	{
		for (int i = 0; i < loadedSounds.length; ++i)
		{
			pauseSound(i);
		}
		
		// Any id >= SOUNDS_NB reaches the music branch; SOUNDS_NB is used just to target the
		// shared player.
		pauseSound(SOUNDS_NB);
	}
	
	public void stopAllSounds()
	{
		for (int i = 0; i < loadedSounds.length; ++i)
		{
			stopSound(i);
		}
		
		stopSound(SOUNDS_NB);
	}
	
	public void resumeAllSounds()
	{
		for (int i = 0; i < loadedSounds.length; ++i)
		{
			resumeSound(i);
		}
		
		resumeSound(SOUNDS_NB);
	}	
	
	// ALLOW TOUCH MOVE MANAGER
	public void allowTouchMove (boolean allowTouchMove)
	{
		Log.i("CTC", "allowTouchMove(" + allowTouchMove + ")");
		
		// Static flag on the surface view, read there when touch moves are handled.
		CTCGLSurfaceView.allowTouchMove = allowTouchMove;
	}
	
	// OPEN URL IN BROWSER
	public void openURLInBrowser (String url)
	{
		Log.i("CTC", "openURLInBrowser(" + url + ")");
		// Hands the URL to any app that handles ACTION_VIEW.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(browserIntent);
	}	 	
}
