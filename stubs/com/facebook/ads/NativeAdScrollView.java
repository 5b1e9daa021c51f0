// Stand-in for Audience Network's NativeAdScrollView: a blank view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View {
    private final NativeAdsManager manager;
    private final NativeAdView.Type type;

    /**
     * Manager and type are only stored.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        this.manager = manager;
        this.type = type;
    }
}
