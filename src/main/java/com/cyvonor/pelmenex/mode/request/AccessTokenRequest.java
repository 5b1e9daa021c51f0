/*
 * Holds the client id, code, grant type and response type of an OAuth token request with plain
 * getters and setters and no checks.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * OAuth token request (GET parameters).
 */
public class AccessTokenRequest extends BaseMode {

    /**
     * As in AccessCodeRequest, this is an int and reads 0 until set.
     */
    private int client_id;
    private String code;
    private String grant_type;
    private String response_type;

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }
}
