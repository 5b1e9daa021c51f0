// Stand-in for Audience Network's NativeAdsManager: its blank ads load at once, with no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class NativeAdsManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final int numAdsRequested;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The load always succeeds on the main thread. The flags and requested count are ignored, and
     * onAdError is never called.
     */
    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> cacheFlags) {
        main.post(() -> {
            if (listener != null) listener.onAdsLoaded();
        });
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
