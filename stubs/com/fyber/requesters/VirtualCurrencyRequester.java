/* Stand-in for the Fyber SDK's VirtualCurrencyRequester (com.fyber.requesters): no currency server here, so every request fails with CONNECTION_ERROR. */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VirtualCurrencyRequester {

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /**
     * Nothing is sent, unlike the Fyber SDK; the error is posted to the main thread.
     */
    public void request(Context context) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestError(RequestError.CONNECTION_ERROR);
            }
        });
    }
}
