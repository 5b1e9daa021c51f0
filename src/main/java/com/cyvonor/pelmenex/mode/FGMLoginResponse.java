package com.cyvonor.pelmenex.mode;

/**
 * The "data" of a platform login or bind answer. platform is the JSON text of the list of bound
 * platforms.
 */
public class FGMLoginResponse {

    private String uid;
    private String username;
    private String token;
    /**
     * This is text, not a list. Reading the bound platforms needs a second JSON parse of this
     * string.
     */
    private String platform;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
