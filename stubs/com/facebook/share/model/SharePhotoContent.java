// Stand-in for the Facebook SDK's SharePhotoContent: photos to share.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {
    private SharePhotoContent(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final ArrayList<Bundle> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.parameters);
            return this;
        }

        /**
         * The photo list itself goes into the bundle, so later addPhoto calls still change this
         * content.
         */
        public SharePhotoContent build() {
            Bundle parameters = new Bundle();
            parameters.putParcelableArrayList("photos", photos);
            return new SharePhotoContent(parameters);
        }
    }
}
