/*
 * Holds SDK-wide settings in static fields that the rest of the SDK reads directly. Every server
 * address is built from one base URL, which is read from a string resource on each call.
 * applicationContext must be assigned before switchEnvironment or any URL getter runs, because the
 * base is looked up through it. switchEnvironment stores the four page URLs in fields once. The
 * other addresses are rebuilt on every call, so they follow the resource as it stands at that
 * moment.
 */
package com.cyvonor.pelmenex.constant;

import android.content.Context;

import com.cyvonor.pelmenex.utils.ResUtil;

/**
 * SDK configuration: values read from resources at start-up and the platform URLs.
 * Every platform URL is built from one base URL, the string resource "platform_base_url".
 */
public class Constant {

    /**
     * Set by start-up code and read by getBaseUrl and by the event senders, such as
     * AppflyerAppEvents.track.
     */
    public static Context applicationContext;
    public static String packageName;
    public static boolean isDebug = false;

    public static final String SDK_VERSION = "1.0.0";

    /**
     * Filled at start-up; the four get...Id methods at the end all return this same value.
     */
    public static int APPID;
    public static int OPID;
    public static String SECRET;
    public static String CHANNEL_ID;
    public static String GG_AD_CODE;
    public static String AF_DEVE_KEY;
    public static String GOOGLE_APP_ID;
    public static String FACEBOOK_APP_ID;
    public static String UISTYLE;
    public static String GAMESERVICEID;
    public static String OAUTH_ENCRYPT_KEY;
    public static String RSA_PUBLIC_KEY;
    public static String BASE64_ENCODED_PUBLICKEY = "";
    public static String CURRENCY = "USD";
    public static String GAME_LANG;
    public static String GAME_VERSION;
    public static String AD_ID = "";
    public static String ANDROID_ID = "";
    public static String DEVICE_ID = "";
    public static boolean isSandBox;

    /**
     * Null until switchEnvironment runs; after that they keep the URLs built at that moment.
     */
    public static String PAY_URL;
    public static String TERMSOFUSE;
    public static String PRIVACYPOLICY;
    public static String FACEBOOK_APP_LINK;

    /**
     * Sandbox and production use the same base URL setting.
     */
    public static void switchEnvironment(boolean isSandbox, String channel) {
        // Only this flag depends on isSandbox; each URL is the base plus a fixed path, so a base B
        // gives PAY_URL = B + "/pay".
        isSandBox = isSandbox;
        PAY_URL = getBaseUrl() + "/pay";
        TERMSOFUSE = getBaseUrl() + "/terms";
        PRIVACYPOLICY = getBaseUrl() + "/privacy";
        FACEBOOK_APP_LINK = getBaseUrl() + "/applink";
    }

    private static String getBaseUrl() {
        return ResUtil.getString(applicationContext, "platform_base_url");
    }

    /**
     * Getters whose path ends in "?" return a prefix ready for query parameters to be appended.
     */
    public static String getAuthCodeUrl() {
        return getBaseUrl() + "/oauth/code?";
    }

    public static String getAuthTokenUrl() {
        return getBaseUrl() + "/oauth/token?";
    }

    public static String getAuthUserInfoUrl() {
        return getBaseUrl() + "/oauth/userinfo?";
    }

    public static String getCheckUserInfoUrl() {
        return getBaseUrl() + "/user/check";
    }

    public static String getGameInfoUrl() {
        return getBaseUrl() + "/game/info";
    }

    public static String getSinglaOpenServiceUrl() {
        return getBaseUrl() + "/game/server";
    }

    public static String getOpenServiceUrl() {
        return getBaseUrl() + "/game/servers";
    }

    public static String getTestUsers() {
        return getBaseUrl() + "/game/testusers";
    }

    public static String getRegRegurl() {
        return getBaseUrl() + "/user/register";
    }

    public static String getBindUrl() {
        return getBaseUrl() + "/user/bind";
    }

    public static String getLoginUrl() {
        return getBaseUrl() + "/user/login";
    }

    public static String getGuestLoginUrl() {
        return getBaseUrl() + "/user/guest";
    }

    public static String getLogoutUrl() {
        return getBaseUrl() + "/user/logout";
    }

    public static String getReportDataUrl() {
        return getBaseUrl() + "/report/data";
    }

    public static String getPaymentIndexUrl() {
        return getBaseUrl() + "/payment";
    }

    public static String getGDUrl() {
        return getBaseUrl() + "/faq?";
    }

    public static String getGDInUrl() {
        return getBaseUrl() + "/faq/question?";
    }

    public static String getPWBackUrl() {
        return getBaseUrl() + "/password/back?";
    }

    public static String getUploadUrl() {
        return getBaseUrl() + "/upload";
    }

    public static String getAuthCodeRedirectUrl() {
        return getBaseUrl() + "/oauth/redirect";
    }

    public static String getIpUrl() {
        return getBaseUrl() + "/ip";
    }

    /**
     * All four ids are APPID; they differ only in name at the call site.
     */
    public static int getBindAppId() {
        return APPID;
    }

    public static int getAuthClientId() {
        return APPID;
    }

    public static int getRegClientId() {
        return APPID;
    }

    public static int getPaymentGameId() {
        return APPID;
    }
}
