// Stand-in for the Android support library's MultiDex: this build has one class path, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
