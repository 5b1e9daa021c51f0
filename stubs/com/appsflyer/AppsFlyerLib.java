// Stand-in for the AppsFlyer SDK's AppsFlyerLib: records its dev key, listener, tracking and events; no attribution.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<Pair<String, Map<String, Object>>> events = Collections.synchronizedList(new ArrayList<>());
    private volatile String devKey;
    private volatile AppsFlyerConversionListener conversionListener;
    private volatile boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Application application) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public void startTracking(Application application) {
        tracking = true;
    }

    /**
     * Events are only kept in memory for getTrackedEvents and nothing is sent, unlike the SDK,
     * which reports them.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(Pair.create(eventName, eventValues));
    }

    public String getDevKey() {
        return devKey;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public boolean isTracking() {
        return tracking;
    }

    public List<Pair<String, Map<String, Object>>> getTrackedEvents() {
        return events;
    }
}
