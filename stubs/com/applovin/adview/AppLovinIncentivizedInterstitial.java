// Stand-in for AppLovin's IncentivizedInterstitial: a blank ad; it is ready only once loaded, and showing it counts a show.
package com.applovin.adview;

import android.content.Context;

public final class AppLovinIncentivizedInterstitial {
    /** How many incentivized ads have been shown. */
    public static int shownCount;

    private boolean loaded;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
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
