package com.cyvonor.pelmenex.intf.auth;

/**
 * Outcome of one step of the OAuth login (code, token, user info).
 */
public interface AuthLitener<T> {

    /**
     * T is the answer type of the step, such as AuthCode, AuthToken or UserInfo.
     */
    public void onSuccessListener(T result);

    public void onFailureListener(String msg);
}
