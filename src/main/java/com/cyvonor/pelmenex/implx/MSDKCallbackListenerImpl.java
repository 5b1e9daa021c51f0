/*
 * Adapts the SDK's listener callbacks into JSON payloads and forwards each one to the MSDKClient
 * given at construction, tagged with a callback constant. Login-style results arrive as
 * LoginResult objects and are flattened into a JSON object whose fields depend on success. The
 * other results already arrive as JSONObject and are passed on unchanged. Every callback goes
 * through msdkClient.sendCallback, so that client must be set before any result arrives.
 */
package com.cyvonor.pelmenex.implx;

import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.intf.IMSDKListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.result.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKCallbackListenerImpl implements IMSDKListener {

    private static final String TAG = MSDKCallbackListenerImpl.class.getName();
    /**
     * Receiver of every forwarded callback; it is set once by the constructor and never replaced.
     */
    private MSDKClient msdkClient;

    public MSDKCallbackListenerImpl(MSDKClient msdkClient) {
        this.msdkClient = msdkClient;
    }

    @Override
    public void onResult(int type, LoginResult fGLoginResponseData) {
        // Only type 1 is handled, and any other type is dropped without a callback. For type 1 the
        // login-shaped result is reported under CALLBACK_INIT, not CALLBACK_LOGIN.
        switch (type) {
            case 1:
                JSONObject json = new JSONObject();
                try {
                    json.put("isSuc", fGLoginResponseData.isSuc());
                    if (fGLoginResponseData.isSuc()) {// 成功
                        json.put("userId", fGLoginResponseData.getUserId());
                        json.put("userName", fGLoginResponseData.getUserName());
                        json.put("token", fGLoginResponseData.getToken());
                        json.put("provider", fGLoginResponseData.getProvider());
                        json.put("platform", fGLoginResponseData.getPlatform());

                    } else { // 失败
                        json.put("msg", fGLoginResponseData.getMsg());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MsgLoger.d(TAG, "SDK 初始化失败");
                    // On a JSON error this break leaves the switch before sendCallback, so no init
                    // callback is sent at all.
                    break;
                }
                msdkClient.sendCallback(MSDKClient.CALLBACK_INIT, json);
                break;
        }


    }

    @Override
    public void onLoginResult(final LoginResult fGLoginResponseData) {

        MsgLoger.d(TAG, "user_id " + fGLoginResponseData.getUserId());
        JSONObject json = new JSONObject();
        try {

            json.put("isSuc", fGLoginResponseData.isSuc());
            // Unlike the type-1 path, provider is written before the success check, so the failure
            // payload carries it as well.
            json.put("provider", fGLoginResponseData.getProvider());
            if (fGLoginResponseData.isSuc()) {// 成功
                json.put("userId", fGLoginResponseData.getUserId());
                json.put("userName", fGLoginResponseData.getUserName());
                json.put("token", fGLoginResponseData.getToken());
                json.put("platform", fGLoginResponseData.getPlatform());

            } else { // 失败
                json.put("msg", fGLoginResponseData.getMsg());
            }
        } catch (Exception e) {
            // Errors are only printed, and the possibly partial JSON object is still sent below.
            e.printStackTrace();
        }

        msdkClient.sendCallback(MSDKClient.CALLBACK_LOGIN, json);

    }

    /**
     * The remaining callbacks pass the JSON through untouched; only the callback constant differs.
     */
    @Override
    public void onLogoutResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_LOGOUT, json);
    }

    @Override
    public void onPayResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_PAY, json);

    }


    @Override
    public void onBondResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_BOND, json);
    }

    @Override
    public void onInAppProductsListResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_PRODUCT_LIST, json);
    }

    @Override
    public void onInAppProductOrderIdResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_ORDER_ID, json);
    }

    @Override
    public void onPurchasedInAppProductsResult(JSONObject json) {
        msdkClient.sendCallback(MSDKClient.CALLBACK_PACHASED_PRODUCT, json);
    }
}
