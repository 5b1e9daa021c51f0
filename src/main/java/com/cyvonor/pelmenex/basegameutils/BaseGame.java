/*
 * Connects an Activity's lifecycle to a lazily created GameHelper and builds Google Play sign-in,
 * account binding, platform login and logout on top of it. Login, bind and logout each build a
 * signed request, send it through the HttpRequest singleton and report the outcome to the FGSDK
 * singleton as a LoginResult, BondResult or LogoutResult tagged with provider 5. The shared state
 * is the static storage classes: UTokenStorage's provider code selects which per-provider storage
 * supplies the uid, token and platform list. onCreate (or getGameHelper) must run before any
 * method that uses mHelper, because those methods dereference it without a null check.
 */
package com.cyvonor.pelmenex.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.intf.IActivityCallback;
import com.cyvonor.pelmenex.intf.google.IGoogleFGLogin;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.FGMLoginResponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.request.BindRequest;
import com.cyvonor.pelmenex.mode.request.FGLoginRequset;
import com.cyvonor.pelmenex.mode.request.LogoutRequest;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.LogoutResult;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GoogleInfosStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Base class for games.
 *
 * <p>Implements GameHelper.GameHelperListener and handles Google Play
 * sign-in, binding, platform login and logout.</p>
 *
 */


@Deprecated
public abstract class BaseGame implements GameHelper.GameHelperListener, IActivityCallback {

    /**
     * Has to be an Activity, since getGameHelper and googlePlayStartConnect cast it; it is also
     * used to resolve the string resources for result messages.
     */
    public Context context;

    private static final String TAG = BaseGame.class.getName();
    /**
     * Selector values passed to GameHelper's constructor; CLIENT_ALL is what the single-argument
     * constructor and the field default use.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_ALL = 11;
    /**
     * Created on first use by getGameHelper and reused afterwards; stays null until onCreate or
     * getGameHelper is called.
     */
    protected GameHelper mHelper;
    protected int mRequestedClients = CLIENT_ALL;
    /**
     * Only copied into the helper when it is created, or pushed later through
     * enableDebugLog(boolean).
     */
    protected boolean mDebugLog = true;

    /**Constructs a BaseGame with the specified clients.
     * See the CLIENT_* constants for a list of clients.*/
    protected BaseGame(Context context,int requestedClients) {
        super();
        this.context = context;
        setRequestedClients(requestedClients);
    }

    protected BaseGame(Context context) {
        this(context, CLIENT_ALL);
    }

