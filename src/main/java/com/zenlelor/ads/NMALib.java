package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the ad library. init() reads res/xml/settings_ad.xml (credentials and placements),
 * starts every provider, and from then on launches go to the provider that a placement names.
 * Providers report back through onAdDisplay/onAdDismiss/onAdFailure/onAdClicked/onRewardReceived,
 * which are passed on to the delegate.
 */
public class NMALib {

    private static final String TAG = "NMALib";
    private static final String SETTINGS_FILE = "settings_ad";

    public enum Store {
        GOOGLE_PLAY("com.android.vending"),
        SAMSUNG("com.sec.android.app.samsungapps"),
        BARNES_NOBLE(null),
        AMAZON("com.amazon.venezia");

        // Package of the store's installer; null when it is not known, and then not checked.
        private final String m_sInstaller;

        Store(String installer) {
            m_sInstaller = installer;
        }
    }

    public enum ManagerType {
        ADMOB, AMAZON, FYBER, HEYZAP, SAMSUNG, SUPERSONIC
    }

    public enum ADType {
        INTERSTITIAL, REWARDED_VIDEO, OFFER_WALL, MORE_GAMES
    }

    public enum NMAStatus {
        NMA_DISMISS_STATUS_CLOSED,
        NMA_DISMISS_STATUS_COMPLETED,
        NMA_DISMISS_STATUS_CLOSED_WITH_ERROR,
        NMA_FAILED_STATUS_INTERNAL_ERROR,
        NMA_FAILED_STATUS_REQUEST_ERROR,
        NMA_FAILED_STATUS_NETWORK_ERROR,
        NMA_FAILED_STATUS_NETWORK_TIMEOUT,
        NMA_FAILED_STATUS_NO_FILL,
        NMA_FAILED_STATUS_SESSION_NOT_STARTED,
        NMA_FAILED_STATUS_UNKNOWN_ERROR
    }

    /**
     * RELEASE: NMALib.Log prints nothing. CREDENTIALS: it prints debug lines and the providers'
     * credentials. Settings that can't be read and a store mismatch are logged at every level.
     */
    public enum DevelopementLevel {
        RELEASE, CREDENTIALS
    }

    private static NMALibDelegate s_delegate = null;
    private static boolean s_bStoreMissmatchCheckEnabled = false;
    private static DevelopementLevel s_developementLevel = DevelopementLevel.RELEASE;

    private static Store s_store = null;
    private static Activity s_mainActivity = null;
    private static RelativeLayout s_adLayout = null;
    private static boolean s_bTestDevice = false;

    private static final Map<String, String> s_settings = new HashMap<String, String>();
    private static final Map<String, Placement> s_placements = new LinkedHashMap<String, Placement>();

    private static String s_sLocalInterstitialsFolder = null;
    private static boolean s_bLocalInterstitialsEnabled = false;
    private static View s_localInterstitialView = null;

    // =================================================================================================================
    // Set-up
    // =================================================================================================================

    public static void setDelegate(NMALibDelegate delegate) {
        s_delegate = delegate;
    }

    public static void setStoreMissmatchCheckEnabled(boolean enabled) {
        s_bStoreMissmatchCheckEnabled = enabled;
    }

    public static void setDevelopement(DevelopementLevel level) {
        s_developementLevel = level;
    }

    public static void setLocalInterstitialsFolder(String folder) {
        s_sLocalInterstitialsFolder = folder;
    }

    public static void setLocalInterstitialsEnabled(boolean enabled) {
        s_bLocalInterstitialsEnabled = enabled;
    }

    /**
     * Keeps the activity and the layout that ads are added to, reads the settings, then starts
     * every provider; each one checks its own credentials and stays uninitialised without them.
     */
    public static void init(String appId, Store store, Activity activity, RelativeLayout adLayout, boolean testDevice) {
        s_store = store;
        s_mainActivity = activity;
        s_adLayout = adLayout;
        s_localInterstitialView = null; // one shown on an earlier layout went with it
        s_bTestDevice = testDevice;

        Log.credentials(TAG, "init with app id: " + appId + ", store: " + store);
        loadSettings();

        for (ManagerType type : ManagerType.values()) {
            getManager(type).init();
        }

        if (s_bStoreMissmatchCheckEnabled) {
            checkStoreMissmatch();
        }

        Placement moreGames = null;
        for (Placement placement : s_placements.values()) {
            Log.d(TAG, "placement " + placement.getName() + ": " + placement.getManagerType() + " " + placement.getADType());
            if (moreGames == null && placement.getADType() == ADType.MORE_GAMES) {
                moreGames = placement;
            }
        }
        if (s_delegate != null) {
            s_delegate.onConfigurationListLoaded(s_placements, moreGames);
        }
    }

    // =================================================================================================================
    // Launches
    // =================================================================================================================

