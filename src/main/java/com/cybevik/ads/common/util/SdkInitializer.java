package com.cybevik.ads.common.util;

import android.content.Context;

import com.cybevik.ads.common.DeviceInfo;

/**
 * Sets the library up once per process, before any ad controller is made.
 */
public class SdkInitializer {

    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        // Later calls are ignored, so DeviceInfo keeps the first Context given.
        if (initialized) {
            return;
        }
        DeviceInfo.getInstance().setContext(context);
        initialized = true;
    }
}
