// Stand-in for the Facebook SDK's ShareOpenGraphContent: an Open Graph action to share, and the object to preview.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphContent extends ShareContent {
    private ShareOpenGraphContent(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setPreviewPropertyName(String previewPropertyName) {
            parameters.putString("preview_property_name", previewPropertyName);
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            parameters.putBundle("action", action.parameters);
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(parameters);
        }
    }
}
