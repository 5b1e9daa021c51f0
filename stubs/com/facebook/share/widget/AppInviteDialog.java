// Stand-in for the Facebook SDK's AppInviteDialog: shows the Facebook invite screen; the outcome reaches the callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static class Result {
    }

    private static final int REQUEST_CODE = 0xFB13;

    /** The invite is shown through the static show; the instance only registers the callback. */
    public AppInviteDialog(Activity activity) {
    }

    /**
     * Always true here; the SDK checks the device can show it.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, content.toBundle());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, FacebookActivity.outcome(callback, new Result()));
    }
}
