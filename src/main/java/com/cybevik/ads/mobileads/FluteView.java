package com.cybevik.ads.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a FluteAdController shows its ad in.
 */
public class FluteView extends FrameLayout {

    /**
     * Only the code constructor exists; inflating from XML needs the one taking an AttributeSet.
     */
    public FluteView(Context context) {
        super(context);
    }
}
