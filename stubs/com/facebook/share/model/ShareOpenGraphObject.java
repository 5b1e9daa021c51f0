// Stand-in for the Facebook SDK's ShareOpenGraphObject: an Open Graph object's properties.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
    final Bundle parameters;

    private ShareOpenGraphObject(Bundle parameters) {
        this.parameters = parameters;
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder putString(String key, String value) {
            parameters.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            parameters.putLong(key, value);
            return this;
        }

        /**
         * The builder's bundle is handed over without a copy, so later puts still change this
         * object.
         */
        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(parameters);
        }
    }
}
