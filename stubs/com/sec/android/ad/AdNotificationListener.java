/* Stand-in for the Samsung AdHub SDK's AdNotificationListener (com.sec.android.ad): banner callbacks. */
package com.sec.android.ad;

public interface AdNotificationListener {

    void onAdReceived(AdHubView view);

    void onAdFailed(AdHubView view, Exception e);
}
