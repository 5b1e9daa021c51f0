// Stand-in for the Facebook SDK's ShareDialog: shows the Facebook share screen; the outcome reaches the share callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private static final int REQUEST_CODE = 0xFB11;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, FacebookActivity.outcome(callback, new Sharer.Result()));
    }

    public void show(ShareContent content) {
        FacebookActivity.start(activity, REQUEST_CODE, content.toBundle());
    }

    public void show(ShareContent content, Mode mode) {
        // The mode is ignored here, unlike the Facebook SDK, which uses it to choose how the
        // dialog is shown.
        show(content);
    }
}
