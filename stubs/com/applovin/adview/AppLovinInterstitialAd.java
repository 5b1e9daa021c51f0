// Stand-in for AppLovin's InterstitialAd: nothing loads one here, so none is ever ready.
package com.applovin.adview;

import android.content.Context;

public final class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }
}
