// Stand-in for Google Mobile Ads' MobileAds: keeps the app id; its rewarded video is blank, loads with no network and plays through at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    /** The app id given to initialize; null before. */
    public static String appId;
    /** How many rewarded videos have been shown. */
    public static int rewardedVideosShown;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new ad here, unlike Google Mobile Ads, which returns one shared
        // instance.
        return new BlankRewardedVideoAd();
    }

    private static final class BlankRewardedVideoAd implements RewardedVideoAd, RewardItem {
        private final Handler main = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            main.post(() -> {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) return;
            loaded = false;
            rewardedVideosShown++;
            main.post(() -> {
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(this);
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public String getType() {
            // These values are fixed here, while in Google Mobile Ads the reward type and amount
            // come from the ad unit's settings.
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
