package com.cyvonor.pelmenex.intf;

import org.json.JSONObject;

/**
 * Receives the JSON result of an SDK call.
 */
public interface OnFGSDKCallbackListenner {

    /**
     * Every result comes as one JSON object. Its keys depend on the call.
     */
    public void onResult(JSONObject data);
}
