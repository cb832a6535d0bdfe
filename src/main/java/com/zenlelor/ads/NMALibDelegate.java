package com.zenlelor.ads;

import com.playhaven.android.data.Reward;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives what NMALib learns about its placements and ads. Set with NMALib.setDelegate().
 */
public interface NMALibDelegate {

    /**
     * Called at the end of NMALib.init() with every placement by name, and the placement that
     * launchMoreGames() uses (null when settings_ad.xml has none).
     */
    void onConfigurationListLoaded(Map<String, Placement> map, Placement placement);

    void didDisplayAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType);

    void didDismissAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus nmaStatus, NMALib.ADType adType);

    void onInterstitialDismissedWithReward(String placementName, ArrayList<Reward> rewards);

    void didFailToLoadAd(String placementName, NMALib.ManagerType managerType, NMALib.NMAStatus nmaStatus, NMALib.ADType adType, String message);

    void didClickOnAd(String placementName, NMALib.ManagerType managerType, NMALib.ADType adType);

    void onRewardReceived(double amount, boolean showNotification);
}
