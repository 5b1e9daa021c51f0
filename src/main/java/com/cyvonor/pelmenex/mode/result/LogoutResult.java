/*
 * Carries the outcome of a logout: success flag, message and provider number, with no user data.
 */
package com.cyvonor.pelmenex.mode.result;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Logout outcome.
 */
public class LogoutResult extends BaseMode {

    /**
     * Defaults to false until setSuc(true) is called.
     */
    private boolean isSuc;
    private String msg;
    private int provider;

    public boolean isSuc() {
        return isSuc;
    }

    public void setSuc(boolean suc) {
        this.isSuc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }
}
