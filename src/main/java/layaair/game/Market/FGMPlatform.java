/*
 * Bridges the game's JavaScript layer to the native account, payment, analytics, advertising,
 * sharing and support SDK on Android. JS calls the public static FGM_ and Ad_ methods, and each
 * one forwards to the shared MSDKClient or to the ad and event helpers. Asynchronous results
 * return through ExportJavaFunction.CallBackToJS, tagged with the method name the JS side listens
 * on. The constructor has to run before any method that uses sdkClient or resultData, and the
 * static activity has to be assigned before any method that dereferences it. resultData holds the
 * latest successful login, bind or switch response, and it is re-reported through
 * MainActivity.logUploadPlatformInfo whenever it is replaced.
 */
package layaair.game.Market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.events.ReportDataEvents;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.OnFGSDKSwitchAccountCallbackListener;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.Result;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelmenex.clothesforever.android.MainActivity;
import com.pelmenex.clothesforever.android.R;
import com.pelmenex.clothesforever.android.webview.NewWebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.base.BaseActivity;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

//供JS调用的平台接口类
public class FGMPlatform {
    /**
     * Shared SDK client, set only by the constructor; FGM_SetLanguage and FGM_SetGameVersion are
     * the only methods here that check it for null before use.
     */
    private static MSDKClient sdkClient;
    public static BaseActivity activity;
    /**
     * Latest account response, replaced only when a guest login, bind or switch reports success;
     * FGM_Login and testLogin hand it to JS unchanged.
     */
    private static JSONObject resultData;
    private static final String TAG = "laya initgame Android";
    /**
     * Keeps a single purchase in flight: it is set before sdkClient.pay and cleared only inside
     * the pay callback, so further purchase calls are ignored until that callback runs.
     */
    public static boolean  m_bIsPaying = false;//是否在支付中

    /**
     * Provider order parsed from the first Ad_SetInterstitialAd argument; m_iInterstitiaIndex is
     * the next slot to use and wraps back to 0.
     */
    private static String[] m_arrInterstitialAd;
    private static int m_iInterstitiaIndex = 0;
    /**
     * Provider order parsed from the first Ad_SetRewardedVideoAd argument; m_iAdRewardIndex is the
     * next slot to use and wraps back to 0.
     */
    private static String[] m_arrAdReward;
    private static int m_iAdRewardIndex = 0;

    /**
     * Retry counter shared by FGM_GetSingleServer, FGM_GetGameInfo and FGM_GetCurrentIP, so a
     * success in any one resets it, and retries used by one reduce those left for the others.
     */
    private static int m_iTryNum= 0;

    /**
     * Writes both arguments into static fields, so constructing another instance replaces the
     * client and the login data for every static caller.
     */
    public FGMPlatform(MSDKClient client, JSONObject result) {
        sdkClient = client;
        resultData = result;
        MainActivity.logUploadPlatformInfo(resultData);
    }

    //初始化游戏
    public static void FGM_Login() {
        // Starts no SDK login; it replays the stored resultData under FGM_Login, which is either
        // the constructor's value or the last successful guest login, bind or switch.
        Log.d(TAG, "调用登录平台接口：FGM_Login");
        Log.d(TAG, "平台：FGM_Login*********************************resultData："+resultData);
        MainActivity.logUploadPlatformInfo(resultData);
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_Login", resultData.toString());
    }


    public static void FGM_GetUDID()
    {

        Log.d(TAG, "FGM_GetUDID************************************>>>>>>>>>>>>>  Constant.DEVICE_ID ="+Constant.DEVICE_ID );
        // Sends the SDK's device id to JS under FGM_GetUDID as a string.
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetUDID", Constant.DEVICE_ID.toString());
    }


