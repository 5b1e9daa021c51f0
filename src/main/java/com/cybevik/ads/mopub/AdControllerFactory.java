package com.cybevik.ads.mopub;

import android.content.Context;

/**
 * Indirection point so that assigning a subclass to instance changes what create builds.
 */
public class AdControllerFactory {

    /**
     * Replacing this changes what every later create builds; controllers already built stay as
     * they are.
     */
    protected static AdControllerFactory instance = new AdControllerFactory();

    public static AdViewController create(Context context, MoPubNative moPubNative) {
        return instance.internalCreate(context, moPubNative);
    }

    protected AdViewController internalCreate(Context context, MoPubNative moPubNative) {
        return new AdViewController(context, moPubNative);
    }
}
