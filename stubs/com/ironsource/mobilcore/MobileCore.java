/* Stand-in for the MobileCore SDK's MobileCore (com.ironsource.mobilcore): no ad server here, so every ad unit load answers AD_UNIT_NOT_READY. */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {

    public enum AD_UNITS {
        INTERSTITIAL
    }

    // The callers name no trigger, so none is listed.
    public enum AD_UNIT_TRIGGER {
    }

    public enum LOG_TYPE {
        DEBUG
    }

    private static AdUnitEventListener listener;

    // Nothing to set up without an ad server.
    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void setAdUnitEventListener(AdUnitEventListener eventListener) {
        listener = eventListener;
    }

    public static void loadAdUnit(final AD_UNITS adUnit, String trigger) {
        final AdUnitEventListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdUnitEvent(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_NOT_READY);
            }
        });
    }

    // No ad is ever ready, so there is nothing to show.
    public static void showInterstitial(Activity activity, String trigger, CallbackResponse callback) {
    }
}
