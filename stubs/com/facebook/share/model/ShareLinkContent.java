// Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its title, description, image and quote.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setContentTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            parameters.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            parameters.putParcelable("url", url);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            parameters.putParcelable("image_url", imageUrl);
            return this;
        }

        public Builder setQuote(String quote) {
            parameters.putString("quote", quote);
            return this;
        }

        /**
         * The builder's bundle is handed over without a copy, so later setter calls still change
         * this content.
         */
        public ShareLinkContent build() {
            return new ShareLinkContent(parameters);
        }
    }
}
