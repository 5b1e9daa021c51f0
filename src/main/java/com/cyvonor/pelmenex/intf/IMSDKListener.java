/*
 * Declares the callbacks through which results reach the client. Login results arrive as
 * LoginResult objects; logout, payment, bind and in-app product results arrive as JSON objects.
 */
package com.cyvonor.pelmenex.intf;

import com.cyvonor.pelmenex.mode.result.LoginResult;

import org.json.JSONObject;

/**
 * SDK results handed from FGSDK to the client.
 */
public interface IMSDKListener {

    public void onResult(int type, LoginResult loginResult);

    public void onLoginResult(LoginResult loginResult);

    public void onLogoutResult(JSONObject json);

    public void onPayResult(JSONObject json);

    public void onBondResult(JSONObject json);

    public void onInAppProductsListResult(JSONObject json);

    public void onInAppProductOrderIdResult(JSONObject json);

    public void onPurchasedInAppProductsResult(JSONObject json);
}
