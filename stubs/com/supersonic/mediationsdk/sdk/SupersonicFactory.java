/* Stand-in for the Supersonic mediation SDK's SupersonicFactory (com.supersonic.mediationsdk.sdk): one shared agent; no ad server here, so init succeeds and no ad is ever available. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.LogListener;

public class SupersonicFactory {

    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Agent();
        }
        return instance;
    }

    private static class Agent implements Supersonic {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private InterstitialListener interstitialListener;
        private RewardedVideoListener videoListener;

        @Override
        public void setInterstitialListener(InterstitialListener listener) {
            interstitialListener = listener;
        }

        // Init succeeds, then the ad is reported unavailable.
        @Override
        public void initInterstitial(Activity activity, String appKey, String userId) {
            final InterstitialListener target = interstitialListener;
            if (target == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onInterstitialInitSuccess();
                    target.onInterstitialAvailability(false);
                }
            });
        }

        @Override
        public boolean isInterstitialAdAvailable() {
            return false;
        }

        // No ad, nothing to show.
        @Override
        public void showInterstitial() {
        }

        @Override
        public void setRewardedVideoListener(RewardedVideoListener listener) {
            videoListener = listener;
        }

        // Init succeeds, then the video is reported unavailable.
        @Override
        public void initRewardedVideo(Activity activity, String appKey, String userId) {
            final RewardedVideoListener target = videoListener;
            if (target == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onRewardedVideoInitSuccess();
                    target.onVideoAvailabilityChanged(false);
                }
            });
        }

        @Override
        public boolean isRewardedVideoAvailable() {
            return false;
        }

        // No video, nothing to show.
        @Override
        public void showRewardedVideo(String placementName) {
        }

        // The stand-in writes no log of its own.
        @Override
        public void setLogListener(LogListener listener) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }
    }
}
