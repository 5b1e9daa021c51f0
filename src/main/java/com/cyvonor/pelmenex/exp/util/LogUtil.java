/*
 * Four logging wrappers that check XAPKConstant.isDebug on every call, so a change to the flag
 * takes effect at once; when it is off, nothing is written, not even the throwable.
 */
package com.cyvonor.pelmenex.exp.util;

import android.util.Log;

/**
 * android.util.Log, written only while XAPKConstant.isDebug is on.
 */
public class LogUtil
{
    public static void d(String tag, String msg) {
        if (XAPKConstant.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (XAPKConstant.isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (XAPKConstant.isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (XAPKConstant.isDebug) {
            Log.e(tag, msg, tr);
        }
    }
}
