// Stand-in for the Facebook SDK's ShareMediaContent: photos and videos to share together.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private ShareMediaContent(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final ArrayList<Bundle> media = new ArrayList<>();

        public Builder addMedium(ShareMedia medium) {
            media.add(medium.parameters);
            return this;
        }

        public Builder addMedia(List<ShareMedia> media) {
            for (ShareMedia medium : media) {
                addMedium(medium);
            }
            return this;
        }

        /**
         * The media list itself goes into the bundle, so later addMedium calls still change this
         * content.
         */
        public ShareMediaContent build() {
            Bundle parameters = new Bundle();
            parameters.putParcelableArrayList("media", media);
            return new ShareMediaContent(parameters);
        }
    }
}
