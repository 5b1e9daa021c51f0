// Stand-in for Google Play services' GoogleSignInApi: the sign-in screen's intent, and reading its result back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra(SignInHubActivity.ID_TOKEN_FOR, options.idTokenClientId)
                .putExtra(SignInHubActivity.AUTH_CODE_FOR, options.serverClientId)
                .putExtra(SignInHubActivity.REQUEST_EMAIL, options.email);
    }

    /** Null for no result data; otherwise a success when the screen returned an account, else a failure. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra(SignInHubActivity.ID);
        return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id,
                data.getStringExtra(SignInHubActivity.NAME), data.getStringExtra(SignInHubActivity.EMAIL),
                data.getStringExtra(SignInHubActivity.ID_TOKEN), data.getStringExtra(SignInHubActivity.AUTH_CODE)));
    }

    /** Ends the app's Google session; the screen keeps no session of its own, so the next sign-in asks again. */
    public void signOut(GoogleApiClient client) {
        // Returns nothing, where Play services gives a PendingResult<Status> to wait on.
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
