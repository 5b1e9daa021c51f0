// Stand-in for the Facebook SDK's AppInviteContent: an app invite's app link and preview image.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent {
    private final Bundle parameters;

    private AppInviteContent(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle toBundle() {
        return new Bundle(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setApplinkUrl(String applinkUrl) {
            parameters.putString("applink_url", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            parameters.putString("preview_image_url", previewImageUrl);
            return this;
        }

        public AppInviteContent build() {
            // The builder's bundle is handed over without a copy, so later setter calls on the
            // builder still change this content.
            return new AppInviteContent(parameters);
        }
    }
}
