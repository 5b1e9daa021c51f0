// Stand-in for the Facebook SDK's GameRequestContent: a game request's title, message, data and recipients.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {
    private final Bundle parameters;

    private GameRequestContent(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle toBundle() {
        return new Bundle(parameters);
    }

    public static class Builder {
        private final Bundle parameters = new Bundle();

        public Builder setTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            parameters.putString("message", message);
            return this;
        }

        public Builder setData(String data) {
            parameters.putString("data", data);
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            parameters.putStringArrayList("recipients", new ArrayList<>(recipients));
            return this;
        }

        /**
         * The builder's bundle is handed over without a copy, so later setter calls on the builder
         * still change this content.
         */
        public GameRequestContent build() {
            return new GameRequestContent(parameters);
        }
    }
}
