package com.pelmenex.clothesforever.android;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The game engine's hook into the host activity that started it.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        // The activity is held for the proxy's lifetime.
        mActivity = activity;
    }
}
