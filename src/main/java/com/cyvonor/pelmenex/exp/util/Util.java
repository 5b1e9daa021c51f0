/*
 * Small Context and Activity helpers: the resource language, network state and screen orientation.
 */
package com.cyvonor.pelmenex.exp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

public class Util
{
    /**
     * Sets the language of the context's resources, e.g. "en" or "zh-TW"; null or empty is ignored.
     */
    public static void changeLanguage(Context context, String lang) {
        if (TextUtils.isEmpty(lang))
            return;
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Underscores become hyphens because forLanguageTag takes BCP 47 tags, so "zh_TW" becomes
        // "zh-TW".
        config.setLocale(Locale.forLanguageTag(lang.replace('_', '-')));
        // Changes the context's Resources in place, so it has to run before views are inflated.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static boolean isNetOk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isActivityPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
