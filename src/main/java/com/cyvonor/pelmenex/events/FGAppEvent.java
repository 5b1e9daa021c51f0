/*
 * Routes analytics events from the game and the SDK to four sinks: the AppflyerAppEvents,
 * FacebookAppEvents and FirebaseAnalyticsEvents singletons, plus ReportDataEvents, which takes an
 * event name, a category string ("sdk_track" or "client_track") and a parameter map. Each fixed
 * event method logs through MsgLoger, calls the matching method on the three singletons, and then
 * reports to ReportDataEvents, usually with an empty map. Free-form game events arrive through
 * logEvent as a JSON string. logEvent extracts the event name and two per-event switches, turns
 * every other member into a string parameter, and rejects names held in the reserved list that the
 * static block fills. The four static switches set by initEventEnable are read only by logEvent,
 * so the fixed methods report regardless of them, and logUploadLoginInfo reuses logEvent to send
 * login data to the web report alone.
 */
package com.cyvonor.pelmenex.events;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so the switches and the reserved list are shared by every caller in the
 * process.
 */
public class FGAppEvent {
    /**
     * The fully qualified class name, used as the MsgLoger tag for every message from this class.
     */
    private static final String TAG = FGAppEvent.class.getName();
    /**
     * Name of the JSON member that logEvent reads as the event name. It is also the starting value
     * there, so a payload without that member is forwarded under the literal name "eventKey".
     */
    public final static String EVENTKEY = "eventKey";

    /**
     * 单独控制用户行为是否打点
     */
    public final static String ISADEVENTENABLE = "isAd";
    /**
     * JSON member that logEvent reads with getBoolean. When it is false, the event skips
     * ReportDataEvents. Like isAd, it is never copied into the parameter map.
     */
    public final static String ISPLATFORMEVENTENABLE = "isPf";

    /**
     * Event names the SDK emits itself; the ones the static block puts into eventKeyList cannot be
     * sent by the game through logEvent.
     */
    public final static String SDK_APP_LAUNCH = "app_launch";
    public final static String SDK_PURCHASE = "purchase";
    public final static String SDK_INITIATED_CHECK_OUT = "initiated_check_out";

    /**
     * Both deprecated registration names are still placed in the reserved list, so logEvent
     * rejects them even though no method here reports them.
     */
    @Deprecated
    public final static String SDK_REGISTER_NEW_ACCOUNT_ON_PLATFORM_START = "register_new_account_on_platform_start";
    @Deprecated
    public final static String SDK_REGISTER_NEW_ACCOUNT_ON_PLATFORM_SUCCESS = "register_new_account_on_platform_success";

    public static final String SDK_LOGIN_ON_PLATFORM_START = "login_on_platform_start";
    public static final String SDK_LOGIN_ON_PLATFORM_SUCCESS = "login_on_platform_success";
    public static final String SDK_REGISTER_ON_PLATFORM_SUCCESS = "register_on_platform_success";
    /**
     * This name is not in the reserved list, so logEvent accepts it from the game as well.
     */
    public static final String SDK_PLATFORM_INFO_SUCCESS = "platform_info_success";

    public static final String EVENT_LOGIN_MB = "gw$login";
    public static final String EVENT_REG_MUANT_BOX = "gw$regist";
    public static final String EVENT_LOGIN_FB = "facebook$login";
    public static final String EVENT_REG_FB = "facebook$regist";
    public static final String EVENT_LOGIN_GP = "google play$login";
    public static final String EVENT_REG_GP = "google play$regist";
    public static final String EVENT_LOGIN_GST = "guest$login";
    public static final String EVENT_REG_GUEST = "guest$registe";

    public static final String EVENT_ACHIEVE_LEVEL ="level_achieve";
    public static final String EVENT_CMPLTE_TUTORIA ="completed_tutorial";

    public final static String SDK_INIT_START = "sdk_init_start";

    public static final String SDK_GOOGLE_AUTH_START = "sdk_google_auth_start";
    public static final String SDK_GOOGLE_AUTH_SUCCESS = "sdk_google_auth_success";
    public static final String SDK_GOOGLE_AUTH_FAIL = "sdk_google_auth_fail";

