package com.cyvonor.pelmenex.intf;

/**
 * Told when the SDK has been initialised.
 */
public interface OnFGSDKInitListener {

    /**
     * Initialisation failure is reported here as false, not as an exception.
     */
    public void onResult(boolean success);
}
