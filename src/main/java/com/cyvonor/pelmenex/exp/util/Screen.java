package com.cyvonor.pelmenex.exp.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 类名：Screen<br>
 * 功能：屏幕尺寸与密度<br>
 */
public class Screen
{
    /**
     * Created eagerly. The fields read zero until initScreen runs.
     */
    private static final Screen screen = new Screen();

    public int widthPixels;
    public int heightPixels;
    public float density;
    public float scaledDensity;

    private Screen() {}

    public static Screen getInstance() {
        return screen;
    }

    /**
     * Reads the display metrics of any context (a dialog's context is not an Activity).
     */
    public static void initScreen(Context context) {
        // The values are copied, so after a rotation or other configuration change they are stale
        // until this runs again.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen.widthPixels = dm.widthPixels;
        screen.heightPixels = dm.heightPixels;
        screen.density = dm.density;
        screen.scaledDensity = dm.scaledDensity;
    }
}
