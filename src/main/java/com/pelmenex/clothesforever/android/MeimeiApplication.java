/*
 * Application class that turns on multidex, installing MultiDex as soon as the base context is
 * attached so classes in secondary dex files can load.
 */
package com.pelmenex.clothesforever.android;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MeimeiApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
