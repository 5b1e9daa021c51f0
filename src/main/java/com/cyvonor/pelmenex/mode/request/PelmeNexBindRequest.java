/*
 * Holds the current user's uid and token, plus a JSON extension describing the account to bind,
 * and builds the signing text. BindExtension produces the extension string. The order is:
 * serialize it, set it, then read toString to compute the sign.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Binds a platform account (email and password) to the current user.
 */
public class PelmeNexBindRequest extends BaseMode {

    private int app_id;
    private int channel_id;
    private String uid;
    private String token;
    /**
     * Expected to hold BindExtension.toJson output. It goes into toString verbatim, so any change
     * to that JSON changes the signature.
     */
    private String extension;
    private int is_guest;
    private String sign;
    /**
     * sdk_ver and opgame_id are not in toString, so they can change without affecting the signed
     * text.
     */
    private String sdk_ver;
    private int opgame_id;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(int is_guest) {
        this.is_guest = is_guest;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public int getOpgame_id() {
        return opgame_id;
    }

    public void setOpgame_id(int opgame_id) {
        this.opgame_id = opgame_id;
    }

    /**
     * Text the sign is made from.
     */
    @Override
    public String toString() {
        // Six pairs with no separators and no trailing constant, e.g.
        // app_id=1channel_id=2uid=u1token=t1extension={...}is_guest=0.
        return "app_id=" + app_id
                + "channel_id=" + channel_id
                + "uid=" + uid
                + "token=" + token
                + "extension=" + extension
                + "is_guest=" + is_guest;
    }

    /**
     * Email and obfuscated password of the account to bind.
     */
    public class BindExtension extends BaseMode {

        private String email;
        private String password;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Returns the string form of the JSON from the inherited params2Json. As an inner class,
         * it is created with request.new BindExtension().
         */
        public String toJson() {
            return params2Json().toString();
        }
    }
}
