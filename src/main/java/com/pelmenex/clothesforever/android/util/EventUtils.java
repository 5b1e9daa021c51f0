package com.pelmenex.clothesforever.android.util;

import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.log.MsgLoger;

import org.json.JSONObject;

/**
 * Sends the expansion check's step names as startup milestones, like MainActivity's own events.
 */
public class EventUtils {

    private static final String TAG = "EventUtils";

    /**
     * Sends the named milestone to both ad and platform channels. JSON errors are swallowed so
     * that analytics cannot break startup.
     */
    public static void logEvent(String eventKey) {
        try {
            JSONObject json = new JSONObject();
            json.put("eventKey", eventKey);
            json.put("isAd", true);
            json.put("isPf", true);
            MsgLoger.d(TAG, json.toString());
            // json + "" is the JSONObject's text, the same string logged above.
            FGAppEvent.logEvent(json + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