    /**Sets the requested clients. This must be called before onCreate or
     * getGameHelper() in order to have an effect*/
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    /**Retrieves or creates the instance of GameHelper that this class is utilizing*/
    public GameHelper getGameHelper() {
        // mRequestedClients is read only here, so setRequestedClients has no effect once the
        // helper exists.
        if (mHelper == null) {
            mHelper = new GameHelper((Activity) context, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }


    @Override
    public void onCreate() {
        if (mHelper == null) {
            getGameHelper();
        }
        // Registers this object as the GameHelperListener, so the helper's sign-in callbacks reach
        // the subclass.
        mHelper.setup(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * 开始连接google play
     */
    @Override
    public void onStart() {
        googlePlayStartConnect();
    }

    protected void googlePlayStartConnect() {
        // Relies on onCreate having created mHelper; calling onStart first throws a
        // NullPointerException.
        mHelper.onStart((Activity) context);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        // Forwards stop to the helper, the counterpart of the onStart call made in
        // googlePlayStartConnect.
        mHelper.onStop();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }


    /**Forwards the activity result to GameHelper.*/
    @Override
    public void onActivityResult(int request,int response,Intent data) {
        mHelper.onActivityResult(request,response,data);
    }

    @Override
    public void onBackPressed() {

    }

    /**Returns an instance of the GoogleApiClient object*/
    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    /**Returns whether or not the user is signed in based on
     * GameHelper's GoogleApiClient*/
    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    /**Simple alias for beginUserInitiatedSignIn() on gamehelper*/
    protected void beginUserInitiatedSignIn() {
        // When there is no network, a failed login (provider 5) is reported through authFail and
        // the helper's sign-in flow is never started.
        if (!Utils.isNetOk()) {
            authFail(context.getString(R.string.net_work_not_available));
            return;
        }
        mHelper.beginUserInitiatedSignIn();
    }

    /**Sign out and disconnect from the APIs.*/
    protected void signOut() {
        MsgLoger.e(TAG,"google sign out");
        // Runs after every bind outcome (through bindFail and bindSuccess) and on successful
        // logout, so the Google session does not outlive those operations.
        mHelper.signOut();
    }

    /**Shows a simple alert dialog*/
    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    /**Shows a simple alert dialog with a title*/
    protected void showAlert(String title,String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    protected void enableDebugLog(boolean enabled) {
        // Stored even when no helper exists yet, so a helper created later picks up the setting.
        mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    @Deprecated
    protected void enableDebugLog(boolean enabled,String tag) {
        MsgLoger.w(TAG,"BaseGame.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }


    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }

    protected void reconnectClient() {
        mHelper.reconnectClient();
    }

    protected boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }



    /**
     * Returns true only when a user-initiated Google sign-in was started. It returns false when
     * the network is down or the account's platform list already contains google; both of those
     * cases report through bindFail. No bind request is sent here.
     */
    protected boolean goolePreBind() {

        boolean needSignIn = false;
        MsgLoger.d(TAG,"goolePreBind");
        if (!Utils.isNetOk()) {
            bindFail(context.getString(R.string.net_work_not_available));
        }else {
            // Any current Google session is ended before the platform check, so a sign-in started
            // below begins from a signed-out helper.
            if (isSignedIn()) {
                MsgLoger.d(TAG,"google sign out ");
                signOut();
            }
            // The guest storage supplies the default; provider 5, 3 or 2 replaces it, and any
            // other provider code, 4 or 0 included, keeps the guest value. For example, provider 3
            // reads MBloginRespStorage.
            String platform = MBguestLoginRespStorage.getPlatform();

            int provider = UTokenStorage.getProvider();

            if (provider == 5) {
                platform = GPLYloginRespStorage.getPlatform();
            }
            if (provider == 3) {
                platform = MBloginRespStorage.getPlatform();
            }
            if (provider == 2) {
                platform = FBloginRespStorage.getPlatform();
            }
            // The platform value is a JSON array string. With ["facebook","google"] this branch
            // fails the bind, and bindFail signs out again.
            if (isGoogleBond(platform)) {
                MsgLoger.d(TAG,context.getResources().getString(R.string.gg_bind_already));
                bindFail(context.getResources().getString(R.string.gg_bind_already));
            }else {
                // beginUserInitiatedSignIn repeats the network check, which has already passed
                // here, and needSignIn is set whether or not the helper's sign-in then succeeds.
                beginUserInitiatedSignIn();
                needSignIn = true;
            }
        }
        return needSignIn;
    }

    /**
     * Sends the bind request that links the stored Google token (GoogleInfosStorage) to the
     * current account's uid and token. With provider 0 it only logs, and no BondResult is
     * delivered.
     */
    protected void gooleBind() {

        // platform is read only from the guest storage and is used only in the log line below.
        String platform = MBguestLoginRespStorage.getPlatform();
        String userId = MBguestLoginRespStorage.getUid();
        String token = MBguestLoginRespStorage.getToken();
        String gtoken = GoogleInfosStorage.getToken();

        int usertype = UTokenStorage.getProvider();
        if (usertype == 0) {
            MsgLoger.d(TAG,"google, bind，尚未登录，请登录");
        }
        else {
            // The provider selection matches goolePreBind: 5, 3 and 2 override the guest uid and
            // token, while 4 and any other non-zero code keep the guest values.
            if (usertype == 5) {
                userId = GPLYloginRespStorage.getUid();
                token = GPLYloginRespStorage.getToken();
            }
            if (usertype == 3) {
                userId = MBloginRespStorage.getUid();
                token = MBloginRespStorage.getToken();
            }
            if (usertype == 2) {
                userId = FBloginRespStorage.getUid();
                token = FBloginRespStorage.getToken();
            }


            MsgLoger.d(TAG,"google play bind userId  = " + userId);
            MsgLoger.d(TAG,"google play bind platform  = " + platform);

            final BindRequest bindRequest = new BindRequest();
            bindRequest.setApp_id(Constant.getBindAppId());
            bindRequest.setChannel_id(6);
            bindRequest.setUid(userId);
            bindRequest.setToken(token);

            // BindExtension is an inner class, so it is created through the request instance; it
            // carries the account's uid paired with the Google token rather than the account
            // token.
            BindRequest.BindExtension bindExtension = bindRequest.new BindExtension();
            bindExtension.setUser_id(userId);
            bindExtension.setToken(gtoken);
            bindRequest.setExtension(bindExtension.toJson());
            bindRequest.setIs_guest(0);

            // The sign is the MD5 of the request's toString plus the key at this point, before
            // sdk_ver and opgame_id are assigned, so moving those two setters above this line
            // would change what gets signed if toString includes them.
            bindRequest.setSign(EncryptUtils.md5(bindRequest.toString() + Constant.OAUTH_ENCRYPT_KEY));

            bindRequest.setSdk_ver(Constant.SDK_VERSION);
            bindRequest.setOpgame_id(Constant.OPID);

            HttpRequest.getInstances().bind(bindRequest, new HttpListener() {
                @Override
                public void onResponse(JSONObject response) {
                    MsgLoger.d(TAG,"bind  = " + response.toString());

                    String message = response.optString("msg");
                    // optString returns "" for a missing key, so the exact string comparison
                    // cannot meet null. On a duplicate, bindFail signs out, and goolePreBind then
                    // runs again: it either starts a new sign-in or reports a second bindFail if
                    // the stored platform list already contains google.
                    if (message.equals("account is duplicate")) {

                        MsgLoger.d(TAG,"google bind  " + response.optString("msg"));
                        bindFail(context.getResources().getString(R.string.gg_bind_already));
                        goolePreBind();

                        FGAppEvent.logError(Constant.getBindUrl(),"google bind fail error = account is duplicate");
                    }else {
                        String status = response.optString("state");

                        // optString turns a numeric state of 1 into "1", so both a number and a
                        // string state count as success.
                        if (status.equals("1")) {
                            JSONObject dataObject = response.optJSONObject("data");
                            FGMLoginResponse mFgmLoginResponse = new FGMLoginResponse();
                            mFgmLoginResponse = ResponseParser.json2Oject(mFgmLoginResponse, dataObject);

                            // The returned platform list is saved to the storage that matches the
                            // current provider, so a later goolePreBind sees google in it.
                            // Provider 4 writes the guest storage here even though the uid and
                            // token came from the guest defaults. An unlisted provider saves
                            // nothing, but bindSuccess still runs.
                            if (UTokenStorage.getProvider() == 5) {
                                GPLYloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                            }

                            if (UTokenStorage.getProvider() == 4) {
                                MBguestLoginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                            }
                            if (UTokenStorage.getProvider() == 2) {
                                FBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                            }
                            if (UTokenStorage.getProvider() == 3) {
                                MBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                            }

                            bindSuccess(mFgmLoginResponse);

                        } else {
                            MsgLoger.d(TAG,"google bind fail error = " + response.optString("msg"));
                            bindFail(response.optString("msg"));

                            FGAppEvent.logError(Constant.getBindUrl(),"google bind fail error = " + response.optString("msg"));
                        }

                    }


                }

                @Override
                public void onErrorResponse(String error) {
                    MsgLoger.d(TAG,"bind  = " + error);

                    // A transport error reports a generic bind failure message instead of the
                    // error text, which goes only to the log and the analytics event.
                    bindFail(context.getResources().getString(R.string.bind_fail_msg));


                    FGAppEvent.logError(Constant.getBindUrl(),"google bind fail error onErrorResponse = " + error);
                }
            });
        }
    }
     /**
      * Returns false when the string does not parse as a JSON array, when the array is empty, or
      * when no element equals "google". For example, ["facebook"] gives false and ["google"] gives
      * true.
      */
     private boolean isGoogleBond(String platform) {
        boolean isGoogleBond = false;
        try {
            JSONArray jsonArray = new JSONArray(platform);
            for (int i = 0; i < jsonArray.length(); i++) {
                String platformName = jsonArray.getString(i);
                if (platformName.equals("google")) {
                    isGoogleBond = true;
                    return isGoogleBond;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isGoogleBond;
    }

    /**
     * Logs in to the platform with Google credentials. On success it stores the response under
     * provider 5 and notifies FGSDK; listener is used only in the error path, for the guest
     * fallback.
     */
    protected void fgLogin(String gUserId, String gToken, final IGoogleFGLogin listener) {
        FGAppEvent.eventPlatformLoginStart("google play");



        MsgLoger.d(TAG,"google - 平台登录");

        FGLoginRequset fgLoginRequset = new FGLoginRequset();
        fgLoginRequset.setApp_id(Constant.APPID);
        fgLoginRequset.setChannel_id(6);

        FGLoginRequset.LoginExtension loginExtension = fgLoginRequset.new LoginExtension();
        loginExtension.setUser_id(gUserId);
        loginExtension.setToken(gToken);

        fgLoginRequset.setExtension(loginExtension.toJson());
        fgLoginRequset.setIs_guest(0);
        fgLoginRequset.setOpgame_id(Constant.OPID);
        fgLoginRequset.setSdk_ver(Constant.SDK_VERSION);
        fgLoginRequset.setModel(Utils.getDeviceNodel());
        fgLoginRequset.setDevice_id(Constant.DEVICE_ID);
        fgLoginRequset.setDevice_type(Utils.getDeviceType());
        // The sign is computed after every field has been set, so in this request the sign covers
        // all of them, unlike in gooleBind.
        fgLoginRequset.setSign(EncryptUtils.md5(fgLoginRequset.toString() + Constant.OAUTH_ENCRYPT_KEY));


        MsgLoger.d(TAG,"google login device_id:"+fgLoginRequset.getDevice_id());

        HttpRequest.getInstances().fgmLogin(fgLoginRequset, new HttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                MsgLoger.d(TAG,"google fg login  = " + response.toString());
                //将返回的json解析成对象，并保存
                String status = response.optString("state");
                JSONObject dataObject = response.optJSONObject("data");
                // Only state "0" or a missing data object is treated as failure. Any other state,
                // an empty one included, counts as success when data is present.
                if (status.equals("0")|| dataObject == null) {
                    //登陆失败
                    authFail(context.getString(R.string.login_fail_msg));
                    FGAppEvent.logError(Constant.getLoginUrl(),"google login fail,status is 0 or data is null");
                }else {
                    FGMLoginResponse mFgmLoginResponse = new FGMLoginResponse();
                    mFgmLoginResponse = ResponseParser.json2Oject(mFgmLoginResponse, dataObject);

                    // The platform is stored as the string form of the parsed value; goolePreBind
                    // reads this string back and parses it as a JSON array in isGoogleBond.
                    GPLYloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
                    GPLYloginRespStorage.saveToken(mFgmLoginResponse.getToken());
                    GPLYloginRespStorage.saveUid(mFgmLoginResponse.getUid());
                    GPLYloginRespStorage.saveName(mFgmLoginResponse.getUsername());

                    LoginResult loginResult = new LoginResult();

                    loginResult.setUserId(mFgmLoginResponse.getUid());
                    loginResult.setProvider(5);
                    loginResult.setSuc(true);
                    loginResult.setToken(mFgmLoginResponse.getToken());
                    loginResult.setUserName(mFgmLoginResponse.getUsername());
                    loginResult.setPlatform(mFgmLoginResponse.getPlatform().toString());
                    // Saving provider 5 makes later goolePreBind and gooleBind calls take their
                    // credentials and platform from GPLYloginRespStorage.
                    UTokenStorage.saveOpenId(mFgmLoginResponse.getUid());
                    UTokenStorage.saveProvider(5);
                    UTokenStorage.saveToken(mFgmLoginResponse.getToken());


                    FGSDK.getInstances().onLoginResult(loginResult);

                    // Runs only after onLoginResult has been delivered, so the receipt check sees
                    // a logged-in state.
                    FGSDK.getInstances().verifyReceipt();// 登录成功后就做验证

                    try {
                        // A missing or non-boolean is_new is caught, but the login has already
                        // been reported as successful; only the analytics event is skipped.
                        boolean isNew = dataObject.getBoolean("is_new");
                        if (isNew) {
                            FGAppEvent.eventPlatformRegisterSuccess("google play");
                        }else {
                            FGAppEvent.eventPlatformLoginsuccess("google play");
                        }
                    }catch (Exception e) {
                        MsgLoger.d(TAG,"get is new exception");
                        FGAppEvent.logError(Constant.getLoginUrl(),"is_new format fail");
                    }

                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (error != null) {
                    MsgLoger.d(TAG,"google fg login  = " + error.toString());
                }
                MsgLoger.d(TAG,"google - 平台登录失败");
                // A one-shot guest fallback: when the flag is set, the first transport error
                // clears it and calls listener.onGuestLogin instead of failing, and later errors
                // report authFail. Nothing in this class sets the flag to true.
                if (allowGooglePlayContected) {
                    allowGooglePlayContected = false;
                    MsgLoger.d(TAG,"游客登录");
                    listener.onGuestLogin();

                }else {
                    authFail(context.getString(R.string.login_fail_msg));
                    FGAppEvent.logError(Constant.getLoginUrl(),"google login fail onErrorResponse:" + error);
                }

            }
        });
    }

    /**
     * Read and cleared only in fgLogin's error handler; subclasses decide when to arm it.
     */
    protected boolean allowGooglePlayContected = false;
    protected void authFail(String msg) {
        // A failure result carries only the message and provider 5, with no uid or token.
        LoginResult loginResult = new LoginResult();
        loginResult.setSuc(false);
        loginResult.setMsg(msg);
        loginResult.setProvider(5);
        FGSDK.getInstances().onLoginResult(loginResult);
    }

    /**
     * A null message is left out of the log but is still passed into the BondResult. Every bind
     * failure also signs out of Google.
     */
    protected void bindFail(String msg) {
        if (msg !=null) {
            MsgLoger.d(TAG,msg);
        }
        BondResult bondResult = new BondResult();
        bondResult.setSuc(false);
        bondResult.setMsg(msg);
        bondResult.setProvider(5);
        FGSDK.getInstances().onBondResult(bondResult);
        signOut();
    }

    private void bindSuccess(FGMLoginResponse mFgmLoginResponse) {
        // The bond flag goes into the provider 5 storage whatever the current provider is.
        GPLYloginRespStorage.saveBondStatus(true);
        BondResult bondResult = new BondResult();
        bondResult.setSuc(true);
        bondResult.setMsg(context.getResources().getString(R.string.bind_success_msg));
        bondResult.setPlatform(mFgmLoginResponse.getPlatform());
        bondResult.setUid(mFgmLoginResponse.getUid());
        bondResult.setProvider(5);
        FGSDK.getInstances().onBondResult(bondResult);
        signOut();
    }

    /**
     * Always logs out the account held in GPLYloginRespStorage, whatever UTokenStorage's provider
     * is. The sign is the MD5 of getSignContent, with no key appended here, unlike the login and
     * bind requests.
     */
    protected void fgmLogout() {
        if (!Utils.isNetOk()) {
            logoutFail(context.getString(R.string.net_work_not_available));
        }
        else {
            String userId = GPLYloginRespStorage.getUid();
            String token = GPLYloginRespStorage.getToken();
            MsgLoger.d(TAG,"facebook logout userId  = " + userId);

            LogoutRequest logoutRequest = new LogoutRequest();
            logoutRequest.setApp_id(Constant.getBindAppId());
            logoutRequest.setToken(token);
            logoutRequest.setUid(userId);
            logoutRequest.setSign(EncryptUtils.md5(logoutRequest.getSignContent()));

            MsgLoger.d(TAG,"pelmenex  fgm logout  = " + logoutRequest.getSignContent());

            HttpRequest.getInstances().logOut(logoutRequest, new HttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                MsgLoger.d(TAG,"google play logout  = " + response.toString());
                int status = response.optInt("state");
                String msg = response.optString("msg");
                // optInt yields 0 for a missing or non-numeric state, so such a response fails. A
                // "sign error!" message fails even when state is non-zero.
                if (status ==0 || msg.equals("sign error!")) {
                    MsgLoger.d(TAG,"google play logout  " + msg);
                    logoutFail(msg);
                    FGAppEvent.logError(Constant.getLogoutUrl(),"google play logout onResponse:" + msg);
                } else {
                    logoutSuccess();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                MsgLoger.d(TAG,"logout  error = " + error);
                // A transport error reports the resource message and not the raw error, which goes
                // only to the log and the analytics event.
                logoutFail(context.getString(R.string.log_out_fail_msg));
                FGAppEvent.logError(Constant.getLogoutUrl(),"google play logout onErrorResponse:" + error);
            }
            });

        }
    }

    private void logoutFail(String msg) {
        // No uid or platform is set, and the Google session and local storage are left as they are
        // on failure.
        LogoutResult logoutResult = new LogoutResult();
        logoutResult.setSuc(false);
        logoutResult.setMsg(msg);
        logoutResult.setProvider(5);
        FGSDK.getInstances().onLogoutResult(logoutResult);
    }

    private void logoutSuccess() {
        // All local session state is cleared before the callback, so the listener already sees the
        // logged-out storage.
        signOut();
        UTokenStorage.clear();
        GPLYloginRespStorage.clear();
        GoogleInfosStorage.clear();
        LogoutResult logoutResult = new LogoutResult();
        logoutResult.setSuc(true);
        logoutResult.setProvider(5);
        FGSDK.getInstances().onLogoutResult(logoutResult);
    }
}
