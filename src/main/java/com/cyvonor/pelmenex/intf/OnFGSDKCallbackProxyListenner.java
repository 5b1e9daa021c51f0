package com.cyvonor.pelmenex.intf;

import org.json.JSONObject;

/**
 * Interface of the proxy that MSDKJavaCallbackImpl calls with the callback key and its result.
 */
public interface OnFGSDKCallbackProxyListenner {

    /**
     * One proxy receives every result. key tells it which callback the result answers.
     */
    public void onResult(String key, JSONObject data);
}
