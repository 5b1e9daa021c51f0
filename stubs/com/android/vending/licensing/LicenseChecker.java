// Stand-in for Play Licensing's LicenseChecker: every check is refused (not licensed), once, on the main thread.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    /** The reason Play gives when the user holds no licence for the app. */
    private static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, APKExpansionPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.dontAllow(NOT_LICENSED);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.dontAllow(NOT_LICENSED);
                }
            });
        }
    }

    public void onDestroy() {
    }
}
