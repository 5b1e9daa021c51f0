// Stand-in for the Facebook SDK's ShareMedia: the base of a photo or video in shared content.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareMedia {
    final Bundle parameters;

    ShareMedia(Bundle parameters) {
        this.parameters = parameters;
    }
}
