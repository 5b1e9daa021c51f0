package com.cyvonor.pelmenex.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvonor.pelmenex.log.MsgLoger;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

/**
 * Fetches a Google OAuth token for the signed-in account off the main thread, then hands it to the
 * listener on the main thread.
 */
public class GetUsernameTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = GetUsernameTask.class.getName();
    private Context context;
    private String mEmail, mScope;
    private GoogleSignInAccount acct;

    private TokenResultListener mTokenResultListener;

    /**
     * acct must be non-null because its email is read here. If the user must act on the auth flow,
     * context must be an Activity.
     */
    public GetUsernameTask(Context activity, GoogleSignInAccount acct, String scope) {
        this.context = activity;
        this.mScope = scope;
        this.acct = acct;
        this.mEmail = acct.getEmail();
    }

    /**
     * Executes the asynchronous job. This runs when you call execute()
     * on the AsyncTask instance.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            String token = fetchToken();
            if (token != null) {
                return token;
            }
        } catch (IOException e) {
            // The fetchToken() method handles Google-specific exceptions,
            // so this indicates something went wrong at a higher level.
            MsgLoger.e(TAG, "", e);
        }
        // Reached after an IOException. GoogleAuthException never escapes fetchToken.
        return null;
    }

    /**
     * Gets an authentication token from Google and handles any
     * GoogleAuthException that may occur.
     */
    protected String fetchToken() throws IOException {
        try {
            // Fetches a token, clears it from the cache and fetches a fresh one.
            String newToken = GoogleAuthUtil.getToken(context, acct.getAccount(), mScope);
            GoogleAuthUtil.clearToken(context, newToken);
            return GoogleAuthUtil.getToken(context, acct.getAccount(), mScope);
        } catch (UserRecoverableAuthException userRecoverableException) {
            // Let the user resolve the problem in the activity.
            MsgLoger.e(TAG, "", userRecoverableException);
            userRecoverableException.printStackTrace();
            ((Activity) context).startActivityForResult(userRecoverableException.getIntent(), 9000);
            // When user action is pending, the listener gets this literal string, not null. The
            // result of that action arrives in the Activity's onActivityResult with request code
            // 9000.
            return "auth permision";
        } catch (GoogleAuthException fatalException) {
            // Some other type of unrecoverable exception has occurred.
            MsgLoger.e(TAG, "", fatalException);
            fatalException.printStackTrace();
            return null;
        }
    }

    /**
     * Once the task is complete, passes the fetched token (or null)
     * to the listener.
     */
    @Override
    protected void onPostExecute(String token) {
        MsgLoger.d(TAG, "google play auth token received : " + (token != null));
        // Set the listener before execute(), or this throws NullPointerException. The token is
        // null after an IO failure or an unrecoverable auth failure.
        mTokenResultListener.onTokenResult(acct, token);
    }

    public interface TokenResultListener {
        void onTokenResult(GoogleSignInAccount acct, String token);
    }

    public void setOnTokenResultListener(TokenResultListener listener) {
        mTokenResultListener = listener;
    }
}
