/*
 * Connects game code to a login, payment and social SDK that sits behind the FGSDK singleton. Most
 * public calls store the game's listener in callbackListenners under a key made of a provider
 * number and a callback name, then hand the work to FGSDK, usually on the main thread. Results
 * come back through sendCallback, which rebuilds the same key and reflectively calls a static
 * method on MSDKJavaCallbackImpl, passing it the proxy held in instance. When that proxy's
 * onResult runs with the key, it fires the stored listener once and removes it. Call order is the
 * constructor, then onCreate, then initFGSDK, then initialSDKOnGameFinishDraw. Google sign-in
 * results arrive through the inherited hooks and can fall back to guest login.
 */
package com.cyvonor.pelmenex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import bolts.AppLinks;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.cyvonor.pelmenex.basegameutils.GoogleSignInService;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.events.ReportDataEvents;
import com.cyvonor.pelmenex.implx.MSDKCallbackListenerImpl;
import com.cyvonor.pelmenex.implx.MSDKFacebookImpl;
import com.cyvonor.pelmenex.implx.MSDKInAppBillingImpl;
import com.cyvonor.pelmenex.implx.MSDKJavaCallbackImpl;
import com.cyvonor.pelmenex.implx.MSDKPelmeNexUserImpl;
import com.cyvonor.pelmenex.inappbilling.IabHelper;
import com.cyvonor.pelmenex.intf.IActivityCallback;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackProxyListenner;
import com.cyvonor.pelmenex.intf.OnFGSDKInitListener;
import com.cyvonor.pelmenex.intf.OnFGSDKSwitchAccountCallbackListener;
import com.cyvonor.pelmenex.intf.google.IGoogleFGLogin;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.CheckUser;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.reflect.ClassRreflector;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GoogleInfosStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBuserInfoStorage;
import com.cyvonor.pelmenex.task.GetUsernameTask;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK与游戏之间的java调用接口
 */
public class MSDKClient extends GoogleSignInService implements IActivityCallback {
	/**
	 * Callback names are appended to a provider number to form listener keys, for example 5 +
	 * CALLBACK_LOGIN gives "5OnFGLoginSuc". Each name starts with "O", which sendCallback turns
	 * into "o" to get the name of the static method it invokes.
	 */
	public static final String CALLBACK_INIT = "OnFGInitSuc";
	public static final String CALLBACK_LOGIN = "OnFGLoginSuc";
	public static final String CALLBACK_LOGOUT = "OnFGLogoutSuc";
	public static final String CALLBACK_BOND = "OnFGBondSuc";
	public static final String CALLBACK_PAY = "OnFGPaySuc";
	public static final String CALLBACK_PRODUCT_LIST = "OnFGInAppProductListSuc";
	public static final String CALLBACK_ORDER_ID = "OnFGInAppProductOrderIdSuc";
	public static final String CALLBACK_PACHASED_PRODUCT = "OnFGPuchasedInAppProductSuc";

	/**
	 * Pending listeners, one per key, keyed by provider number plus callback name. Registering
	 * again under the same key replaces the earlier listener. The proxy removes an entry after
	 * firing it, so each registration gets at most one result.
	 */
	protected Map<String, OnFGSDKCallbackListenner> callbackListenners =
			new HashMap<String, OnFGSDKCallbackListenner>();
	private static final String TAG = MSDKClient.class.getName();
	/**
	 * Static and overwritten by every constructor, so it holds the class of the most recently
	 * passed context.
	 */
	public static Class rootClazz = null;
	private AlertDialog alertDialog;

	/**
	 * Last listener passed to initialSDK. initialOnResult reuses it to restart initialSDK when
	 * cached login data for the stored provider turns out to be unavailable.
	 */
	private OnFGSDKCallbackListenner googleCallbackListenner;

	/**
	 * True from bind(5) (the result of goolePreBind) until a Google sign-in failure or token
	 * result consumes it. While true, those results go to bindFail or gooleBind instead of the
	 * login and guest paths. Each consumer resets it to false.
	 */
	private boolean bondGoogle = false;

	private boolean connectOnStart = true;

	private boolean isSDKSetuped = false;

