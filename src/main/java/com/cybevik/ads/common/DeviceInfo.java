package com.cybevik.ads.common;

import android.content.Context;

import com.cybevik.ads.common.logging.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Facts about this device that go with ad requests and logs. One instance for the process; it knows
 * no Context until SdkInitializer hands it the application's.
 */
public class DeviceInfo {

    /**
     * Built once when the class loads, so getInstance needs no locking.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private Context context;
    private String advertisingId;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        // Only the application context is kept, so an Activity passed in is not held for the whole
        // process.
        this.context = context.getApplicationContext();
    }

    /**
     * Asks Play services once and keeps the answer. Play services may block, so call this off the
     * main thread. null while no Context is known or when Play services gives no id.
     */
    public synchronized String getAdvertisingId() {
        if (advertisingId == null && context != null) {
            try {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                // A failure leaves advertisingId null, so the next call asks Play services again.
                Logger.error("No advertising id: " + e);
            }
        }
        return advertisingId;
    }
}
