// Stand-in for the Facebook SDK's FacebookSdk: nothing in the stand-ins needs setting up, so initialising does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
