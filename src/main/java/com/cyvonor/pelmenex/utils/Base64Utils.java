/*
 * Decodes Base64 text to bytes with the Android platform decoder and its default flags.
 */
package com.cyvonor.pelmenex.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
