/*
 * Encrypts and decrypts text with AES, using a key taken from the seed, and writes the cipher text
 * as Base64 without line breaks. The same seed must be given to both calls.
 */
package com.cyvonor.pelmenex.storage.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a seed text (SHA-256 of the seed); Base64 cipher text.
 */
public class AESUtil {

    public static String encrypt(String seed, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(seed));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(seed));
        // Throws on text that is not valid Base64. A wrong seed normally fails the padding check
        // and throws too.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String seed) throws Exception {
        // SHA-256 gives 32 bytes for any seed; only the first 16 are used, so the key is AES-128.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
