// Stand-in for the Facebook SDK's ShareContent: what a share dialog shares, as the parameters handed to the screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    private final Bundle parameters;

    ShareContent(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle toBundle() {
        return new Bundle(parameters);
    }
}
