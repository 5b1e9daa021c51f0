/*
 * Carries the app id of a game info call and builds the text its signature is made from.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Game info request.
 */
public class GameInfoRequest extends BaseMode {

    private String app_id;
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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
        // The constant follows the id with no separator, e.g. app_id=7 and then the constant; sign
        // is left out.
        return "app_id=" + app_id
                + Constant.OAUTH_ENCRYPT_KEY;
    }
}
