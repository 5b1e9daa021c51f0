/*
 * Runs account sign-in, guest sign-in, account binding and logout for the SDK's user layer,
 * sending requests through HttpRequest and caching each answer in static storage classes. Email
 * and password sign-in is a chain of Handler messages: GET_AUTH_CODE, then GET_AUTH_TOKEN, then
 * GET_USER_INFO, then LOGIN_USER. Each step's success posts the next message, and any failure ends
 * the chain in authFail. Outcomes go to an optional listener and to FGSDK's onLoginResult,
 * onBondResult or onLogoutResult. The provider number saved in UTokenStorage decides which storage
 * class supplies uid, token and platforms when logging out or binding.
 */
package com.cyvonor.pelmenex.implx;

import static com.cyvonor.pelmenex.constant.Constant.CHANNEL_ID;
import static com.cyvonor.pelmenex.constant.Constant.DEVICE_ID;
import static com.cyvonor.pelmenex.constant.Constant.OAUTH_ENCRYPT_KEY;
import static com.cyvonor.pelmenex.constant.Constant.OPID;
import static com.cyvonor.pelmenex.constant.Constant.SDK_VERSION;
import static com.cyvonor.pelmenex.constant.Constant.SECRET;
import static com.cyvonor.pelmenex.constant.Constant.isDebug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.intf.IUser;
import com.cyvonor.pelmenex.intf.LoginListener;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.RegisterListener;
import com.cyvonor.pelmenex.intf.auth.AuthLitener;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.AuthCode;
import com.cyvonor.pelmenex.mode.AuthToken;
import com.cyvonor.pelmenex.mode.CheckUser;
import com.cyvonor.pelmenex.mode.FGMLoginResponse;
import com.cyvonor.pelmenex.mode.MBguestLoginResponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.UserInfo;
import com.cyvonor.pelmenex.mode.request.AccessCodeRequest;
import com.cyvonor.pelmenex.mode.request.AccessTokenRequest;
import com.cyvonor.pelmenex.mode.request.FGLoginRequset;
import com.cyvonor.pelmenex.mode.request.GuestLoginRequest;
import com.cyvonor.pelmenex.mode.request.LogoutRequest;
import com.cyvonor.pelmenex.mode.request.PelmeNexBindRequest;
import com.cyvonor.pelmenex.mode.request.RefreshTokenRequest;
import com.cyvonor.pelmenex.mode.request.RegisterRequest;
import com.cyvonor.pelmenex.mode.request.UserInfosRequest;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.LogoutResult;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.AuthCodeStrage;
import com.cyvonor.pelmenex.storage.pelmenex.AuthTokenStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBuserInfoStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.SecretHelper;
import com.cyvonor.pelmenex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDKPelmeNexUserImpl implements IUser {
	/**
	 * Passed as the istoast flag of authFail, so the handler chain logs and reports a failure
	 * without showing a tip to the user.
	 */
	private static final boolean NOT_TOAST_MSG = false;
	/**
	 * Keys of the Bundle each handler message carries. Every step reads only the keys written by
	 * the step that posted it; for example, GET_USER_INFO reads DATA_KEY_ACCES_TOKEN, which the
	 * GET_AUTH_TOKEN success callback wrote.
	 */
	private static final String DATA_KEY_UID = "uid";
	private static final String DATA_KEY_REFRESH_TOKEN = "refresh_token";
	private static final String DATA_KEY_EMAIL = "email";
	private static final String DATA_KEY_PW = "password";
	private static final String DATA_KEY_ACCES_TOKEN = "access_token";
	private static final String DATA_KEY_ACCES_CODE = "access_code";
    /**
     * Message codes for handleMessage's switch, so they must stay distinct. The sign-in chain runs
     * 1, 2, 5, 4. Code 3 joins the same chain at the user-info step and skips the code exchange.
     */
    private static final int LOGIN_USER = 4;
    private static final int GET_USER_INFO = 5;
    private static final int REFRSH_AUTH_TOKEN = 3;
    private static final int GET_AUTH_TOKEN = 2;
    private static final int GET_AUTH_CODE = 1;
    private static final String TAG = MSDKPelmeNexUserImpl.class.getName();
    private static final boolean TOAST_MSG = true;
    /**
     * Lazily created by getInstance. Only the Context of the first call is kept; later calls
     * return this instance and ignore their argument.
     */
    private static MSDKPelmeNexUserImpl simpleDefaultUser = null;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and every chain step's network call is started on that thread. Each success
     * callback posts a new Message rather than calling the next step directly, which keeps the
     * chain on this handler's thread.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Each case reads its inputs from msg's Bundle, starts one asynchronous request and
            // returns at once. The next case runs only when that request's callback posts its
            // message.
            switch (msg.what) {
            // Step one: turns the email and password that auth put in the Bundle into an
            // authorization code.
            case GET_AUTH_CODE: {
                String email = msg.getData().getString(DATA_KEY_EMAIL);
                String pw = msg.getData().getString(DATA_KEY_PW);
                getAccessCode(email, pw, new AuthLitener<AuthCode>() {
                    
                    @Override
                    public void onSuccessListener(AuthCode authCode) {
                        // Only the code string is carried forward. The AuthCode object itself was
                        // already stored through AuthCodeStrage inside getAccessCode.
                        Message msg = new Message();
                        msg.what = GET_AUTH_TOKEN;
                        Bundle data = new Bundle();
                        data.putString(DATA_KEY_ACCES_CODE, authCode.getCode());
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                        
                    }
                    
                    @Override
                    public void onFailureListener(String msg) {
                        // Any failure stops the chain here. No later message is posted, so the
                        // user-info and login steps never run.
                        authFail(msg, NOT_TOAST_MSG);
                    }
                });
            }
                break;
            // Step two: exchanges the authorization code for an access token. wrapListener has
            // already saved every token field to AuthTokenStorage before this success callback
            // runs.
            case GET_AUTH_TOKEN: {
                String accessCode = msg.getData().getString(DATA_KEY_ACCES_CODE);
                getAuthToken(accessCode, new AuthLitener<AuthToken>() {
                    
                    @Override
                    public void onSuccessListener(AuthToken authToken) {
                        Message msg = new Message();
                        msg.what = GET_USER_INFO;
                        Bundle data = new Bundle();
                        data.putString(DATA_KEY_ACCES_TOKEN, authToken.getAccess_token());
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                    
                    @Override
                    public void onFailureListener(String msg) {
                        authFail(msg, NOT_TOAST_MSG);
                    }
                });
            }
                break;
            // Alternate entry that gets a new access token from a refresh token and then continues
            // with the same user-info and login steps as a fresh sign-in.
            case REFRSH_AUTH_TOKEN: {
                String refreshToken = msg.getData().getString(DATA_KEY_REFRESH_TOKEN);
                refreshToken(refreshToken, new AuthLitener<AuthToken>() {
                    
                    @Override
                    public void onSuccessListener(AuthToken authToken) {
                        Message msg = new Message();
                        msg.what = GET_USER_INFO;
                        Bundle data = new Bundle();
                        data.putString(DATA_KEY_ACCES_TOKEN, authToken.getAccess_token());
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                    
                    @Override
                    public void onFailureListener(String msg) {
                        authFail(msg, NOT_TOAST_MSG);
                    }
                });
            }
                break;
            case GET_USER_INFO: {
                
                // Declared final so the success callback below can pass this same token to the
                // login step together with the uid it receives.
                final String accessToken = msg.getData().getString(DATA_KEY_ACCES_TOKEN);
                getUserInfos(accessToken, new AuthLitener<UserInfo>() {
                    
                    @Override
                    public void onSuccessListener(UserInfo userInfo) {
                        Message msg = new Message();
                        msg.what = LOGIN_USER;
                        Bundle data = new Bundle();
                        data.putString(DATA_KEY_ACCES_TOKEN, accessToken);
                        data.putString(DATA_KEY_UID, userInfo.getUid());
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                    
                    @Override
                    public void onFailureListener(String msg) {
                        Loger("get user info error msg = " + msg);
                        authFail(msg, NOT_TOAST_MSG);
                    }
                });
            }
                break;
            // Last step: the uid from the user-info answer and the access token become the
            // extension of the platform login request.
            case LOGIN_USER: {
                String userId = msg.getData().getString(DATA_KEY_UID);
                String authToken = msg.getData().getString(DATA_KEY_ACCES_TOKEN);
                login(userId, authToken);
            }
                break;
            }
        };
        
    };
    /**
     * Set only by the three-argument auth and kept for later calls. When it is set, authFail
     * reports only to it and skips FGSDK. authSuccess reports to it and to FGSDK.
     */
    private LoginListener mListener;
    private Context context;
    /**
     * Set by the listener overloads of bind and bindPost. bind clears it when the account is
     * already bound, so that failure goes to FGSDK instead.
     */
    private LoginListener mBindListener;
    
    /**
     * The context is kept only to read string resources for failure messages. The handler field is
     * created here too, on the calling thread.
     */
    public MSDKPelmeNexUserImpl(Context context) {
        this.context = context;
        
    }
    
    /**
     * Synchronized so that two threads calling at the same time cannot each build a separate
     * instance.
     */
    public static synchronized MSDKPelmeNexUserImpl getInstance(Context context) {
        if (simpleDefaultUser == null) {
            simpleDefaultUser = new MSDKPelmeNexUserImpl(context);
        }
        return simpleDefaultUser;
    }
    
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
    
    @Override
    public void login() {
        
    }
    
    @Override
    public void auth(String email, String password) {
        // The network check runs before anything is posted. Without a connection, the failure is
        // reported at once with the network resource message and no tip is shown.
        if (!Utils.isNetOk()) {
            authFail(context.getString(R.string.net_work_not_available), false);
        } else {
            Message msg = new Message();
            msg.what = GET_AUTH_CODE;
            Bundle data = new Bundle();
            data.putString(DATA_KEY_EMAIL, email);
            data.putString(DATA_KEY_PW, password);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Maps a stored guest answer into the result FGSDK receives, always with provider 4. The
     * platform field is turned into a string through its toString.
     */
    private void guestLoginSuccess(MBguestLoginResponse guestLoginResult) {
        LoginResult loginResult = new LoginResult();
        loginResult.setSuc(true);
        loginResult.setUserId(guestLoginResult.getUid());
        loginResult.setUserName(guestLoginResult.getUsername());
        loginResult.setToken(guestLoginResult.getToken());
        loginResult.setProvider(4);
        loginResult.setPlatform(guestLoginResult.getPlatform().toString());
        FGSDK.getInstances().onLoginResult(loginResult);
    }
    
    /**
     * Guest failures always carry provider 4 and go straight to FGSDK; no listener is involved.
     */
    private void guestLoginFail(String msg) {
        LoginResult loginResult = new LoginResult();
        loginResult.setSuc(false);
        loginResult.setMsg(msg);
        loginResult.setProvider(4);
        FGSDK.getInstances().onLoginResult(loginResult);
    }
    
    /**
     * A null msg skips the debug log, but it is still shown when istoast is true and still passed
     * on. The listener and the FGSDK result are alternatives: the FGSDK result, with provider 3,
     * is sent only when mListener is null.
     */
    private void authFail(String msg, boolean istoast) {
        if (msg != null) {
            MsgLoger.d(TAG, msg);
        }
        if (istoast) {
            Utils.showTips(msg);
        }
        if (mListener != null) {
            mListener.onFailureListener(msg);
        } else {
            LoginResult loginResult = new LoginResult();
            loginResult.setSuc(false);
            loginResult.setMsg(msg);
            loginResult.setProvider(3);
            FGSDK.getInstances().onLoginResult(loginResult);
        }
        
    }
    
    /**
     * Reads back what login just saved in MBloginRespStorage, so it must run after those saves.
     * isAvailable decides both the listener call and the suc flag.
     */
    private void authSuccess() {
        if (mListener != null) {
            if (MBloginRespStorage.isAvailable()) {
                mListener.onSuccessListener();
            } else {
                mListener.onFailureListener("login fail");
            }
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setUserId(MBloginRespStorage.getUid());
        loginResult.setProvider(3);
        if (MBloginRespStorage.isAvailable()) {
            loginResult.setSuc(true);
        } else {
            loginResult.setSuc(false);
            loginResult.setMsg("login fail");
        }
        loginResult.setToken(MBloginRespStorage.getToken());
        loginResult.setUserName(MBuserInfoStorage.getUserName());
        loginResult.setPlatform(MBloginRespStorage.getPlatform());
        // The uid, provider 3 and token are written to UTokenStorage and FGSDK is notified even
        // when isAvailable is false. In that case the result has suc=false and the message "login
        // fail".
        UTokenStorage.saveOpenId(MBloginRespStorage.getUid());
        UTokenStorage.saveProvider(3);
        UTokenStorage.saveToken(MBloginRespStorage.getToken());
        FGSDK.getInstances().onLoginResult(loginResult);
        
    }
    
    /**
     * Mirrors authFail for binding, but never shows a tip. Either the bind listener or FGSDK's
     * onBondResult with provider 3 receives the failure, not both.
     */
    private void bindFail(String msg) {
        if (msg != null) {
            MsgLoger.d(TAG, msg);
        }
        
        if (mBindListener != null) {
            mBindListener.onFailureListener(msg);
        } else {
            BondResult bondResult = new BondResult();
            bondResult.setSuc(false);
            bondResult.setMsg(msg);
            bondResult.setProvider(3);
            FGSDK.getInstances().onBondResult(bondResult);
        }
        
    }
    
    /**
     * Unlike bindFail, success reaches the listener and FGSDK. The result's uid and platform come
     * from the server's bind answer.
     */
    private void bindSuccess(FGMLoginResponse mFgmLoginResponse) {
        if (mBindListener != null) {
            mBindListener.onSuccessListener();
        }
        BondResult bondResult = new BondResult();
        bondResult.setSuc(true);
        bondResult.setPlatform(mFgmLoginResponse.getPlatform());
        bondResult.setUid(mFgmLoginResponse.getUid());
        bondResult.setProvider(3);
        FGSDK.getInstances().onBondResult(bondResult);
    }
    
    @Override
    public void loginGuest() {
        // The network check comes first. A missing connection is reported as a guest failure with
        // provider 4, and no request is sent.
        if (!Utils.isNetOk()) {
            guestLoginFail(context.getString(R.string.net_work_not_available));
        } else {
            guestLogin();
        }
    }
    
    @Override
    public void logout() {
        MsgLoger.d(TAG, "调用[登出接口]接口成功");
        // The log line is written before the network check, so it appears even when logout fails
        // at once for lack of a connection.
        if (!Utils.isNetOk()) {
            logoutFail(context.getString(R.string.net_work_not_available));
        } else {
            fgmLogout();
        }
    }
    
    @Override
    public void exit() {
        
    }
    
    @Override
    public void realNameRegister() {
        
    }
    
    /**
     * Writes to the debug log only when Constant.isDebug is true. Other calls in this class use
     * MsgLoger directly, without that check.
     */
    private void Loger(String msg) {
        if (isDebug) {
            MsgLoger.d(TAG, msg);
        }
    }
    
    /**
     * Passes the server's JSON to the callback unchanged. On a transport error, the callback
     * instead receives the substitute object that onCheckFail builds.
     */
    public void checkUserInfo(CheckUser checkUser, final OnFGSDKCallbackListenner callbackListenner) {
        HttpRequest.getInstances().checkUserInfosRequest(checkUser, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                callbackListenner.onResult(jsonObject);
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, "checkUser error = " + e);
                onCheckFail(callbackListenner);
            }
        });
    }
    
    /**
     * Takes the check data as JSON text and parses it into CheckUser first. Any exception, during
     * parsing or while starting the request, is caught and turned into the same substitute failure
     * object.
     */
    public void checkUserInfo(String checkUser, final OnFGSDKCallbackListenner callbackListenner) {
        try {
            HttpRequest.getInstances().checkUserInfosRequest(
                    (CheckUser) JsonUtil.jsonToObject(checkUser, CheckUser.class), new HttpListener() {
                        
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            callbackListenner.onResult(jsonObject);
                        }
                        
                        @Override
                        public void onErrorResponse(String e) {
                            onCheckFail(callbackListenner);
                            MsgLoger.d(TAG, "checkUser error = " + e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onCheckFail(callbackListenner);
        }
    }
    
    /**
     * Builds {"state":"0","msg":"error"} and passes it through onResult, so callers see one object
     * shape on failure. A null callback makes this a no-op. An exception from building or
     * delivering the object is only printed.
     */
    private void onCheckFail(final OnFGSDKCallbackListenner callbackListenner) {
        if (callbackListenner != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", "0");
                jsonObject.put("msg", "error");
                callbackListenner.onResult(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sends the platform login request that completes the email and password chain. On success it
     * fills MBloginRespStorage and hands off to authSuccess. Every failure path goes to authFail
     * without a tip.
     */
    private void login(String userId, String token) {
        FGAppEvent.eventPlatformLoginStart("gw");
        FGLoginRequset fgLoginRequset = new FGLoginRequset();
        fgLoginRequset.setApp_id(Constant.APPID);
        // The channel id is 4 when CHANNEL_ID equals "pelmenex" and 7 for any other value,
        // including null, because the literal is on the left of equals. guestLogin and bindPost
        // use the same choice.
        if ("pelmenex".equals(CHANNEL_ID)) {
            fgLoginRequset.setChannel_id(4);
        } else {
            fgLoginRequset.setChannel_id(7);
        }
        
        FGLoginRequset.LoginExtension loginExtension = fgLoginRequset.new LoginExtension();
        loginExtension.setUser_id(userId);
        loginExtension.setToken(token);
        fgLoginRequset.setExtension(loginExtension.toJson());
        fgLoginRequset.setIs_guest(0);
        fgLoginRequset.setOpgame_id(OPID);
        fgLoginRequset.setSdk_ver(SDK_VERSION);
        fgLoginRequset.setModel(Utils.getDeviceNodel());
        fgLoginRequset.setDevice_id(DEVICE_ID);
        fgLoginRequset.setDevice_type(Utils.getDeviceType());
        fgLoginRequset.setEntry("android");
        // The signature is md5 of the request's toString() with OAUTH_ENCRYPT_KEY appended. It is
        // taken after every other field is set and before setSign, so the signed text never
        // includes the sign itself.
        String signContent = fgLoginRequset.toString();
        String sign = EncryptUtils.md5(signContent + OAUTH_ENCRYPT_KEY);
        fgLoginRequset.setSign(sign);
        
        HttpRequest.getInstances().fgmLogin(fgLoginRequset, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    MsgLoger.d(TAG, "7 login  = " + jsonObject.toString());
                    // optInt returns 0 when "state" is missing or not numeric, so only an explicit
                    // state of 1 counts as success.
                    int status = jsonObject.optInt("state");
                    String msg = jsonObject.optString("msg");
                    if (status == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        FGMLoginResponse mFgmLoginResponse = ResponseParser.json2Oject(new FGMLoginResponse(), data);
                        // These saves must come before authSuccess, which reads the platform,
                        // token and uid back from MBloginRespStorage to build the result.
                        MBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                        
                        MBloginRespStorage.saveToken(mFgmLoginResponse.getToken());
                        MBloginRespStorage.saveUid(mFgmLoginResponse.getUid());
                        MBloginRespStorage.saveName(mFgmLoginResponse.getUsername());
                        // getBoolean throws when "is_new" is absent or not a boolean. The catch
                        // below then reports failure, even though the storage writes above have
                        // already happened.
                        if (data.getBoolean("is_new")) {
                            FGAppEvent.eventPlatformRegisterSuccess("gw");
                        } else {
                            FGAppEvent.eventPlatformLoginsuccess("gw");
                        }
                        FGAppEvent.platformInfoSuccess(MBloginRespStorage.getPlatform());
                        authSuccess();
                    } else {
                        authFail(msg, NOT_TOAST_MSG);
                        FGAppEvent.logError(Constant.getLoginUrl(), CHANNEL_ID + " login fail.\n"
                                + jsonObject.toString());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or storing also ends as authFail, using the
                    // server's "msg" field, or "" when it is absent.
                    authFail(jsonObject.optString("msg"), NOT_TOAST_MSG);
                    FGAppEvent.logError(Constant.getLoginUrl(), CHANNEL_ID + " login fail.\n" + e.getMessage() + "\n"
                            + jsonObject.toString());
                }
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, CHANNEL_ID + " login  = " + e);
                authFail(e, NOT_TOAST_MSG);
                FGAppEvent.logError(Constant.getLoginUrl(), CHANNEL_ID + " login error: " + e);
            }
        });
    }
    
    /**
     * Chooses the uid and token to log out. The defaults come from the guest storage. Provider 5
     * switches to GPLYloginRespStorage, 3 to MBloginRespStorage and 2 to FBloginRespStorage. Any
     * other value, such as 4, keeps the guest values.
     */
    private void fgmLogout() {
        String userId = MBguestLoginRespStorage.getUid();
        String token = MBguestLoginRespStorage.getToken();
        int provider = UTokenStorage.getProvider();
        if (provider == 5) {
            userId = GPLYloginRespStorage.getUid();
            token = GPLYloginRespStorage.getToken();
        }
        if (provider == 3) {
            userId = MBloginRespStorage.getUid();
            token = MBloginRespStorage.getToken();
        }
        if (provider == 2) {
            userId = FBloginRespStorage.getUid();
            token = FBloginRespStorage.getToken();
        }
        
        MsgLoger.d(TAG, "pelmenex logout userId  = " + userId);
        LogoutRequest request = new LogoutRequest();
        request.setApp_id(Constant.getBindAppId());
        request.setToken(token);
        request.setUid(userId);
        // Here the signature is md5 of getSignContent() alone, with no key appended, unlike the
        // login and bind requests.
        request.setSign(EncryptUtils.md5(request.getSignContent()));
        MsgLoger.d(TAG, "pelmenex  fgm logout  = " + request.getSignContent());
        HttpRequest.getInstances().logOut(request, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                MsgLoger.d(TAG, "pelmenex logout  = " + jsonObject.toString());
                int status = jsonObject.optInt("state");
                String msg = jsonObject.optString("msg");
                // Only a state of 0 is failure, and a missing state also reads as 0. Any other
                // number counts as success; for example, state 1 and state 2 both reach
                // logoutSuccess.
                if (status == 0) {
                    MsgLoger.d(TAG, "pelmenex logout fail error = " + msg);
                    logoutFail(msg);
                    FGAppEvent.logError(Constant.getLogoutUrl(), "pelmenex logout fail error = " + msg);
                } else {
                    logoutSuccess();
                }
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, "logout  = " + e);
                
                // The transport error text is only logged. The user-facing result always carries
                // the fixed logout-failure resource string.
                logoutFail(context.getString(R.string.log_out_fail_msg));
                FGAppEvent.logError(Constant.getLogoutUrl(), "pelmenex logout fail onErrorResponse" + e);
                
            }
        });
    }
    
    /**
     * Requests an authorization code. The password is sent encrypted with SecretHelper and
     * OAUTH_ENCRYPT_KEY, and the client id and redirect URL come from Constant.
     */
    private void getAccessCode(String usrName, String usrPw, final AuthLitener<AuthCode> authCodeLitener) {
        AccessCodeRequest accessCodeRequest = new AccessCodeRequest();
        accessCodeRequest.setUsername(usrName);
        accessCodeRequest.setPassword(SecretHelper.encrypt(usrPw, OAUTH_ENCRYPT_KEY));
        accessCodeRequest.setClient_id(Constant.getAuthClientId());
        accessCodeRequest.setRedirect_uri(Constant.getAuthCodeRedirectUrl());
        accessCodeRequest.setResponse_type("code");
        HttpRequest.getInstances().requestForCode(accessCodeRequest, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                MsgLoger.d(TAG, "getAccessCode = " + jsonObject);
                // A "status" of "1001" is checked first and reports the server's "content" text. A
                // missing "code" reads as "" through optString and falls to the generic resource
                // message.
                if (jsonObject.optString("status").equals("1001")) {
                    authCodeLitener.onFailureListener(jsonObject.optString("content"));
                    FGAppEvent.logError(Constant.getAuthCodeUrl(), "getAccessCode fail status is 1001");
                } else if (jsonObject.optString("code").equals("")) {
                    authCodeLitener.onFailureListener(context.getString(R.string.get_access_code_fail));
                    FGAppEvent.logError(Constant.getAuthCodeUrl(), "getAccessCode fail to get access code");
                } else {
                    AuthCode authCode = ResponseParser.json2Oject(new AuthCode(), jsonObject);
                    String accessCode = authCode.getCode();
                    // The code is kept in AuthCodeStrage before the listener runs. logoutSuccess
                    // clears it again for providers other than 4.
                    AuthCodeStrage.saveAccessCode(accessCode);
                    authCodeLitener.onSuccessListener(authCode);
                }
                
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, "getAccessCode onErrorResponse = " + e);
                authCodeLitener.onFailureListener(e);
                FGAppEvent.logError(Constant.getAuthCodeUrl(), "getAccessCode fail onErrorResponse " + e);
            }
        });
    }
    
    /**
     * Exchanges an authorization code for a token with grant type authorization_code. The answer
     * is handled by the listener that wrapListener builds.
     */
    private void getAuthToken(String accessCode, final AuthLitener<AuthToken> tokenListener) {
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest();
        accessTokenRequest.setClient_id(Constant.getAuthClientId());
        accessTokenRequest.setCode(accessCode);
        accessTokenRequest.setGrant_type("authorization_code");
        accessTokenRequest.setResponse_type("code");
        HttpRequest.getInstances().requestForToken(accessTokenRequest, wrapListener(tokenListener));
    }
    
    /**
     * Checks are in order: any non-empty "status" means failure with the server's "content";
     * otherwise a missing "access_token" means failure with a resource message. Only then are the
     * token fields stored.
     */
    private HttpListener wrapListener(final AuthLitener<AuthToken> tokenListener) {
        return new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                MsgLoger.d(TAG, "authToken  = " + jsonObject.toString());
                if (!jsonObject.optString("status").equals("")) {
                    tokenListener.onFailureListener(jsonObject.optString("content"));
                    FGAppEvent.logError(Constant.getAuthTokenUrl(), "getAuthToken access_token status is not null");
                } else if (jsonObject.optString("access_token").equals("")) {
                    tokenListener.onFailureListener(context.getString(R.string.get_access_token_fail));
                    FGAppEvent.logError(Constant.getAuthTokenUrl(), "getAuthToken access_token is null");
                } else {
                    AuthToken authToken = ResponseParser.json2Oject(new AuthToken(), jsonObject);
                    AuthTokenStorage.saveAccessToken(authToken.getAccess_token());
                    AuthTokenStorage.saveExpiresTime(authToken.getExpires_in());
                    AuthTokenStorage.saveRefreshToken(authToken.getRefresh_token());
                    AuthTokenStorage.saveScope(authToken.getScope());
                    // The receive time is the device clock at the moment the answer is parsed. It
                    // is stored next to expires_in, which the server sends.
                    AuthTokenStorage.saveTokenReceiveTime(System.currentTimeMillis());
                    AuthTokenStorage.saveTokenType(authToken.getToken_type());
                    tokenListener.onSuccessListener(authToken);
                }
            }
            
            @Override
            public void onErrorResponse(String e) {
                tokenListener.onFailureListener(e);
            }
        };
    }
    
    /**
     * Fetches the profile for an access token. A non-empty "status" or an empty "username" is
     * failure. On success the email, uid and username go to MBuserInfoStorage, where authSuccess
     * later reads the username.
     */
    public void getUserInfos(String accessToken, final AuthLitener<UserInfo> userInfoListener) {
        UserInfosRequest userInfosRequest = new UserInfosRequest();
        userInfosRequest.setAccess_token(accessToken);
        HttpRequest.getInstances().userInfosRequest(userInfosRequest, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                MsgLoger.d(TAG, "userinfos  = " + jsonObject.toString());
                if (!jsonObject.optString("status").equals("")) {
                    userInfoListener.onFailureListener(jsonObject.optString("content"));
                    FGAppEvent.logError(Constant.getAuthUserInfoUrl(), "failed to get user info status is not null");
                } else if (jsonObject.optString("username").equals("")) {
                    userInfoListener.onFailureListener(context.getString(R.string.get_user_info_fail));
                    FGAppEvent.logError(Constant.getAuthUserInfoUrl(), "failed to get user info uername is null");
                } else {
                    UserInfo userInfo = ResponseParser.json2Oject(new UserInfo(), jsonObject);
                    MBuserInfoStorage.saveEmail(userInfo.getEmail());
                    MBuserInfoStorage.saveUid(userInfo.getUid());
                    MBuserInfoStorage.saveUserName(userInfo.getUsername());
                    userInfoListener.onSuccessListener(userInfo);
                }
                
            }
            
            @Override
            public void onErrorResponse(String e) {
                userInfoListener.onFailureListener(e);
                FGAppEvent.logError(Constant.getAuthUserInfoUrl(), "failed to get user info onErrorResponse " + e);
            }
        });
    }
    
    /**
     * Uses the refresh token together with the client id and SECRET. One combined check treats a
     * non-empty "status" or a missing "access_token" as failure and reports "content", which is ""
     * when absent. Success stores the same token fields as wrapListener.
     */
    public void refreshToken(String refreshToken, final AuthLitener<AuthToken> authLitener) {
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
        refreshTokenRequest.setClient_id(Constant.getAuthClientId());
        refreshTokenRequest.setClient_secret(SECRET);
        refreshTokenRequest.setGrant_type("refresh_token");
        refreshTokenRequest.setRefresh_token(refreshToken);
        refreshTokenRequest.setResponse_type("code");
        HttpRequest.getInstances().requestForRefreshToken(refreshTokenRequest, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (!jsonObject.optString("status").equals("") || jsonObject.optString("access_token").equals("")) {
                    authLitener.onFailureListener(jsonObject.optString("content"));
                    return;
                }
                AuthToken authToken = ResponseParser.json2Oject(new AuthToken(), jsonObject);
                AuthTokenStorage.saveAccessToken(authToken.getAccess_token());
                AuthTokenStorage.saveExpiresTime(authToken.getExpires_in());
                AuthTokenStorage.saveRefreshToken(authToken.getRefresh_token());
                AuthTokenStorage.saveScope(authToken.getScope());
                AuthTokenStorage.saveTokenReceiveTime(System.currentTimeMillis());
                AuthTokenStorage.saveTokenType(authToken.getToken_type());
                authLitener.onSuccessListener(authToken);
            }
            
            @Override
            public void onErrorResponse(String e) {
                authLitener.onFailureListener(e);
                FGAppEvent.logError(Constant.getAuthTokenUrl(), "refreshToken error onErrorResponse" + e);
            }
        });
    }
    
    /**
     * Builds the guest login request from device data and Constant values. Its app id comes from
     * getAuthClientId, not getBindAppId.
     */
    private void guestLogin() {
        GuestLoginRequest request = new GuestLoginRequest();
        request.setApp_id(Constant.getAuthClientId());
        if ("pelmenex".equals(CHANNEL_ID)) {
            request.setChannel_id(4);
        } else {
            request.setChannel_id(7);
        }
        
        request.setPlatform("guest");
        request.setDevice_id(DEVICE_ID);
        request.setDevice_type(Utils.getDeviceType());
        request.setModel(Utils.getDeviceNodel());
        request.setEntry("android");
        String signContent = request.toString();
        // The guest signature is md5 of toString() alone, without OAUTH_ENCRYPT_KEY, unlike the
        // account login request.
        String sign = EncryptUtils.md5(signContent);
        request.setSign(sign);
        MsgLoger.d(TAG, "guest login device_id:" + request.getDevice_id());
        guestLogin(request);
    }
    
    /**
     * Sends the prepared guest request. On state 1 it stores every field of the answer, then lets
     * MBguestLoginRespStorage.isAvailable decide between success and failure.
     */
    private void guestLogin(GuestLoginRequest login) {
        FGAppEvent.eventPlatformLoginStart("guest");
        HttpRequest.getInstances().guestLogin(login, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    MsgLoger.d(TAG, "guestLogin  = " + jsonObject.toString());
                    int state = jsonObject.optInt("state");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (state == 1) {
                        // parser response
                        MBguestLoginResponse guestLoginResult = ResponseParser.json2Oject(
                                new MBguestLoginResponse(), data);
                        // save to device
                        MBguestLoginRespStorage.saveAccount(guestLoginResult.getAccount());
                        // Every field of the answer is cached so that later logout, preBind and
                        // bindPost calls can read the guest uid, token and platforms from this
                        // storage.
                        MBguestLoginRespStorage.saveCreateTime(guestLoginResult.getCreatetime());
                        MBguestLoginRespStorage.saveId(guestLoginResult.getId());
                        MBguestLoginRespStorage.saveIsnew(guestLoginResult.isNew());
                        
                        MBguestLoginRespStorage.saveLastTime(guestLoginResult.getLasttime());
                        MBguestLoginRespStorage.savePlatform(guestLoginResult.getPlatform());
                        MBguestLoginRespStorage.saveToken(guestLoginResult.getToken());
                        MBguestLoginRespStorage.saveUid(guestLoginResult.getUid());
                        MBguestLoginRespStorage.saveUpdateTime(guestLoginResult.getUpdatetime());
                        
                        MBguestLoginRespStorage.saveAvatar(guestLoginResult.getAvatar());
                        MBguestLoginRespStorage.saveEmail(guestLoginResult.getEmail());
                        MBguestLoginRespStorage.saveRegdate(guestLoginResult.getRegdate());
                        MBguestLoginRespStorage.saveThirdId(guestLoginResult.getThird_id());
                        MBguestLoginRespStorage.saveUsername(guestLoginResult.getUsername());
                        MBguestLoginRespStorage.saveIsguest(guestLoginResult.getIs_guest());
                        
                        if (guestLoginResult.getIsNew()) {
                            FGAppEvent.eventPlatformRegisterSuccess("guest");
                        } else {
                            FGAppEvent.eventPlatformLoginsuccess("guest");
                        }
                        
                        FGAppEvent.platformInfoSuccess(MBguestLoginRespStorage.getPlatform());
                        
                        // UTokenStorage is updated with provider 4 only when the cached guest data
                        // is available. Otherwise nothing is written there and the login is
                        // reported as failed.
                        if (MBguestLoginRespStorage.isAvailable()) {
                            UTokenStorage.saveOpenId(MBguestLoginRespStorage.getUid());
                            UTokenStorage.saveProvider(4);
                            UTokenStorage.saveToken(MBguestLoginRespStorage.getToken());
                            guestLoginSuccess(guestLoginResult);
                        } else {
                            guestLoginFail(context.getString(R.string.login_fail_msg));
                        }
                    } else {
                        MsgLoger.d(TAG, "guest Login fail");
                        // The server's own message is not forwarded. Every guest failure reports
                        // the same login-failure resource string.
                        guestLoginFail(context.getString(R.string.login_fail_msg));
                        FGAppEvent.logError(Constant.getGuestLoginUrl(), "guest login fail.\n" + jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    guestLoginFail(context.getString(R.string.login_fail_msg));
                    FGAppEvent.logError(Constant.getGuestLoginUrl(), "guest login fail.\n" + jsonObject.toString()
                            + "\n" + e.getMessage());
                }
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, "guestLogin  = " + e);
                guestLoginFail(context.getString(R.string.login_fail_msg));
                FGAppEvent.logError(Constant.getGuestLoginUrl(), "guest login error onErrorResponse: " + e);
            }
        });
        
    }
    
    /**
     * Registers an email account. The server's answer reaches the listener unparsed; whether it
     * means success is left to the listener. The password is sent and signed as given, without
     * SecretHelper.
     */
    public void register(String email, String pw, final RegisterListener litener) {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setApp_id(Constant.getRegClientId());
        registerRequest.setEmail(email);
        registerRequest.setPassword(pw);
        // 组装sign
        
        String signContent = "app_id=" + registerRequest.getApp_id() + "email=" + registerRequest.getEmail()
                + "password=" + registerRequest.getPassword() + "app_key=" + OAUTH_ENCRYPT_KEY;
        String sign = EncryptUtils.md5(signContent);
        MsgLoger.d(TAG, "sign = " + sign);
        registerRequest.setSign(sign);
        
        HttpRequest.getInstances().requestForRegister(registerRequest, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                litener.onRegisterSuccessLitener(jsonObject);
            }
            
            @Override
            public void onErrorResponse(String e) {
                litener.onRegisterFailedLitener(e);
                FGAppEvent.logError(Constant.getRegRegurl(), "guest register fail onErrorResponse " + e);
            }
        });
        
    }
    
    /**
     * Reads the platform list of the current provider, using the same provider choice as
     * fgmLogout, and reports whether it already contains "gw".
     */
    public boolean preBind() {
        String platforms = MBguestLoginRespStorage.getPlatform();
        MsgLoger.d(TAG, "pelmenex pre platforms  = " + platforms);
        int provider = UTokenStorage.getProvider();
        if (provider == 5) {
            platforms = GPLYloginRespStorage.getPlatform();
            
        }
        if (provider == 3) {
            platforms = MBloginRespStorage.getPlatform();
        }
        if (provider == 2) {
            platforms = FBloginRespStorage.getPlatform();
        }
        return isPelmeNexBond(platforms);
    }
    
    @Override
    public void bind(String email, String password, LoginListener listener) {
        // The listener is stored before bind runs, so every failure path inside bind can reach it,
        // except the already-bound case, which clears it first.
        this.mBindListener = listener;
        bind(email, password);
        
    }
    
    @Override
    public void bind(String email, String password) {
        // The network check comes first, then preBind. Only an account that is online and not yet
        // bound reaches bindPost.
        if (!Utils.isNetOk()) {
            bindFail(context.getString(R.string.net_work_not_available));
        } else if (preBind()) {
            // The listener is cleared before bindFail, so the already-bound message goes to
            // FGSDK's onBondResult instead of the caller's listener.
            mBindListener = null;
            MsgLoger.d(TAG, context.getString(R.string.mb_bind_already));
            bindFail(context.getString(R.string.mb_bind_already));
        } else {
            bindPost(email, password);
        }
        
    }
    
    @Override
    public void bindPost(String email, String password) {
        // The platforms value is used only for the log line below. The uid and token follow the
        // same provider choice as fgmLogout.
        String platforms = MBguestLoginRespStorage.getPlatform();
        String userId = MBguestLoginRespStorage.getUid();
        String token = MBguestLoginRespStorage.getToken();
        
        int provider = UTokenStorage.getProvider();
        if (provider == 5) {
            userId = GPLYloginRespStorage.getUid();
            token = GPLYloginRespStorage.getToken();
        }
        if (provider == 3) {
            userId = MBloginRespStorage.getUid();
            token = MBloginRespStorage.getToken();
        }
        if (provider == 2) {
            userId = FBloginRespStorage.getUid();
            token = FBloginRespStorage.getToken();
        }
        MsgLoger.d(TAG, "pelmenex play bind userId  = " + userId);
        MsgLoger.d(TAG, "pelmenex play bind platform  = " + platforms);
        
        PelmeNexBindRequest bindRequest = new PelmeNexBindRequest();
        bindRequest.setApp_id(Constant.getBindAppId());
        if ("pelmenex".equals(CHANNEL_ID)) {
            bindRequest.setChannel_id(4);
        } else {
            bindRequest.setChannel_id(7);
        }
        
        bindRequest.setUid(userId);
        bindRequest.setToken(token);
        PelmeNexBindRequest.BindExtension bindExtension = bindRequest.new BindExtension();
        bindExtension.setEmail(email);
        // The password is sent encrypted with SecretHelper, as in getAccessCode. The email goes
        // inside the JSON extension.
        bindExtension.setPassword(SecretHelper.encrypt(password, OAUTH_ENCRYPT_KEY));
        bindRequest.setExtension(bindExtension.toJson());
        bindRequest.setIs_guest(0);
        // The signature is taken from toString() before sdk_ver and opgame_id are set. If toString
        // includes those fields, moving these setters changes the signed text.
        bindRequest.setSign(EncryptUtils.md5(bindRequest.toString() + OAUTH_ENCRYPT_KEY));
        bindRequest.setSdk_ver(SDK_VERSION);
        bindRequest.setOpgame_id(OPID);
        HttpRequest.getInstances().bind(bindRequest, new HttpListener() {
            
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    MsgLoger.d(TAG, CHANNEL_ID + " bind = " + jsonObject.toString());
                    // State is read as a string: "1" is success, "1713" reports the fixed
                    // already-bound resource message, and any other value, including a missing
                    // one, reports the server's "msg".
                    String status = jsonObject.optString("state");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        
                        JSONObject data = jsonObject.optJSONObject("data");
                        FGMLoginResponse mFgmLoginResponse = ResponseParser.json2Oject(new FGMLoginResponse(), data);
                        // The token in the bind answer is replaced by the one saved in
                        // UTokenStorage.
                        mFgmLoginResponse.setToken(UTokenStorage.getToken());
                        // The new platform list is written to the storage that matches the current
                        // provider, so a later preBind sees the binding. Providers 3 and 7 both
                        // use MBloginRespStorage. Any other provider stores nothing.
                        if (UTokenStorage.getProvider() == 3) {
                            MBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 7) {
                            MBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 2) {
                            FBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                        }
                        
                        if (UTokenStorage.getProvider() == 4) {
                            MBguestLoginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 5) {
                            GPLYloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                            
                        }
                        bindSuccess(mFgmLoginResponse);
                        
                    } else if ("1713".equals(status)) {
                        MsgLoger.d(TAG, CHANNEL_ID + " bind fail." + msg);
                        bindFail(context.getString(R.string.mb_bind_already));
                    } else {
                        MsgLoger.d(TAG, CHANNEL_ID + " bind fail.\n" + jsonObject.toString());
                        bindFail(msg);
                        FGAppEvent.logError(Constant.getBindUrl(), CHANNEL_ID + " bind fail.\n" + jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception during parsing or storing reports the server's "msg", or ""
                    // when it is absent, after bindSuccess may already have failed partway.
                    bindFail(jsonObject.optString("msg"));
                    FGAppEvent.logError(Constant.getBindUrl(), CHANNEL_ID + " bind fail.\n" + jsonObject.toString()
                            + "\n" + e.getMessage());
                }
            }
            
            @Override
            public void onErrorResponse(String e) {
                MsgLoger.d(TAG, CHANNEL_ID + " bind error: " + e);
                // Transport errors report the fixed text "bind fail"; the error detail is only
                // logged.
                bindFail("bind fail");
                FGAppEvent.logError(Constant.getBindUrl(), CHANNEL_ID + " bind error: " + e);
            }
        });
    }
    
    /**
     * Returns true only for an exact "gw" element. For example, ["guest","gw"] gives true, while
     * ["guest"] or text that is not a JSON array gives false, because the JSONException is caught.
     */
    private boolean isPelmeNexBond(String platforms) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(platforms);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getString(i).equals("gw")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    public void bindPost(String email, String password, LoginListener listener) {
        // Stores the listener and goes straight to the request. Unlike bind, this overload skips
        // both the network check and the already-bound check.
        mBindListener = listener;
        bindPost(email, password);
    }
    
    /**
     * @param email
     *            登录账号
     * @param password
     *            密码
     * @param listener
     *            用户验证成功或失败回调。
     */
    @Override
    public void auth(String email, String password, LoginListener listener) {
        // The listener is stored before the chain starts and stays set for any later auth calls
        // made without one.
        mListener = listener;
        auth(email, password);
    };
    
    private void logoutFail(String msg) {
        // The tip always shows the generic logout-failure resource, whatever msg says. msg itself
        // goes only into the result.
        Utils.showTips(context.getString(R.string.log_out_fail_msg));
        // Provider 4 reports with provider 4. Every other provider value is reported as 3.
        if (UTokenStorage.getProvider() == 4) {
            LogoutResult logoutResult = new LogoutResult();
            logoutResult.setSuc(false);
            logoutResult.setMsg(msg);
            logoutResult.setProvider(4);
            FGSDK.getInstances().onLogoutResult(logoutResult);
        } else {
            LogoutResult logoutResult = new LogoutResult();
            logoutResult.setSuc(false);
            logoutResult.setMsg(msg);
            logoutResult.setProvider(3);
            FGSDK.getInstances().onLogoutResult(logoutResult);
        }
    }
    
    /**
     * The provider is read before UTokenStorage.clear, which runs last in each branch, so the
     * branch choice is not affected by the clearing. Provider 4 clears the guest, account login
     * and token stores. Other providers also clear the auth code, auth token and user-info stores.
     */
    private void logoutSuccess() {
        if (UTokenStorage.getProvider() == 4) {
            MBguestLoginRespStorage.clear();
            MBloginRespStorage.clear();
            UTokenStorage.clear();
            LogoutResult logoutResult = new LogoutResult();
            logoutResult.setSuc(true);
            logoutResult.setProvider(4);
            FGSDK.getInstances().onLogoutResult(logoutResult);
        } else {
            AuthCodeStrage.clear();
            AuthTokenStorage.clear();
            MBloginRespStorage.clear();
            MBguestLoginRespStorage.clear();
            MBuserInfoStorage.clear();
            UTokenStorage.clear();
            LogoutResult logoutResult = new LogoutResult();
            logoutResult.setSuc(true);
            logoutResult.setProvider(3);
            FGSDK.getInstances().onLogoutResult(logoutResult);
        }
        
    }
    
}
