/*
 * Connects the SDK's account layer to the Facebook Android SDK for Facebook login, binding a
 * Facebook identity to an existing account, server-side logout, sharing, game requests and
 * invites. A Facebook login started by signIn completes through the callback manager, which the
 * host must feed through onFbActivityResult. On success, the profile tracker stores the name and
 * token in the slot and calls currentUserChanged, which uses the bond flag and operationType to
 * choose bindPost, fgmLogin or a Graph /me request. Server calls are signed HTTP requests whose
 * outcomes go to FGSDK as login, bind or logout results, while share and game request outcomes go
 * to the registered listener as JSON. Login, bind and logout-success paths end by logging out of
 * Facebook, and all of them except a successful login also clear the slot.
 */
package com.cyvonor.pelmenex.implx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.facebook.Ifacebook;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.FGMLoginResponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.facebook.UserInfo;
import com.cyvonor.pelmenex.mode.request.BindRequest;
import com.cyvonor.pelmenex.mode.request.FGLoginRequset;
import com.cyvonor.pelmenex.mode.request.LogoutRequest;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LogoutResult;
import com.cyvonor.pelmenex.mode.result.Result;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.facebook.FacebookSlot;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one Activity. The mutable fields below are shared between the public
 * entry points and the asynchronous SDK callbacks, so the last call to signIn, bind, share or
 * gameRequestFriends decides how the next completed login is handled.
 */
public class MSDKFacebookImpl implements Ifacebook {
    /**
     * Publish permission requested when ShareDialog cannot show link or photo content. The login
     * that grants it re-triggers share.
     */
    private static final String PERMISSION = "publish_actions";
    /**
     * Codes that onResult puts into the Result JSON for share and game request outcomes.
     * gameRequest also uses 100 for an empty message.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_CANCEL = 0;
    private static final int RESULT_ERROR = -1;
    /**
     * Decides what happens once a Facebook login completes: LOGIN posts to the game server,
     * USERINFO runs the Graph /me request, and SHARE replays the pending share.
     */
    private static final int OPERATION_LOGIN = 0;
    private static final int OPERATION_USERINFO = 1;
    private static final int OPERATION_SHARE = 2;
    private static String TAG = MSDKFacebookImpl.class.getName();
    /**
     * Must be an Activity, and an AppCompatActivity for the share dialog, because the code casts
     * it to both.
     */
    private Context context;
    /**
     * Single manager that all login, share, game request and invite callbacks register with. It
     * dispatches only when onFbActivityResult forwards results to it.
     */
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    /**
     * Holds the name and token captured by the profile tracker. currentUserChanged and bindPost
     * read the token from here, not from the SDK.
     */
    private FacebookSlot slot;
    private GameRequestDialog requestDialog;
    /**
     * Replaced by each call that takes a listener and kept afterwards, so later calls without a
     * listener report to the last one given.
     */
    private OnFGSDKCallbackListenner callbackListenner;
    private ShareDialog shareDialog;
    /**
     * bind sets this just before signIn, and currentUserChanged or facebookAuthFail clears it when
     * consumed. While set, the next Facebook outcome goes to bind handling instead of login.
     */
    private boolean bond = false;
    /**
     * Fields string sent as the fields parameter of the /me Graph request.
     */
    private String fields;
    private int operationType = OPERATION_LOGIN;
    /**
     * Content kept by the two-argument share so that a login granting publish permission can
     * replay it.
     */
    private ShareContent shareContent;

    /**
     * sdkInitialize runs before the slot and callbacks are created, because the SDK classes used
     * below expect an initialized SDK. init then reads the launching Activity's intent.
     */
    public MSDKFacebookImpl(Context context) {
        this.context = context;
        FacebookSdk.sdkInitialize(context);
        slot = new FacebookSlot();

        init();
        setUpCallbacks();
    }

