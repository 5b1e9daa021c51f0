// Stand-in for AppLovin's IncentivizedInterstitial: a blank ad; it is ready only once preloaded, and showing it counts a show.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinIncentivizedInterstitial {
    /** How many incentivized ads have been shown. */
    public static int shownCount;

    private boolean loaded;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Loads a blank ad with no network; it is ready once the main thread gets to it. */
    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isAdReadyToDisplay() {
        return loaded;
    }

    public void show(Context context) {
        if (!loaded) return;
        loaded = false;
        shownCount++;
    }
}
