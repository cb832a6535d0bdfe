/* Stand-in for the Amazon Mobile Ads SDK's AdRegistration (com.amazon.device.ads): keeps the app key and switches, talks to no server. */
package com.amazon.device.ads;

public class AdRegistration {

    private static String appKey;
    private static boolean testing;
    private static boolean logging;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
