/*
 * Holds the app id, token and uid of a logout call. Its signing text comes from getSignContent
 * rather than toString.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Platform logout request.
 */
public class LogoutRequest extends BaseMode {

    private int app_id;
    private String token;
    private String uid;
    private String sign;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Text the sign is made from.
     */
    public String getSignContent() {
        // Fixed order with no separators, then the constant. For example, app_id 4, token abc and
        // uid 9 give app_id=4token=abcuid=9 followed by the constant; sign is excluded.
        return "app_id=" + app_id
                + "token=" + token
                + "uid=" + uid
                + Constant.OAUTH_ENCRYPT_KEY;
    }
}
