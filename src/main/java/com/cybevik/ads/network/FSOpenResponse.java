package com.cybevik.ads.network;

import org.json.JSONObject;

/**
 * The open endpoint's answer: the debug switches and the servers to log to and to get ad
 * configurations from. A missing switch is off.
 */
public class FSOpenResponse {

    private final boolean debugmode;
    private final boolean sendlog;
    private final String logserver;
    private final String confserver;

    public FSOpenResponse(JSONObject json) {
        // optBoolean also reads the string "true"; any other value, or none, is false.
        debugmode = json.optBoolean("debugmode");
        sendlog = json.optBoolean("sendlog");
        // A missing key gives null here, so callers must check before building URLs from it.
        logserver = json.optString("logserver", null);
        confserver = json.optString("confserver", null);
    }

    public boolean getDebugmode() {
        return debugmode;
    }

    public boolean getSendlog() {
        return sendlog;
    }

    public String getLogserver() {
        return logserver;
    }

    public String getConfserver() {
        return confserver;
    }
}
