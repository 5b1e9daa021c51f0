// Stand-in for the Facebook SDK's ShareVideo: a local video file to share.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareVideo extends ShareMedia {
    private ShareVideo(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setLocalUrl(Uri localUrl) {
            parameters.putParcelable("local_url", localUrl);
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(parameters);
        }
    }
}
