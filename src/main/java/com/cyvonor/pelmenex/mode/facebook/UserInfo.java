/*
 * Pairs a Facebook user's display name with the SDK AccessToken. Both fields are final and set
 * once in the constructor, and neither is checked, so either may be null.
 */
package com.cyvonor.pelmenex.mode.facebook;

import com.facebook.AccessToken;

/**
 * The signed-in Facebook user: name and access token.
 */
public class UserInfo {

    private final String userName;
    private final AccessToken accessToken;

    public UserInfo(String userName, AccessToken accessToken) {
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
