/*
 * Sends the same families of analytics events to Firebase Analytics. These are app launch and
 * open, platform registration and login steps, checkout and purchase, tutorial, level, achievement
 * and share milestones, and a fixed list of parameterless tutorial, shop and ad events. Every
 * logging method first calls initFirebaseAnalytics, which fetches the FirebaseAnalytics instance
 * from Constant.applicationContext, switches collection on and stores it in the field the logging
 * call then reads. The class is a lazily created singleton, so that field is shared by all
 * callers. Registration-type events put the channel under sign_up_method, and the purchase event
 * mixes Firebase standard parameter keys with custom ones.
 */
package com.cyvonor.pelmenex.events;

import android.os.Bundle;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseAnalyticsEvents {

	/**
	 * Holds the instance last fetched by initFirebaseAnalytics; each method reads it only after
	 * that call has refreshed it.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile FirebaseAnalyticsEvents mFirebaseAnalyticsEvents;
	private FirebaseAnalyticsEvents() {
	}
	private static Object object=new Object();  
	/**
	 * Checks once without the lock to skip locking on the common path, then again inside the lock
	 * so that two threads racing past the first check still create only one instance.
	 */
	public static FirebaseAnalyticsEvents getInstance() {
		if (mFirebaseAnalyticsEvents == null) {
			synchronized (FirebaseAnalyticsEvents.class) {
				if (mFirebaseAnalyticsEvents == null) {
					mFirebaseAnalyticsEvents = new FirebaseAnalyticsEvents();
				}
			}
		}
		return mFirebaseAnalyticsEvents;
	}

	public void logEventAppLaunch() {
		initFirebaseAnalytics();
		// A null Bundle logs the event with no parameters.
		mFirebaseAnalytics.logEvent("app_launch", null);
	}
 
	public void logEventActivatedApp() {
		// Also assigns the returned instance, which ends in the same field state that
		// initFirebaseAnalytics already produces by itself.
		mFirebaseAnalytics=initFirebaseAnalytics(); 
		mFirebaseAnalytics.logEvent("app_open",null); 
	}

	/**
	 * Runs at the top of every logging method. It fetches the instance, enables collection again
	 * on each call and caches the instance in mFirebaseAnalytics; the return value lets callers
	 * assign it directly.
	 */
	private FirebaseAnalytics initFirebaseAnalytics(){
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(Constant.applicationContext);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		return mFirebaseAnalytics;
	}
 
	public void eventCompletedRegistration(String chennel) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		// Uses sign_up_method where the Facebook class uses its registration-method key, so the
		// same channel string appears under different keys in the two backends.
		bundle.putString("sign_up_method", chennel);
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent("sign_up", bundle);
		}
	}

	public void logEvenPlatformLoginStart(String chennel){
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		bundle.putString("sign_up_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		if(mFirebaseAnalytics!=null){
			mFirebaseAnalytics.logEvent("login_on_platform_start", bundle);
		}
	}
	
	public void logEvenPlatformLoginSuccess(String chennel){
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		bundle.putString("sign_up_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		if(mFirebaseAnalytics!=null){
			mFirebaseAnalytics.logEvent("login_on_platform_success", bundle);
		}
	
	}
	
	public void logEvenPlatformRegisterSuccess(String chennel){
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		bundle.putString("sign_up_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		if(mFirebaseAnalytics!=null){
			mFirebaseAnalytics.logEvent("register_on_platform_success", bundle);
		}
	}
	public void logEvenPlatformInfoSuccess(String chennel){
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		bundle.putString("sign_up_method", chennel);
		bundle.putString("sdk_version",Constant.SDK_VERSION);
		if(mFirebaseAnalytics!=null){
			mFirebaseAnalytics.logEvent("platform_info_success", bundle);
		} 
	}
	
	/**
	 * 点击结账
	 */
	public void logEventCheckOutInitial(String orderId, String contentType, String contentID) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();

		bundle.putString("order", orderId);

		// The uid is read from UTokenStorage when the event is logged, not passed by the caller.
		bundle.putString("uid", UTokenStorage.getOpenId());

		bundle.putString("content_id", contentID);

		bundle.putString("content_type", contentType);

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent("initiated_check_out", bundle);
		}
	}

	/**
	 * 进行支付
	 */
	public void logEventPurchased(String currency,String contentType,String contentID,double price,String orderId) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();

		// Standard Firebase keys for currency, content type and price sit next to the custom
		// content_id, order, uid and sdk_version keys. Unlike the Facebook purchase, the currency
		// is passed through as plain text without any ISO code check.
		bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);

		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

		bundle.putString("content_id", contentID);

		// The price stays a double, so 4.99 is stored as the double 4.99 with no conversion.
		bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
		
		bundle.putString("order", orderId);

		bundle.putString("uid", UTokenStorage.getOpenId());
		
		bundle.putString("sdk_version",Constant.SDK_VERSION);

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent("purchase", bundle);
		}
	}
	
	
	/**
	 * 所有事件记录
	 * 
	 */
	public void logEven(String key,Map<String,Object> extra){
		// Generic logger for any event name. Map values are turned into text, so 3 becomes "3" and
		// a null value becomes "null". A null map sends the event with a null Bundle, meaning no
		// parameters.
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		if (extra != null) {
			for (Map.Entry<String, Object> entry : extra.entrySet()) {
				bundle.putString(entry.getKey(),"" + entry.getValue());
			}
			mFirebaseAnalytics.logEvent(key,bundle);
		}else{
			mFirebaseAnalytics.logEvent(key,null);
		}
	}

	/**
	 * 教程完成
	 * 
	 */
	public void logEventTutorialComplete() {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "");

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, bundle);
		}
	}

	/**
	 * 升级
	 * 
	 * @param value
	 */
	public void logEventLevelAchieved(int value) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		// The level goes under the standard LEVEL parameter of the standard LEVEL_UP event, as an
		// int.
		bundle.putInt(FirebaseAnalytics.Param.LEVEL, value);

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
		}
	}

	/**
	 * 解锁成就
	 * 
	 * @param value
	 */
	public void logEventAchievementUnlocked(String value) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		// A custom achievement_unlocked key is used under the standard UNLOCK_ACHIEVEMENT event.
		bundle.putString("achievement_unlocked", value);

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
		}
	}

	/**
	 * 分享
	 * 
	 * @param value
	 */
	public void logEventShared(String value) {
		initFirebaseAnalytics();
		Bundle bundle = new Bundle();
		// The value goes under a custom shared key of the standard SHARE event.
		bundle.putString("shared", value);

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		}
	}
	
	//起昵称成功
		public void logEventCreateNickNameSuc() {
			// This and each following method log one fixed event name with a null Bundle, matching
			// the event names of the same-named methods in FacebookAppEvents.
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("create_nickname_success",null);
			}
		}
		//跳过初始剧情
		public void logEventSkipSecene() {
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("skip_button_clicked",null);
			}
		}
		//点击开始按钮
		public void logEventLetsgoClicked() {
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("letsgo_button_not_clicked",null);
			}
		}
		//随机生成NickName 
		public void logEventCreateNickNameRamdom() {
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("create_nickname_success",null);
			}
		}
		public void logEventFirstDialog(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("first_dialog",null);
			}
		} 
		public void logEventServeCustomer(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("serve_customer",null);
			}
			
		}
		public void logEventConfirmChoice(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("confirm_choice",null);
			}
		 
		}
		public void logEventapToMall(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("tap_to_mall",null);
			}
		}
		public void logEvenTapToContinue(){ 
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("tap_to_continue",null);
			} 
		}
		public void logEvenTapToPay(){	
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("tap_to_pay",null);
			} 
		}
		public void logEvenBackToBoutiqueAndServeCustomer(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("boutique_serve_customer",null);
			}
			
		}
		public void logEvenChapterAchieved(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("chapter_achieved",null);
			}
		}
		public void logEvenBacktoboutique(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("back_to_boutique",null);
			}
		}
		

		public void logEvenNoADPurchased(){
			// The ad events below send only the event name, with no ad id or reward amount.
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("no_ad_purchased",null);
			}
		}
		
		public void logEvenStartAD(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("start_ad",null);
			}
		}
		public void logEvenCutUpAD(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("cut_Up_ad",null);
			}
			
		}
		public void logEvenTapAD(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("tap_ad",null);
			}
		}
		public void logEvenRewardFromAD(){
			initFirebaseAnalytics();
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent("reward_from_ad",null);
			}
		}

		 
	
}
