/*
 * Stand-in for the License Verification Library's LicenseChecker (old API), talking to a stand-in
 * licence server that always refuses: every check answers dontAllow() on the main thread.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LicenseChecker {

    private static final String TAG = "LicenseChecker";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        Log.i(TAG, "Licence server stand-in: not licensed");
        mHandler.post(new Runnable() {
            public void run() {
                callback.dontAllow();
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
