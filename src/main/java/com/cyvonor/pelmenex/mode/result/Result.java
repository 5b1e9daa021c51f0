/*
 * Plain outcome with a success flag, a numeric code and a message.
 */
package com.cyvonor.pelmenex.mode.result;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Plain outcome of an SDK call.
 */
public class Result extends BaseMode {

    private boolean isSuc;
    /**
     * Independent of isSuc; nothing here keeps the code and the flag consistent.
     */
    private int code;
    private String msg;

    public boolean isSuc() {
        return isSuc;
    }

    public void setSuc(boolean suc) {
        this.isSuc = suc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
