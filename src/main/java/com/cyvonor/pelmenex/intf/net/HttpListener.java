package com.cyvonor.pelmenex.intf.net;

import org.json.JSONObject;

/**
 * Answer of a platform request, delivered on the main thread.
 */
public interface HttpListener {

    public void onResponse(JSONObject jsonObject);

    /**
     * @param error the network error's message, may be null
     */
    public void onErrorResponse(String error);
}
