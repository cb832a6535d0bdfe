/* Stand-in for the Samsung AdHub SDK's AdHubView (com.sec.android.ad): an empty banner view; no ad server here, so every start answers onAdFailed. */
package com.sec.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sec.android.ad.info.AdSize;

public class AdHubView extends View {

    private AdNotificationListener listener;

    public AdHubView(Context context) {
        super(context);
    }

    public void init(Context context, String inventoryId, AdSize adSize) {
        // The banner would be asked of the ad server, and there is none here.
    }

    public void startAd() {
        final AdNotificationListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdFailed(AdHubView.this, new Exception("no ad available"));
            }
        });
    }

    // Nothing is running, so there is nothing to stop.
    public void stopAd() {
    }

    public void setListener(AdNotificationListener listener) {
        this.listener = listener;
    }
}