    /**
     * Looks for an App Link target in the intent that launched the Activity, and if there is none,
     * asks Facebook asynchronously for deferred link data. Both branches only log, so link data
     * does not change later behaviour.
     */
    private void init() {

        Intent intent = ((Activity) context).getIntent();
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(context, intent);
        if (targetUrl != null) {
            MsgLoger.i(TAG, "App Link Target URL: " + targetUrl.toString());

        } else {

            AppLinkData.fetchDeferredAppLinkData(
                    context,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            MsgLoger.i(TAG, "process applink data");
                        }
                    }
            );
        }
    }


    /**
     * Registers three handlers on the shared callbackManager: the LoginManager callback, a
     * ProfileTracker and the ShareDialog callback. Successful logins reach currentUserChanged
     * through the tracker, while errors and cancels call it directly after clearing the token.
     */
    private void setUpCallbacks() {
        MsgLoger.d(TAG, "setUpCallbacks");
        callbackManager = CallbackManager.Factory.create();
        // Uses the installed Facebook app when it can and falls back to the web dialog otherwise.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MsgLoger.d(TAG, "onSuccess ");
                        // A login success does not start the server login itself. For a share that
                        // needed publish permission, it replays the stored content.
                        if (operationType == OPERATION_SHARE) {
                            MsgLoger.e(TAG, "reShare()");
                            share(shareContent);
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        MsgLoger.d(TAG, "onError " + exception);
                        // Clearing the token makes currentUserChanged take its failure branch,
                        // which reports to bind or login depending on the bond flag.
                        AccessToken.setCurrentAccessToken(null);
                        currentUserChanged();
                        FGAppEvent.logError("facebook auth", "facebook auth token onError");
                    }

                    @Override
                    public void onCancel() {
                        MsgLoger.d(TAG, "onCancel ");
                        AccessToken.setCurrentAccessToken(null);
                        currentUserChanged();
                        FGAppEvent.logError("facebook auth", "facebook auth token onCancel");
                    }
                });
        // Fires when the SDK's current profile changes. After a login, this is what hands the new
        // name and token to the slot and moves the flow on.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                MsgLoger.d(TAG, "onCurrentProfileChanged ");
                if (oldProfile != null) {
                    MsgLoger.d(TAG, "onCurrentProfileChanged oldProfile = " + oldProfile.getId());
                }
                if (currentProfile != null) {
                    MsgLoger.d(TAG, "onCurrentProfileChanged currentProfile = " + currentProfile.getId());
                }
                FacebookSlot slot = MSDKFacebookImpl.this.slot;
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // All three values are needed. For example, a logout changes the profile to null,
                // so nothing is stored and currentUserChanged is not called.
                if (slot != null && accessToken != null && currentProfile != null) {
                    UserInfo user = new UserInfo(currentProfile.getName(), accessToken);
                    slot.setUserInfo(user);
                    currentUserChanged();
                }
            }
        };


        // The cast requires an AppCompatActivity, so a plain Activity context fails here with
        // ClassCastException.
        shareDialog = new ShareDialog((AppCompatActivity) context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                MsgLoger.d(TAG, "onSuccess");
                // The outcome goes to whichever listener is current, and with none set, onResult
                // drops it.
                onResult(true, RESULT_SUCCESS, "onSuccess");
            }

            @Override
            public void onCancel() {


                MsgLoger.d(TAG, "onCancel");
                onResult(false, RESULT_CANCEL, "onCancel");

            }

            @Override
            public void onError(FacebookException error) {
                MsgLoger.d(TAG, "onError:" + error.getMessage());
                onResult(false, RESULT_ERROR, error.getMessage());
            }
        });


    }


    /**
     * Sends a missing Facebook token to bind failure when bind started this flow, and to login
     * failure otherwise. bond is reset, so a later sign-in is treated as a login.
     */
    private void facebookAuthFail() {

        if (bond) {
            bond = false;
            bindFail(context.getString(R.string.facebook_auth_fail_msg));
        } else {
            authFail(context.getString(R.string.facebook_auth_fail_msg));
        }

    }


    /**
     * Central continuation after Facebook auth. The profile tracker calls it on success, and the
     * login callback calls it on error or cancel.
     */
    private void currentUserChanged() {
        MsgLoger.d(TAG, "currentUserChanged");
        if (AccessToken.getCurrentAccessToken() == null) {
            // No Facebook token: report the failure to the pending bind or login
            MsgLoger.d(TAG, "facebook auth fail");

            facebookAuthFail();
        } else {
            // Token present: continue with bind, login or user info request
            MsgLoger.d(TAG, "facebook auth success");

            // The slot's token replaces the SDK's current token, so later Graph calls use the
            // token captured together with the profile.
            FacebookSlot slot = this.slot;
            AccessToken accessToken = null;
            if (slot != null) {
                accessToken = slot.getAccessToken();
            }
            AccessToken.setCurrentAccessToken(accessToken);

            String userName = slot.getUserName();
            String uid = slot.getUserId();
            String token = accessToken.getToken();

            MsgLoger.d(TAG, "name " + userName);
            MsgLoger.d(TAG, "uid " + uid);
            MsgLoger.d(TAG, "token " + token);
            MsgLoger.d(TAG, "bond = " + bond);

            // bond takes priority over operationType, so a bind uses the same sign-in path but
            // ends in bindPost. OPERATION_SHARE matches no branch and leaves the work to the login
            // callback's replay.
            if (bond) {
                bond = false;
                bindPost();
            } else if (operationType == OPERATION_LOGIN) {
                FGAppEvent.logSDKEvent("sdk_facebook_auth_success");
                fgmLogin(uid, token);
            } else if (operationType == OPERATION_USERINFO) {
                gameRequestFriends();
            }

        }


    }

    /**
     * The network check comes first and reports through authFail, which also logs out of Facebook
     * and clears the slot.
     */
    @Override
    public void signIn() {

        MsgLoger.d(TAG, "facebook signIn");

        if (!Utils.isNetOk()) {
            authFail(context.getString(R.string.net_work_not_available));
            return;
        }

        // Set before the login starts, because currentUserChanged reads it when the login
        // completes.
        operationType = OPERATION_LOGIN;
        FGAppEvent.logSDKEvent("sdk_facebook_auth_start");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An existing token is dropped first, so each sign-in goes through a new Facebook login
        // instead of reusing the cached token.
        if (accessToken != null) {
            facebookLogout();
        }
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, null);

    }


    /**
     * Only the server logout is attempted here. The Facebook session and local storage are cleared
     * in logoutSuccess once the server accepts.
     */
    @Override
    public void signOut() {
        MsgLoger.d(TAG, "signOut");

        if (!Utils.isNetOk()) {
            logoutFail(context.getString(R.string.net_work_not_available));
            return;
        }


        fgmLogout();
    }

    /**
     * Chooses the uid and token to send. The guest storage is the default, replaced by the storage
     * matching a saved provider value of 5, 3 or 2. For example, provider 2 sends the uid and
     * token that fgmLogin saved.
     */
    private void fgmLogout() {


        String userId = MBguestLoginRespStorage.getUid();
        String token = MBguestLoginRespStorage.getToken();
        int openV2Provider = UTokenStorage.getProvider();

        if (openV2Provider == 5) {

            userId = GPLYloginRespStorage.getUid();
            token = GPLYloginRespStorage.getToken();

        }


        if (openV2Provider == 3) {

            userId = MBloginRespStorage.getUid();
            token = MBloginRespStorage.getToken();

        }


        if (openV2Provider == 2) {

            userId = FBloginRespStorage.getUid();
            token = FBloginRespStorage.getToken();
        }

        MsgLoger.d(TAG, "facebook logout userId  = " + userId);
        MsgLoger.d(TAG, "facebook logout token  = " + token);


        LogoutRequest request = new LogoutRequest();
        request.setApp_id(Constant.getBindAppId());
        request.setToken(token);
        request.setUid(userId);
        // The signature is the md5 of getSignContent, so app id, token and uid must all be set
        // before it is computed.
        String sign = EncryptUtils.md5(request.getSignContent());
        request.setSign(sign);
        MsgLoger.d(TAG, "facebook  fgm logout  = " + request.getSignContent());

        HttpRequest.getInstances().logOut(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject resp) {
                MsgLoger.d(TAG, "facebook logout  = " + resp.toString());

                int state = resp.optInt("state");
                String msg = resp.optString("msg");


                // optInt returns 0 when state is missing, so a reply without state counts as
                // failure. Any other state counts as success unless msg is the duplicate text.
                if (state == 0 || msg.equals("account is duplicate")) {
                    MsgLoger.d(TAG, "facebook logout fail error = " + msg);
                    logoutFail(context.getString(R.string.log_out_fail_msg));
                } else {
                    logoutSuccess();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                MsgLoger.d(TAG, "logout  = " + error);
                logoutFail(context.getString(R.string.log_out_fail_msg));
            }
        });

    }

    /**
     * After this, the tracker no longer fires, so a completed login no longer reaches
     * currentUserChanged; the login callback's success branch does not call it.
     */
    @Override
    public void stopProfileTracking() {

        profileTracker.stopTracking();

    }

    /**
     * The host Activity must forward its onActivityResult here. Without it, none of the login,
     * share, game request or invite callbacks registered on callbackManager run.
     */
    @Override
    public void onFbActivityResult(int requestCode, int resultCode, Intent data) {

        MsgLoger.d(TAG, "onFbActivityResult:" + requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Reached from currentUserChanged in OPERATION_USERINFO mode. It asks Graph for /me with the
     * stored fields and passes the response's JSON object to the listener, if one is set.
     */
    private void gameRequestFriends() {


        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        MsgLoger.d(TAG, "graphObject:" + response.getJSONObject());

                        if (callbackListenner != null) {
                            callbackListenner.onResult(response.getJSONObject());
                        }
                    }
                }
        ).executeAsync();
    }


    /**
     * Stores the listener and fields and switches to OPERATION_USERINFO, so the next completed
     * login runs the /me request. It then shows a share dialog for Open Graph content built from
     * fixed values.
     */
    @Override
    public void gameRequestFriends(String fields,
                                   OnFGSDKCallbackListenner onFGSDKCallbackListenner) {


        operationType = OPERATION_USERINFO;
        this.callbackListenner = onFGSDKCallbackListenner;
        this.fields = fields;
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.test))
                .setUserGenerated(true)
                .build();

        ShareOpenGraphObject shareOpenGraphObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", "games.plays")
                .putString("og:title", "Sample Course")
                .putString("og:description", "This is a sample course.")
                .putString("og:image", "https://desk-fd.zol-img.com.cn/t_s960x600c5/g5/M00/00/0A/ChMkJ1cpupiIW7yaABC-KDRTyM8AARBAQNvQmYAEL5A375.jpg")
                .putLong("fb:app_id", 0L)
                .putString("article:author", "bob")
                .putString("article:publisher", "Lis")
                .build();


        //创建一个Open Graph Action
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("games.plays")
                .putObject("game.achievement", shareOpenGraphObject)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("game.achievement")
                .setAction(action)
                .build();

        ShareDialog.show((Activity) context, content);


    }

    /**
     * Sets the listener that onResult uses, then delegates to the overload without a listener.
     */
    @Override
    public void gameRequest(String title, String message, String data,
                            List<String> to, OnFGSDKCallbackListenner onFGSDKCallbackListenner) {

        this.callbackListenner = onFGSDKCallbackListenner;
        gameRequest(title, message, data, to);

    }

    /**
     * message is the only required field; without it, the listener gets code 100 and no dialog
     * opens. Title, data and recipients are added only when non-empty.
     */
    @Override
    public void gameRequest(String title, String message, String data,
                            List<String> to) {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        } else {

            onResult(false, 100, "The message cannot be empty");
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            builder.setData(data);
        }

        if (to != null && !to.isEmpty()) {
            builder.setRecipients(to);
        }
        // A new dialog and callback are created on each call, so each request reports its own
        // outcome through onResult with the RESULT codes.
        requestDialog = new GameRequestDialog((Activity) context);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                MsgLoger.d(TAG, "onSuccess");
                onResult(true, RESULT_SUCCESS, "onSuccess");
            }

            @Override
            public void onCancel() {
                MsgLoger.d(TAG, "onCancel");
                onResult(false, RESULT_CANCEL, "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                MsgLoger.d(TAG, "onError:" + error.getMessage());
                // Unlike the share callback, this passes no error text, so the listener sees only
                // onError.
                onResult(false, RESULT_ERROR, "onError");
            }
        });
        GameRequestContent content = builder.build();
        requestDialog.show(content);

    }


    /**
     * Wraps the outcome in a Result, serializes it with params2Json and passes it to the listener.
     * With a null listener, for example gameRequest called without one, the outcome is dropped.
     */
    private void onResult(boolean result, int code, String msg) {
        if (callbackListenner != null) {
            Result mResult = new Result();
            mResult.setCode(code);
            mResult.setSuc(result);
            mResult.setMsg(msg);
            callbackListenner.onResult(mResult.params2Json());
        }
    }

    /**
     * Dispatches on the runtime type of the content. Content of any other type, or null, matches
     * no branch, so nothing is shown or reported.
     */
    @Override
    public void share(ShareContent shareContent) {

        if (shareContent instanceof ShareLinkContent) {
            MsgLoger.d(TAG, "ShareLinkContent");
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(shareContent);
            } else {

                MsgLoger.d(TAG, "request publish_action from facebook");
                // If the dialog cannot show link content, a publish-permission login starts
                // instead. Its success callback replays the content saved by the two-argument
                // share.
                LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList(PERMISSION));
            }

        }

        if (shareContent instanceof SharePhotoContent) {
            MsgLoger.d(TAG, "SharePhotoContent");
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                shareDialog.show(shareContent);
            } else {

                MsgLoger.d(TAG, "request publish_action from facebook");
                // Same fallback as for links: the permission login's success callback replays the
                // content saved by the two-argument share.
                LoginManager.getInstance().logInWithPublishPermissions((Activity) context, Arrays.asList(PERMISSION));
            }

        }

        // Video and media content are shown in AUTOMATIC mode. If the dialog cannot show them, the
        // listener gets RESULT_ERROR with an install hint and no login is tried.
        if (shareContent instanceof ShareVideoContent) {
            MsgLoger.d(TAG, "ShareVideoContent");
            if (ShareDialog.canShow(ShareVideoContent.class)) {
                shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            } else {
                onResult(false, RESULT_ERROR, "Please install facebook app first.");
            }
        }

        if (shareContent instanceof ShareMediaContent) {
            MsgLoger.d(TAG, "ShareMediaContent");

            if (ShareDialog.canShow(ShareMediaContent.class)) {
                shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
            } else {
                onResult(false, RESULT_ERROR, "Please install facebook app first.");
            }
        }

    }

    @Override
    public void share(ShareContent shareContent, OnFGSDKCallbackListenner onFGSDKCallbackListenner) {

        callbackListenner = onFGSDKCallbackListenner;
        this.shareContent = shareContent;
        // operationType and shareContent must be set before delegating, because a permission login
        // started inside share reads both when it succeeds.
        operationType = OPERATION_SHARE;
        share(shareContent);

    }

    /**
     * Shows the invite dialog only when the SDK reports it can. Otherwise it returns without any
     * report, and its callbacks write only to the log, not to the listener.
     */
    @Override
    public void invite(AppInviteContent appInviteContent) {
        if (AppInviteDialog.canShow()) {
            AppInviteDialog inviteDialog = new AppInviteDialog((Activity) context);
            inviteDialog.registerCallback(callbackManager,
                    new FacebookCallback<AppInviteDialog.Result>() {
                        @Override
                        public void onSuccess(AppInviteDialog.Result result) {
                            Log.i(TAG, "MainACtivity, InviteCallback - SUCCESS!");

                        }

                        @Override
                        public void onCancel() {

                            Log.i(TAG, "MainACtivity, InviteCallback - CANCEL!");

                        }

                        @Override
                        public void onError(FacebookException error) {

                            Log.e(TAG, "MainACtivity, InviteCallback - ERROR! " + error.getMessage());

                        }
                    });
            AppInviteDialog.show((Activity) context, appInviteContent);
        }
    }

    /**
     * Starts from a logged-out Facebook session and an empty slot, then checks the current
     * account's platform list. If Facebook is already in it, bind fails at once; otherwise it sets
     * bond and reuses signIn, which ends in bindPost.
     */
    @Override
    public void bind() {

        MsgLoger.d(TAG, "facebook bind");
        if (!Utils.isNetOk()) {
            bindFail(context.getString(R.string.net_work_not_available));
            return;
        }
        facebookLogout();
        clearFacebookAuthCache();

        // Same provider selection as fgmLogout: the guest storage by default, replaced for
        // provider values 5, 3 and 2.
        int openV2Provider = UTokenStorage.getProvider();
        String platform = MBguestLoginRespStorage.getPlatform();

        if (openV2Provider == 5) {

            platform = GPLYloginRespStorage.getPlatform();

        }

        if (openV2Provider == 3) {

            platform = MBloginRespStorage.getPlatform();

        }

        if (openV2Provider == 2) {

            platform = FBloginRespStorage.getPlatform();

        }

        if (isFacebookBond(platform)) {

            MsgLoger.d(TAG, context.getResources().getString(R.string.fb_bind_already));
            bindFail(context.getString(R.string.fb_bind_already));
        } else {
            // bond must be set before signIn. signIn resets operationType to LOGIN, and bond is
            // what sends the result to bindPost.
            bond = true;
            signIn();
        }

    }

    /**
     * Posts the pairing of the current account with the Facebook token held in the slot. The
     * account uid and token come from the provider-selected storage, and the Facebook token goes
     * into the extension.
     */
    @Override
    public void bindPost() {

        String platform = FBloginRespStorage.getPlatform();
        String userId = MBguestLoginRespStorage.getUid();
        String accountToken = MBguestLoginRespStorage.getToken();

        String fbToken = slot.getAccessToken().getToken();


        int openV2Provider = UTokenStorage.getProvider();

        if (openV2Provider == 5) {

            userId = GPLYloginRespStorage.getUid();
            accountToken = GPLYloginRespStorage.getToken();

        }


        if (openV2Provider == 3) {

            userId = MBloginRespStorage.getUid();
            accountToken = MBloginRespStorage.getToken();

        }


        if (openV2Provider == 2) {

            userId = FBloginRespStorage.getUid();
            accountToken = FBloginRespStorage.getToken();
        }


        MsgLoger.d(TAG, "facebook play bind userId  = " + userId);
        MsgLoger.d(TAG, "facebook play bind fb token  = " + fbToken);
        MsgLoger.d(TAG, "facebook play bind token  = " + accountToken);
        MsgLoger.d(TAG, "facebook play bind platform  = " + platform);


        BindRequest.BindExtension bindExtension = null;
        BindRequest request = new BindRequest();
        request.setApp_id(Constant.getBindAppId());
        // Channel 3 and is_guest 0 match the values fgmLogin sends for a Facebook login.
        request.setChannel_id(3);
        request.setUid(userId);
        request.setToken(accountToken);
        bindExtension = request.new BindExtension();
        bindExtension.setUser_id(userId);
        bindExtension.setToken(fbToken);
        request.setExtension(bindExtension.toJson());
        request.setIs_guest(0);
        // The signature is the md5 of the request's string form plus the key, taken before sdk_ver
        // and opgame_id are set below. Moving those setters above this line can change the signed
        // text.
        String sign = EncryptUtils.md5(request.toString() + Constant.OAUTH_ENCRYPT_KEY);
        request.setSign(sign);
        request.setSdk_ver(Constant.SDK_VERSION);
        request.setOpgame_id(Constant.OPID);

        MsgLoger.d(TAG, "facebook fgm bind sign  = " + request.toString());
        HttpRequest.getInstances().bind(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    MsgLoger.d(TAG, "facebook bind  = " + resp.toString());
                    int state = resp.optInt("state");
                    String msg = resp.optString("msg");
                    JSONObject dataJson = resp.optJSONObject("data");
                    // On state 1, the returned platform list is saved to the storage of the
                    // current provider, with provider 4 using the guest storage. A later bind then
                    // finds facebook in isFacebookBond and refuses.
                    if (state == 1) {
                        FGMLoginResponse result = new FGMLoginResponse();
                        result = ResponseParser.json2Oject(result, dataJson);
                        if (UTokenStorage.getProvider() == 2) {

                            FBloginRespStorage.savePlatform(result.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 4) {

                            MBguestLoginRespStorage.savePlatform(result.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 3) {

                            MBloginRespStorage.savePlatform(result.getPlatform().toString());
                        }
                        if (UTokenStorage.getProvider() == 5) {

                            GPLYloginRespStorage.savePlatform(result.getPlatform().toString());
                        }
                        bindSuccess(result);

                    } else if (state == 1713) {

                        // facebook account already bound
                        MsgLoger.d(TAG, "facebook bind fail." + msg);

                        bindFail(context.getString(R.string.fb_bind_already));
                    } else {

                        MsgLoger.d(TAG, "facebook bind fail." + msg);

                        bindFail(context.getString(R.string.bind_fail_msg));
                        FGAppEvent.logError(Constant.getBindUrl(), "facebook bind fail.\n" + resp.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bindFail(context.getString(R.string.bind_fail_msg));
                    FGAppEvent.logError(Constant.getBindUrl(), "facebook bind fail.\n" + resp.toString());
                }
            }

            @Override
            public void onErrorResponse(String error) {
                MsgLoger.d(TAG, "facebook bind error: " + error);
                bindFail(context.getString(R.string.bind_fail_msg));
                FGAppEvent.logError(Constant.getBindUrl(), "facebook bind error.\n " + error);
            }
        });


    }

    /**
     * Parses platform as a JSON array of names and returns true if any element equals facebook.
     * For example, an array holding guest and facebook gives true and an empty array gives false.
     * Text that is not a JSON array is caught and gives false.
     */
    private boolean isFacebookBond(String platform) {
        try {
            JSONArray platformJson = new JSONArray(platform);

            int length = platformJson.length();

            for (int i = 0; i < length; i++) {

                if (platformJson.getString(i).equals("facebook")) {
                    return true;
                }

            }


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return false;

    }

    /**
     * Exchanges the Facebook uid and token for an account on the SDK's server. Every field,
     * including the device data, is set before the md5 is taken over toString plus the key.
     */
    private void fgmLogin(String uid, String token) {


        FGAppEvent.eventPlatformLoginStart("facebook");
        FGLoginRequset request = new FGLoginRequset();
        request.setApp_id(Constant.APPID);
        request.setChannel_id(3);
        FGLoginRequset.LoginExtension extension = request.new LoginExtension();
        extension.setUser_id(uid);
        extension.setToken(token);
        request.setExtension(extension.toJson());
        request.setIs_guest(0);
        request.setOpgame_id(Constant.OPID);
        request.setSdk_ver(Constant.SDK_VERSION);

        request.setModel(Utils.getDeviceNodel());
        request.setDevice_id(Constant.DEVICE_ID);
        request.setDevice_type(Utils.getDeviceType());

        request.setEntry("android");

        String sign = EncryptUtils.md5(request.toString() + Constant.OAUTH_ENCRYPT_KEY);
        request.setSign(sign);

        MsgLoger.d(TAG, "facebook fgm login sign  = " + request.toString());
        HttpRequest.getInstances().fgmLogin(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject resp) {
                try {
                    MsgLoger.d(TAG, "facebook fglogin  = " + resp.toString());
                    int state = resp.optInt("state");
                    JSONObject dataJson = resp.optJSONObject("data");
                    // On state 1, the Facebook login storage and the shared token storage are
                    // written with provider 2. fgmLogout and bindPost later use that value to pick
                    // this storage.
                    if (state == 1) {

                        FGMLoginResponse result = new FGMLoginResponse();
                        result = ResponseParser.json2Oject(result, dataJson);
                        FBloginRespStorage.savePlatform(result.getPlatform().toString());
                        FBloginRespStorage.saveToken(result.getToken());
                        FBloginRespStorage.saveUid(result.getUid());
                        FBloginRespStorage.saveName(result.getUsername());

                        UTokenStorage.saveOpenId(result.getUid());
                        UTokenStorage.saveProvider(2);
                        UTokenStorage.saveToken(result.getToken());
                        // getBoolean throws when is_new is absent. That goes to the catch, which
                        // reports failure even though the storages above are already written.
                        if (dataJson.getBoolean("is_new")) {
                            FGAppEvent.eventPlatformRegisterSuccess("facebook");
                        } else {
                            FGAppEvent.eventPlatformLoginsuccess("facebook");

                        }
                        FGAppEvent.platformInfoSuccess(FBloginRespStorage.getPlatform());
                        authSuccess(result);
                    } else {

                        authFail(context.getString(R.string.login_fail_msg));
                        FGAppEvent.logError(Constant.getLoginUrl(), "facebook login fail.\n" + resp.toString());
                    }

                } catch (Exception e) {
                    MsgLoger.d(TAG, e.getMessage());
                    authFail(context.getString(R.string.login_fail_msg));
                    FGAppEvent.logError(Constant.getLoginUrl(), "facebook login fail.\n" + e.getMessage() + "\n" + resp.toString());
                }
            }

            @Override
            public void onErrorResponse(String error) {
                MsgLoger.d(TAG, "facebook fglogin error." + error);
                authFail(context.getString(R.string.login_fail_msg));
                FGAppEvent.logError(Constant.getLoginUrl(), "facebook login error: " + error);
            }
        });


    }


    /**
     * suc follows FBloginRespStorage.isAvailable rather than the server state, so incomplete saved
     * data still reports failure. The Facebook session is then ended while the slot and stored
     * server token remain.
     */
    private void authSuccess(FGMLoginResponse result) {


        MsgLoger.e(TAG, "facebook auth success");

        com.cyvonor.pelmenex.mode.result.LoginResult mLoginResult = new com.cyvonor.pelmenex.mode.result.LoginResult();
        mLoginResult.setUserId(result.getUid());
        mLoginResult.setProvider(2);
        if (FBloginRespStorage.isAvailable()) {
            mLoginResult.setSuc(true);
        } else {
            mLoginResult.setSuc(false);
            mLoginResult.setMsg("login fail");
        }

        mLoginResult.setToken(result.getToken());
        mLoginResult.setUserName(result.getUsername());
        mLoginResult.setPlatform(result.getPlatform().toString());
        FGSDK.getInstances().onLoginResult(mLoginResult);
        facebookLogout();

    }


    /**
     * Reports a failed login with provider 2 and no token, then ends the Facebook session and
     * empties the slot so the next attempt starts from scratch.
     */
    private void authFail(String msg) {


        MsgLoger.e(TAG, "facebook auth fail");
        com.cyvonor.pelmenex.mode.result.LoginResult result = new com.cyvonor.pelmenex.mode.result.LoginResult();
        result.setSuc(false);
        result.setMsg(msg);
        result.setProvider(2);
        FGSDK.getInstances().onLoginResult(result);
        facebookLogout();
        clearFacebookAuthCache();

    }

    /**
     * Marks the bind status false before reporting, then ends the Facebook session and clears the
     * slot. When msg is null, only the log line is skipped.
     */
    private void bindFail(String msg) {


        if (msg != null) {
            MsgLoger.d(TAG, msg);
        }

        FBloginRespStorage.saveBondStatus(false);
        BondResult result = new BondResult();
        result.setSuc(false);
        result.setMsg(msg);
        result.setProvider(2);
        FGSDK.getInstances().onBondResult(result);
        facebookLogout();
        clearFacebookAuthCache();

    }

    /**
     * Stores the bind status and reports the platform list and uid from the server reply. It then
     * drops the Facebook session, which bindPost needed only to get the token.
     */
    private void bindSuccess(FGMLoginResponse result) {

        MsgLoger.e(TAG, "facebook bind success");

        FBloginRespStorage.saveBondStatus(true);
        BondResult mResult = new BondResult();
        mResult.setSuc(true);
        mResult.setPlatform(result.getPlatform());
        mResult.setUid(result.getUid());
        mResult.setProvider(2);
        FGSDK.getInstances().onBondResult(mResult);
        facebookLogout();
        clearFacebookAuthCache();

    }

    /**
     * The toast always shows the generic logout-failure text, while the reported result carries
     * the specific msg, such as the network message from signOut. The Facebook session and
     * storages are left as they were.
     */
    private void logoutFail(String msg) {

        MsgLoger.e(TAG, "facebook log out fail");

        Utils.showTips(context.getString(R.string.log_out_fail_msg));
        LogoutResult result = new LogoutResult();
        result.setSuc(false);
        result.setMsg(msg);
        result.setProvider(2);
        FGSDK.getInstances().onLogoutResult(result);

    }


    /**
     * Runs only after the server accepts the logout. It clears the Facebook session, the slot, the
     * shared token storage and the Facebook login storage before reporting, so the host is
     * notified only after everything is cleared.
     */
    private void logoutSuccess() {
        MsgLoger.e(TAG, "facebook log out success");

        facebookLogout();
        clearFacebookAuthCache();

        UTokenStorage.clear();
        FBloginRespStorage.clear();

        LogoutResult result = new LogoutResult();
        result.setSuc(true);
        result.setProvider(2);
        FGSDK.getInstances().onLogoutResult(result);

    }

    /**
     * Logs out of the Facebook SDK only; the stored account data and the slot are left as they
     * are.
     */
    private void facebookLogout() {
        MsgLoger.e(TAG, "facebook log out");

        LoginManager.getInstance().logOut();
    }


    /**
     * Empties the slot from which currentUserChanged and bindPost read the name and token.
     */
    private void clearFacebookAuthCache() {

        MsgLoger.e(TAG, "user info clear");
        slot.clear();
    }


}