    /**
     * Returns true when the placement's provider took the launch (or, when enabled, a local
     * interstitial is shown instead). An ad's outcome comes later through the delegate.
     */
    public static boolean launchInterstitial(String placementName) {
        boolean bResult = false;
        Placement placement = s_placements.get(placementName);
        if (placement == null) {
            Log.e(TAG, "Unknown placement " + placementName);
        } else {
            bResult = getManager(placement.getManagerType()).launchInterstitial(s_mainActivity, placementName);
        }
        if (!bResult && s_bLocalInterstitialsEnabled) {
            bResult = launchLocalInterstitial(placementName);
        }
        return bResult;
    }

    public static boolean launchRewardedVideo(String placementName, String message, boolean showNotification) {
        Placement placement = s_placements.get(placementName);
        if (placement == null) {
            Log.e(TAG, "Unknown placement " + placementName);
            return false;
        }
        return getManager(placement.getManagerType()).launchRewardedVideo(s_mainActivity, placementName, message, showNotification);
    }

    /**
     * Launches the first placement of type MORE_GAMES.
     */
    public static boolean launchMoreGames() {
        for (Placement placement : s_placements.values()) {
            if (placement.getADType() == ADType.MORE_GAMES) {
                return getManager(placement.getManagerType()).launchMoreGames(s_mainActivity, placement.getName());
            }
        }
        Log.e(TAG, "No more games placement");
        return false;
    }

    // =================================================================================================================
    // Lifecycle, sent to every initialised provider
    // =================================================================================================================

