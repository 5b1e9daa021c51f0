package com.cyvonor.pelmenex.exp.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an anim resource; a {@code <set>} root gives an AnimationSet.
 */
public class OptAnimationLoader {
    /**
     * A missing id throws Resources.NotFoundException, as AnimationUtils does.
     */
    public static Animation loadAnimation(Context context, int animResId) {
        return AnimationUtils.loadAnimation(context, animResId);
    }
}
