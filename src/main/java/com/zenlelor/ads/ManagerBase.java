package com.zenlelor.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of every ad provider that NMALib joins. A provider reads its own credentials in init() and
 * sets m_bInitialised only when it could start; NMALib sends lifecycle calls to initialised
 * providers only.
 */
public abstract class ManagerBase {

    protected boolean m_bInitialised = false;
    protected boolean m_bCachingEnabled = false;

    public abstract void init();

    public abstract void cacheInterstitial(String placementName);

    public abstract boolean launchInterstitial(Activity pActivity, String placementName);

    public abstract void cacheMoreGames(String placementName);

    public abstract boolean launchMoreGames(Activity pActivity, String placementName);

    public abstract boolean launchOfferWall(Activity pActivity, String placementName, String message, boolean showNotification);

    public abstract void cacheRewardedVideo(String placementName);

    public abstract boolean launchRewardedVideo(Activity pActivity, String placementName, String message, boolean showNotification);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onBackPressed();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onBannerVisibilityChange(boolean visible);

    public abstract void adBannerViewToAdLayout();
}