    public static final String SDK_FACEBOOK_AUTH_START = "sdk_facebook_auth_start";
    public static final String SDK_FACEBOOK_AUTH_SUCCESS = "sdk_facebook_auth_success";

    /**
     * One switch per sink, set together by initEventEnable and true by default. Within this class
     * only logEvent reads them; every fixed event method calls all four sinks directly.
     */
    public static boolean isAFeventEnable = true;
    public static boolean isFBeventEnable = true;
    public static boolean isFireBeventEnable = true;
    public static boolean isPfBeventEnable = true;

    /**
     * Reserved SDK event names. isKeyExist scans this list so that logEvent refuses game events
     * whose names collide with the SDK's own reporting.
     */
    private static List<String> eventKeyList = new ArrayList<String>();

    static {
        eventKeyList.clear();

        // Fourteen names in all. Order is irrelevant because the lookup only tests membership.
        eventKeyList.add(SDK_APP_LAUNCH);
        eventKeyList.add(SDK_REGISTER_NEW_ACCOUNT_ON_PLATFORM_START);
        eventKeyList.add(SDK_REGISTER_NEW_ACCOUNT_ON_PLATFORM_SUCCESS);
        eventKeyList.add(SDK_LOGIN_ON_PLATFORM_START);
        eventKeyList.add(SDK_LOGIN_ON_PLATFORM_SUCCESS);
        eventKeyList.add(SDK_REGISTER_ON_PLATFORM_SUCCESS);
        eventKeyList.add(SDK_INITIATED_CHECK_OUT);
        eventKeyList.add(SDK_PURCHASE);
        eventKeyList.add(SDK_INIT_START);
        eventKeyList.add(SDK_GOOGLE_AUTH_START);
        eventKeyList.add(SDK_GOOGLE_AUTH_SUCCESS);
        eventKeyList.add(SDK_GOOGLE_AUTH_FAIL);
        eventKeyList.add(SDK_FACEBOOK_AUTH_START);
        eventKeyList.add(SDK_FACEBOOK_AUTH_SUCCESS);

    }

    /**
     * @param facebook  是否开启facebook云控
     * @param appflyers  是否开启appflyers 云控
     * @param platform  是否开启自发平台打点 云控
     */
    public static void initEventEnable(boolean appflyers, boolean facebook, boolean firebase, boolean platform){
        // The parameters map by position: the first to isAFeventEnable, the second to
        // isFBeventEnable, the third to isFireBeventEnable and the fourth to isPfBeventEnable. New
        // values apply from the next logEvent call.
        isAFeventEnable = appflyers;
        isFBeventEnable = facebook;
        isFireBeventEnable = firebase;
        isPfBeventEnable = platform;
    }

