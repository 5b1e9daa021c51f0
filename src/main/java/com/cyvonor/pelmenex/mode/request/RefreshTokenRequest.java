/*
 * Five query values for an OAuth refresh-token call. There is no sign field or signing text, and
 * the client secret is a plain field.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * OAuth token refresh request (GET parameters).
 */
public class RefreshTokenRequest extends BaseMode {

    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int client_id;
    private String client_secret;
    /**
     * grant_type and response_type are free strings; nothing here restricts their values.
     */
    private String grant_type;
    private String refresh_token;
    private String response_type;

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }
}
