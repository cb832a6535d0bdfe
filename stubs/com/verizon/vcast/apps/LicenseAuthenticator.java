/*
 * Stand-in for Verizon's VCAST licence service, a licence server: it never validates a licence.
 * It answers VCAST_NOT_INSTALLED when the VCAST Apps client is not on the device, NETWORK_ERROR
 * when there is no network, and LICENSE_NOT_FOUND otherwise. The real check blocks, so callers
 * run it off the main thread.
 */
package com.verizon.vcast.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LicenseAuthenticator {

    public static final int LICENSE_VALIDATED = 0;
    public static final int LICENSE_NOT_FOUND = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int VCAST_NOT_INSTALLED = 3;

    // Package of the VCAST Apps client that holds the user's licences.
    private static final String VCAST_PACKAGE = "com.verizon.vcast.apps";

    private final Context mContext;

    public LicenseAuthenticator(Context context) {
        mContext = context;
    }

    public int checkLicense(String keyword) {
        try {
            mContext.getPackageManager().getPackageInfo(VCAST_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return VCAST_NOT_INSTALLED;
        }
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return NETWORK_ERROR;
        }
        return LICENSE_NOT_FOUND;
    }
}
