// Stand-in for Audience Network's AdChoicesView: a blank view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    private final NativeAd nativeAd;

    public AdChoicesView(Context context, NativeAd nativeAd, boolean flag) {
        super(context);
        this.nativeAd = nativeAd;
    }
}
