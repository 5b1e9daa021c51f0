/*
 * Each call parses the key again, builds a fresh cipher and passes the data to doBlocks, which
 * cuts it into pieces no larger than one RSA block and joins what each piece gives. Encryption
 * returns the joined ciphertext as one Base64 string; decryption takes raw ciphertext bytes and
 * returns raw plaintext. Nothing is kept between calls.
 */
package com.cyvonor.pelmenex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the platform's public key (Base64 X.509): encrypts signs for the platform and reads
 * the data the platform encrypted with its private key. PKCS#1 padding, in blocks.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt2StringByPublicKey(byte[] data, String base64PublicKey) throws Exception {
        RSAPublicKey key = publicKey(base64PublicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding costs 11 bytes per block, so a 2048-bit key (256 bytes) takes at
        // most 245 plaintext bytes per block; 600 bytes become blocks of 245, 245 and 110, each
        // giving 256 bytes of ciphertext.
        byte[] out = doBlocks(cipher, data, key.getModulus().bitLength() / 8 - 11);
        // NO_WRAP keeps the Base64 on one line, with no line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static byte[] decryptByPublicKey(byte[] data, String base64PublicKey) throws Exception {
        RSAPublicKey key = publicKey(base64PublicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Ciphertext blocks are exactly the modulus size, so the input must be whole blocks: 512
        // bytes under a 2048-bit key are two blocks, and a partial last block makes its doFinal
        // throw.
        return doBlocks(cipher, data, key.getModulus().bitLength() / 8);
    }

    private static RSAPublicKey publicKey(String base64PublicKey) throws Exception {
        byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
        // The spec takes the DER-encoded X.509 public key bytes, and the cast holds because the
        // RSA key factory yields RSA public keys.
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data runs no block and gives an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // Each doFinal resets the cipher to its initialised state, so one instance serves
            // every block; the last block takes only the bytes left.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
