/*
 * Carries the outcome of a bind: a success flag, a message, the provider number, the platform name
 * and the uid.
 */
package com.cyvonor.pelmenex.mode.result;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Bind outcome.
 */
public class BondResult extends BaseMode {

    /**
     * Defaults to false, so a result built without setSuc reads as a failure.
     */
    private boolean isSuc;
    private String msg;
    private int provider;
    private String platform;
    private String uid;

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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
