// Stand-in for the Facebook SDK's AppEventsLogger: records each app event, purchase and activation (getLoggedEvents).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /**
     * Events stay in this in-memory list for the life of the process and are never uploaded,
     * unlike the SDK, which sends them to Facebook.
     */
    private static final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application, String applicationId) {
        Bundle parameters = new Bundle();
        parameters.putString("application_id", applicationId);
        events.add(Pair.create("activate_app", parameters));
    }

    public static void deactivateApp(Context context) {
        events.add(Pair.create("deactivate_app", (Bundle) null));
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Pair.create(eventName, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle purchase = parameters == null ? new Bundle() : new Bundle(parameters);
        purchase.putString("amount", purchaseAmount.toPlainString());
        purchase.putString("currency", currency.getCurrencyCode());
        events.add(Pair.create("purchase", purchase));
    }
}
