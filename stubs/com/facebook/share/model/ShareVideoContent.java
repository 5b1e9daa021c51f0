// Stand-in for the Facebook SDK's ShareVideoContent: a video to share.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareVideoContent extends ShareContent {
    private ShareVideoContent(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setVideo(ShareVideo video) {
            parameters.putBundle("video", video.parameters);
            return this;
        }

        /**
         * The builder's bundle is shared, so a later setVideo still changes this content.
         */
        public ShareVideoContent build() {
            return new ShareVideoContent(parameters);
        }
    }
}
