/*
 * Checks that SecretHelper.decrypt undoes SecretHelper.encrypt when both calls get the same key
 * string, over fifty encrypt and decrypt rounds.
 */
package com.cyvonor.pelmenex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecretHelperTest {

    @Test
    public void passwordComesBackWithTheSameKey() {
        // The password mixes +, / and = with a space, so those characters must also survive the
        // round trip.
        String password = "s3cr3t+/=Pass word";
        // the key parts go in at random places, so try many times
        for (int i = 0; i < 50; i++) {
            String hidden = SecretHelper.encrypt(password, "oauth_encrypt_key_placeholder");
            assertEquals(password, SecretHelper.decrypt(hidden, "oauth_encrypt_key_placeholder"));
        }
    }
}
