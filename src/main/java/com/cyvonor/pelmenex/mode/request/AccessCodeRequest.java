/*
 * Holds the parameters of an OAuth access code request (username, password, client id, redirect
 * URI and response type) with plain getters and setters and no checks.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * OAuth access code request (GET parameters).
 */
public class AccessCodeRequest extends BaseMode {

    private String username;
    private String password;
    /**
     * An int, so it reads 0 until set, and a zero cannot be told apart from an id that was never
     * given.
     */
    private int client_id;
    private String redirect_uri;
    private String response_type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }
}
