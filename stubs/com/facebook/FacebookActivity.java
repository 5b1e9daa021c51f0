// Stand-in for Facebook's login and dialog screens: cancelled with no Facebook user (the default), else ends well.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String TOKEN = "token";

    static String[] user;

    /** Puts a Facebook user (id, name, access token) on the device; a null id takes it off again. */
    public static void setUser(String id, String name, String token) {
        user = id == null ? null : new String[] {id, name, token};
    }

    /** Starts the screen for a result; content is what the screen is shown (the shared or sent model). */
    public static void start(Activity host, int requestCode, Bundle content) {
        host.startActivityForResult(new Intent(host, FacebookActivity.class).putExtras(content), requestCode);
    }

    /** A dialog's outcome for the callback: success when the screen ended well, else cancel. */
    public static <R> CallbackManager.ResultHandler outcome(final FacebookCallback<R> callback, final R success) {
        return new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    callback.onSuccess(success);
                } else {
                    callback.onCancel();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (user == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(USER_ID, user[0]).putExtra(USER_NAME, user[1])
                    .putExtra(TOKEN, user[2]));
        }
        finish();
    }
}
