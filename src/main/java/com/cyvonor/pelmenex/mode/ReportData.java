/*
 * Carries one analytics event as flat string fields plus a free-form properties map. Most fields
 * are write-only here: only time and user_id have getters, so the other values are read only by
 * serialising the whole object.
 */
package com.cyvonor.pelmenex.mode;

import java.util.Map;

/**
 * One analytics event for the platform's report upload; field names are the report keys (Gson).
 */
public class ReportData {

    private String IDFA;
    private String advertising_id;
    private String android_id;
    private String app_id;
    private String app_version;
    private String event;
    private String event_type;
    private String model;
    private String network;
    private String os;
    private String os_version;
    /**
     * Stored as a String, not a number, so its format is whatever the caller passes to setTime.
     */
    private String time;
    private String time_zone;
    private String user_id;
    /**
     * Values are typed Object, so any type can go in. setProperties stores the reference it is
     * given, so later changes the caller makes to that map appear here too.
     */
    private Map<String, Object> properties;

    public void setIDFA(String IDFA) {
        this.IDFA = IDFA;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }
}
