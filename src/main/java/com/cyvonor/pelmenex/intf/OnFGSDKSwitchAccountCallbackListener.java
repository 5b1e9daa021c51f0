package com.cyvonor.pelmenex.intf;

import org.json.JSONObject;

/**
 * Outcome of an account switch.
 */
public interface OnFGSDKSwitchAccountCallbackListener {

    public void onReLoginSuccess(JSONObject data);

    /**
     * Failure gets no reason. Only success carries the new login data.
     */
    public void onReLoginSFaild();
}
