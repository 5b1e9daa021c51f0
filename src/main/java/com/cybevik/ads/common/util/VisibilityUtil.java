package com.cybevik.ads.common.util;

import android.view.View;

/**
 * Treats ad visibility as two states only: shown (VISIBLE) or hidden.
 */
public class VisibilityUtil {

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both hide the ad.
     */
    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * A change between INVISIBLE and GONE is no change.
     */
    public static boolean isVisibilityChanged(int oldVisibility, int newVisibility) {
        return isVisible(oldVisibility) != isVisible(newVisibility);
    }
}
