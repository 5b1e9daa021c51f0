/*
 * Sends debug and error messages to Android's log under the one tag "Flute".
 */
package com.cybevik.ads.common.logging;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class Logger {

    private static final String TAG = "Flute";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
