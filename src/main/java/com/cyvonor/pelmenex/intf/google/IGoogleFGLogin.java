package com.cyvonor.pelmenex.intf.google;

/**
 * Called when a Google platform login falls back to a guest login.
 */
public interface IGoogleFGLogin {

    public void onGuestLogin();
}
