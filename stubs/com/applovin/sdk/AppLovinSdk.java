// Stand-in for the AppLovin SDK's entry point: records that it was started.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = true;
    }
}
