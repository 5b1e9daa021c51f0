// Stand-in for Google Play services' sign-in screen: fails with no Google account on the device (the default).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    static final String ID = "id";
    static final String NAME = "name";
    static final String EMAIL = "email";
    static final String ID_TOKEN = "id_token";
    static final String AUTH_CODE = "server_auth_code";
    static final String REQUEST_EMAIL = "request_email";
    static final String ID_TOKEN_FOR = "request_id_token";
    static final String AUTH_CODE_FOR = "request_server_auth_code";

    private static String[] deviceAccount;

    /** Puts a Google account (id, display name, e-mail) on the device; a null id takes it off again. */
    public static void setDeviceAccount(String id, String name, String email) {
        deviceAccount = id == null ? null : new String[] {id, name, email};
    }

    /** The id of the device's Google account, or null when there is none. */
    public static String getDeviceAccountId() {
        return deviceAccount == null ? null : deviceAccount[0];
    }

    /** The e-mail of the device's Google account, or null when there is none. */
    public static String getDeviceAccountEmail() {
        return deviceAccount == null ? null : deviceAccount[2];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        // Returns at once with no picker or consent screen, unlike Play services.
        if (deviceAccount == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            Intent result = new Intent().putExtra(ID, deviceAccount[0]).putExtra(NAME, deviceAccount[1]);
            if (request.getBooleanExtra(REQUEST_EMAIL, false)) {
                result.putExtra(EMAIL, deviceAccount[2]);
            }
            if (request.getStringExtra(ID_TOKEN_FOR) != null) {
                // Random, not the signed JWT Play services returns.
                result.putExtra(ID_TOKEN, UUID.randomUUID().toString());
            }
            if (request.getStringExtra(AUTH_CODE_FOR) != null) {
                result.putExtra(AUTH_CODE, UUID.randomUUID().toString());
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
