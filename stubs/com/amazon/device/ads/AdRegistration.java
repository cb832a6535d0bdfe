/* Stand-in for the Amazon Mobile Ads SDK's AdRegistration (com.amazon.device.ads): the key and switches would go to the ad server, and there is none here. */
package com.amazon.device.ads;

public class AdRegistration {

    public static void setAppKey(String key) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
