/*
 * Holds the uid, username and email of an OAuth user-info answer as plain fields with getters,
 * setters and no validation; any field left unset stays null.
 */
package com.cyvonor.pelmenex.mode;

/**
 * User info answer of the OAuth user-info request.
 */
public class UserInfo {

    private String uid;
    private String username;
    private String email;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
