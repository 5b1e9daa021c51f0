/*
 * Carries the app and game ids of a test-user list call and builds the text its signature is made
 * from.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Test user list request.
 */
public class TestUsersRequest extends BaseMode {

    private String app_id;
    private String opgame_id;
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOpgame_id() {
        return opgame_id;
    }

    public void setOpgame_id(String opgame_id) {
        this.opgame_id = opgame_id;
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
    @Override
    public String toString() {
        // Ids are strings, so an unset one shows as null, e.g. app_id=5opgame_id=null followed by
        // the constant; sign is left out.
        return "app_id=" + app_id
                + "opgame_id=" + opgame_id
                + Constant.OAUTH_ENCRYPT_KEY;
    }
}
