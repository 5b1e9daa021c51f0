package com.cyvonor.pelmenex.intf;

import org.json.JSONObject;

/**
 * Outcome of an account registration.
 */
public interface RegisterListener {

    public void onRegisterSuccessLitener(JSONObject response);

    /**
     * Failure gets only a message. Success gets the whole answer as JSON.
     */
    public void onRegisterFailedLitener(String errorMsg);
}
