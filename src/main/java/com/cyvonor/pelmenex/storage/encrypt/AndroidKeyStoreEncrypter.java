/*
 * Keeps an RSA key pair in the Android key store under an alias and uses it to encrypt and decrypt
 * strings as Base64 without line breaks. createNewKeys must have produced the alias before
 * encryptString or decryptString run, or those calls throw. Encryption uses the public key from
 * the stored certificate, and decryption the private key.
 */
package com.cyvonor.pelmenex.storage.encrypt;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.cyvonor.pelmenex.log.MsgLoger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * RSA key pair in the Android key store, and string encryption with it (Base64 cipher text).
 */
public class AndroidKeyStoreEncrypter {

    private static final String TAG = AndroidKeyStoreEncrypter.class.getName();
    private static final String PROVIDER = "AndroidKeyStore";
    /**
     * PKCS#1 padding limits each plain text to the key size in bytes minus 11, e.g. 245 bytes for
     * a 2048-bit key; longer input makes doFinal throw.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * @return the Android key store, or null when the device has none
     */
    public static KeyStore getAndroidKeyStore() {
        try {
            return KeyStore.getInstance(PROVIDER);
        } catch (Exception e) {
            MsgLoger.e(TAG, "no key store", e);
            return null;
        }
    }

    /**
     * Creates the key pair under alias unless it exists; failures are only logged.
     */
    @SuppressWarnings("deprecation")
    public static void createNewKeys(Context context, KeyStore keyStore, String alias) {
        try {
            // An existing pair is kept, so text encrypted earlier stays readable, and repeat calls
            // do nothing.
            if (keyStore.containsAlias(alias)) {
                return;
            }
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The certificate is valid from now for 30 years.
            end.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            // Naming the key store provider makes the generated pair live in the key store rather
            // than in app memory.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", PROVIDER);
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            MsgLoger.e(TAG, "key creation failed", e);
        }
    }

    public static String encryptString(KeyStore keyStore, String alias, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // getCertificate returns null for an unknown alias, so this line then throws a
        // NullPointerException.
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).getPublicKey());
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decryptString(KeyStore keyStore, String alias, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The null password is passed for the entry. A missing alias yields a null key, and init
        // then throws.
        cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
