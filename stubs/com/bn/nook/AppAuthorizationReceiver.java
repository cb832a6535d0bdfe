/*
 * Stand-in for the NOOK device's app authorization service, a licence server: it answers every
 * "com.bn.nook.intent.action.APP_AUTHORIZATION_CHECK_REQUEST" broadcast with a refusal (not
 * authorised). On a NOOK the system registers the service; here the tests, doing the device's
 * part, register this receiver for that action.
 */
package com.bn.nook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppAuthorizationReceiver extends BroadcastReceiver {

    private static final String TAG = "AppAuthorization";
    private static final String EXTRA = "com.bn.nook.intent.extra.";
    // Reason sent with a refusal: the account does not own the app.
    private static final int REASON_NOT_PURCHASED = 1;

    @Override
    public void onReceive(Context context, Intent request) {
        String appClass = request.getStringExtra(EXTRA + "APP_CLASS");
        Log.i(TAG, "Authorization request for " + request.getStringExtra(EXTRA + "APP_EAN") + ": refused");

        Intent response = new Intent("com.bn.nook.intent.action.APP_AUTHORIZATION_CHECK_RESPONSE." + appClass);
        response.putExtra(EXTRA + "APP_AUTHORIZATION", 0);
        response.putExtra(EXTRA + "APP_AUTHORIZATION_FAILURE_REASON", REASON_NOT_PURCHASED);
        context.sendBroadcast(response);
    }
}
