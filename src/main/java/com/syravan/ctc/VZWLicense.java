package com.syravan.ctc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.verizon.vcast.apps.LicenseAuthenticator;

/**
 * Licence check of the Verizon carrier build, started by DRMLicensing when ENABLE_VCAST_DRM is
 * set. A licensed copy goes on to the game; otherwise the reason is shown with an Exit button.
 */
public class VZWLicense extends Activity {
	private static final String VCAST_KEYWORD = "YOUR_VCAST_KEYWORD";

	private ProgressBar progress;
	private TextView textview;
	private Button exitButton;
	final Handler mHandler = new Handler();

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.vcastdrm);
		progress = (ProgressBar) findViewById(R.id.progress_bar);
		textview = (TextView) findViewById(R.id.status_text);
		exitButton = (Button) findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				finish();
			}
		});
		progress.setVisibility(View.VISIBLE);
		textview.setText(getResources().getString(R.string.tdrm_validating));

		// The service's check blocks, so it runs on its own thread and the answer is posted back.
		new Thread() {
			public void run() {
				final int result = new LicenseAuthenticator(getApplicationContext()).checkLicense(VCAST_KEYWORD);
				mHandler.post(new Runnable() {
					public void run() {
						onLicenseResult(result);
					}
				});
			}
		}.start();
	}

	private void onLicenseResult(int result) {
		if (DRMLicensing.DEBUG_VCAST_DRM) {
			Log.d("VZWLicense", "checkLicense() = " + result);
		}
		// An answer that arrives after the user left is ignored.
		if (isFinishing()) {
			return;
		}
		if (result == LicenseAuthenticator.LICENSE_VALIDATED) {
			finish();
			Intent intent = new Intent(VZWLicense.this, CTC.class);
			startActivity(intent);
			return;
		}

		int message;
		if (result == LicenseAuthenticator.VCAST_NOT_INSTALLED) {
			message = R.string.vcast_not_installed;
		} else if (result == LicenseAuthenticator.NETWORK_ERROR) {
			message = R.string.tdrm_network_error;
		} else {
			message = R.string.tdrm_license_error;
		}
		progress.setVisibility(View.GONE);
		textview.setText(getResources().getString(message));
		exitButton.setVisibility(View.VISIBLE);
	}
}
