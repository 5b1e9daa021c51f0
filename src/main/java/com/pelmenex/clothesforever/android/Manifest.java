/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.pelmenex.clothesforever.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelmenex.clothesforever.android.permission.C2D_MESSAGE";
    }
}
