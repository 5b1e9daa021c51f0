/*
 * Acts as a process-wide singleton facade between the host game and the SDK's implementation
 * classes. It forwards calls out to the registered implementations and fans their results back to
 * every registered IMSDKListener. init must run first: it stores the Context, copies resource
 * strings into the static Constant fields and empties the four registration lists, so
 * implementations and listeners have to be registered after it. Outgoing calls walk a list:
 * lifecycle events go to every IActivityCallback, billing calls only to callbacks whose class is
 * exactly MSDKInAppBillingImpl, social calls to every Ifacebook and logout to every IUser. Several
 * paths cast the stored Context to Activity, so those paths need an Activity there.
 */
package com.cyvonor.pelmenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.cyvonor.pelmenex.activity.LoginActivity;
import com.cyvonor.pelmenex.activity.WebViewActivity;
import com.cyvonor.pelmenex.activity.WebViewWidget;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.implx.MSDKInAppBillingImpl;
import com.cyvonor.pelmenex.implx.MSDKPelmeNexImpl;
import com.cyvonor.pelmenex.implx.MSDKPelmeNexUserImpl;
import com.cyvonor.pelmenex.inappbilling.IabHelper;
import com.cyvonor.pelmenex.intf.IActivityCallback;
import com.cyvonor.pelmenex.intf.IMSDKListener;
import com.cyvonor.pelmenex.intf.IUser;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.facebook.Ifacebook;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.CheckUser;
import com.cyvonor.pelmenex.mode.pay.PayResult;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.LogoutResult;
import com.cyvonor.pelmenex.net.Net;
import com.cyvonor.pelmenex.storage.ReceiptStorage;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.ResUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FGSDK {
    /**
     * Request codes for startActivityForResult; onActivityResult compares incoming codes against
     * them to decide when to fire the stored listenner.
     */
    private static final int OPEGAMEURLRESULTCODE = 10001;
    private static final int OPENFAQRESULTCODE = 10000;
    /**
     * Created lazily by getInstances; there is no other way to get an instance because the
     * constructor is private.
     */
    private static FGSDK pelmeNexClient = null;
    private static String TAG = FGSDK.class.getName();
    /**
     * Request code used by both instagramShareImage and instagramShareVideo, so
     * handleInstagramResult cannot tell the two pickers apart.
     */
    public static int RESULT_LOAD_IMAGE = 1;
    /**
     * Set only by init; it stays null until then, and any method that uses it before init fails.
     */
    private Context context;

    /**
     * Holds the widget from the most recent openFaq(RelativeLayout, ...) call; each call replaces
     * it.
     */
    WebViewWidget faqwidget;
    /**
     * Single slot shared by opeGameUrl and openFaq(listener): the later call overwrites the
     * earlier listener. It is never cleared, so every later result with a matching request code
     * fires it again.
     */
    private OnFGSDKCallbackListenner listenner;

    public Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized FGSDK getInstances() {
        if (pelmeNexClient == null) {
            pelmeNexClient = new FGSDK();
        }
        return pelmeNexClient;
    }

    /**
     * Bound to the main Looper when the instance is built, so posted runnables run on the UI
     * thread whatever thread posts them.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Each list below rejects null and entries already present (by equals) through its setter, and
     * init empties them all.
     */
    private List<IMSDKListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<Ifacebook> iFacebookImpls = new ArrayList<>();
    private List<IUser> pelmeNexUserImpls = new ArrayList<>();

    private FGSDK() {
    }

    /**
     * The context is stored before switchEnvironment because that method reads resources through
     * it. The lists are cleared afterwards, so anything registered before init is dropped, and
     * calling init again also removes every registration.
     */
    public void init(Context context, boolean isSandbox) {
        this.context = context;
        this.switchEnvironment(isSandbox);
        this.listeners.clear();
        this.activityCallbacks.clear();
        this.iFacebookImpls.clear();
        this.pelmeNexUserImpls.clear();
    }

    /**
     * A repeated registration of the same listener is ignored, so each listener receives each
     * result once.
     */
    public void setSDKListener(IMSDKListener listener) {
        if (!this.listeners.contains(listener) && listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * Callbacks registered here get every lifecycle event, and those of class MSDKInAppBillingImpl
     * also get billing calls.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!this.activityCallbacks.contains(callback) && callback != null) {
            this.activityCallbacks.add(callback);
        }
    }

    public void setIfacebookImpl(Ifacebook ifacebook) {
        if (!this.iFacebookImpls.contains(ifacebook) && ifacebook != null) {
            this.iFacebookImpls.add(ifacebook);
        }
    }

    public void setPelmeNexImpl(IUser iUser) {
        if (!this.pelmeNexUserImpls.contains(iUser) && iUser != null) {
            this.pelmeNexUserImpls.add(iUser);
        }
    }

    /**
     * Logs the configured resource strings and then copies them into static Constant fields, so
     * the values apply process-wide. If platform_app_id or platform_opgame_id is not a decimal
     * integer, Integer.valueOf throws NumberFormatException. When switchEnvironment is called from
     * init, this happens before the lists are cleared.
     */
    public void switchEnvironment(boolean isSandbox) {
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"platform_app_id"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"platform_opgame_id"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"app_id"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"facebook_app_id"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"google_ad_code"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"af_deve_key"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"currency"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"game_server_id"));
        MsgLoger.d(TAG, ""+ResUtil.getString(this.context,"channel"));
        MsgLoger.d(TAG, "sdk_ver = "+ Constant.SDK_VERSION);

        Constant.APPID = Integer.valueOf(ResUtil.getString(this.context,"platform_app_id"));
        Constant.OPID = Integer.valueOf(ResUtil.getString(this.context,"platform_opgame_id"));
        Constant.SECRET = "appsecret";
        Constant.CHANNEL_ID = ResUtil.getString(this.context,"channel");
        Constant.GG_AD_CODE = ResUtil.getString(this.context,"google_ad_code");
        Constant.AF_DEVE_KEY = ResUtil.getString(this.context,"af_deve_key");
        Constant.GOOGLE_APP_ID = ResUtil.getString(this.context,"app_id");
        Constant.FACEBOOK_APP_ID = ResUtil.getString(this.context,"facebook_app_id");
        Constant.UISTYLE = ResUtil.getString(this.context,"ui_style");
        Constant.GAMESERVICEID = ResUtil.getString(this.context,"game_server_id");
        Constant.OAUTH_ENCRYPT_KEY = ResUtil.getString(this.context,"oauth_encrypt_key");
        Constant.RSA_PUBLIC_KEY = ResUtil.getString(this.context,"rsa_public_key");
        Constant.BASE64_ENCODED_PUBLICKEY = ResUtil.getString(this.context,"base64EncodedPublicKey");
        // The currency is overwritten only when the resource is non-empty; otherwise whatever
        // value Constant.CURRENCY already holds is kept.
        if(!TextUtils.isEmpty(ResUtil.getString(this.context,"currency"))) {
            Constant.CURRENCY = ResUtil.getString(this.context, "currency");
        }
        String channel = ResUtil.getString(this.context,"channel");
        // Logs only whether the key is empty or set, never its value.
        MsgLoger.d(TAG, "bnw:"+(TextUtils.isEmpty(Constant.OAUTH_ENCRYPT_KEY) ? "empty" : "set"));


        // Runs last, after every Constant field above has been assigned from resources.
        Constant.switchEnvironment(isSandbox, channel);

    }


    /**
     * post always queues the runnable, so it runs later even when the caller is already on the
     * main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else if (this.context != null) {
            ((Activity) this.context).runOnUiThread(runnable);
        }
    }

    /**
     * Each listener is notified first. verifyReceipt then retries any receipts still stored
     * locally, so a completed login also flushes pending purchases.
     */
    public void onResult(int code, LoginResult result) {
        for (IMSDKListener listener : listeners) {
            listener.onResult(code, result);
        }
        this.verifyReceipt();
    }

    /**
     * Same order as onResult: listeners first, then a local receipt retry.
     */
    public void onLoginResult(LoginResult result) {
        for (IMSDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
        this.verifyReceipt();
    }

    /**
     * The result is turned into JSON once per listener, inside the loop; with no listeners nothing
     * is converted or logged.
     */
    public void onLogoutResult(LogoutResult result) {
        for (IMSDKListener listener : listeners) {
            MsgLoger.d(TAG, "onLogoutResult = "+result.params2Json());
            listener.onLogoutResult(result.params2Json());
        }
    }

    /**
     * Delivers the bind result as JSON to every listener; the caller passes the result object and
     * each listener receives a string.
     */
    public void onBondResult(BondResult result) {

        for (IMSDKListener listener : listeners) {
            listener.onBondResult(result.params2Json());
        }
    }

    /**
     * Only callbacks whose runtime class equals MSDKInAppBillingImpl exactly are used; a subclass
     * does not match. If no such callback is registered, the purchase silently does nothing.
     */
    public void pay(String productId, String roleId, String serverId, String extend) {
        MsgLoger.d(TAG, "pay");


        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                    ((MSDKInAppBillingImpl) callback).buy(productId, roleId, serverId, extend);
                }
            }
        }

    }

    /**
     * Same dispatch rule as pay, but it starts a subscription purchase instead of a one-off one.
     */
    public void subspay(String productId, String roleId, String serverId, String extend) {


        if (this.activityCallbacks != null) {
            MsgLoger.d(TAG, "subspay");
            for (IActivityCallback callback : this.activityCallbacks) {
                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                    ((MSDKInAppBillingImpl) callback).subscriptionPurchase(productId, roleId, serverId, extend);
                }
            }
        }

    }

    /**
     * The billing implementation is asked to verify only when ReceiptStorage holds at least one
     * stored payload; with an empty list this just logs.
     */
    public void verifyReceipt() {
        if (ReceiptStorage.getPayloadList().size() > 0) {
            MsgLoger.d(TAG, "local receipt exist");
            if (this.activityCallbacks != null) {
                for (IActivityCallback callback : this.activityCallbacks) {
                    if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                        ((MSDKInAppBillingImpl) callback).verifyReceipt();
                    }
                }
            }


        } else {
            MsgLoger.d(TAG, "local receipt not exist");
        }
    }

    /**
     * The listener is handed only to the billing implementation; if none is registered, the
     * listener is never called.
     */
    public void queryInventory(IabHelper.QueryInventoryFinishedListener listenner) {

        if (this.activityCallbacks != null) {

            for (IActivityCallback callback : this.activityCallbacks) {

                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {

                    ((MSDKInAppBillingImpl) callback).queryInventory(listenner);
                }
            }
        }

    }


    /**
     * Same as the other overload, but passes extra SKUs to include in the query.
     */
    public void queryInventory(List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listenner) {


        if (this.activityCallbacks != null) {

            for (IActivityCallback callback : this.activityCallbacks) {

                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {

                    ((MSDKInAppBillingImpl) callback).queryInventory(moreSkus, listenner);
                }
            }
        }

    }


    /**
     * Converts the pay result to JSON for each listener, in registration order.
     */
    public void onPayResult(PayResult result) {
        for (IMSDKListener listener : listeners) {
            listener.onPayResult(result.params2Json());
        }
    }

    /**
     * Forwards the request to the billing implementation; the matching fan-out to listeners is
     * onInAppProductListResult.
     */
    public void getInAppProductList(JSONObject data) {


        if (this.activityCallbacks != null) {
            MsgLoger.d(TAG, "get InAppProducts List ");
            for (IActivityCallback callback : this.activityCallbacks) {
                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                    ((MSDKInAppBillingImpl) callback).getInAppProductList(data);
                }
            }
        }

    }

    /**
     * Passes the same JSONObject instance to every listener, so a listener that mutates it affects
     * the ones after it.
     */
    public void onInAppProductListResult(JSONObject json) {
        for (IMSDKListener listener : listeners) {
            listener.onInAppProductsListResult(json);
        }
    }


    /**
     * Forwards to the billing implementation; onInAppProductOrderIdResult delivers the answer to
     * listeners.
     */
    public void getInAppProductOrderId(String name, String passuid, String serviceid) {


        if (this.activityCallbacks != null) {
            MsgLoger.d(TAG, "getInAppProductOrderId");
            for (IActivityCallback callback : this.activityCallbacks) {
                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                    ((MSDKInAppBillingImpl) callback).getInAppProductOrderId(name, passuid, serviceid);
                }
            }
        }
    }

    public void onInAppProductOrderIdResult(JSONObject json) {
        for (IMSDKListener listener : listeners) {
            listener.onInAppProductOrderIdResult(json);
        }
    }


    public void getPurchasedInAppProduct(String token, String channel, String orderId) {
        if (this.activityCallbacks != null) {
            MsgLoger.d(TAG, "disconn 1");
            for (IActivityCallback callback : this.activityCallbacks) {
                if (callback.getClass().equals(MSDKInAppBillingImpl.class)) {
                }
            }


        }
    }

    /**
     * Fans a purchased-product JSON result out to every listener.
     */
    public void onPurchasedInAppProductResult(JSONObject json) {
        for (IMSDKListener listener : listeners) {
            listener.onPurchasedInAppProductsResult(json);
        }
    }

    /**
     * Each registered Ifacebook runs its own sign-in, so two registered implementations mean two
     * sign-in flows.
     */
    public void facebookSignIn() {
        for (Ifacebook listener : iFacebookImpls) {
            listener.signIn();
        }
    }

    public void facebookSignOut() {
        for (Ifacebook listener : iFacebookImpls) {
            listener.signOut();
        }
    }

    public void facebookBind() {
        for (Ifacebook listener : iFacebookImpls) {
            listener.bind();
        }
    }

    /**
     * Also called from onDestroy, so profile tracking stops when the host activity is destroyed.
     */
    public void stopProfileTracking() {
        for (Ifacebook listener : iFacebookImpls) {
            listener.stopProfileTracking();
        }
    }


    /**
     * Called from onActivityResult for every request code; each Facebook implementation must
     * ignore codes that are not its own.
     */
    public void onFbActivityResult(int requestCode, int resultCode, Intent data) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.onFbActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads the bitmap as a PNG in a multipart request signed with an MD5 hash. When the server
     * replies, it shares a link whose image is the uploaded file. Failures are only logged, and
     * nothing is shared.
     */
    @Deprecated
    public void uploadFileRequest(final String title, final String description, final String contentUrl, Bitmap bitmap) {
        MsgLoger.d(TAG, "uploadFileRequest");
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_id", "" + Constant.getBindAppId());
        paramMap.put("userid", UTokenStorage.getOpenId());
        paramMap.put("token", UTokenStorage.getToken());
        // The signed string joins the fields with no separators, e.g. app_id 7, userid u1 and
        // token t give "app_id=7userid=u1token=t" followed by the encrypt key.
        paramMap.put("sign", EncryptUtils.md5("app_id=" + Constant.getBindAppId() +
                "userid=" + UTokenStorage.getOpenId() +
                "token=" + UTokenStorage.getToken() +
                Constant.OAUTH_ENCRYPT_KEY));
        // Logs only the parameter names, not the token or signature values.
        MsgLoger.d("json:", paramMap.keySet().toString());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Net.sendMultipart(Constant.getUploadUrl(), paramMap, baos.toByteArray(),
                new HttpListener() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {

                        // The response arrives through HttpListener; the share below is moved onto
                        // the UI thread by casting the stored context to Activity.
                        MsgLoger.d(TAG, jsonObject.toString());
                        ((Activity) context).runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String url = new JSONObject(jsonObject.getString("data")).getString("src");
                                            MsgLoger.d(TAG + "url", url);
                                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                    .setContentTitle(title)
                                                    .setContentDescription(description)
                                                    .setContentUrl(Uri.parse(contentUrl))
                                                    .setImageUrl(Uri.parse("https:" + url))
                                                    .build();
                                            facebookShare(linkContent);
                                        } catch (Exception e) {
                                            MsgLoger.d(TAG, e.getMessage());
                                        }
                                    }
                                }
                        );

                    }

                    @Override
                    public void onErrorResponse(String error) {
                        MsgLoger.d(TAG, error);
                    }
                });


    }


    /**
     * Shares through every registered Ifacebook; with none registered, nothing happens.
     */
    public void facebookShare(ShareContent shareContent) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.share(shareContent);
        }
    }

    /**
     * Same as the one-argument share, but the callback listener is passed to each implementation.
     */
    public void facebookShare(ShareContent shareContent, OnFGSDKCallbackListenner listenner) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.share(shareContent, listenner);
        }
    }

    public void facebookInvite(AppInviteContent appInviteContent) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.invite(appInviteContent);
        }
    }

    /**
     * Each Facebook implementation queries friends with the given fields and reports to the
     * listener itself.
     */
    public void gameRequestFriends(String fields, OnFGSDKCallbackListenner listenner) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.gameRequestFriends(fields, listenner);
        }
    }


    public void gameRequest(String title, String message, String data, List<String> recipients) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.gameRequest(title, message, data, recipients);
        }
    }


    /**
     * Same as the four-argument gameRequest, plus a callback listener for the outcome.
     */
    public void gameRequest(String title, String message, String data, List<String> recipients, OnFGSDKCallbackListenner callbackListenner) {
        for (Ifacebook listener : iFacebookImpls) {
            listener.gameRequest(title, message, data, recipients, callbackListenner);
        }
    }


    /**
     * Opens LoginActivity with TYPE_LOGIN in its extras; LoginActivity reads TYPE_KEY to choose
     * between its login and bind modes.
     */
    public void pelmeNexLogin() {
        MsgLoger.d(TAG, "pelmeNexLogin");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(LoginActivity.TYPE_KEY, LoginActivity.TYPE_LOGIN);
        intent.putExtras(bundle);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);

    }

    /**
     * Guest login runs directly in the user implementation, with no LoginActivity screen.
     */
    public void pelmeNexGuestLogin() {
        MsgLoger.d(TAG, "pelmeNexGuestLogin");
        MSDKPelmeNexUserImpl.getInstance(context).loginGuest();
    }


    @Deprecated
    public void checkUserInfo(CheckUser checkUser, OnFGSDKCallbackListenner callbackListenner) {
        MSDKPelmeNexUserImpl.getInstance(context).checkUserInfo(checkUser, callbackListenner);
    }


    public void checkUserInfo(String json, OnFGSDKCallbackListenner callbackListenner) {
        MSDKPelmeNexUserImpl.getInstance(context).checkUserInfo(json, callbackListenner);
    }

    /**
     * preBind decides the path: false opens LoginActivity in bind mode, and true only logs and
     * toasts the already-bound message.
     */
    public void pelmeNexBind() {
        if (!MSDKPelmeNexUserImpl.getInstance(context).preBind()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(LoginActivity.TYPE_KEY, LoginActivity.TYPE_BIND);
            intent.putExtras(bundle);
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            MsgLoger.d(TAG, this.context.getResources().getString(R.string.mb_bind_already));
            Toast.makeText(this.context, this.context.getResources().getString(R.string.mb_bind_already), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every registered IUser logs out; with none registered, only the first log line appears.
     */
    public void pelmeNexLogout() {
        MsgLoger.d(TAG, "pelmeNexLogout 0");
        for (IUser listener : pelmeNexUserImpls) {
            MsgLoger.d(TAG, "pelmeNexLogout 1");
            listener.logout();
        }
    }


    /**
     * Opens the FAQ URL in WebViewActivity with webview_type set; this overload sends no game_ver
     * extra.
     */
    public void openFaq() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", Constant.getGDUrl());
        bundle.putBoolean("webview_type", true);
        intent.putExtras(bundle);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as openFaq(), but also passes the game version as the game_ver extra.
     */
    public void openFaq(String gameVer) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("game_ver", gameVer);
        bundle.putString("url", Constant.getGDUrl());
        bundle.putBoolean("webview_type", true);
        intent.putExtras(bundle);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses getGDInUrl instead of getGDUrl; the other extras match openFaq(String).
     */
    public void openFaqToCreateQs(String gameVer) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", Constant.getGDInUrl());

        bundle.putString("game_ver", gameVer);
        bundle.putBoolean("webview_type", true);
        intent.putExtras(bundle);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }


    /**
     * Started for result with code 10001, and is_game is set in the extras. When the activity
     * returns, onActivityResult calls the stored listener with an empty JSONObject, whatever the
     * result code.
     */
    public void opeGameUrl(String url, OnFGSDKCallbackListenner listenner) {
        this.listenner = listenner;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("webview_type", true);
        bundle.putBoolean("is_game", true);
        intent.putExtras(bundle);
        intent.setClass(context, WebViewActivity.class);
        ((Activity) context).startActivityForResult(intent, OPEGAMEURLRESULTCODE);
    }


    /**
     * Started for result with code 10000; onActivityResult reports back through the stored
     * listener, as with opeGameUrl.
     */
    public void openFaq(OnFGSDKCallbackListenner listenner) {
        this.listenner = listenner;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", Constant.getGDUrl());
        bundle.putBoolean("webview_type", true);
        intent.putExtras(bundle);
        intent.setClass(context, WebViewActivity.class);
        ((Activity) context).startActivityForResult(intent, OPENFAQRESULTCODE);
    }

    /**
     * Embeds the FAQ page in the given container instead of opening an activity; this listener
     * goes to the widget, not to the shared listenner field.
     */
    public void openFaq(RelativeLayout container, OnFGSDKCallbackListenner listenner) {
        this.faqwidget = new WebViewWidget(context);
        this.faqwidget.setUrl(Constant.getGDUrl());
        this.faqwidget.setOnFGSDKCallbackListenner(listenner);
        this.faqwidget.init(container);
    }

    /**
     * The host activity must relay its lifecycle calls through these methods for the registered
     * callbacks to see them.
     */
    public void onCreate() {
        if (this.activityCallbacks != null) {
            MsgLoger.d(TAG, "onCreate");
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        MsgLoger.d(TAG, "onStart");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        MsgLoger.d(TAG, "onPause");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        MsgLoger.d(TAG, "onResume");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        MsgLoger.d(TAG, "onNewIntent");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        MsgLoger.d(TAG, "onStop");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onBackPressed() {
        MsgLoger.d(TAG, "onBackPressed");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Order matters here. Registered callbacks see the result first. Then the stored listenner
     * fires with an empty JSONObject for codes 10000 and 10001, whatever the resultCode. Facebook
     * implementations and the media picker handler then get every code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MsgLoger.d(TAG, "onActivityResult");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (this.listenner != null && requestCode == OPENFAQRESULTCODE) {
            this.listenner.onResult(new JSONObject());
        }
        if (this.listenner != null && requestCode == OPEGAMEURLRESULTCODE) {
            this.listenner.onResult(new JSONObject());
        }
        this.onFbActivityResult(requestCode, resultCode, data);
        this.handleInstagramResult(requestCode, resultCode, data);
    }

    /**
     * After the callbacks finish, Facebook profile tracking is stopped as well.
     */
    public void onDestroy() {
        MsgLoger.d(TAG, "onDestroy");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onDestroy();
            }
        }
        this.stopProfileTracking();
    }

    public void onRestart() {
        MsgLoger.d(TAG, "onRestart");
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                callback.onRestart();
            }
        }
    }


    /**
     * Opens the system image picker; the chosen item comes back through onActivityResult with
     * request code 1.
     */
    public void instagramShareImage() {
        Intent i = new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Uses the same request code 1 as the image picker, so both take the same path through
     * handleInstagramResult.
     */
    public void instagramShareVideo() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(i, RESULT_LOAD_IMAGE);
    }


    /**
     * Acts only on request code 1 with RESULT_OK and a non-null Intent. It resolves the picked
     * item's file path through a MediaStore query and then offers it for sharing.
     */
    private void handleInstagramResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // query() may return null, an empty result or no path; then nothing is shared.
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) return;
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent; that case becomes a null
                // path, and nothing is shared.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                Log.d("media", "picturePath = " + picturePath);
                if (picturePath != null) this.createInstagramIntent(picturePath, selectedImage);
            }
            // Reached whenever the cursor is non-null, whether or not a row was found.
            cursor.close();
        }
    }


    /**
     * The MIME type comes from the path's extension, e.g. a path ending in a.jpg gives "jpg" and
     * then "image/jpeg".
     */
    private void createInstagramIntent(String mediaPath, Uri uri) {
        String type = getMimeType(mediaPath);
        // The picked item's content Uri is shared, not a file:// Uri of its path, which another
        // app may not be handed (FileUriExposedException).
        this.sendInstagramIntent(type, uri);

    }


    /**
     * Returns null when the extension is not known to MimeTypeMap; an empty extension string also
     * gets past the null check and leads to the same null result.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Sends the content Uri as EXTRA_STREAM. The read grant lets the chosen app open it, and the
     * chooser lets the user pick the target app.
     */
    private void sendInstagramIntent(String type, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivity(Intent.createChooser(share, "Share to"));
    }


    //获取游戏配置
    public void queryGameInfo(OnFGSDKCallbackListenner listenner) {
        // Delegates to the MSDKPelmeNexImpl singleton, which answers through the listener.
        MSDKPelmeNexImpl.getInstance().requestForGameInfo(listenner);
    }

    //获取游戏开服信息[单个]
    public void querySingalGameOpenService(String serverId, OnFGSDKCallbackListenner listenner) {
        // Same delegation, limited to the given server id.
        MSDKPelmeNexImpl.getInstance().requestForSingalGameOpenService(serverId, listenner);
    }

    //获取游戏开服信息[多个]
    public void queryGameOpenService(OnFGSDKCallbackListenner listenner) {
        // Same delegation, covering all servers.
        MSDKPelmeNexImpl.getInstance().requestForGameOpenService(listenner);
    }


    /**
     * Delegates to the MSDKPelmeNexImpl singleton; the test user list comes back through the
     * listener.
     */
    public void getTestUserList(OnFGSDKCallbackListenner listenner) {
        MSDKPelmeNexImpl.getInstance().requestForTestUsers(listenner);
    }


    /**
     * The answer arrives through the listener rather than as a return value.
     */
    public void isTestUser(OnFGSDKCallbackListenner listenner) {
        MSDKPelmeNexImpl.getInstance().isTestUser(listenner);
    }

    /**
     * The address is reported through the listener.
     */
    public void getCurrentIP(OnFGSDKCallbackListenner listenner) {
        MSDKPelmeNexImpl.getInstance().getIPAddress(listenner);
    }

    /**
     * Stored in a static Constant field, so it applies process-wide until it is set again.
     */
    public void switchLang(String lang) {
        Constant.GAME_LANG = lang;
    }

    /**
     * Stored process-wide in Constant.GAME_VERSION, like the language above.
     */
    public void setGameVersion(String gameVersion) {
        Constant.GAME_VERSION = gameVersion;
    }

}