    /**
     * 游戏启动时调用
     *
     */
    public static void eventAppLaunch() {
        MsgLoger.e(TAG, "event_app_launch");

        // The sinks are called in sequence on the caller's thread with no try block. An exception
        // from one sink therefore stops the later sinks and propagates to the caller; the same
        // holds for every fixed event method below.
        AppflyerAppEvents.getInstances().logEventAppLaunch();
        FacebookAppEvents.getInstances().logEventAppLaunch();
        FirebaseAnalyticsEvents.getInstance().logEventAppLaunch();
        //ADD REPORT DATA TO WEB
        Map<String, Object> param = new HashMap<String, Object>();
        // The empty map means launch reaches the web sink by name and the "sdk_track" category
        // alone.
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_APP_LAUNCH, "sdk_track", param);
    }

    /**
     * 开始登入时调用
     * @param chennel 登陆渠道
     *
     */
    public static void eventPlatformLoginStart(String chennel) {
        MsgLoger.e(TAG, "event_login_on_platform_start");
        // The channel goes only to the three wrappers; the web report below carries just the event
        // name.
        FacebookAppEvents.getInstances().logEvenPlatformLoginStart(chennel);
        AppflyerAppEvents.getInstances().logEvenPlatformLoginStart(chennel);
        FirebaseAnalyticsEvents.getInstance().logEvenPlatformLoginStart(chennel);
        //ADD REPORT DATA TO WEB
        Map<String, Object> param = new HashMap<String, Object>();
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_LOGIN_ON_PLATFORM_START, "sdk_track", param);

    }

    /**
     * 开始登入成功时调用
     * @param chennel 登陆渠道
     *
     */
    public static void eventPlatformLoginsuccess(String chennel) {
        MsgLoger.e(TAG, "event_login_on_platform_success");

        // Same split as the login start: the channel reaches the wrappers, and ReportDataEvents
        // gets an empty map under "sdk_track".
        FacebookAppEvents.getInstances().logEvenPlatformLoginSuccess(chennel);
        AppflyerAppEvents.getInstances().logEvenPlatformLoginSuccess(chennel);
        FirebaseAnalyticsEvents.getInstance().logEvenPlatformLoginSuccess(chennel);

        //ADD REPORT DATA TO WEB
        Map<String, Object> param = new HashMap<String, Object>();
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_LOGIN_ON_PLATFORM_SUCCESS, "sdk_track", param);
    }

    /**
     * 开始注册(登入)成功时调用
     * @param chennel 注册渠道
     *
     */
    public static void eventPlatformRegisterSuccess(String chennel) {
        MsgLoger.e(TAG, "event_register_on_platform_success");

        FacebookAppEvents.getInstances().logEvenPlatformRegisterSuccess(chennel);
        AppflyerAppEvents.getInstances().logEvenPlatformRegisterSuccess(chennel);
        FirebaseAnalyticsEvents.getInstance().logEvenPlatformRegisterSuccess(chennel);
        //ADD REPORT DATA TO WEB
        Map<String, Object> param = new HashMap<String, Object>();
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_REGISTER_ON_PLATFORM_SUCCESS, "sdk_track", param);
    }

    /**
     * 平台信息设置完成时调用
     * @param channel
     *
     */
    public static void platformInfoSuccess(String channel){
        // Unlike the other platform login events, this one is reported under "client_track", the
        // category that logEvent uses for game-side events.
        MsgLoger.e(TAG, "event_platform_info_success "+channel);
        Map<String, Object> param = new HashMap<String, Object>();
        // ADD REPORT DATA TO WEB
        AppflyerAppEvents.getInstances().logEvenPlatformInfoSuccess(channel);
        FacebookAppEvents.getInstances().logEvenPlatformInfoSuccess(channel);
        FirebaseAnalyticsEvents.getInstance().logEvenPlatformInfoSuccess(channel);
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_PLATFORM_INFO_SUCCESS, "client_track", param);
    }

    /**
     * 结账时调用
     * @param orderId
     * @param contentType
     * @param contentId
     *
     */
    public static void eventNameInitialtedCheckout(String orderId, String contentType, String contentId) {
        MsgLoger.e(TAG, "event_initiated_check_out");

        FacebookAppEvents.getInstances().logEventNameInitialtedCheckout(orderId, contentType, contentId);
        AppflyerAppEvents.getInstances().logEventCheckOutInitial(orderId, contentType, contentId);
        FirebaseAnalyticsEvents.getInstance().logEventCheckOutInitial(orderId, contentType, contentId);

        // The web report adds the player's open id from UTokenStorage and the SDK version to the
        // three caller values. For example, ("o1","gem","g100") yields the keys content_type=gem,
        // content_id=g100, order=o1, uid and sdk_version.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("content_type", contentType);
        param.put("content_id", contentId);
        param.put("order", orderId);
        param.put("uid", UTokenStorage.getOpenId());
        param.put("sdk_version", Constant.SDK_VERSION);
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_INITIATED_CHECK_OUT, "sdk_track", param);
    }

    /**
     * 支付成功时调用
     * @param currency
     * @param contentType 商品类型
     * @param contentID   商品id
     * @param price   价格
     * @param orderId  联运订单id
     *
     */
    public static void eventPurchased(String currency, String contentType, String contentID, double price, String orderId) {
        MsgLoger.e(TAG, "event_Purchased");

        FacebookAppEvents.getInstances().logEventPurchased(currency, contentType, contentID, price, orderId);
        AppflyerAppEvents.getInstances().logEventPurchased(currency, contentType, contentID, price, orderId);
        FirebaseAnalyticsEvents.getInstance().logEventPurchased(currency, contentType, contentID, price, orderId);

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("currency", currency);
        param.put("content_type", contentType);
        param.put("content_id", contentID);
        // Price is stored as a boxed Double. In logEvent, by contrast, every parameter value
        // becomes a String.
        param.put("price", price);
        param.put("order", orderId);
        // The open id is read at call time, so a purchase reported before the token storage holds
        // an id carries whatever getOpenId returns then.
        param.put("uid", UTokenStorage.getOpenId());
        param.put("sdk_version", Constant.SDK_VERSION);
        ReportDataEvents.getInstances().reportEvent(FGAppEvent.SDK_PURCHASE, "sdk_track", param);
    }

    /**
     * 每次进入游戏时
     *
     */
    public static void eventActivatedApp(String devKey) {
        MsgLoger.e(TAG, "event_ActivatedApp");

        FacebookAppEvents.getInstances().logEventActivatedApp();
        // Only the AppflyerAppEvents call receives devKey; the other sinks take no arguments.
        AppflyerAppEvents.getInstances().logEventActivatedApp(devKey);
        FirebaseAnalyticsEvents.getInstance().logEventActivatedApp();

        // The name is a literal rather than one of the reserved constants, so logEvent would also
        // accept "ActivatedApp" from the game.
        ReportDataEvents.getInstances().reportEvent("ActivatedApp", "sdk_track", new HashMap<String, Object>());
    }

    /**
     * 判断事件本地是否存在
     * @param key
     * @return true已存在  false不存在
     */
    static boolean isKeyExist(String key) {
        // Linear scan over the reserved names. A null key never matches, so it returns false.
        if (eventKeyList != null) {
            for (int i = 0; i < eventKeyList.size(); i++) {
                if (key != null && key.equals(eventKeyList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 游戏主动上报事件使用此方法
     * @param jsonData
     */
    public static void logEvent(String jsonData) {

        // Every failure is caught below: malformed JSON, a non-string eventKey, an isAd or isPf
        // value that getBoolean cannot read, or an exception thrown by a sink. The event is then
        // dropped with a log line, and nothing is thrown to the game.
        try {
            MsgLoger.d(TAG, jsonData);
            String eventKey = EVENTKEY;
            // Both per-event switches default to true, so omitting them sends the event to every
            // sink whose global switch allows it.
            boolean isAd = true;
            boolean isPf = true;

            Map<String, Object> param = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(jsonData);
            //解析json串，不固定key，但是排除掉eventKey
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String jsonKey = String.valueOf(it.next());
                if (EVENTKEY.equals(jsonKey)) {
                    // The cast throws ClassCastException when eventKey holds a number or an
                    // object, and the outer catch turns that into a dropped event.
                    eventKey = (String) jsonObject.get(jsonKey);
                } else if(ISADEVENTENABLE.equals(jsonKey)){
                    isAd = jsonObject.getBoolean(jsonKey);
                }else if(ISPLATFORMEVENTENABLE.equals(jsonKey)){
                    isPf = jsonObject.getBoolean(jsonKey);
                }else {
                    // Any other value is stringified by concatenation. Numbers become their text,
                    // nested objects and arrays become their JSON text, and JSON null becomes
                    // "null".
                    String jsonValue = jsonObject.get(jsonKey) + "";
                    param.put(jsonKey, jsonValue);
                }
            }

            MsgLoger.e(TAG, "game send event the logEvent is " + eventKey);

            // Example: {"eventKey":"shop_open","isAd":false,"tab":2} gives eventKey shop_open and
            // param {tab:"2"}. The name is not reserved, the three wrappers are skipped, and
            // ReportDataEvents receives it as client_track if isPfBeventEnable is true.
            if (!isKeyExist(eventKey)) {
                // Each wrapper needs both the per-event isAd switch and its own global switch. The
                // same map instance is passed to every sink that is called.
                if(isAd) {
                    if (isAFeventEnable) {
                        AppflyerAppEvents.getInstances().logEven(eventKey, param);
                    }

                    if (isFBeventEnable) {
                        FacebookAppEvents.getInstances().logEven(eventKey, param);
                    }

                    if(isFireBeventEnable) {
                        FirebaseAnalyticsEvents.getInstance().logEven(eventKey, param);
                    }
                }

                // The web report needs both the global platform switch and the per-event isPf
                // switch.
                if(isPfBeventEnable && isPf) {
                    ReportDataEvents.getInstances().reportEvent(eventKey, "client_track", param);
                }
            } else {
                // Reserved names are only logged, never forwarded to any sink.
                MsgLoger.e(TAG, "the logEvent key " + eventKey + " is already exist!");
            }


        } catch (Exception e) {
            e.printStackTrace();
            MsgLoger.e(TAG, "the logEvent key rever data exception");
        }
    }

    public static void logUploadLoginInfo(JSONObject data){

        try {
            // Maps the login response onto a fresh LoginResult. Any failure in parsing or building
            // falls into the catch, which prints the trace and reports nothing.
            LoginResult loginResult = ResponseParser.json2Oject(new LoginResult(), data);

            JSONObject object = new JSONObject();

            // isAd false and isPf true route the login data only to ReportDataEvents, and only
            // while isPfBeventEnable is set.
            object.put("eventKey", "login_callback_info");
            object.put("isAd", false);
            object.put("isPf", true);
            // The converted login object becomes a single "data" member. logEvent stringifies it,
            // so the web report receives it as one string parameter.
            object.put("data", JsonUtil.objetcToJson(loginResult));

            MsgLoger.d(TAG, object.toString());

            // login_callback_info is not reserved, so isKeyExist lets it through.
            logEvent(object+"");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Web-only error report. No switch is checked here, so the call is made even when
     * initEventEnable has turned platform reporting off.
     */
    public static void logError(String api, String description) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("description", description);
        param.put("api", api);
        ReportDataEvents.getInstances().reportEvent("sdk_error", "sdk_track", param);
    }

    /**
     * Uses the same "sdk_error" name and category as logError, but the caller supplies the whole
     * map, which is passed on unchanged.
     */
    public static void logPayError(Map<String,Object> param) {
        ReportDataEvents.getInstances().reportEvent("sdk_error", "sdk_track", param);
    }

    /**
     * Sends an arbitrary name straight to the web sink under "sdk_track", with neither the
     * reserved-name check nor the switches that logEvent applies.
     */
    public static void logSDKEvent(String eventName) {
        MsgLoger.e(TAG, "event_"+eventName);
        Map<String, Object> param = new HashMap<String, Object>();
        ReportDataEvents.getInstances().reportEvent(eventName, "sdk_track", param);
    }

    /**
     * 注册成功时调用
     * @param chennel 注册渠道
     *
     */
    public static void eventCompletedRegisterSuccess(String chennel) {
        MsgLoger.e(TAG, "eventCompletedRegisterSuccess");

        // Reported to the web as "register_success". This name is distinct from
        // SDK_REGISTER_ON_PLATFORM_SUCCESS, which eventPlatformRegisterSuccess sends.
        FacebookAppEvents.getInstances().eventCompletedRegistration(chennel);
        AppflyerAppEvents.getInstances().eventCompletedRegistration(chennel);
        FirebaseAnalyticsEvents.getInstance().eventCompletedRegistration(chennel);

        ReportDataEvents.getInstances().reportEvent("register_success", "sdk_track", new HashMap<String, Object>());
    }

    /**
     * 教程完成
     *
     */
    public static void eventCompletedTutorial() {
        MsgLoger.e(TAG, "eventCompletedTutorial");

        FacebookAppEvents.getInstances().logEventCompletedTutorial();
        AppflyerAppEvents.getInstances().logEventTutorialComplete();
        FirebaseAnalyticsEvents.getInstance().logEventTutorialComplete();

        // From here on, the game-progress events use the "client_track" category with an empty
        // map, so any arguments reach only the three wrappers.
        ReportDataEvents.getInstances().reportEvent("CompletedTutorial", "client_track", new HashMap<String, Object>());
    }

    /**
     * 达到某一级别时调用
     * @param level
     *
     */
    public static void eventAchievedLevel(int level) {
        MsgLoger.e(TAG, "eventAchievedLevel");

        // The three wrappers receive the level; the web report below carries only the name
        // "AchievedLevel".
        FacebookAppEvents.getInstances().logEventAchievedLevel(level);
        AppflyerAppEvents.getInstances().logEventLevelAchieved(level);
        FirebaseAnalyticsEvents.getInstance().logEventLevelAchieved(level);

        ReportDataEvents.getInstances().reportEvent("AchievedLevel", "client_track", new HashMap<String, Object>());
    }

    /**
     * 取得某个成就时调用
     * @param description: achievement_id or achievement name
     */
    public static void eventUnlockedAchievement(String description) {
        MsgLoger.e(TAG, "eventUnlockedAchievement");

        // The description goes to the wrappers only; ReportDataEvents sees just
        // "UnlockedAchievement".
        FacebookAppEvents.getInstances().logEventUnlockedAchievement(description);
        AppflyerAppEvents.getInstances().logEventAchievementUnlocked(description);
        FirebaseAnalyticsEvents.getInstance().logEventAchievementUnlocked(description);

        ReportDataEvents.getInstances().reportEvent("UnlockedAchievement", "client_track", new HashMap<String, Object>());
    }

    /**
     * 创建角色名成功
     *
     */
    public static void eventCreateNickNameSuc() {
        MsgLoger.e(TAG, "eventCreateNickNameSuc");

        FacebookAppEvents.getInstances().logEventCreateNickNameSuc();
        AppflyerAppEvents.getInstances().logEventCreateNickNameSuc();
        FirebaseAnalyticsEvents.getInstance().logEventCreateNickNameSuc();

        ReportDataEvents.getInstances().reportEvent("CreateNickNameSuc", "client_track", new HashMap<String, Object>());
    }

    /**
     * 跳过剧情
     *
     */
    public static void logEventSkipSecene() {
        MsgLoger.e(TAG, "logEventSkipSecene");

        // Same four-sink pattern as the surrounding methods: no switch is checked, nothing is
        // caught, and the web report has no parameters.
        FacebookAppEvents.getInstances().logEventSkipSecene();
        AppflyerAppEvents.getInstances().logEventSkipSecene();
        FirebaseAnalyticsEvents.getInstance().logEventSkipSecene();

        ReportDataEvents.getInstances().reportEvent("SkipSecene", "client_track", new HashMap<String, Object>());
    }

    /**
     *  tap 点击start后的界面最下方的I'm Ready to stary my journey点，
     *
     */
    public static void logEventLetsgoClicked() {
        MsgLoger.e(TAG, "logEventLetsgoClicked");

        FacebookAppEvents.getInstances().logEventLetsgoClicked();
        AppflyerAppEvents.getInstances().logEventLetsgoClicked();
        FirebaseAnalyticsEvents.getInstance().logEventLetsgoClicked();

        ReportDataEvents.getInstances().reportEvent("LetsgoClicked", "client_track", new HashMap<String, Object>());

    }

    /**
     *  随机生成名字点成功时调用
     *
     */
    public static void logEventCreateNickNameRamdom() {
        MsgLoger.e(TAG, "logEventCreateNickNameRamdom");

        FacebookAppEvents.getInstances().logEventCreateNickNameRamdom();
        AppflyerAppEvents.getInstances().logEventCreateNickNameRamdom();
        FirebaseAnalyticsEvents.getInstance().logEventCreateNickNameRamdom();

        ReportDataEvents.getInstances().reportEvent("CreateNickNameRamdom", "client_track", new HashMap<String, Object>());
    }

    /**
     * 第一次点开对话弹框tap一次后的事件
     *
     */
    public static void logEventFirstDialog() {
        MsgLoger.e(TAG, "logEventFirstDialog");

        FacebookAppEvents.getInstances().logEventFirstDialog();
        AppflyerAppEvents.getInstances().logEventFirstDialog();
        FirebaseAnalyticsEvents.getInstance().logEventFirstDialog();

        ReportDataEvents.getInstances().reportEvent("FirstDialog", "client_track", new HashMap<String, Object>());
    }

    /**
     *  点击了serve按钮'Are you willing to serve customers?'的serve按钮
     *
     */
    public static void logEventServeCustomer() {
        MsgLoger.e(TAG, "logEventServeCustomer");

        FacebookAppEvents.getInstances().logEventServeCustomer();
        AppflyerAppEvents.getInstances().logEventServeCustomer();
        FirebaseAnalyticsEvents.getInstance().logEventServeCustomer();

        ReportDataEvents.getInstances().reportEvent("ServeCustomer", "client_track", new HashMap<String, Object>());
    }

    /**
     * 在card界面点击确定时
     *
     */
    public static void logEventConfirmChoice() {
        MsgLoger.e(TAG, "logEventConfirmChoice");

        FacebookAppEvents.getInstances().logEventConfirmChoice();
        AppflyerAppEvents.getInstances().logEventConfirmChoice();
        FirebaseAnalyticsEvents.getInstance().logEventConfirmChoice();

        ReportDataEvents.getInstances().reportEvent("ConfirmChoice", "client_track", new HashMap<String, Object>());
    }

    /**
     *  在新手引导过程中，当玩家点击进入商城时
     *
     */
    public static void logEventapToMall() {
        MsgLoger.e(TAG, "logEventapToMall");

        FacebookAppEvents.getInstances().logEventapToMall();
        AppflyerAppEvents.getInstances().logEventapToMall();
        FirebaseAnalyticsEvents.getInstance().logEventapToMall();

        // The web sink receives the name "tapToMall", a literal that is not reserved.
        ReportDataEvents.getInstances().reportEvent("tapToMall", "client_track", new HashMap<String, Object>());
    }

    /**
     * 在任一剧情对话过程中，玩家tap手机界面，继续玩下去
     *
     */
    public static void logEvenTapToContinue() {
        MsgLoger.e(TAG, "logEvenTapToContinue");

        FacebookAppEvents.getInstances().logEvenTapToContinue();
        AppflyerAppEvents.getInstances().logEvenTapToContinue();
        FirebaseAnalyticsEvents.getInstance().logEvenTapToContinue();

        ReportDataEvents.getInstances().reportEvent("TapToContinue", "client_track", new HashMap<String, Object>());
    }

    /**
     * 商城购买任一物品后，压商城界面消失前的那一个tap
     *
     */
    public static void logEvenTapToPay() {
        MsgLoger.e(TAG, "logEvenTapToPay");

        FacebookAppEvents.getInstances().logEvenTapToPay();
        AppflyerAppEvents.getInstances().logEvenTapToPay();
        FirebaseAnalyticsEvents.getInstance().logEvenTapToPay();

        ReportDataEvents.getInstances().reportEvent("TapToPay", "client_track", new HashMap<String, Object>());
    }

    /**
     *  Tap Back to Boutique and serve customer
     *
     */
    public static void logEvenBackToBoutiqueAndServeCustomer() {
        MsgLoger.e(TAG, "logEvenBackToBoutiqueAndServeCustomer");

        FacebookAppEvents.getInstances().logEvenBackToBoutiqueAndServeCustomer();
        AppflyerAppEvents.getInstances().logEvenBackToBoutiqueAndServeCustomer();
        FirebaseAnalyticsEvents.getInstance().logEvenBackToBoutiqueAndServeCustomer();

        ReportDataEvents.getInstances().reportEvent("BackToBoutiqueAndServeCustomer", "client_track", new HashMap<String, Object>());
    }

    /**
     * 完成新手章节
     *
     */
    public static void logEvenChapterAchieved() {
        // Marks completion of the tutorial chapter, sent to all four sinks in the same fixed order
        // as the other tutorial events.
        MsgLoger.e(TAG, "logEvenChapterAchieved");

        FacebookAppEvents.getInstances().logEvenChapterAchieved();
        AppflyerAppEvents.getInstances().logEvenChapterAchieved();
        FirebaseAnalyticsEvents.getInstance().logEvenChapterAchieved();

        ReportDataEvents.getInstances().reportEvent("ChapterAchieved", "client_track", new HashMap<String, Object>());
    }

    /**
     * Tap Back to Boutique
     *
     */
    public static void logEvenBacktoboutique() {
        MsgLoger.e(TAG, "logEvenBacktoboutique");

        FacebookAppEvents.getInstances().logEvenBacktoboutique();
        AppflyerAppEvents.getInstances().logEvenBacktoboutique();
        FirebaseAnalyticsEvents.getInstance().logEvenBacktoboutique();

        ReportDataEvents.getInstances().reportEvent("Backtoboutique", "client_track", new HashMap<String, Object>());
    }

    /**
     * 付费购买鼠金币去广告
     *
     */
    public static void logEvenNoADPurchased(Map map) {
        // The raw-typed map is handed only to AppflyerAppEvents. The Facebook and Firebase
        // wrappers take no arguments, and the web report gets an empty map.
        MsgLoger.e(TAG, "logEvenNoADPurchased");

        FacebookAppEvents.getInstances().logEvenNoADPurchased();
        AppflyerAppEvents.getInstances().logEvenNoADPurchased(map);
        FirebaseAnalyticsEvents.getInstance().logEvenNoADPurchased();

        ReportDataEvents.getInstances().reportEvent("NoADPurchased", "client_track", new HashMap<String, Object>());
    }

    /**
     * 点击开始广告
     *
     */
    public static void logEvenStartAD(Map map){
        // Same split as logEvenNoADPurchased: the map goes only to AppflyerAppEvents, and an empty
        // map goes to the web report under "StartAD".
        MsgLoger.e(TAG, "logEvenStartAD");

        FacebookAppEvents.getInstances().logEvenStartAD();
        AppflyerAppEvents.getInstances().logEvenStartAD(map);
        FirebaseAnalyticsEvents.getInstance().logEvenStartAD();

        ReportDataEvents.getInstances().reportEvent("StartAD", "client_track", new HashMap<String, Object>());

    }

    /**
     * 广告完成
     *
     */
    public static void logEvenCutUpAD(Map map){
        // The map again reaches only AppflyerAppEvents; the web report uses "CutUpAD" under
        // "client_track".
        MsgLoger.e(TAG, "logEvenCutUpAD");

        FacebookAppEvents.getInstances().logEvenCutUpAD();
        AppflyerAppEvents.getInstances().logEvenCutUpAD(map);
        FirebaseAnalyticsEvents.getInstance().logEvenCutUpAD();

        ReportDataEvents.getInstances().reportEvent("CutUpAD", "client_track", new HashMap<String, Object>());
    }

    /**
     * 广告展示
     *
     */
    public static void logEvenTapAD(Map map){
        // The map is passed only to AppflyerAppEvents, and "TapAD" is reported to the web without
        // parameters.
        MsgLoger.e(TAG, "logEvenTapAD");

        FacebookAppEvents.getInstances().logEvenTapAD();
        AppflyerAppEvents.getInstances().logEvenTapAD(map);
        FirebaseAnalyticsEvents.getInstance().logEvenTapAD();

        ReportDataEvents.getInstances().reportEvent("TapAD", "client_track", new HashMap<String, Object>());
    }

    /**
     * 点击广告领取金币
     *
     */
    public static void logEvenRewardFromAD(Map map){
        // Same pattern for the reward event: the map goes to AppflyerAppEvents, and "RewardFromAD"
        // goes to the web report with an empty map.
        MsgLoger.e(TAG, "logEvenRewardFromAD");

        FacebookAppEvents.getInstances().logEvenRewardFromAD();
        AppflyerAppEvents.getInstances().logEvenRewardFromAD(map);
        FirebaseAnalyticsEvents.getInstance().logEvenRewardFromAD();

        ReportDataEvents.getInstances().reportEvent("RewardFromAD", "client_track", new HashMap<String, Object>());
    }

}
