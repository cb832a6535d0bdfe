/* Stand-in for the Presage SDK's Presage (io.presage): no ad server here, so every adToServe answers onAdNotFound. */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.utils.IADHandler;

public class Presage {

    private static Presage instance;

    private Presage() {
    }

    public static synchronized Presage getInstance() {
        if (instance == null) {
            instance = new Presage();
        }
        return instance;
    }

    // Ads would be shown on it; there are none.
    public void setContext(Context context) {
    }

    // Nothing to start without an ad server.
    public void start() {
    }

    public void adToServe(String type, final IADHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onAdNotFound();
            }
        });
    }
}
