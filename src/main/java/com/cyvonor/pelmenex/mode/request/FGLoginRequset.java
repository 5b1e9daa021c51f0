/*
 * Holds the fields of a platform login call and builds the text its signature is made from. The
 * nested LoginExtension serializes the third-party user id and token into the string that goes
 * into extension. That string must be set before toString is read, because toString embeds it
 * verbatim. sign is set afterwards from whatever the caller computes, and is never part of that
 * text.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Platform login request; extension carries the third-party login as JSON.
 */
public class FGLoginRequset extends BaseMode {

    private int app_id;
    private int channel_id;
    /**
     * Expected to hold LoginExtension.toJson output; if unset, toString embeds the literal text
     * null.
     */
    private String extension;
    private int is_guest;
    private int opgame_id;
    private String sdk_ver;
    private String model;
    private String device_id;
    private String device_type;
    private String entry;
    /**
     * Excluded from toString, so setting it never changes the signed text.
     */
    private String sign;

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

    public int getOpgame_id() {
        return opgame_id;
    }

    public void setOpgame_id(int opgame_id) {
        this.opgame_id = opgame_id;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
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
        // Pairs are joined in a fixed order with no separator. For example, app_id 5 and
        // channel_id 2 give app_id=5channel_id=2extension=..., so reordering or adding a field
        // changes every signature. Nothing is appended after entry.
        return "app_id=" + app_id
                + "channel_id=" + channel_id
                + "extension=" + extension
                + "is_guest=" + is_guest
                + "opgame_id=" + opgame_id
                + "sdk_ver=" + sdk_ver
                + "model=" + model
                + "device_id=" + device_id
                + "device_type=" + device_type
                + "entry=" + entry;
    }

    /**
     * Third-party user id and token of the login.
     */
    public class LoginExtension extends BaseMode {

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

        /**
         * Returns the string form of the JSON that the inherited params2Json builds. As an inner
         * class, an instance needs an enclosing request, e.g. request.new LoginExtension().
         */
        public String toJson() {
            return params2Json().toString();
        }
    }
}