    //游戏初始化
    public static void testLogin(String json)        {

        // The json argument is only logged; the reply is the stored resultData under the name
        // testLogin.
        Log.d(TAG, "testLogin************************************>>>>>>>>>>>>> plugin LP_Login param = " + json);
        MainActivity.logUploadPlatformInfo(resultData);
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "testLogin", resultData.toString());
    }


    public static void FGM_GuestLogin() {
        // Guest login uses type 4. On success the response becomes resultData and is sent to JS;
        // on failure only a toast appears and JS receives no FGM_GuestLogin callback.
        sdkClient.loginGuest(4, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.d(TAG, "initGame->游客登录成功");
                Log.d(TAG, "initGame->游客登录成功：" + jsonObject);

                LoginResult result = ResponseParser.json2Oject(new LoginResult(), jsonObject);
                if (result.isSuc())
                {
                    resultData = jsonObject;
                    MainActivity.logUploadPlatformInfo(resultData);
                    ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GuestLogin", jsonObject.toString());
                }else {
                    Log.d(TAG, "切换失败 switchPelmeNex login success" + jsonObject.toString());
                    ShowToast();
                }

            }
        });
    }



    public static void ShowToast() {
        // Skips the toast when no activity is set or the activity is finishing, because a Toast
        // needs a live context.
        if (activity == null || (activity != null && activity.isFinishing())) {
            return;
        }
        Toast.makeText(activity, "network anomaly!", Toast.LENGTH_LONG).show();
    }

    //切换账号
    public static void FGM_SwitchUser(String loginType) {
        // Replies arrive under FGM_SwitchUser from the switch helpers, except type 4, which
        // answers under FGM_GuestLogin.
        Log.d("LP_SwitchUser","切换登录方式："+loginType);
        // Login type codes used across this class: 2 Facebook, 3 PelmeNex, 4 guest, 5 Google
        // Play; 1, 6 and unknown values do nothing.
        switch (loginType){
            case "1":
                break;
            case "2":
                switchFacebook();//设置切换Facebook
                break;
            case "3":
                Log.d("FGM_BindingAccount"," 获取屏幕"+loginType);
                // For PelmeNex the screen is captured before the account switch starts.
                activity.screenshot();
                switchPelmeNex();//设置切换MutantBox
                break;
            case "4":
                Log.d(TAG, "initGame->切换游客登录");
                FGM_GuestLogin();
                break;
            case "5":
                switchGoogle();//设置切换googlePlay
                break;
            case "6":
                break;
            default:
                break;

        }
    }


    public static void FGM_BindingAccount(String loginType) {
        // Uses the same type codes as FGM_SwitchUser; for 4, 1, 6 or unknown values nothing is
        // called, so JS gets no FGM_BindingAccount reply for them.
        Log.d("FGM_BindingAccount","FGM_BindingAccount"+loginType);
        switch (loginType){
            case "1":
                break;
            case "2":
                facebookBind();//绑定facebook
                break;
            case "3":
                pelmenexBind();//绑定MutantBox
                break;
            case "4":
                break;
            case "5":
                googleBind();//绑定googleplay
                break;
            case "6":
                break;
            default:
                break;
        }
    }


    public static void FGM_Purchase(String goodsID) {
        // Returns without a callback while a purchase is pending, so the dropped request is never
        // answered.
        if ( m_bIsPaying ) {
            Log.d(TAG, "已经调用支付接口等待返回结果：productId=" +goodsID);
            return;
        }
        m_bIsPaying = true;
        JSONObject objPay = new JSONObject();
        Log.d(TAG, "调用支付接口：productId=" +goodsID);
        try {
            // Payload: the server from Constant.GAMESERVICEID, the role as the stored openId, and
            // itemType "inapp" for a one-time product.
            objPay.put("serverId", Constant.GAMESERVICEID);
            objPay.put("roleId", UTokenStorage.getOpenId());
            objPay.put("productId", goodsID);
            objPay.put("itemType", "inapp");
        } catch (JSONException e) {
            // If a put throws, a toast is shown but sdkClient.pay still runs with whichever fields
            // were already set.
            e.printStackTrace();
            ShowToast();
        }
        Log.d(TAG, "调用支付接口：objPay=" +objPay);
        sdkClient.pay(objPay, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                // The flag is cleared before the result reaches JS, so the JS handler may start
                // the next purchase at once.
                m_bIsPaying = false;
                Log.d(TAG, "收到平台支付接口返回 data:" + data);

                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_Purchase", data.toString());
            }
        });
    }

    public static void FGM_PurchaseByJson(String jsonData) {
        if ( m_bIsPaying ) {
            Log.d(TAG, "已经调用支付接口等待返回结果：productId=" +jsonData);
            return;
        }
        // These defaults remain when jsonData is not JSON or lacks productId or isCard; the
        // failure is only sent as a diagnosis event, and the purchase still goes ahead with them.
        String product_id="";
        int isCard = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            product_id = jsonObject.getString("productId");
            // isCard selects the item type: 0 gives "inapp" and any other number gives "subs"; for
            // example {"productId":"p1","isCard":1} is sent as a subscription.
            isCard =  jsonObject.getInt("isCard");

        } catch (Exception e) {
            ReportDataEvents.getInstances().diagnosisEvent(jsonData);
            MsgLoger.e(TAG, "the logEvent key rever data exception");
        }

        m_bIsPaying = true;
        JSONObject objPay = new JSONObject();
        Log.d(TAG, "调用支付接口：productId=" +product_id);
        try {
            objPay.put("serverId", Constant.GAMESERVICEID);
            objPay.put("roleId", UTokenStorage.getOpenId());
            objPay.put("productId", product_id);
            if (isCard == 0)
            objPay.put("itemType", "inapp");
            else
            objPay.put("itemType", "subs");
        } catch (JSONException e) {
            e.printStackTrace();
            ShowToast();
        }
        Log.d(TAG, "调用支付接口：objPay=" +objPay);
        sdkClient.pay(objPay, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                m_bIsPaying = false;
                Log.d(TAG, "收到平台支付接口返回 data:" + data);

                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_PurchaseByJson", data.toString());
            }
        });
    }



    //googlePaly绑定
    public static void googleBind(){
        // Bind type 5. JS receives the raw response on success and failure alike, so the JS
        // handler must check the result itself; this success path stores resultData without
        // calling logUploadPlatformInfo.
        sdkClient.bind(5, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                BondResult result = ResponseParser.json2Oject(new BondResult(),data);
                if (result.isSuc()){
                    resultData = data;
                    Log.d(TAG, "绑定成功google play bind data"+data);
                }else {
                    Log.d(TAG, "绑定失败google play bind "+data);
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_BindingAccount", data.toString());
            }
        });
    }

    //Facebook绑定
    public static void facebookBind(){
        // Bind type 2; on success the response is stored and reported, and JS always receives it
        // under FGM_BindingAccount.
        sdkClient.bind(2, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "绑定Facebook  ==" + data.toString());
                BondResult result = ResponseParser.json2Oject(new BondResult(), data);
                if (result.isSuc()) {
                    resultData = data;
                    MainActivity.logUploadPlatformInfo(resultData);
                    Log.d(TAG, "绑定成功facebookBind data"+data);
                }else {
                    Log.d(TAG, "绑定失败facebookBind data"+data);
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_BindingAccount", data.toString());
            }
        });
    }

    //MutantBox绑定
    public static void pelmenexBind(){
        // Bind type 3; on success the response is stored and reported, and JS always receives it
        // under FGM_BindingAccount.
        sdkClient.bind(3, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "pelmenexBind data"+data);
                BondResult result = ResponseParser.json2Oject(new BondResult(),data);
                if (result.isSuc()){
                    resultData = data;
                    MainActivity.logUploadPlatformInfo(resultData);
                    Log.d(TAG, "绑定成功 pelmenexBind data"+data);
                }else {
                    Log.d(TAG, "绑定成功 pelmenexBind data"+data);
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_BindingAccount", data.toString());
            }
        });
    }

    //    ===========================登录模块===========================
    /**
     * Custom method call, will jump to the corresponding Activity with the platform ldn code.
     * facebook ldn is 2
     */

    public void facebookLogin(View view) {
        // These instance methods take a View, as onClick handlers do; their results go only to
        // refreshView, never to JS, and they leave resultData unchanged.
        sdkClient.loginCustom(2, new OnFGSDKCallbackListenner() {//facebook的登录cod=2
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "facebookLogin = " + data);
                refreshView(data);
            }
        });
    }

    /**
     * Custom method call, will jump to the corresponding Activity with the platform ldn code.
     * google ldn is 5
     */
    public void googleLogin(View view) {
        // Custom login with type 5; the result is logged and passed to refreshView.
        sdkClient.loginCustom(5, new OnFGSDKCallbackListenner() {//google的登录cod=5
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "google play login data" + data);
                refreshView(data);
            }
        });
    }


    /**
     * custom method call, will jump to the corresponding Activity with the platform ldn code.
     * mutant box ldn is 3
     */
    public void pelmenexLogin(View view) {
        // Custom login with type 3; the result is logged and passed to refreshView.
        sdkClient.loginCustom(3, new OnFGSDKCallbackListenner() {//mutantBox的登录cod=3
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "pelmenexLogin data" + data);
                refreshView(data);
            }
        });
    }

    /**
     * custom method call, to log out the current google account.
     * google ldn is 5
     */
    public void googleLogout(View view) {
        // Logs out the type-5 account; the result goes only to refreshView.
        sdkClient.logout(5, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "logout data" + data);
                refreshView(data);
            }
        });
    }


    public void facebookLogout(View view) {
        sdkClient.logout(2, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "logout data" + data);
                refreshView(data);
            }
        });
    }

    public void pelmenexLogout(View view) {
        sdkClient.logout(3, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "MB logout data" + data);
                refreshView(data);
            }
        });
    }

    public void guestLogout(View view) {
        sdkClient.logout(4, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "guest logout data" + data);
                refreshView(data);
            }
        });
    }

    /**
     * @param data response entity.
     */
    private void refreshView(JSONObject data) {
        // Parses the response as a LoginResult and branches on its provider code, which uses the
        // same numbering as the login types.
        LoginResult result = ResponseParser.json2Oject(new LoginResult(), data);
        if (result.isSuc()) {
            if (result.getProvider() == 2) {
            } else if (result.getProvider() == 5) {
            } else if (result.getProvider() == 3) {
            } else if (result.getProvider() == 4) {
            }
        }
    }

    /**
     * Delegates to pay, whose result is only logged.
     */
    public void buyCoins(View view) {
        pay();

    }

    //支付接口
    private void pay() {
        // Uses a fixed server id and product id with the stored openId; unlike FGM_Purchase, it
        // does not touch m_bIsPaying.
        JSONObject j = new JSONObject();
        try {
            j.put("serverId", "1");
            j.put("roleId", UTokenStorage.getOpenId());
            j.put("productId", "com.pelmenex.survivorlegacy.android.30waters");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sdkClient.pay(j, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "pay data" + data);
            }
        });
    }


    public static void switchGoogle() {
        // Even onReLoginSuccess can carry a failed result, so isSuc decides whether resultData is
        // replaced; either way JS gets the response, while onReLoginSFaild only logs and sends JS
        // nothing.
        sdkClient.switchAccount(5, new OnFGSDKSwitchAccountCallbackListener() {
            @Override
            public void onReLoginSuccess(JSONObject data) {
                BondResult result = ResponseParser.json2Oject(new BondResult(),data);
                if (result.isSuc()){
                    resultData = data;
                    MainActivity.logUploadPlatformInfo(resultData);
                    Log.d(TAG, "切换成功 switchGoogle login success" + data.toString());
                }else{
                    Log.d(TAG, "切换失败 switchGoogle login success" + data.toString());
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_SwitchUser", data.toString());
            }

            @Override
            public void onReLoginSFaild() {
                Log.d(TAG, "switch Google login faild");

            }
        });
    }

    public static   void switchFacebook() {
        // Same flow as switchGoogle, with type 2.
        sdkClient.switchAccount(2, new OnFGSDKSwitchAccountCallbackListener() {
            @Override
            public void onReLoginSuccess(JSONObject data) {
                BondResult result = ResponseParser.json2Oject(new BondResult(),data);
                if (result.isSuc()){
                    Log.d(TAG, "切换成功 switchFacebook login success" + data.toString());
                    resultData = data;
                    MainActivity.logUploadPlatformInfo(resultData);
                }else {
                    Log.d(TAG, "切换失败 switchFacebook login success" + data.toString());
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_SwitchUser", data.toString());
            }

            @Override
            public void onReLoginSFaild() {
                Log.d(TAG, "switch FB login faild");

            }
        });
    }

    public static   void switchPelmeNex() {
        // Same flow as switchGoogle, with type 3; FGM_SwitchUser takes a screenshot before calling
        // it.
        sdkClient.switchAccount(3, new OnFGSDKSwitchAccountCallbackListener() {
            @Override
            public void onReLoginSuccess(JSONObject data) {
                BondResult result = ResponseParser.json2Oject(new BondResult(),data);
                if (result.isSuc()){
                    resultData = data;
                    MainActivity.logUploadPlatformInfo(resultData);
                    Log.d(TAG, "切换成功 switchPelmeNex login success" + data.toString());
                }else {
                    Log.d(TAG, "切换失败 switchPelmeNex login success" + data.toString());
                    ShowToast();
                }
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_SwitchUser", data.toString());
            }

            @Override
            public void onReLoginSFaild() {
                Log.d(TAG, "switch MB login faild");

            }
        });
    }


    public static void FGM_LevelUp(int level)
    {
        // Same event as FGM_Event_LevelUp.
        FGAppEvent.eventAchievedLevel(level);
    }
    public static void FGM_CreatName()
    {
        // Fires the same event as FGM_Event_CompletedRegist.
        FGAppEvent.eventCreateNickNameSuc();
    }

    public static void FGM_CustumEvent(String generalParams)
    {
        Log.d(TAG,"调用自定义事件  ："+generalParams);
        // The string is passed to FGAppEvent unparsed.
        FGAppEvent.logEvent(generalParams);
    }
    //========================广告接口==========================================


    /**
     * @param isShow 是否显示
     * @param x 输出的广告的x坐标
     * @param y 输出的广告的y坐标
     */
    public static void Ad_SetBannerAd(boolean isShow, int x, int y)
    {
        Log.d(TAG,"调用设置横幅广告：" + " isShow=" +isShow + "  ,x=" + x+"  ,y="+y);
        // Visibility and position go straight to AdmobManger.
        AdmobManger.Ad_SetBanner(isShow,x,y);

    }

    /**
     * @param adTypeJSON 展示第三方广告商的顺序,以逗号分隔
     */
    public static  void Ad_SetInterstitialAd(final String adTypeJSON)
    {
        Log.d(TAG,"调用插页广告： Show");

        // Parsed only on the first call; later adTypeJSON values are ignored for the life of the
        // process. An empty string splits to one empty entry, which falls to the default branch.
        if (m_arrInterstitialAd == null ) {
            m_arrInterstitialAd = adTypeJSON.split(",");
        }
        String adType=m_arrInterstitialAd[m_iInterstitiaIndex];

        Log.d(TAG,"调用插页广告 Ad_SetInterstitialAd： " + adTypeJSON+" adType="+adType);

        // "2" selects AdmobManger; "1", "3" and any other value select FacebookManager.
        switch (adType){
            case "1":
                FacebookManager.Ad_SetInterstitialAd();
                break;
            case "2":
                AdmobManger.Ad_SetInterstitialAd();
                break;
            case "3":
                FacebookManager.Ad_SetInterstitialAd();
                break;
            default:
                FacebookManager.Ad_SetInterstitialAd();
                break;
        }
        // Round-robin step: with "2,1" the calls go Admob, Facebook, Admob, and so on, because the
        // index returns to 0 once it reaches the array length.
        m_iInterstitiaIndex++;
        if(m_iInterstitiaIndex >= m_arrInterstitialAd.length )
            m_iInterstitiaIndex = 0;
    }

    /**
     * @param adTypeJSON 展示第三方广告商的顺序,以逗号分隔
     *
     */
    public static void Ad_SetRewardedVideoAd(String adTypeJSON)
    {
        Log.d(TAG,"调用奖励广告： Show");
        // Parsed only on the first call, exactly like the interstitial order.
        if (m_arrAdReward == null ) {
            m_arrAdReward = adTypeJSON.split(",");
        }

        String adType=m_arrAdReward[m_iAdRewardIndex];
        Log.d(TAG,"调用奖励广告 Ad_SetRewardedVideoAd： " + adTypeJSON+" adType="+adType);
        // "2" selects AdmobManger; every other value selects FacebookManager.
        switch (adType){
            case "1":
                FacebookManager.Ad_SetRewardedVideoAd();
                break;
            case "2":
                AdmobManger.Ad_SetRewardedVideoAd();
                break;
            case "3":
                FacebookManager.Ad_SetRewardedVideoAd();
                break;
            default:
                FacebookManager.Ad_SetRewardedVideoAd();
                break;
        }
        // Advances and wraps the rewarded index, like the interstitial rotation.
        m_iAdRewardIndex++;
        if(m_iAdRewardIndex >= m_arrAdReward.length )
            m_iAdRewardIndex = 0;

    }

    public static void Ad_sendRewarded(int value){
        // Reports the reward value to JS under Ad_SetRewardedVideoAd, so the outcome arrives under
        // the same name JS used to request the ad.
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "Ad_SetRewardedVideoAd", value);
    }

    public static void Ad_SetNativeExpressAd(boolean isShow,int x,int y)
    {
        Log.d(TAG,"调用奖励广告： Show");
        // Delegates to AdmobManger with the same show flag and coordinates as the banner.
        AdmobManger.Ad_SetNativeExpressAd(isShow,x,y);
    }

    public static void Ad_SetApplovinAd()
    {
        Log.d(TAG,"调用奖励广告： Show");
        // Delegates to AdmobManger; no provider rotation applies.
        AdmobManger.Ad_SetApplovinAd();
    }


    public static void Share_Fackbook()
    {
    }
    public static void  FGM_OpenSupport()
    {
        Log.d(TAG,"调用客服： Show");
        // Opens the SDK FAQ; the close result is only logged and not sent to JS.
        sdkClient.openFaq(new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.d(TAG,"客服关闭回调:" + jsonObject);
            }
        });
    }

    public static void FGM_GetAppVersion()
    {
        // Version code and name are literals, not read from the installed package, so a new build
        // reports these values until they are edited.
        int gameVesion= 1000089;
        Log.d(TAG,"版本号： app版本号:"+ gameVesion);
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetAppVersion", gameVesion);

    }
    public static void FGM_GetAppVersionName()
    {
        String gameVesion= "1.0.0.0.0.89";
        Log.d(TAG,"版本号： " + " app版本号:"+ gameVesion);
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetAppVersionName", gameVesion);
    }


    public static void FGM_GetSDKVersion()
    {
        // The SDK version comes from Constant and is returned under FGM_GetSDKVersion.
        String sdkVersion= Constant.SDK_VERSION;
        Log.d(TAG,"版本号： sdk版本号:"+ sdkVersion);
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetSDKVersion", sdkVersion);
    }

    public static void FGM_NetTest(String json)
    {
        Log.d(TAG,"FGM_NetTest网络测速： FGM_NetTest url:"+json);
        try {
            // Both url and type are required; if either is missing, the raw json string is sent as
            // a diagnosis event and no test runs.
            JSONObject jsonObject = new JSONObject(json);
            final String url = jsonObject.getString("url");
            final int type =  jsonObject.getInt("type");
            Log.d(TAG,"网络测速： FGM_NetTest url:"+url + "  type:"+type + "   parms:");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG,"网络测速： FGM_NetTest2");
                    // Type 1 sends a plain diagnosis for url; any other type also attaches
                    // {"nettest":"3"}. The work is posted to the UI thread, so activity must be
                    // set.
                    if (type==1){
                        ReportDataEvents.getInstances().diagnosisEvent(url);
                    }else{
                        Map<String, Object> map = new HashMap<>();
                        map.put("nettest", "3");
                        String jsonStr = JsonUtil.objetcToJson(map);
                        ReportDataEvents.getInstances().diagnosisEvent(url,jsonStr);
                    }
                }
            });
        } catch (Exception e) {
            ReportDataEvents.getInstances().diagnosisEvent(json);
            MsgLoger.e(TAG, "the logEvent key rever data exception");
        }
    }

    public static void FGM_GetDeviceInfo()
    {
    Log.d(TAG,"版本号： 设备型号" + Utils.getDeviceNodel());
        // The device model string from Utils is sent to JS.
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetDeviceInfo", Utils.getDeviceNodel());
    }

    public static void FGM_GetFCMToken()
    {


        // The token is read synchronously and forwarded exactly as returned, including null.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG,"推送秘钥 ： " + refreshedToken );
        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetFCMToken", refreshedToken);
    }

    public static void facebookInvite() {

        // The invite uses the app link from Constant and a fixed preview image.
        String appLinkUrl = Constant.FACEBOOK_APP_LINK;
        String previewImageUrl = "https://scontent-nrt1-1.xx.fbcdn.net/v/t1.0-9/14925568_281835185544724_3398317048205400372_n.jpg?oh=2f18b02c2fb383792647e8b32747d848&oe=58CA0C9A";

        AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build();
        sdkClient.facebookInvite(content);
    }

    public static void FGM_FacebookShare(final String title,final String description,final String contentUrl){
        // Shares a capture of the current screen; a failure shows the SDK's message in a toast,
        // and JS receives no callback either way.
        Bitmap bmp = activity.getScreenBitmap();
        sdkClient.facebookShareImage(bmp, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.e(TAG, "facebookShareImage:" + jsonObject.toString());
                Result result = JsonUtil.jsonToObject(jsonObject.toString(), Result.class);
                if (!result.isSuc()) {
                    Toast.makeText(FGMPlatform.activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public static void FGM_FacebookShareVideo(String videoPath){
        // The video is shared through a file URI built from the local path.
        File file = new File(videoPath);
        ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(Uri.fromFile(file)).build();
        ShareVideoContent shareVideoContent = new ShareVideoContent.Builder().setVideo(shareVideo).build();


        sdkClient.facebookShare(shareVideoContent, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                MsgLoger.e(TAG, "facebook share video result:" + data.toString());
                Result result = JsonUtil.jsonToObject(data.toString(), Result.class);
                if (!result.isSuc()) {
                    Toast.makeText(FGMPlatform.activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public static void instagramShareImage(){
        // Passes straight through to the SDK.
        sdkClient.instagramShareImage();
    }

    public static void instagramShareVideo(){
        sdkClient.instagramShareVideo();
    }

    public static void FGM_OpenComment(){
        // Opens the FAQ's question form, tagged with the app version looked up from the package
        // name.
        sdkClient.openFaqToCreateQs(Utils.getAppVersion(activity.getPackageName()));
    }

    public static void FGM_ServerAd(String sid){
        // Queries server info for sid; the reply is only logged.
        sdkClient.getSingalGameOpenServiceInfo(sid, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                MsgLoger.d(TAG, "" + data);

            }
        });
    }

    public static void FGM_OpenURL(String url){
        Log.d(TAG,"FGM_OpenURL调用打开连接： " + url);
        // Opens the URL through the SDK, and JS is notified under FGM_OpenURL once it closes.
        sdkClient.opeGameUrl(url, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.d(TAG,"FGM_OpenURL关闭连接回调:" + jsonObject);
                ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_OpenURL", jsonObject.toString());
            }
        });
    }

    //内部连接
    public static void FGM_OpenURL2(String url) {
        Log.d(TAG,"FGM_OpenURL2关闭连接回调:" + url);
        // Opens the in-app web view, with the URL also used as the page title.
        Intent intent = new Intent(activity, NewWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", url);
        activity.startActivity(intent);
    }
    public static void openurlPost(String url,String jsonData){
        // POSTs jsonData to url; both the response and any error are only logged.
        HttpRequest.getInstances().postJsonRequest(url,jsonData, new HttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"onResponse "+response);
            }

            @Override
            public void onErrorResponse(String error) {
                Log.d(TAG,"onErrorResponse "+error);
            }
        });

    }

    public static void  FGM_GetLanguage(){
        // Sends the default locale's language code, for example "en".
        Locale locale = Locale.getDefault();
        String lan = locale.getLanguage();
        Log.d(TAG,"当前系统的语言="+ lan);

        ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetLanguage", lan);
    }

    public static void FGM_OpenAppStore(){
        // Opens the store page only when Utils reports the store is available; otherwise nothing
        // happens and JS gets no reply.
        if(Utils.isGooglePlayGameAwailable()){
            Utils.toGooglePlayAppDetail(activity);//打开该应用在商店的详情
        }
    }

    public static void FGM_GetIsRelease(){
    }
    public static void FGM_Share(){

    }

    //start area-------- single server and gameinfo
    public static void FGM_GetSingleServer(){
        // The server id comes from the game_server_id string resource.
        final String serverId=  activity.getResources().getString(R.string.game_server_id);
        sdkClient.getSingalGameOpenServiceInfo(serverId, new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "" + data);
                // Retries only when forwarding to JS throws. Because m_iTryNum must be below 4 to
                // retry, there are at most four retries (five attempts) before the toast, and a
                // success resets the count.
                try {
                    ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetSingleServer", data.toString());
                    m_iTryNum=0;
                } catch (Exception e) {
                    if (m_iTryNum < 4){
                        m_iTryNum++;
                        FGM_GetSingleServer();
                    }else {
                        Log.d(TAG, "initgame 拿单服务器数据失败");
                        Toast.makeText(activity, "network anomaly!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public static void FGM_GetGameInfo(){
        // Same retry rule as FGM_GetSingleServer, applied to the full server list.
        sdkClient.getGameServiceList(new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.d(TAG, "" + data);
                try {
                    ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetGameInfo", data.toString());
                    m_iTryNum=0;
                    } catch (Exception e){
                    if (m_iTryNum < 4){
                        m_iTryNum++;
                        FGM_GetGameInfo();
                    }else {
                        Log.d(TAG, "initgame FGM_GetGameInfo 拿Gameinfo数据失败");
                        Toast.makeText(activity, "network anomaly!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
    public static void FGM_GetCurrentIP(){
        sdkClient.getCurrentIP(new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(final JSONObject data) {
                // The result is moved onto the UI thread before being forwarded, which is why data
                // is final.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "" + String.valueOf(data));
                        try {
                            ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_GetCurrentIP", data.toString());
                            m_iTryNum=0;
                        } catch (Exception e){
                            if (m_iTryNum < 4) {
                                m_iTryNum++;
                                FGM_GetCurrentIP();
                            }

                            else {
                                Log.d(TAG, "initgame FGM_GetGameInfo 拿CurrentIP数据失败");
                                Toast.makeText(activity, "network anomaly!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

            }
        });
    }


    public static void FGM_GameRequest(String jsonData){
        // Defaults used when jsonData is not JSON or a key is missing.
        String  title = "";
        String  message = "Can You come back to play with me.";
        String  data ="";
        List<String> m_arrRecipients =new ArrayList<String>();
        try {
            // Keys are read in order, so the first missing key stops parsing, leaving the later
            // fields at their defaults and the recipient list empty.
            JSONObject jsonObject = new JSONObject(jsonData);
            title= jsonObject.getString("title");
            message= jsonObject.getString("message");
            data= jsonObject.getString("data");
            if (data == null){
                data = ""; //如果没有数据传空字符串
            }
            String recipients =  jsonObject.getString("recipients");
            // The recipients value is added as one list element, whatever its contents.
            m_arrRecipients.add(recipients);
        } catch (Exception e) {
            ReportDataEvents.getInstances().diagnosisEvent(jsonData);
            MsgLoger.e(TAG, "the logEvent key rever data exception");
        }

        Log.e(TAG, "邀请好友：" + data);
        sdkClient.gameRequest(title,message,data,m_arrRecipients,new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                Log.e(TAG, "" + data);
                Result result = ResponseParser.json2Oject(new Result(), data);
                // Only failures are surfaced, as a toast; JS receives no callback.
                if (!result.isSuc()){
                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
//end area-------- single server and gameinfo


    public static void shareFb(){
    }

    public static void FGM_ShareByUrl(String jsonData)
    {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String title="";
            // The title is optional (it stays empty when absent or JSON null), but url is
            // required; a missing url lands in the catch and JS gets no reply.
            if (!jsonObject.isNull("title"))
                title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            sdkClient.facebookShareLink(title, url, new OnFGSDKCallbackListenner() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    Log.e(TAG, "FGM_ShareByUrl:" + jsonObject.toString());
                    Result result = JsonUtil.jsonToObject(jsonObject.toString(), Result.class);

                    // JS receives only the boolean success flag, not the full response.
                    ExportJavaFunction.CallBackToJS(FGMPlatform.class, "FGM_ShareByUrl", result.isSuc());

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            MsgLoger.e(TAG, "the logEvent key rever data exception");
        }
    }

    public static void FGM_SetLanguage(String language)
    {
        // Null-guarded, so it is a no-op if no instance was constructed.
        if(sdkClient!=null){
            sdkClient.switchLang(language);
        }
    }
    public static void FGM_SetGameVersion(String strVersion)
    {
        // Skipped when either the client or the version is null.
        if(sdkClient!=null && strVersion!=null){
            sdkClient.setGameVersion(strVersion);
        }
    }
    public static void FGM_RegisterCommCallBack()
    {
    }

    public static void FGM_Event_CompletedRegist()
    {
        // Fires the same nickname event as FGM_CreatName.
        FGAppEvent.eventCreateNickNameSuc();

    }
    //完成新手
    public static void FGM_Event_CompletedTutorial(){
        // Records tutorial completion through FGAppEvent.
        FGAppEvent.eventCompletedTutorial();
    }
    //升级
    public static void FGM_Event_LevelUp(int levelNum)
    {
        // Same event as FGM_LevelUp.
        FGAppEvent.eventAchievedLevel(levelNum);
    }

    public static void FGM_OpenAppScore(String storeURL)
    {
        // Opens the store through FGM_OpenAppStore, which finds the app itself rather than using
        // storeURL.
        FGM_OpenAppStore();
    }

}
