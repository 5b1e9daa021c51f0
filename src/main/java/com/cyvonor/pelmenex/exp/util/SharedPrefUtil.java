package com.cyvonor.pelmenex.exp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean values in one private SharedPreferences file.
 */
public class SharedPrefUtil
{
    private SharedPreferences sp;

    public SharedPrefUtil(Context ctx, String prefsName) {
        // MODE_PRIVATE means only this app can read the file.
        sp = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void setSharedBoolean(String key, boolean value) {
        // commit, not apply: the unzip thread writes the flag just before it reports success.
        sp.edit().putBoolean(key, value).commit();
    }

    public boolean getSharedBoolean(String key, boolean defValue) {
        // defValue is returned while the key has never been written.
        return sp.getBoolean(key, defValue);
    }
}
