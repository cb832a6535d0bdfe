/* Stand-in for what the Fyber SDK's ad requesters share (com.fyber.requesters): no ad server here, so every request answers "not available" for its ad format. */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

abstract class AdRequester {

    private final RequestCallback callback;
    private final AdFormat format;

    AdRequester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    public void request(Context context) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdNotAvailable(format);
            }
        });
    }
}
