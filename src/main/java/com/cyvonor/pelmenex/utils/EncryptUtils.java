/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest out as hex, two characters
 * per byte.
 */
package com.cyvonor.pelmenex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * @return the MD5 of the UTF-8 bytes of s, as 32 lowercase hex characters
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so -1 prints as "ff" rather
                // than a sign-extended value, and %02x pads to two digits, so 0x0a gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only guards the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
