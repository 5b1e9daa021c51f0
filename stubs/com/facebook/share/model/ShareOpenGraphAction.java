// Stand-in for the Facebook SDK's ShareOpenGraphAction: an Open Graph action, its type and the objects it acts on.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {
    final Bundle parameters;

    private ShareOpenGraphAction(Bundle parameters) {
        this.parameters = parameters;
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setActionType(String actionType) {
            parameters.putString("action_type", actionType);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            parameters.putBundle(key, object.parameters);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(parameters);
        }
    }
}