	/**
	 * Passed to FGSDK.init in initSDKRes, which runs from onCreate.
	 */
	private boolean isSandbox = false;
	/**
	 * Dynamic implementation of OnFGSDKCallbackProxyListenner that sendCallback hands out. Only a
	 * method named onResult is handled, with args[0] taken as the listener key String and args[1]
	 * as the result JSONObject. Any other method returns -1.
	 */
	Object instance = Proxy.newProxyInstance(OnFGSDKCallbackProxyListenner.class.getClassLoader(),
			new Class[] { OnFGSDKCallbackProxyListenner.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if(method.getName().equals("onResult")) {
						String provider = (String) args[0];
						JSONObject jsonObject = (JSONObject) args[1];
						MsgLoger.d(TAG, "provider = " + provider);
						MsgLoger.d(TAG, "jsonObject = " + jsonObject.toString());
						MsgLoger.d(TAG, "callbackListenners.keySet = " + callbackListenners.keySet().toString());
						// With no listener under the key the result is dropped, but 1 is still
						// returned.
						if(callbackListenners.get(provider) != null) {
							MsgLoger.d(TAG, " callbackListenners.get(provider) = " + callbackListenners.get(provider).getClass().getName());
							callbackListenners.get(provider).onResult(jsonObject);
							// Removed after the call, so a second result with the same key, for
							// example a repeated "0OnFGPaySuc", finds no listener unless the game
							// registers a new one.
							callbackListenners.remove(provider);
						}
						return 1;
					}
					return -1;
				}
			});

	/**
	 * initContext reads the inherited activity field, so it has to run after super(context).
	 * connectOnStart keeps its default of true here.
	 */
	public MSDKClient(Context context, boolean isSandbox) {
		super(context);
		rootClazz = context.getClass();
		this.isSandbox = isSandbox;
		initContext();
	}

	/**
	 * Same as the two-argument constructor, but it also stores connectOnStart.
	 */
	public MSDKClient(Context context, boolean connectOnStart, boolean isSandbox) {
		super(context);
		this.connectOnStart = connectOnStart;
		rootClazz = context.getClass();
		this.isSandbox = isSandbox;
		initContext();
	}

	/**
	 * super.onCreate runs first, then initSDKRes registers the billing, listener, Facebook and
	 * PelmeNex implementations with FGSDK, so they are in place before FGSDK.onCreate runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initSDKRes();
		FGSDK.getInstances().onCreate();
	}

	/**
	 * Reading the ad ID and Android ID happens on a new background thread. Once both are stored,
	 * the UI thread activates Facebook and AppsFlyer, sets isSDKSetuped and reports to
	 * initListener. DEVICE_ID is a copy of AD_ID. The listener only ever receives true, and it is
	 * not called at all if an exception escapes the thread.
	 */
	public void initFGSDK(final String lang, final OnFGSDKInitListener initListener) {
		MsgLoger.d(TAG, "initFGSDK");
		Constant.GAME_LANG = lang;
		MsgLoger.d(TAG, "init begin：" + System.currentTimeMillis() / 1000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Constant.AD_ID = Utils.getAdId(Constant.applicationContext);
				Constant.ANDROID_ID = Utils.getAndroidId(Constant.applicationContext);
				Constant.DEVICE_ID = Constant.AD_ID;
				MsgLoger.d(TAG, "ad_id:" + Constant.AD_ID);
				MsgLoger.d(TAG, "android_id:" + Constant.ANDROID_ID);
				MsgLoger.d(TAG, "init ids finish：" + System.currentTimeMillis() / 1000);
				// Hands back to the UI thread because the SDK activations and the game listener
				// expect to run there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initOtherSDKRes();
						// The flag is set before the listener is called, so a listener that calls
						// initialSDKOnGameFinishDraw right away is not ignored.
						isSDKSetuped = true;
						MsgLoger.d(TAG, "init finish：" + System.currentTimeMillis() / 1000);
						initListener.onResult(true);
					}
				});
			}
		}).start();
	}

	/**
	 * Called only from onCreate. It needs activity and isSandbox, which the constructors have
	 * already set.
	 */
	private void initSDKRes() {
		FGSDK.getInstances().init(activity, isSandbox);
		FGSDK.getInstances().setActivityCallback(new MSDKInAppBillingImpl(activity));
		FGSDK.getInstances().setSDKListener(new MSDKCallbackListenerImpl(this));
		FGSDK.getInstances().setIfacebookImpl(new MSDKFacebookImpl(activity));
		FGSDK.getInstances().setPelmeNexImpl(new MSDKPelmeNexUserImpl(activity));
		ReportDataEvents.getInstances().initTimer();
	}

	private void initOtherSDKRes() {
		facebookActivate();
		appsFlyerActivate();
	}

	/**
	 * The conversion listener only logs what AppsFlyer reports. init comes before startTracking,
	 * and the activation and launch events follow. This runs from initFGSDK, from the deprecated
	 * initialSDKOnGameFinishDraw and from onRequestPermissionsResult, so it can run more than once
	 * in a session.
	 */
	private void appsFlyerActivate() {
		AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> map) {
				MsgLoger.d(TAG, "onInstallConversionDataLoaded:" + JsonUtil.objetcToJson(map));
			}

			@Override
			public void onInstallConversionFailure(String s) {
				MsgLoger.d(TAG, "onInstallConversionFailure:" + s);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> map) {
				MsgLoger.d(TAG, "onAppOpenAttribution:" + JsonUtil.objetcToJson(map));

			}

			@Override
			public void onAttributionFailure(String s) {
				MsgLoger.d(TAG, "onAttributionFailure:" + s);
			}
		};
		AppsFlyerLib.getInstance().init(Constant.AF_DEVE_KEY, conversionDataListener, activity.getApplication());
		AppsFlyerLib.getInstance().startTracking(activity.getApplication());
		FGAppEvent.eventActivatedApp(Constant.AF_DEVE_KEY);
		FGAppEvent.eventAppLaunch();
	}

	/**
	 * sdkInitialize runs before activateApp, which needs an initialised Facebook SDK. Any App Link
	 * target in the launch intent is only logged.
	 */
	private void facebookActivate() {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		AppEventsLogger.activateApp(activity.getApplication(), Constant.FACEBOOK_APP_ID);
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());
		if (targetUrl != null) {
			Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
		}
	}

	/**
	 * Publishes the application context and package name through the static Constant fields that
	 * other classes read, for example Utils.getAdId in initFGSDK.
	 */
	private void initContext() {
		Constant.applicationContext = activity.getApplicationContext();
		Constant.packageName = activity.getPackageName();
	}

	/**
	 * 初始化Google（仅在initFGSDK完成后生效）
	 */
	public void initialSDKOnGameFinishDraw(OnFGSDKCallbackListenner callbackListenner) {
		// When isSDKSetuped is still false the call is silently ignored and the listener is never
		// called, so the game must wait for the initFGSDK listener before calling this.
		if(isSDKSetuped){
			MsgLoger.d(TAG,"initialSDKOnGameFinishDraw");
			initialSDK(callbackListenner);
		}
	}

	@Deprecated
	public void initialSDKOnGameFinishDraw(final String lang, final OnFGSDKCallbackListenner callbackListenner) {
		// Older single-step init. It reads the same IDs off the UI thread, but it activates only
		// AppsFlyer, not Facebook, never sets isSDKSetuped, and goes straight to initialSDK.
		MsgLoger.d(TAG,"initialSDKOnGameFinishDraw");
		Constant.GAME_LANG = lang;
		MsgLoger.d(TAG, "init begin：" + System.currentTimeMillis() / 1000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Constant.AD_ID = Utils.getAdId(Constant.applicationContext);
				Constant.ANDROID_ID = Utils.getAndroidId(Constant.applicationContext);
				Constant.DEVICE_ID = Constant.AD_ID;
				MsgLoger.d(TAG, "ad_id:" + Constant.AD_ID);
				MsgLoger.d(TAG, "android_id:" + Constant.ANDROID_ID);
				MsgLoger.d(TAG, "init ids finish：" + System.currentTimeMillis() / 1000);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						appsFlyerActivate();
						initialSDK(callbackListenner);
						MsgLoger.d(TAG, "init finish：" + System.currentTimeMillis() / 1000);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns the stored provider only when a token is also stored. Providers 2, 3, 4 and 5 pass,
	 * and any other provider or a null token gives 0. Example: token "abc" with provider 4 gives
	 * 4, while a null token with provider 4 gives 0, which makes initialSDK start a fresh login.
	 */
	private int check() {
		MsgLoger.i(TAG, "check");
		int flag = 0;
		if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 5) {
			flag = 5;
		} else if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 4) {
			flag = 4;
		} else if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 2) {
			flag = 2;
		} else if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 3) {
			flag = 3;
		}
		return flag;
	}

	/**
	 * Maps 5 to "google play", 3 to "gw" and 2 to "facebook". Every other value, including guest
	 * provider 4 and 0, gives "guest".
	 */
	private String getChannelName(int provider) {
		String channel = "guest";
		switch (provider) {
		case 5:
			channel = "google play";
			break;
		case 3:
			channel = "gw";
			break;
		case 2:
			channel = "facebook";
			break;
		default:
			break;
		}
		return channel;
	}

	/**
	 * For each flag, if that provider's cached login response is available, a successful
	 * LoginResult is built from it and passed to FGSDK.onResult(1, ...). Otherwise the stored
	 * provider is reset to 0 and initialSDK runs again. Because check() then returns 0, the second
	 * pass goes to Google sign-in or guest login and cannot loop. The four ifs are separate, but
	 * only one can match a given flag.
	 */
	private void initialOnResult(int flag) {
		MsgLoger.i(TAG, "初始化回调");
		if (flag == 5) {
			if (GPLYloginRespStorage.isAvailable()) {
				MsgLoger.i(TAG, "已使用google登录过");
				FGAppEvent.platformInfoSuccess(GPLYloginRespStorage.getPlatform());
				LoginResult result = new LoginResult();
				result.setSuc(true);
				result.setToken(GPLYloginRespStorage.getToken());
				result.setUserId(GPLYloginRespStorage.getUid());
				result.setUserName(GPLYloginRespStorage.getName());
				result.setPlatform(GPLYloginRespStorage.getPlatform());
				result.setProvider(5);
				FGSDK.getInstances().onResult(1, result);
			} else {
				MsgLoger.d(TAG, "google local data is not available.");
				UTokenStorage.saveProvider(0);
				initialSDK(googleCallbackListenner);
			}
		}
		if (flag == 4) {
			if (MBguestLoginRespStorage.isAvailable()) {
				MsgLoger.i(TAG, "已使用游客身份登录过");
				FGAppEvent.platformInfoSuccess(MBguestLoginRespStorage.getPlatform());
				LoginResult result = new LoginResult();
				result.setSuc(true);
				result.setToken(MBguestLoginRespStorage.getToken());
				result.setUserId(MBguestLoginRespStorage.getUid());
				result.setUserName(MBguestLoginRespStorage.getUsername());
				result.setPlatform(MBguestLoginRespStorage.getPlatform());
				result.setProvider(4);
				FGSDK.getInstances().onResult(1, result);
			} else {
				MsgLoger.d(TAG, "guest local data is not available.");
				UTokenStorage.saveProvider(0);
				initialSDK(googleCallbackListenner);
			}
		}
		if (flag == 2) {
			if (FBloginRespStorage.isAvailable()) {
				MsgLoger.i(TAG, "已使用facebook身份登录过");
				FGAppEvent.platformInfoSuccess(FBloginRespStorage.getPlatform());
				LoginResult result = new LoginResult();
				result.setSuc(true);
				result.setToken(FBloginRespStorage.getToken());
				result.setUserId(FBloginRespStorage.getUid());
				result.setUserName(FBloginRespStorage.getName());
				result.setPlatform(FBloginRespStorage.getPlatform());
				result.setProvider(2);
				FGSDK.getInstances().onResult(1, result);
			} else {
				MsgLoger.d(TAG, "facebook local data is not available.");
				UTokenStorage.saveProvider(0);
				initialSDK(googleCallbackListenner);
			}
		}
		if (flag == 3) {
			if (MBloginRespStorage.isAvailable()) {
				MsgLoger.i(TAG, "已使用MutantBox登录过");
				FGAppEvent.platformInfoSuccess(MBloginRespStorage.getPlatform());
				LoginResult result = new LoginResult();
				result.setSuc(true);
				result.setToken(MBloginRespStorage.getToken());
				result.setUserId(MBloginRespStorage.getUid());
				// This is the only branch that takes the user name from a different store
				// (MBuserInfoStorage) than the token and uid.
				result.setUserName(MBuserInfoStorage.getUserName());
				result.setPlatform(MBloginRespStorage.getPlatform());
				result.setProvider(3);
				FGSDK.getInstances().onResult(1, result);
			} else {
				MsgLoger.d(TAG, "pelmenex local data is not available.");
				UTokenStorage.saveProvider(0);
				initialSDK(googleCallbackListenner);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		MsgLoger.d(TAG, "onNewIntent");
	}

	@Override
	public void onStart() {
		MsgLoger.d(TAG, "onStart");
		// Each lifecycle forward calls the GoogleSignInService superclass before FGSDK, except
		// onResume, which forwards only to FGSDK.
		super.onStart();
		FGSDK.getInstances().onStart();
	}

	@Override
	public void onResume() {
		MsgLoger.d(TAG, "onResume");
		FGSDK.getInstances().onResume();
	}

	@Override
	public void onPause() {
		MsgLoger.d(TAG, "onPause");
		super.onPause();
		// Pairs with AppEventsLogger.activateApp in facebookActivate.
		AppEventsLogger.deactivateApp(activity);
		FGSDK.getInstances().onPause();
	}

	@Override
	public void onStop() {
		MsgLoger.d(TAG, "onStop");
		super.onStop();
		FGSDK.getInstances().onStop();
	}

	@Override
	public void onDestroy() {
		MsgLoger.d(TAG, "onDestroy");
		super.onDestroy();
		FGSDK.getInstances().onDestroy();
		// Stops the reporting timer started by initTimer in initSDKRes.
		ReportDataEvents.getInstances().onDestory();
	}

	@Override
	public void onRestart() {
		MsgLoger.d(TAG, "onRestart");
		super.onRestart();
		FGSDK.getInstances().onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MsgLoger.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		FGSDK.getInstances().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		MsgLoger.d(TAG, "onBackPressed");
		super.onBackPressed();
		FGSDK.getInstances().onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MsgLoger.d(TAG, "onRequestPermissionsResult");
		// Only request code 2 with its first permission granted triggers a second AppsFlyer
		// activation. The length check covers a cancelled request, whose result array is empty.
		if (grantResults.length > 0 && requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			appsFlyerActivate();
		}
	}

	/**
	 * 初始化：有本地登录缓存则直接回调，否则尝试Google登录，无Google服务时游客登录
	 */
	public void initialSDK(OnFGSDKCallbackListenner callbackListenner) {
		// Stored so initialOnResult can restart this method with the same listener. A non-zero
		// flag means a session is stored: the listener is registered under the init key, for
		// example "4OnFGInitSuc", and the cache is replayed. With no session the Google sign-in
		// path is tried, and without Play services guest login registers the listener under
		// "4OnFGLoginSuc".
		googleCallbackListenner=callbackListenner;
		MsgLoger.d(TAG,"initialSDK");
		int flag = check();
		if (flag != 0) {
            callbackListenners.put(flag + CALLBACK_INIT, callbackListenner);
			initialOnResult(flag);
		} else if (Utils.isGooglePlayServiceAwailable(activity)) {
            flag = 5;
            signIn(LOGINTYPE_DEFAULT);
            // The key is put after signIn(LOGINTYPE_DEFAULT) starts. ggLogin2GuestLogin later moves this listener
            // to the guest key if Google fails.
            callbackListenners.put(flag + CALLBACK_LOGIN, callbackListenner);
		} else {
			MsgLoger.i(TAG, "没有安卓google play game ，进行游客登录");
			loginGuest(4, callbackListenner);
		}
	}

    /**
     * 設置語言
     * @param language
     */
    public void setLanguage(String language) {
        // Only updates Constant.GAME_LANG. switchLang also forwards the change to FGSDK.
        Constant.GAME_LANG = language;
    }

    /**
	 * 仅记录日志
	 * @param json
	 */
	public void initSDK(JSONObject json) {
	    // Does nothing besides logging; the JSON is not read.
	    MsgLoger.d(TAG, "initSDK");
	}

    /**
     * 游客登錄當前用戶，回調以 provider 4 的 CALLBACK_LOGIN 返回
     * @param provider
     * @param callbackListenner
     */
    public void loginGuest(int provider, OnFGSDKCallbackListenner callbackListenner) {
        // The key always uses 4, whatever provider is passed. The provider only goes into the
        // JSON, and the private loginGuest just logs it before calling pelmeNexGuestLogin.
        String key = 4 + CALLBACK_LOGIN;
        callbackListenners.put(key,callbackListenner);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("provider", provider);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loginGuest(jsonObject);

	}

    /**
     * 檢測用戶數據正確性
     * @param checkUser
     * @param callbackListenner
     */
    @Deprecated
    public void checkUserinfo(final CheckUser checkUser,
                              final OnFGSDKCallbackListenner callbackListenner) {
        // Posts the check to the main thread. The String overload below calls FGSDK on the
        // caller's thread.
        FGSDK.getInstances().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                FGSDK.getInstances().checkUserInfo(checkUser, callbackListenner);
            }
        });
    }

	/**
	 * 檢測用戶數據正確性
     * @param userInfo json格式的用戶數據
     * @param callbackListenner
     */
    @SuppressWarnings("unused")
    public void checkUserinfo(String userInfo, OnFGSDKCallbackListenner callbackListenner) {
        FGSDK.getInstances().checkUserInfo(userInfo, callbackListenner);
    }

	/**
	 * The JSON is used only for the log line, and the guest login itself takes no parameters.
	 */
	private void loginGuest(final JSONObject jsonObject) {
		MsgLoger.d(TAG, "login guest data " + jsonObject);
		FGSDK.getInstances().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				FGSDK.getInstances().pelmeNexGuestLogin();
			}
		});
	}

    /**
     * 实现自定义登录，优先使用本地缓存<BR>
     * provider: 2:Facebook 3:pelmenex 5:Google<br>
     * 已处于该渠道登录状态时不做处理
     * @param callbackListenner
     */
    public void loginCustom(int provider,OnFGSDKCallbackListenner callbackListenner){
		// If the requested provider is already the stored one, it only logs: no listener is
		// registered and the game gets no callback. Otherwise the listener is registered under
		// provider + CALLBACK_LOGIN and the cache-first login runs.
		if(provider == UTokenStorage.getProvider()){
			MsgLoger.d(TAG, "现已处于登录状态，请先退出！");
		}else{
			JSONObject jsonObject = loginReguestData(provider, callbackListenner);
			loginCustom(jsonObject);
		}

	}

	/**
	 * 切换登录，不使用本地缓存<BR>
	 * provider: 2:Facebook 3:pelmenex 5:Google<br>
	 * @param callbackListenner
	 */
	public void switchLoginCustom(int provider,OnFGSDKCallbackListenner callbackListenner){
		// Unlike loginCustom, this does not compare against the current provider and always skips
		// the caches.
		JSONObject jsonObject = loginReguestData(provider, callbackListenner);
		switchLoginCustom(jsonObject);
	}

	/**
	 * Registers the listener as a side effect, before any login starts, and returns {"provider":
	 * n} for the JSON overloads.
	 */
	private JSONObject loginReguestData(int provider,OnFGSDKCallbackListenner callbackListenner){
		String key = provider + CALLBACK_LOGIN;
		callbackListenners.put(key,callbackListenner);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("provider", provider);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void switchLoginCustom(final JSONObject params) {
		MsgLoger.d(TAG, "login custom data " + params);
		// The provider is parsed with Integer.valueOf on the string form, so a missing key ("")
		// throws NumberFormatException on the caller's thread.
		final int provider = Integer.valueOf(params.optString("provider"));
		FGSDK.getInstances().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (provider == 2) {
					FGSDK.getInstances().facebookSignIn();
				}

				// An existing Google session is signed out first, so signIn(LOGINTYPE_SWITCH)
				// always begins a fresh sign-in. Providers other than 2, 3 and 5 do nothing and
				// leave their listener registered.
				if (provider == 5) {
					MsgLoger.d(TAG, "google play login status = " + isSignedIn());
					if (isSignedIn()) {
						signOut();
					}
					signIn(LOGINTYPE_SWITCH);
				}

				if (provider == 3) {
					FGSDK.getInstances().pelmeNexLogin();
				}
			}
		});
	}

	public void loginCustom(final JSONObject params) {
		MsgLoger.d(TAG, "login custom data " + params);
		// Parsed the same way as in switchLoginCustom, so a missing provider throws before
		// anything is posted.
		final int provider = Integer.valueOf(params.optString("provider"));
		FGSDK.getInstances().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (provider == 2) {
					// On a cache hit the stored openId, provider and token are written to
					// UTokenStorage before onLoginResult, which makes checkLogin and check() treat
					// this provider as the session. Only a cache miss starts the network login.
					if (FBloginRespStorage.isAvailable()) {
						MsgLoger.i(TAG, "已使用Facebook登录过，优先使用本地缓存");
						LoginResult result = new LoginResult();
						result.setUserId(FBloginRespStorage.getUid());
						result.setProvider(2);
						result.setSuc(true);
						result.setToken(FBloginRespStorage.getToken());
						result.setUserName(FBloginRespStorage.getName());
						result.setPlatform(FBloginRespStorage.getPlatform().toString());
						UTokenStorage.saveOpenId(FBloginRespStorage.getUid());
						UTokenStorage.saveProvider(2);
						UTokenStorage.saveToken(FBloginRespStorage.getToken());
						FGSDK.getInstances().onLoginResult(result);
					} else {
						FGSDK.getInstances().facebookSignIn();
					}
				}

				if (provider == 5) {
					MsgLoger.d(TAG, "google play login status = " + isSignedIn());
					// The Google session is signed out even when the cached response is then used,
					// so Google stays signed out after a cached login.
					if (isSignedIn()) {
						signOut();
					}
					if (GPLYloginRespStorage.isAvailable()) {
						MsgLoger.i(TAG, "已使用Google登录过，优先使用本地缓存");

						LoginResult result = new LoginResult();
						result.setSuc(true);
						result.setToken(GPLYloginRespStorage.getToken());
						result.setUserId(GPLYloginRespStorage.getUid());
						result.setUserName(GPLYloginRespStorage.getName());
						result.setPlatform(GPLYloginRespStorage.getPlatform());
						result.setProvider(5);
						UTokenStorage.saveOpenId(GPLYloginRespStorage.getUid());
						UTokenStorage.saveProvider(5);
						UTokenStorage.saveToken(GPLYloginRespStorage.getToken());
						FGSDK.getInstances().onLoginResult(result);

					} else {
						signIn(LOGINTYPE_LOGIN);
					}
				}

				if (provider == 3) {
					if (MBloginRespStorage.isAvailable()) {
						MsgLoger.i(TAG, "已使用官网账号登录过，优先使用本地缓存");
						LoginResult result = new LoginResult();
						result.setUserId(MBloginRespStorage.getUid());
						result.setProvider(3);
						result.setSuc(true);
						result.setToken(MBloginRespStorage.getToken());
						result.setUserName(MBuserInfoStorage.getUserName());
						result.setPlatform(MBloginRespStorage.getPlatform());
						UTokenStorage.saveOpenId(MBloginRespStorage.getUid());
						UTokenStorage.saveProvider(3);
						UTokenStorage.saveToken(MBloginRespStorage.getToken());
						FGSDK.getInstances().onLoginResult(result);
					} else {
						FGSDK.getInstances().pelmeNexLogin();
					}
				}
			}
		});
	}

	/**
	 * 退出用戶,退出某一個渠道中的當前用戶<br>
	 * 只能退出當前登錄的渠道，CALLBACK_LOGOUT 回調
	 * @param provider
	 * @param callbackListenner
	 */
	public void logout(int provider, OnFGSDKCallbackListenner callbackListenner){
		// Registers under provider + CALLBACK_LOGOUT, for example "2OnFGLogoutSuc" for Facebook.
		String key = provider + CALLBACK_LOGOUT;
		callbackListenners.put(key,callbackListenner);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("provider", provider);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logout(jsonObject);
	}

	public void logout(JSONObject params) {
		MsgLoger.d(TAG, "log out provider " + params);
		// The listener stays registered without a callback when no one is logged in or when the
		// provider is not the stored one.
		if (checkLogin()) {
			final int prd = params.optInt("provider");
			if (UTokenStorage.getProvider() != prd) {
				MsgLoger.d(TAG, "无权对此账号进行登出");
				return;
			}
			FGSDK.getInstances().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					if (prd == 2) {
						FGSDK.getInstances().facebookSignOut();
					}
					if (prd == 5) {
						fgmLogout();

					}
					if (prd == 3) {
						FGSDK.getInstances().pelmeNexLogout();
					}

					// A guest (4) cannot log out directly; the dialog's confirm button runs a
					// PelmeNex logout.
					if (prd == 4) {
						tipWarning("请先绑定再进行退出");
					}
				}
			});

		}
	}

    /**
     * 绑定渠道
     * {provider: 当前要绑定的渠道}
     * CALLBACK_BOND 回調
     */
    public void bind(int provider, OnFGSDKCallbackListenner callbackListenner){
		// Registers under provider + CALLBACK_BOND, for example "2OnFGBondSuc", for all providers,
		// whatever the log text says.
		Log.d(TAG,"bind google");
	    String key = provider + CALLBACK_BOND;
		Log.d(TAG,"bind key = " + key );
        callbackListenners.put(key,callbackListenner);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("provider", provider);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bind(jsonObject);
	}

	public void bind(JSONObject params) {
		MsgLoger.d(TAG, "bind provider " + params);
		// Needs a session. For Google, the goolePreBind result goes into bondGoogle, and the
		// sign-in hooks later read it to tell a bind apart from a login.
		if (checkLogin()) {
            final int prd = params.optInt("provider");
			FGSDK.getInstances().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    if(prd == 2){
                        FGSDK.getInstances().facebookBind();
                    }
                    if(prd == 5){
						bondGoogle = goolePreBind();
                    }
                    if(prd == 3){
                        FGSDK.getInstances().pelmeNexBind();
                    }
                }
            });
        }
    }

	public void pay(JSONObject jsonObject, OnFGSDKCallbackListenner callbackListenner) {
		// The provider part is "0" because sendCallback uses 0 when the result JSON carries no
		// provider.
		String key = "0" + CALLBACK_PAY;
		callbackListenners.put(key,callbackListenner);
		pay(jsonObject);
	}
	public void pay(JSONObject params) {

		MsgLoger.d(TAG, "pay" + params);
		// Every field is optional. currency is written to the global Constant.CURRENCY even when
		// no productId is given, and without productId nothing is bought. itemType "subs" picks
		// subspay; anything else, or no itemType, picks pay.
		if (checkLogin()) {
            String productId = null;
            String roleId = null;
            String serverid = null;
	        String itemType = null;
			String extend = null;

			try {

				if(!params.isNull("roleId")) {
					roleId = params.getString("roleId");
				}

				if(!params.isNull("serverId")) {
                    serverid = params.getString("serverId");
                }

				if(!params.isNull("productId")) {
                    productId = params.getString("productId");
                }

				if(!params.isNull("itemType")) {
					itemType = params.getString("itemType");
				}

				if(!params.isNull("currency")) {
					Constant.CURRENCY = params.getString("currency");
				}

				if(!params.isNull("extend")) {
					extend = params.getString("extend");
				}

	            if(productId != null){
	                MsgLoger.d(TAG, "productId = " + productId);
	                MsgLoger.d(TAG, "" + params.toString());
					if(itemType != null && "subs".equals(itemType)){
						FGSDK.getInstances().subspay(productId, roleId, serverid,extend);
					}else{
						FGSDK.getInstances().pay(productId, roleId, serverid,extend);
					}
	            }

			} catch (JSONException e) {
                e.printStackTrace();
            }

		}
	}

    /**
     * switchAccount:(切換賬號)
     * 通過 switchLoginCustom 重新登錄，結果回調給 onFGSDKSwitchAccountCallbackListener
     */
    public void switchAccount(final int provider,final OnFGSDKSwitchAccountCallbackListener onFGSDKSwitchAccountCallbackListener) {
		Log.d(TAG,"进行切换账号");

		// Same-provider Google switching signs out before the switch. switchLoginCustom(5) would
		// also sign out any signed-in account.
		int oldProvider = UTokenStorage.getProvider();
		if(provider == oldProvider) {
			if(provider == 5){
				signOut();
			}
		}

		// The wrapper listener is registered under provider + CALLBACK_LOGIN. The result JSON is
		// parsed into a LoginResult, and its isSuc flag chooses between onReLoginSuccess, which
		// receives the raw data, and onReLoginSFaild.
		switchLoginCustom(provider,new OnFGSDKCallbackListenner() {
			@Override
			public void onResult(JSONObject data) {
				Log.d(TAG,"switchAccount logout data" + data);
				LoginResult result = ResponseParser.json2Oject(new LoginResult(), data);
				if (result.isSuc()) {
					onFGSDKSwitchAccountCallbackListener.onReLoginSuccess(data);
				}else{
					onFGSDKSwitchAccountCallbackListener.onReLoginSFaild();
				}
			}
		});

    }

	public void queryInventory(IabHelper.QueryInventoryFinishedListener listenner) {
		// Provider 0 means no session. The query is then skipped and the listener is never called.
		if(UTokenStorage.getProvider() == 0){
			MsgLoger.d(TAG, "请登录");
		}else{
			FGSDK.getInstances().queryInventory(listenner);
		}
	}

	public void queryInventory(List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listenner) {
		if(UTokenStorage.getProvider() == 0){
			MsgLoger.d(TAG, "请登录");
		}else{
			FGSDK.getInstances().queryInventory(moreSkus, listenner);
		}
	}

    /**
     * 获得商品列表，CALLBACK_PRODUCT_LIST 回调
     * @param data
     * @param callbackListenner
     */
    public void getInAppProductList(JSONObject data, OnFGSDKCallbackListenner callbackListenner){
    	// The key "0OnFGInAppProductListSuc" is registered only once a session exists. checkLogin
    	// repeats the same provider test in the overload.
    	if(UTokenStorage.getProvider() == 0){
			MsgLoger.d(TAG, "请登录");
		}else{
			String key = "0" + CALLBACK_PRODUCT_LIST;
			callbackListenners.put(key,callbackListenner);
			getInAppProductList(data);
		}
	}

	public void getInAppProductList(JSONObject params) {

		if (checkLogin()) {
            FGSDK.getInstances().getInAppProductList(params);
        }
    }

    /**
     * 获得 充值OrderId，CALLBACK_ORDER_ID 回调
     * @param data {name:"payload",passuid:"uid",serverId:"服务器id"}
     */
    public  void getInAppProductOrderId(JSONObject data,OnFGSDKCallbackListenner callbackListenner){
		// Unlike getInAppProductList, this registers the key before the login check, so without a
		// session the listener stays stored and is never called.
		String key = "0" + CALLBACK_ORDER_ID;
		callbackListenners.put(key,callbackListenner);
		getInAppProductOrderId(data);
	}
    public void getInAppProductOrderId(JSONObject params) {
        if (checkLogin()) {
            String name = null;
            String passuid = null;
            String serviceid = null;
            try {
                // getString throws on the first missing field, and the later fields then stay
                // null. Any missing or null field therefore means no request, with only a stack
                // trace printed.
                name = params.getString("name");
                passuid = params.getString("passuid");
                serviceid = params.getString("serverId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(name != null && passuid != null && serviceid != null){
                FGSDK.getInstances().getInAppProductOrderId(name,passuid,serviceid);
            }
        }
    }

    /**
     * 消耗物品
     * @param params
     */
    public void getPurchasedInAppProduct(JSONObject params){
		if (checkLogin()) {
			FGSDK.getInstances().getPurchasedInAppProduct("token","channel","orderId");
		}
	}

    public void sendCallback(String callbackName, JSONObject jsonObject){
    	// Builds the key from the result's provider, or 0 when there is none. Example:
    	// callbackName "OnFGLoginSuc" with provider 5 gives key "5OnFGLoginSuc" and method
    	// "onFGLoginSuc". The key, the JSON and the proxy are passed as the three arguments.
    	MsgLoger.d(TAG, "sendCallback name = " + callbackName);
    	MsgLoger.d(TAG, "sendCallback jsonParams = " + jsonObject);

		final int provider = jsonObject.optInt("provider");
		MsgLoger.d(TAG, "sendCallback provider = " + provider);
		String key = "0" + callbackName;
		if (provider != 0) {
			key = provider + callbackName;
		}
		Object[] objes = new Object[]{key,jsonObject,instance};
		// the static callback method name starts with a lower-case letter
		String nameTemp = callbackName.replaceFirst("O","o");
		MsgLoger.d(TAG, "nameTemp = " + nameTemp);
		MsgLoger.d(TAG, "provider = " + key);
		try {
			// Any reflection or callback failure is printed and swallowed, so the stored listener
			// is simply never fired.
			ClassRreflector.invokeStaticMethod(MSDKJavaCallbackImpl.class.getName(),nameTemp,objes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Google登录失败：绑定时回调绑定失败，登录时若无token则转为游客登录
	 */
	@Override
	public void onSignInFailed() {
		MsgLoger.i(TAG, "google Sign-in failed.");
		// During a bind a failure is reported as a bind failure. During login, guest login takes
		// over when no token is stored or the stored provider is 0 (no session, e.g. a stale cache
		// reset by initialOnResult); else the existing session is kept and the login fails.
		if (bondGoogle == true) {
			MsgLoger.i(TAG, "google bond");
			// Cleared before bindFail, so a later failure is treated as a login failure again.
			bondGoogle = false;
			bindFail(activity.getString(R.string.google_auth_fail_msg));
		} else {
			MsgLoger.i(TAG, "google login");
			if (TextUtils.isEmpty(UTokenStorage.getToken()) || UTokenStorage.getProvider() == 0) {
				ggLogin2GuestLogin();
			} else {
				authFail(activity.getString(R.string.google_auth_fail_msg));
			}
		}
	}

	@Override
	public void ggLogin2GuestLogin() {
		MsgLoger.i(TAG, "Guest login");
        // Moves the listener from the Google login key to the guest key through loginGuest, then
        // drops the Google key. With no listener stored, null is registered under "4OnFGLoginSuc".
        String key = 5 + CALLBACK_LOGIN;
        OnFGSDKCallbackListenner guestCallbackListenner = callbackListenners.get(key);
        loginGuest(4, guestCallbackListenner);
		callbackListenners.remove(key);
	}

	/**
	 * Google登录成功后获取OAuth token
	 */
	@Override
	public void onSignInSucceeded(GoogleSignInAccount acct) {
		// A successful sign-in is not yet a login. The OAuth token has to be fetched before the
		// bind or login continues in mListener.
		MsgLoger.d(TAG,"google Sign-in succeeded.");
		getGooglePlayAccessToken(acct);
	}

	private void getGooglePlayAccessToken(GoogleSignInAccount acct) {
		MsgLoger.d(TAG, "getGooglePlayAccessToken");
		MsgLoger.d(TAG, "account_permission_granted");
		// The email is only logged, and the token task works from the account object and the
		// profile scope.
		String mEmail =  acct.getEmail();
		String SCOPE ="oauth2:https://www.googleapis.com/auth/userinfo.profile";
		MsgLoger.d(TAG, "mEmail = " + mEmail);
		MsgLoger.d(TAG, "SCOPE = " + SCOPE);
		GetUsernameTask getUsernameTask = new GetUsernameTask(activity,acct,SCOPE);
		getUsernameTask.execute();
		getUsernameTask.setOnTokenResultListener(mListener);
	}

    /**
     * Receives the result of the GetUsernameTask started in getGooglePlayAccessToken. A null or
     * empty token goes to bindFail during a bind and to guest login otherwise. The value "auth
     * permision" is skipped: nothing is stored and no callback is made here.
     */
    private GetUsernameTask.TokenResultListener mListener  = new GetUsernameTask.TokenResultListener() {
        @Override
        public void onTokenResult(GoogleSignInAccount acct,String token) {
            if (token == null || token.equals("") ) {
                MsgLoger.d(TAG, "获取 google OAuth token失败");
                if(bondGoogle){
                    MsgLoger.d(TAG, "绑定操作");
                    bondGoogle = false;
                    bindFail(activity.getString(R.string.fail_get_google_token));
                }else{
					ggLogin2GuestLogin();
                }
                return;
            }
            if (!"auth permision".equals(token)) {
				// Name, token and uid are saved before the bind or login branch, so gooleBind and
				// fgLogin both see the new Google data.
				GoogleInfosStorage.saveName(acct.getDisplayName());
				GoogleInfosStorage.saveToken(token);
				GoogleInfosStorage.saveUid(acct.getId());
				MsgLoger.d(TAG, "name = " + GoogleInfosStorage.getName());
				MsgLoger.d(TAG, "token saved");
				MsgLoger.d(TAG, "uid = " + GoogleInfosStorage.getUid());
                if(bondGoogle){
                    MsgLoger.d(TAG, "绑定操作");
                    bondGoogle = false;
					gooleBind();
                }else{
                    MsgLoger.d(TAG, "登录操作");
                    MsgLoger.d(TAG, "获取google OAuth token成功");
                    // Passes a callback that lets fgLogin fall back to guest login, which moves
                    // the Google login listener as ggLogin2GuestLogin does.
                    fgLogin(acct.getId(), token, new IGoogleFGLogin() {
                        @Override
                        public void onGuestLogin() {
                            ggLogin2GuestLogin();
                        }
                    });
                }

            }

        }
    };

	private boolean checkLogin() {
		// Provider 0 is the no-session value that initialOnResult writes when cached data is
		// unavailable.
		if (UTokenStorage.getProvider() == 0) {
			MsgLoger.d(TAG, "还没登录,请登录");
			return false;
		}else{
			return true;
		}
	}

	private void tipWarning(String tipInfo) {
		// Each call builds and shows a new dialog and overwrites the stored reference. Cancel only
		// dismisses it.
		alertDialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.dialog_title_text))
				.setMessage(tipInfo)
				.setPositiveButton(activity.getString(R.string.dialog_ok_button_text), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FGSDK.getInstances().pelmeNexLogout();
					}
				})
				.setNegativeButton(activity.getString(R.string.dialog_cancel_button_text),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	@Deprecated
	public void openFaq(){
		// These FAQ and URL methods only forward to FGSDK; the listener overloads pass the game's
		// listener on unchanged.
		FGSDK.getInstances().openFaq();
	}

	public void openFaq(String gameVersion){
		FGSDK.getInstances().openFaq(gameVersion);
	}

	public void openFaqToCreateQs(String gameVersion){
		FGSDK.getInstances().openFaqToCreateQs(gameVersion);
	}

	public  void openFaq(OnFGSDKCallbackListenner listenner){
		FGSDK.getInstances().openFaq(listenner);
	}
	@Deprecated
	public void opeGameUrl(String gameurl,OnFGSDKCallbackListenner listenner){
		FGSDK.getInstances().opeGameUrl(gameurl,listenner);
	}

	@Deprecated
	public void openFaq(RelativeLayout gameLayout,OnFGSDKCallbackListenner listenner){
		FGSDK.getInstances().openFaq(gameLayout,listenner);
	}

	@Deprecated
	public void facebookShareLink(String quote ,String contentUrl) {
		// Empty or null arguments are left unset on the builder. This deprecated form shares
		// without a listener.
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		if (!TextUtils.isEmpty(contentUrl)) {
			builder.setContentUrl(Uri.parse(contentUrl));
		}
		if (!TextUtils.isEmpty(quote)) {
			builder.setQuote(quote);
		}
		ShareLinkContent linkContent = builder.build();
		FGSDK.getInstances().facebookShare(linkContent);
	}

	@Deprecated
	public void facebookShareImages(List<Bitmap> bitmaps){
		ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
		// Adds each bitmap to the builder one at a time. An empty list builds media content with
		// nothing in it.
		for (Bitmap bm : bitmaps) {
			SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bm).build();
			builder.addMedium(sharePhoto);
		}
		ShareContent shareContent = builder.build();
		FGSDK.getInstances().facebookShare(shareContent);
	}

	@Deprecated
	public void facebookShareImage(Bitmap bitmap){
		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
		// Wraps a single photo in ShareMediaContent, while the listener overload uses
		// SharePhotoContent.
		ShareContent shareContent = new ShareMediaContent.Builder().addMedium(sharePhoto).build();
		FGSDK.getInstances().facebookShare(shareContent);
	}

	@Deprecated
	public void facebookShare(String title, String description,String contentUrl,Bitmap bitmap){
		// Hands all four values to FGSDK.uploadFileRequest instead of building share content here.
		FGSDK.getInstances().uploadFileRequest(title,description,contentUrl,bitmap);
	}

    /**
     * @param quote           quote分享內容
     * @param contentUrl      contentUrl分享链接
     * @param listenner 回調監聽器
     */
	public void facebookShareLink(String quote ,String contentUrl, OnFGSDKCallbackListenner listenner) {
		// Same builder steps as the deprecated form, but the share goes through facebookShare with
		// the listener.
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		if (!TextUtils.isEmpty(contentUrl)) {
			builder.setContentUrl(Uri.parse(contentUrl));
		}
		if (!TextUtils.isEmpty(quote)) {
			builder.setQuote(quote);
		}
		ShareLinkContent linkContent = builder.build();
		facebookShare(linkContent, listenner);
	}

	/**
	 * @param bitmaps    多個圖片bitmaps
	 * @param listenner  回調監聽器
	 */
	public void facebookShareImages(List<Bitmap> bitmaps,OnFGSDKCallbackListenner listenner){
		ShareMediaContent.Builder builder = new ShareMediaContent.Builder();
		// Collects the photos in a list and adds them with a single addMedia call.
		List<ShareMedia> shareMedias = new ArrayList<ShareMedia>();
		for (Bitmap bm : bitmaps) {
			SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bm).build();
			shareMedias.add(sharePhoto);
		}
		builder.addMedia(shareMedias);
		ShareContent shareContent = builder.build();
		facebookShare(shareContent, listenner);
	}

	/**
	 * @param bitmap
	 * @param listenner  回調監聽器
	 */
	public void facebookShareImage(Bitmap bitmap,OnFGSDKCallbackListenner listenner){
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
		SharePhotoContent shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
		facebookShare(shareContent, listenner);
	}

	public void facebookShare(ShareContent content,OnFGSDKCallbackListenner listenner){
		// All the listener-based share helpers end here. The listener goes straight to FGSDK and
		// is not stored in callbackListenners.
		FGSDK.getInstances().facebookShare(content,listenner);
	}

	/**
	 * @param appInviteContent facebook邀请内容
	 */
	public void facebookInvite(AppInviteContent appInviteContent){
		FGSDK.getInstances().facebookInvite(appInviteContent);
	}

    /**
     * facebook游戏请求获取到邀请到这个游戏的好友
     * @param fields
     * @param listenner 获取好友邀请的回调
     */
	public void gameRequestFriends(String fields, OnFGSDKCallbackListenner listenner){
		FGSDK.getInstances().gameRequestFriends(fields, listenner);
	}

	/**
	 * facebook游戏请求
	 * @param title 标题
	 */
	public void gameRequest(String title, String message, String data, List<String> toIDs){
		FGSDK.getInstances().gameRequest(title, message, data, toIDs);
	}

	/**
	 * facebook游戏请求
	 * @param title 标题
	 * @param listenner 回调
	 */
	public void gameRequest(String title, String message, String data, List<String> toIDs, OnFGSDKCallbackListenner listenner){
		FGSDK.getInstances().gameRequest(title, message, data, toIDs, listenner);
	}

	/**
	 * 分享图片
	 */
	public void instagramShareImage() {
		FGSDK.getInstances().instagramShareImage();
	}

	/**
	 * 分享视频
	 */
	public void instagramShareVideo() {
		FGSDK.getInstances().instagramShareVideo();
	}

	public void getGameInfo() {
	}

	public void getGameInfo(OnFGSDKCallbackListenner listenner) {
		// These game and server queries pass their listener directly to FGSDK, outside the keyed
		// callback map.
		FGSDK.getInstances().queryGameInfo(listenner);
	}

	public void getSingalGameOpenServiceInfo(String serverId, OnFGSDKCallbackListenner listenner) {
		FGSDK.getInstances().querySingalGameOpenService(serverId, listenner);
	}

	public void getGameServiceList(OnFGSDKCallbackListenner listenner) {
		FGSDK.getInstances().queryGameOpenService(listenner);
	}

	public void getTestUserList(OnFGSDKCallbackListenner listenner) {
		FGSDK.getInstances().getTestUserList(listenner);
	}

	public void isTestUser(OnFGSDKCallbackListenner listenner) {
		FGSDK.getInstances().isTestUser(listenner);
	}

	public void getCurrentIP(OnFGSDKCallbackListenner listenner) {
		FGSDK.getInstances().getCurrentIP(listenner);
	}

	public void switchLang(String lang){
		// Forwards the language to FGSDK, whereas setLanguage only updates Constant.GAME_LANG.
		FGSDK.getInstances().switchLang(lang);
	}

	public void setGameVersion(String gameVersion){
		FGSDK.getInstances().setGameVersion(gameVersion);
	}
}
