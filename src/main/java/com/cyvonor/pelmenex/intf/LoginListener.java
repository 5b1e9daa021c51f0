package com.cyvonor.pelmenex.intf;

/**
 * Outcome of an account login or bind.
 */
public interface LoginListener {

    public void onSuccessListener();

    /**
     * Only failure gets data, a message. Success receives nothing.
     */
    public void onFailureListener(String errorMsg);
}
