/*
 * Carries the outcome of a login: success flag, message, provider number, the user's id, name and
 * token, and the platform. The class note ties field names to callback JSON keys. Renaming a field
 * therefore changes which key is read back.
 */
package com.cyvonor.pelmenex.mode.result;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Login outcome. Field names are the keys of the login callback JSON, which is parsed back into
 * this class.
 */
public class LoginResult extends BaseMode {

    /**
     * Defaults to false, so a result never passed to setSuc(true) reads as a failure.
     */
    private boolean isSuc;
    private String msg;
    private int provider;
    /**
     * userId, userName and token stay null until set.
     */
    private String userId;
    private String userName;
    private String token;
    private String platform;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
