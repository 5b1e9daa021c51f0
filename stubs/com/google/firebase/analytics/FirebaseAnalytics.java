// Stand-in for Firebase's FirebaseAnalytics: records each event while collection is enabled (getLoggedEvents).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String CONTENT_TYPE = "content_type";
        public static final String PRICE = "price";
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String LEVEL = "level";
    }

    public static class Event {
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LEVEL_UP = "level_up";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
        public static final String SHARE = "share";
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean collectionEnabled = true;

    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Unlike Firebase, which sends events on for upload, this stub only adds each one to the
     * static list and keeps the caller's Bundle itself.
     */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            events.add(Pair.create(name, params));
        }
    }
}
