/*
 * Scrambles a string with a key and reverses it. encrypt Base64-encodes the text and splits the
 * key's hash from EncryptUtils.md5 into its even- and odd-indexed characters. It then inserts
 * those pieces into one or two chunks of the text and Base64-encodes the result. decrypt decodes,
 * deletes both pieces and decodes again.
 */
package com.cyvonor.pelmenex.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

public class SecretHelper {
    /**
     * 加密
     */
    public static String encrypt(Object data, String key) {
        // Uses data.toString(), so data must not be null.
        return encrypt(data.toString(), key);
    }

    /**
     * 加密
     */
    public static String encrypt(String data, String key) {
            String strBase64 = null;

            // Null or empty data or key skips all work and returns null.
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
                String txt = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);

                String keyHash = EncryptUtils.md5(key);

                // Split the key hash into its even- and odd-indexed characters
                StringBuffer even = new StringBuffer();
                StringBuffer odd = new StringBuffer();

                int i;
                for (i = 0; i < keyHash.length(); i++) {
                    if (i % 2 == 0) {
                        even.append(keyHash.substring(i, i + 1));
                    } else {
                        odd.append(keyHash.substring(i, i + 1));
                    }

                }

                Random rn = new Random();

                // nextInt(2) gives 0 or 1, and 0 is mapped to 2, so the text is cut into one or
                // two chunks.
                int rand = rn.nextInt(2);
                if (rand == 0)
                    rand = 2;

                // Insert the key parts at random positions into each chunk of the text
                StringBuffer mixed = new StringBuffer();
                for (i = 0; i < rand; i++) {
                    String tmpstr;

                    // Integer division: with rand 2 and a 10-character txt, the chunks are 0..5
                    // and 5..10, and the last chunk always takes any remainder.
                    int tmplen = (int) Math.floor(txt.length() / rand);

                    if (i == rand - 1) {
                        tmpstr = txt.substring(i * tmplen);
                    } else {
                        tmpstr = txt.substring(i * tmplen, i * tmplen
                                + tmplen);
                    }

                    // The insertion point is 0 to 9, folded into the chunk length. Non-empty data
                    // gives at least four Base64 characters, so every chunk is non-empty.
                    int rnd = rn.nextInt(10) % tmpstr.length();
                    // The first chunk gets the even piece and the second the odd piece; with one
                    // chunk only the even piece is inserted.
                    if (i % 2 == 0) {
                        mixed.append(tmpstr.substring(0, rnd));
                        mixed.append(even);
                        mixed.append(tmpstr.substring(rnd));
                    } else {
                        mixed.append(tmpstr.substring(0, rnd));
                        mixed.append(odd);
                        mixed.append(tmpstr.substring(rnd));
                    }
                }

                strBase64 = Base64.encodeToString(mixed.toString().getBytes(), Base64.NO_WRAP);
            }
            return strBase64;
    }

    /**
     * 解密
     *
     */
    public static String decrypt(String data, String key) {
        String strBase64 = null;
        if (!data.isEmpty() && !key.isEmpty()) {
            String keyHash = EncryptUtils.md5(key);
            StringBuffer even = new StringBuffer();
            StringBuffer odd = new StringBuffer();

            for (int i = 0; i < keyHash.length(); i++) {
                if (i % 2 == 0) {
                    even.append(keyHash.substring(i, i + 1));
                } else {
                    odd.append(keyHash.substring(i, i + 1));
                }
            }

            String txt = new String(Base64.decode(data, Base64.NO_WRAP));
            String txtend = null;

            // Strip the inserted key parts, leaving the original Base64 text
            txtend = txt.replaceAll(even.toString(), "");
            txtend = txtend.replaceAll(odd.toString(), "");

            strBase64 = new String(Base64.decode(txtend, Base64.NO_WRAP));
        }
        return strBase64;
    }
}
