// Stand-in for the Facebook SDK's ShareContent: the base of what a share dialog shares, kept as the parameters it
// hands to the share screen.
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
