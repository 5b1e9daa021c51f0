/*
 * Holds the fields of an account bind request, a toString that joins six of those fields into one
 * string, and an inner BindExtension for the third-party user id and token. toString reads
 * extension, so the extension has to be set before that text is built if it is to be included.
 * sign, sdk_ver and opgame_id are set separately and never enter that text.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Binds a third-party account to the current user; extension carries it as JSON.
 */
public class BindRequest extends BaseMode {

    private int app_id;
    private int channel_id;
    private String uid;
    private String token;
    private String extension;
    private int is_guest;
    private String sign;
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
        // Pairs are joined with no separator, and null strings print as "null". For example,
        // app_id 1, channel_id 2, uid "u", token "t", extension "e" and is_guest 0 give
        // app_id=1channel_id=2uid=utoken=textension=eis_guest=0. sign, sdk_ver and opgame_id are
        // left out, so changing them does not change this text.
        return "app_id=" + app_id
                + "channel_id=" + channel_id
                + "uid=" + uid
                + "token=" + token
                + "extension=" + extension
                + "is_guest=" + is_guest;
    }

    /**
     * Third-party user id and token to bind.
     */
    public class BindExtension extends BaseMode {

        /**
         * BindExtension is an inner, non-static class, so an instance can only be created through
         * an existing BindRequest, for example request.new BindExtension().
         */
        private String user_id;
        private String token;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String toJson() {
            // Returns the inherited params2Json result as a string; this is the JSON form the
            // enclosing request's extension field holds.
            return params2Json().toString();
        }
    }
}
