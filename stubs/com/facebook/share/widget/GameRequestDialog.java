// Stand-in for the Facebook SDK's GameRequestDialog: shows the Facebook request screen; the outcome reaches the callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static class Result {
    }

    private static final int REQUEST_CODE = 0xFB12;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, FacebookActivity.outcome(callback, new Result()));
    }

    public void show(GameRequestContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, content.toBundle());
    }
}
