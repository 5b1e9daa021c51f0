/*
 * Reports game and SDK events to AppsFlyer through one lazily created shared instance. Each public
 * method picks a fixed event name, may build a map of parameter values, and hands both to track.
 * track sends them with Constant.applicationContext, so that field must be set before any event is
 * logged. Methods without parameters pass a null map. The ad methods, the no-ad method and logEven
 * forward the caller's map unchanged.
 */
package com.cyvonor.pelmenex.events;

import com.appsflyer.AppsFlyerLib;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.storage.UTokenStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the same game and platform events to AppsFlyer, under the names and values the Firebase
 * channel uses.
 */
public class AppflyerAppEvents {

	private static AppflyerAppEvents appEvents = null;

	private AppflyerAppEvents() {
	}

	/**
	 * synchronized so that two threads calling this first at the same moment still share one
	 * instance.
	 */
	public static synchronized AppflyerAppEvents getInstances() {
		if (appEvents == null) {
			appEvents = new AppflyerAppEvents();
		}
		return appEvents;
	}

	/**
	 * The single path to AppsFlyer; every event in this class goes through here.
	 */
	private void track(String eventName, Map<String, Object> values) {
		AppsFlyerLib.getInstance().trackEvent(Constant.applicationContext, eventName, values);
	}

	/**
	 * Shared parameters for the platform login and register events: the channel as sign_up_method
	 * plus the SDK version. For example, channel "guest" gives {sign_up_method=guest,
	 * sdk_version=1.0.0}.
	 */
	private Map<String, Object> channelValues(String chennel) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("sign_up_method", chennel);
		values.put("sdk_version", Constant.SDK_VERSION);
		return values;
	}

	public void logEventAppLaunch() {
		track("app_launch", null);
	}

	/**
	 * The app open, reported once AppsFlyer was started with this dev key.
	 */
	public void logEventActivatedApp(String devKey) {
		track("app_open", null);
	}

	/**
	 * Unlike the platform events, only the channel is sent here, without sdk_version.
	 */
	public void eventCompletedRegistration(String chennel) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("sign_up_method", chennel);
		track("sign_up", values);
	}

	public void logEvenPlatformLoginStart(String chennel) {
		track("login_on_platform_start", channelValues(chennel));
	}

	public void logEvenPlatformLoginSuccess(String chennel) {
		track("login_on_platform_success", channelValues(chennel));
	}

	public void logEvenPlatformRegisterSuccess(String chennel) {
		track("register_on_platform_success", channelValues(chennel));
	}

	public void logEvenPlatformInfoSuccess(String chennel) {
		track("platform_info_success", channelValues(chennel));
	}

	/**
	 * uid is read from UTokenStorage at call time, so it is whatever openId is stored at that
	 * moment.
	 */
	public void logEventCheckOutInitial(String orderId, String contentType, String contentID) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("order", orderId);
		values.put("uid", UTokenStorage.getOpenId());
		values.put("content_id", contentID);
		values.put("content_type", contentType);
		track("initiated_check_out", values);
	}

	/**
	 * price goes into the map as a boxed Double; currency is sent as the caller passes it, not
	 * taken from Constant.CURRENCY.
	 */
	public void logEventPurchased(String currency, String contentType, String contentID, double price, String orderId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("currency", currency);
		values.put("content_type", contentType);
		values.put("content_id", contentID);
		values.put("price", price);
		values.put("order", orderId);
		values.put("uid", UTokenStorage.getOpenId());
		values.put("sdk_version", Constant.SDK_VERSION);
		track("purchase", values);
	}

	/**
	 * Free-form event: the caller chooses both the name and the parameters.
	 */
	public void logEven(String key, Map<String, Object> param) {
		track(key, param);
	}

	public void logEventTutorialComplete() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("achievement_id", "");
		track("tutorial_complete", values);
	}

	public void logEventLevelAchieved(int level) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("level", level);
		track("level_up", values);
	}

	public void logEventAchievementUnlocked(String description) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("achievement_unlocked", description);
		track("unlock_achievement", values);
	}

	public void logEventCreateNickNameSuc() {
		track("create_nickname_success", null);
	}

	public void logEventSkipSecene() {
		track("skip_button_clicked", null);
	}

	public void logEventLetsgoClicked() {
		track("letsgo_button_not_clicked", null);
	}

	/**
	 * Sends the same event name as logEventCreateNickNameSuc.
	 */
	public void logEventCreateNickNameRamdom() {
		track("create_nickname_success", null);
	}

	public void logEventFirstDialog() {
		track("first_dialog", null);
	}

	public void logEventServeCustomer() {
		track("serve_customer", null);
	}

	public void logEventConfirmChoice() {
		track("confirm_choice", null);
	}

	public void logEventapToMall() {
		track("tap_to_mall", null);
	}

	public void logEvenTapToContinue() {
		track("tap_to_continue", null);
	}

	public void logEvenTapToPay() {
		track("tap_to_pay", null);
	}

	public void logEvenBackToBoutiqueAndServeCustomer() {
		track("boutique_serve_customer", null);
	}

	public void logEvenChapterAchieved() {
		track("chapter_achieved", null);
	}

	public void logEvenBacktoboutique() {
		track("back_to_boutique", null);
	}

	/**
	 * Raw Map from the caller, forwarded as is; null sends the event without parameters.
	 */
	public void logEvenNoADPurchased(Map map) {
		track("no_ad_purchased", map);
	}

	public void logEvenStartAD(Map map) {
		track("start_ad", map);
	}

	public void logEvenCutUpAD(Map map) {
		track("cut_Up_ad", map);
	}

	public void logEvenTapAD(Map map) {
		track("tap_ad", map);
	}

	public void logEvenRewardFromAD(Map map) {
		track("reward_from_ad", map);
	}
}