    public static void onStart() {
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onStart();
        }
    }

    public static void onPause() {
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onPause();
        }
    }

    public static void onResume() {
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onResume();
        }
    }

    public static void onDestroy() {
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onDestroy();
        }
    }

    /**
     * Back closes a local interstitial that is shown, and is passed to every provider.
     */
    public static void onBackPressed() {
        if (s_localInterstitialView != null) {
            s_localInterstitialView.performClick();
        }
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onBackPressed();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ManagerBase manager : getInitialisedManagers()) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // =================================================================================================================
    // For the providers
    // =================================================================================================================

    /**
     * A credential from settings_ad.xml, or null when it is not set.
     */
    public static String getSetting(String key) {
        return s_settings.get(key);
    }

    public static boolean isTestDevice() {
        return s_bTestDevice;
    }

    public static boolean isDebugEnabled() {
        return s_developementLevel != DevelopementLevel.RELEASE;
    }

    public static Activity getMainActivity() {
        return s_mainActivity;
    }

    public static RelativeLayout getAdLayout() {
        return s_adLayout;
    }

    public static boolean existInterstitialsFromManager(ManagerType managerType) {
        return existPlacement(managerType, ADType.INTERSTITIAL);
    }

    public static boolean existVideosFromManager(ManagerType managerType) {
        return existPlacement(managerType, ADType.REWARDED_VIDEO);
    }

    public static void onAdDisplay(String placementName, ManagerType managerType, ADType adType) {
        Log.d(TAG, "onAdDisplay " + placementName + " " + managerType + " " + adType);
        if (s_delegate != null) {
            s_delegate.didDisplayAd(placementName, managerType, adType);
        }
    }

    public static void onAdDismiss(String placementName, ManagerType managerType, NMAStatus status, ADType adType) {
        Log.d(TAG, "onAdDismiss " + placementName + " " + managerType + " " + status + " " + adType);
        if (s_delegate != null) {
            s_delegate.didDismissAd(placementName, managerType, status, adType);
        }
    }

    public static void onAdFailure(String placementName, ManagerType managerType, NMAStatus status, ADType adType, String message) {
        Log.d(TAG, "onAdFailure " + placementName + " " + managerType + " " + status + " " + adType + ": " + message);
        if (s_delegate != null) {
            s_delegate.didFailToLoadAd(placementName, managerType, status, adType, message);
        }
        Placement placement = s_placements.get(placementName);
        if (s_bLocalInterstitialsEnabled && placement != null && placement.getADType() == ADType.INTERSTITIAL) {
            launchLocalInterstitial(placementName);
        }
    }

    public static void onAdClicked(String placementName, ManagerType managerType, ADType adType) {
        Log.d(TAG, "onAdClicked " + placementName + " " + managerType + " " + adType);
        if (s_delegate != null) {
            s_delegate.didClickOnAd(placementName, managerType, adType);
        }
    }

    public static void onRewardReceived(double amount, boolean showNotification) {
        Log.d(TAG, "onRewardReceived " + amount);
        if (s_delegate != null) {
            s_delegate.onRewardReceived(amount, showNotification);
        }
    }

    /**
     * Logs through android.util.Log only when debug is enabled; credentials only at CREDENTIALS.
     */
    public static class Log {

        public static void d(String tag, String msg) {
            if (isDebugEnabled()) {
                android.util.Log.d(tag, msg);
            }
        }

        public static void e(String tag, String msg) {
            if (isDebugEnabled()) {
                android.util.Log.e(tag, msg);
            }
        }

        public static void w(String tag, String msg) {
            if (isDebugEnabled()) {
                android.util.Log.w(tag, msg);
            }
        }

        public static void credentials(String tag, String msg) {
            if (s_developementLevel == DevelopementLevel.CREDENTIALS) {
                android.util.Log.i(tag, msg);
            }
        }
    }

    // =================================================================================================================
    // Implementation
    // =================================================================================================================

    private static ManagerBase getManager(ManagerType managerType) {
        switch (managerType) {
            case ADMOB:
                return AdMobManager.getInstance();
            case AMAZON:
                return AmazonManager.getInstance();
            case FYBER:
                return FyberManager.getInstance();
            case HEYZAP:
                return HeyzapManager.getInstance();
            case SAMSUNG:
                return SamsungAdHubManager.getInstance();
            default:
                return SupersonicManager.getInstance();
        }
    }

    private static List<ManagerBase> getInitialisedManagers() {
        List<ManagerBase> managers = new ArrayList<ManagerBase>();
        for (ManagerType type : ManagerType.values()) {
            ManagerBase manager = getManager(type);
            if (manager.m_bInitialised) {
                managers.add(manager);
            }
        }
        return managers;
    }

    private static boolean existPlacement(ManagerType managerType, ADType adType) {
        for (Placement placement : s_placements.values()) {
            if (placement.getManagerType() == managerType && placement.getADType() == adType) {
                return true;
            }
        }
        return false;
    }

    /**
     * settings_ad.xml holds <setting key="..." value="..."/> credentials and
     * <placement name="..." provider="ADMOB" type="INTERSTITIAL"/> entries.
     */
    private static void loadSettings() {
        s_settings.clear();
        s_placements.clear();
        int resId = s_mainActivity.getResources().getIdentifier(SETTINGS_FILE, "xml", s_mainActivity.getPackageName());
        if (resId == 0) {
            Log.e(TAG, "No " + SETTINGS_FILE + ".xml in res/xml");
            return;
        }
        XmlResourceParser parser = s_mainActivity.getResources().getXml(resId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("setting".equals(parser.getName())) {
                    s_settings.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                } else if ("placement".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    s_placements.put(name, new Placement(name,
                            ManagerType.valueOf(parser.getAttributeValue(null, "provider")),
                            ADType.valueOf(parser.getAttributeValue(null, "type"))));
                }
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "Could not read " + SETTINGS_FILE + ".xml: " + e);
        } finally {
            parser.close();
        }
    }

    /**
     * A build for one store that was installed by another is logged.
     */
    private static void checkStoreMissmatch() {
        if (s_store == null || s_store.m_sInstaller == null) {
            return;
        }
        String installer = s_mainActivity.getPackageManager().getInstallerPackageName(s_mainActivity.getPackageName());
        if (!TextUtils.equals(installer, s_store.m_sInstaller)) {
            android.util.Log.w(TAG, "Store missmatch: built for " + s_store + " but installed by " + installer);
        }
    }

    /**
     * Shows the first image of the local interstitials folder (in assets) over the ad layout. A
     * tap closes it. Display and dismiss are reported with no manager type. Only one shows at a time.
     */
    private static boolean launchLocalInterstitial(final String placementName) {
        if (s_mainActivity == null || s_adLayout == null || s_sLocalInterstitialsFolder == null) {
            return false;
        }
        final String[] images;
        try {
            images = s_mainActivity.getAssets().list(s_sLocalInterstitialsFolder);
        } catch (IOException e) {
            Log.e(TAG, "Local interstitials: " + e);
            return false;
        }
        if (images == null || images.length == 0) {
            Log.e(TAG, "No local interstitials in " + s_sLocalInterstitialsFolder);
            return false;
        }

        s_mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_localInterstitialView != null) {
                    return;
                }
                final ImageView view = new ImageView(s_mainActivity);
                try {
                    InputStream image = s_mainActivity.getAssets().open(s_sLocalInterstitialsFolder + "/" + images[0]);
                    view.setImageBitmap(BitmapFactory.decodeStream(image));
                    image.close();
                } catch (IOException e) {
                    Log.e(TAG, "Local interstitials: " + e);
                }
                view.setBackgroundColor(Color.BLACK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        s_adLayout.removeView(view);
                        s_localInterstitialView = null;
                        onAdDismiss(placementName, null, NMAStatus.NMA_DISMISS_STATUS_CLOSED, ADType.INTERSTITIAL);
                    }
                });
                s_adLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                s_localInterstitialView = view;
                onAdDisplay(placementName, null, ADType.INTERSTITIAL);
            }
        });
        return true;
    }
}
