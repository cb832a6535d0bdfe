/* Stand-in for the Supersonic mediation SDK's Supersonic (com.supersonic.mediationsdk.sdk): the agent SupersonicManager drives. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;

public interface Supersonic {

    void setInterstitialListener(InterstitialListener listener);

    void initInterstitial(Activity activity, String appKey, String userId);

    boolean isInterstitialAdAvailable();

    void showInterstitial();

    void setRewardedVideoListener(RewardedVideoListener listener);

    void initRewardedVideo(Activity activity, String appKey, String userId);

    boolean isRewardedVideoAvailable();

    void showRewardedVideo(String placementName);

    void setLogListener(LogListener listener);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
