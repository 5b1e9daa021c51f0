package com.cyvonor.pelmenex.mode;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * User data the game asks the platform to check; filled by Gson from the game's JSON.
 */
public class CheckUser extends BaseMode {

    /**
     * There are no setters. Gson writes these fields directly by their names.
     */
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
