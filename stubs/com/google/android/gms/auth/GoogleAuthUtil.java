// Stand-in for Google Play services' GoogleAuthUtil: OAuth tokens for the device's Google account, one per scope.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleAuthUtil {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> owners = new HashMap<>();   // token -> device account id

    /**
     * Runs on any thread and never needs consent, unlike Play services.
     */
    public static synchronized String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (account == null || !account.name.equals(SignInHubActivity.getDeviceAccountEmail())) {
            throw new GoogleAuthException("no such account on this device");
        }
        String key = account.name + " " + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
            owners.put(token, SignInHubActivity.getDeviceAccountId());
        }
        return token;
    }

    public static synchronized void clearToken(Context context, String token) throws GoogleAuthException, IOException {
        tokens.values().remove(token);
        owners.remove(token);
    }

    /** The id (as GoogleSignInAccount.getId() gives it) of the device account a token of ours is for, or null. */
    public static synchronized String getAccountId(String token) {
        return owners.get(token);
    }
}
