// Stand-in for Audience Network's InterstitialAd: a blank ad that loads with no network; shown, it is displayed and dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** How many interstitials have been shown. */
    public static int shownCount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** The display already under way goes on to its dismissal even if the ad is destroyed meanwhile. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        shownCount++;
        InterstitialAdListener shownTo = listener;
        if (shownTo != null) {
            main.post(() -> {
                shownTo.onInterstitialDisplayed(this);
                shownTo.onLoggingImpression(this);
            });
            // Dismissal follows at once, unlike a real interstitial, which stays until the user
            // closes it.
            main.post(() -> shownTo.onInterstitialDismissed(this));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
