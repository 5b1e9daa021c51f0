// Stand-in for the Facebook SDK's SharePhoto: a bitmap to share, marked whether the user made it.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class SharePhoto extends ShareMedia {
    private SharePhoto(Bundle parameters) {
        super(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setBitmap(Bitmap bitmap) {
            parameters.putParcelable("bitmap", bitmap);
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            parameters.putBoolean("user_generated", userGenerated);
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(parameters);
        }
    }
}
