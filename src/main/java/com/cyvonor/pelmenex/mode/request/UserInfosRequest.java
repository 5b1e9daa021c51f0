/*
 * A single access token passed as a query value for an OAuth user-info call; nothing is signed.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * OAuth user-info request (GET parameters).
 */
public class UserInfosRequest extends BaseMode {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
