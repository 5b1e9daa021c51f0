/*
 * Sends app analytics events to the Facebook App Events SDK. The events cover launch and
 * activation, platform registration and login steps, checkout and purchase, tutorial, level and
 * achievement milestones, and a fixed list of tutorial, shop and ad interaction names. Callers
 * reach it through the shared instance, and it keeps no other state. Each method builds a fresh
 * AppEventsLogger from Constant.applicationContext, so that context must be set before any method
 * is called. Parameters travel in a Bundle, and several methods also attach Constant.SDK_VERSION
 * and the stored open id.
 */
package com.cyvonor.pelmenex.events;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.storage.UTokenStorage;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookAppEvents {

	/**
	 * Single shared instance, created lazily by getInstances and never reset afterwards.
	 */
	private static FacebookAppEvents appEvents = null;

	/**
	 * Private so that getInstances is the only way to obtain an instance.
	 */
	private FacebookAppEvents() {

	}

	/**
	 * Returns the shared instance, building it on the first call; later calls hand back the same
	 * object.
	 */
	public static FacebookAppEvents getInstances() {
		if (appEvents == null) {
			synchronized (FacebookAppEvents.class) {
				appEvents = new FacebookAppEvents();
			}
		}
		return appEvents;
	}

	public void logEventAppLaunch() {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		logger.logEvent("app_launch");
	}

	public void logEventActivatedApp() {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		logger.logEvent("fb_mobile_activate_app");
	}

	/**
	 * Logs the standard complete-registration event with the channel as the registration method;
	 * logEventCompletedRegistration calls this right after its own custom event.
	 */
	public void eventCompletedRegistration(String chennel) {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		logger.logEvent("fb_mobile_complete_registration",
				bundle);
	}

	/**
	 * 开始注册
	 * 
	 * @param chennel
	 */
	public void logEventStartedRegistration(String chennel) {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		// The channel goes under the same registration-method key that every platform start and
		// success event in this class uses, so reports can group all of them by channel.
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		logger.logEvent("register_new_account_on_platform_start",
				bundle);
	}

	public void logEventCompletedRegistration(String chennel) {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		// One call produces two events: this custom platform success event, and then the standard
		// registration event from eventCompletedRegistration.
		logger.logEvent("register_new_account_on_platform_success",
				bundle);
		// facebook
		eventCompletedRegistration(chennel);
	}

	
	public void logEvenPlatformLoginStart(String chennel){
		AppEventsLogger logger = AppEventsLogger
				.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		logger.logEvent("login_on_platform_start", bundle);
	}
	
	public void logEvenPlatformLoginSuccess(String chennel){
		AppEventsLogger logger = AppEventsLogger
				.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		logger.logEvent("login_on_platform_success", bundle);
	}
	
	public void logEvenPlatformRegisterSuccess(String chennel){
		AppEventsLogger logger = AppEventsLogger
				.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		logger.logEvent("register_on_platform_success", bundle);
	}
	public void logEvenPlatformInfoSuccess(String chennel){
		AppEventsLogger logger = AppEventsLogger
				.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_registration_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		logger.logEvent("platform_info_success", bundle);
	}
	
	/**
	 * 点击结账
	 */
	public void logEventNameInitialtedCheckout(String orderId,String contentType,String contentID) {
		// The uid is read from UTokenStorage at call time rather than passed in, so it reflects
		// whoever is stored when checkout starts.
		Bundle bundle = new Bundle();
		bundle.putString("order", orderId);
		bundle.putString("uid", UTokenStorage.getOpenId());
		bundle.putString("content_id", contentID);
		bundle.putString("content_type", contentType);
		AppEventsLogger.newLogger(Constant.applicationContext).logEvent(
				"fb_mobile_initiated_checkout", bundle);
	}
	/**
	 * 进行支付
	 */
	public void logEventPurchased(String currency,String contentType,String contentID,double price,String orderId) {
		// Sent through logPurchase rather than logEvent, so the amount and currency travel as the
		// SDK's purchase value while order, uid, content and sdk_version ride along as parameters.
		Bundle bundle = new Bundle();
		bundle.putString("order", orderId);
		bundle.putString("uid", UTokenStorage.getOpenId());
		bundle.putString("fb_content_id", contentID);
		bundle.putString("fb_content_type", contentType);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		AppEventsLogger logger = AppEventsLogger
				.newLogger(Constant.applicationContext);
		// BigDecimal.valueOf goes through Double.toString, so a price of 4.99 becomes exactly 4.99
		// rather than the long binary expansion of the double. Currency.getInstance needs an ISO
		// 4217 code such as USD and throws for an unknown code or null, which stops the purchase
		// from being logged.
		logger.logPurchase(BigDecimal.valueOf(price),
				Currency.getInstance(currency), bundle);
	}

	/**
	 * 记录教程完成
	 * 
	 */
	public void logEventCompletedTutorial() {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_description",
				"completed_tutorial");
		// Description and success flag are fixed, so this method can only ever report a successful
		// tutorial.
		bundle.putBoolean("fb_success", true);
		logger.logEvent("fb_mobile_tutorial_completion", bundle);
	}

	/**
	 * 记录达到某一等级
	 * 
	 * @param level
	 */
	public void logEventAchievedLevel(int level) {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		// The level is stored as an int parameter, not as text.
		bundle.putInt("fb_level", level);
		logger.logEvent("fb_mobile_level_achieved", bundle);
	}

	/**
	 * 记录解锁某一个成就
	 * 
	 * @param content
	 */
	public void logEventUnlockedAchievement(String content) {
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		bundle.putString("fb_description", content);
		logger.logEvent("fb_mobile_achievement_unlocked",
				bundle);
	}
	
	/**
	 * Generic logger for any event name. Every map value is turned into text by string
	 * concatenation, so 3 becomes "3" and a null value becomes "null". A null map logs the bare
	 * event name, while an empty map logs it with an empty Bundle.
	 */
	public void logEven(String key,Map<String,Object> extra){
		AppEventsLogger logger = AppEventsLogger.newLogger(Constant.applicationContext);
		Bundle bundle = new Bundle();
		if (extra != null) {
			for (Map.Entry<String, Object> entry : extra
					.entrySet()) {
				bundle.putString(entry.getKey(),"" + entry.getValue());
			}
			logger.logEvent(key, bundle);
		}else{
			logger.logEvent(key);
		}
	}

	/**
	 * FB 花费一次II币
	 */
	public void logEventSpentCredits(){	
		// Logged without any amount, so only the count of spends is recorded.
		AppEventsLogger.newLogger(Constant.applicationContext).logEvent(
 				"fb_mobile_spent_credits");
	}

	//起昵称成功
		public void logEventCreateNickNameSuc() {
			// This and each following method log one fixed event name with no parameters;
			// FirebaseAnalyticsEvents has a method of the same name sending the same event name.
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("create_nickname_success");
		}
		//跳过初始剧情
 		public void logEventSkipSecene() {
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("skip_button_clicked");
		}
		//点击开始按钮
 		public void logEventLetsgoClicked() {
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("letsgo_button_not_clicked");
		}
		//随机生成NickName 
 		public void logEventCreateNickNameRamdom() {
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("create_nickname_success");
		}
	 
		public void logEventFirstDialog(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("first_dialog");
		}
		public void logEventServeCustomer(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("serve_customer");
		}
		public void logEventConfirmChoice(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("confirm_choice");
		}
		public void logEventapToMall(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("tap_to_mall");
		}
		public void logEvenTapToContinue(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("tap_to_continue");
		}
		public void logEvenTapToPay(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("tap_to_pay");
		}
		public void logEvenBackToBoutiqueAndServeCustomer(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("boutique_serve_customer");
		}
		public void logEvenChapterAchieved(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("chapter_achieved");
		}
		public void logEvenBacktoboutique(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("back_to_boutique");
		}
		public void logEvenNoADPurchased(){
			// The ad events below carry no ad id or reward amount, only the event name.
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("no_ad_purchased");
		}
		public void logEvenStartAD(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("start_ad");
		}
		public void logEvenCutUpAD(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("cut_Up_ad");
		}
		public void logEvenTapAD(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("tap_ad");
		}
		public void logEvenRewardFromAD(){
			AppEventsLogger.newLogger(Constant.applicationContext).logEvent("reward_from_ad");
		}
}
