/*
 * Shows a buy screen, then after five seconds opens a market search for the app's package and
 * finishes. The timer is rescheduled in onResume and cancelled in onPause, which also finishes the
 * activity. Key presses are consumed, with back finishing the screen.
 */
package com.syravan.ctc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class BuyScreen extends Activity {

	public Bundle mGameBundle;
	static final String BUY_URL="market://search?q=pname:com.syravan.ctc";
	public static boolean finishOnResume = false;

    private TimerTask mTask;
    private Timer mTimer;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.buyscreen);

        mTask = new TimerTask() {

            @Override
            public void run() {

                Intent txtIntent = new Intent (android.content.Intent.ACTION_VIEW,
                        Uri.parse(BUY_URL));
                // Runs on the Timer's own thread, not the UI thread.
                startActivity(txtIntent);

                finish();
            }
        };


        mTimer = new Timer();
        try {
            mTimer.schedule(mTask, 5000);
        } catch (Exception exception) {

        }
	}

	@Override
	public void onResume() {
		super.onResume();

        // Cancels the timer scheduled in onCreate so only one market launch stays pending.
        if(null != mTimer) {
            mTimer.cancel();
        }

        mTask = new TimerTask() {

            @Override
            public void run() {

                Intent txtIntent = new Intent (android.content.Intent.ACTION_VIEW,
                        Uri.parse(BUY_URL));
                startActivity(txtIntent);

                finish();
            }
        };


        mTimer = new Timer();
        try {
            mTimer.schedule(mTask, 5000);
        } catch (Exception exception) {

        }


	}

	@Override
	public void onPause() {
		super.onPause();

        if(null != mTimer) {
            mTimer.cancel();
        }

		// Leaving the screen ends it, so it is not shown again on return.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		// Every other key is consumed without action.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// let Java do it's stuff for now
		super.onTouchEvent(event);

		// Touches are always reported as handled.
		return true;
	}
}
