/*
 * Holds the app, channel and device fields of a guest login call and builds the signing text from
 * them. The caller computes sign over toString and stores it with setSign, so every other field
 * must be set first.
 */
package com.cyvonor.pelmenex.mode.request;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Guest login request.
 */
public class GuestLoginRequest extends BaseMode {

    private int app_id;
    private int channel_id;
    private String platform;
    private String device_id;
    private String device_type;
    private String model;
    private String entry;
    /**
     * Not part of toString, so changing it never alters the signed text.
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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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
        // Seven pairs in a fixed order with no separators, then the constant, e.g.
        // app_id=3channel_id=1platform=... through entry=..., then the constant. Unset strings
        // appear as null and unset ints as 0, so unset values still shape the text.
        return "app_id=" + app_id
                + "channel_id=" + channel_id
                + "platform=" + platform
                + "device_id=" + device_id
                + "device_type=" + device_type
                + "model=" + model
                + "entry=" + entry
                + Constant.OAUTH_ENCRYPT_KEY;
    }
}
