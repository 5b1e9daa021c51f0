// Stand-in for the Facebook SDK's LoginManager: login through the Facebook screen; a user sets token, onSuccess, profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB10;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** There is one login screen here, so every behaviour logs in the same way. */
    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A result other than OK, or missing data, counts as a cancel here. onError is
                // never called, unlike the SDK, which reports login failures there.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return;
                }
                String id = data.getStringExtra(FacebookActivity.USER_ID);
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(FacebookActivity.TOKEN), id));
                callback.onSuccess(new LoginResult());
                Profile.setCurrentProfile(new Profile(id, data.getStringExtra(FacebookActivity.USER_NAME)));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Read and publish permissions are requested the same way here, unlike the SDK, which treats
     * the two kinds separately.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        Bundle content = new Bundle();
        content.putStringArrayList("permissions", permissions == null ? null : new ArrayList<>(permissions));
        FacebookActivity.start(activity, REQUEST_CODE, content);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
