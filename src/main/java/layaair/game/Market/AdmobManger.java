/*
 * Creates and drives several ad formats for the game activity, all from static state: a banner
 * view and a native express view added to the activity's game view, an interstitial, a rewarded
 * video and an AppLovin incentivized ad. ininAdmobAd must run first, because it stores the
 * activity that every other method uses and creates each ad object that the Ad_Set* methods touch.
 * All Ad_Set* methods except Ad_SetApplovinAd post their work to the UI thread. The interstitial
 * and rewarded video start a new load after a close, a failure or a show attempt with nothing
 * loaded. Rewarded outcomes go to FGMPlatform.Ad_sendRewarded as 1 or 0.
 */
package layaair.game.Market;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pelmenex.clothesforever.android.MainActivity;

import layaair.game.base.BaseActivity;

public class AdmobManger {
	private static final String TAG = "AdmobManger";
	/**
	 * Set only by ininAdmobAd and null until then, so every init and Ad_Set* method depends on
	 * that call coming first.
	 */
	public static BaseActivity mActivity;
	private static AdView mAdBammerView;

	public static String ID_BannerAd = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String ID_InterstitialAd = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String ID_RewardedVideoAd = "YOUR_ADMOB_REWARDED_VIDEO_AD_UNIT_ID";
	public static String ID_NatieAd = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

	private static RewardedVideoAd mRewardedVideoAd;
	public static InterstitialAd mInterstitialAd;
	public static NativeExpressAdView mAdNativeView;
	public static VideoController mVideoController;

	private static AppLovinIncentivizedInterstitial myIncent;

	/**
	 * The formats are set up in this fixed order. The last step, initApplovinAd, ends by calling
	 * Ad_SetApplovinAd, so an AppLovin show is attempted during startup.
	 */
	public static void ininAdmobAd(MainActivity mAct) {
		mActivity = mAct;
		Log.d(TAG, "初始化ininAdmobAd广告");
		initBannerAd();
		initInterstitiaAd();
		initRewardAd();
		initNativeExpressAdView();
		initApplovinAd();
	}

	// 横幅广告
	public static void initBannerAd() {
		mAdBammerView = new AdView(mActivity);
		// The banner starts at y 5000 pixels in the game view and keeps that position until
		// Ad_SetBanner sets its x and y.
		mAdBammerView.setY(5000);
		mAdBammerView.setAdSize(AdSize.BANNER);
		mAdBammerView.setAdUnitId(ID_BannerAd);

		mActivity.gameView.addView(mAdBammerView);

		Log.d(TAG, "初始化横幅广告");
		AdRequest adRequest = new AdRequest.Builder().build();
		Log.d(TAG, "viewAAAa " + mAdBammerView);
		Log.d(TAG, "viewAAAa " + adRequest);
		mAdBammerView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "广告：横幅加载完成 ");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(TAG, "广告：横幅加载失败。。 " + errorCode);
			}

			@Override
			public void onAdOpened() {
				Log.d(TAG, "广告：横幅打开。 ");
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "广告：横幅onAdLeftApplication。 ");
			}

			@Override
			public void onAdClosed() {
				Log.d(TAG, "广告：横幅关闭。 ");
			}
		});
		// The banner is requested only once, here, and its listener only logs, so nothing in this
		// class reloads it after a failed load.
		mAdBammerView.loadAd(adRequest);
	}

	/**
	 * x, y, resume and visibility are applied on the UI thread.
	 * Hiding only makes the view invisible; it keeps its position and is not paused.
	 */
	public static void Ad_SetBanner(final boolean isShow,final int x,final int y) {
		if (isShow) {
			Log.d(TAG, "调用设置横幅广告true:0" + mAdBammerView);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdBammerView.setX(x);
					mAdBammerView.setY(y);
					mAdBammerView.resume();
					mAdBammerView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdBammerView.setVisibility(View.INVISIBLE);
				}
			});
		}
		Log.d(TAG, "调用设置横幅广告2");
	}


	//插页广告
	public static void initInterstitiaAd() {
		mInterstitialAd = new InterstitialAd(mActivity);
		mInterstitialAd.setAdUnitId(ID_InterstitialAd);
		Log.d(TAG, "初始化 admob 插页广告");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading on close means a later Ad_SetInterstitialAd call can find a new ad
				// loaded.
				requestNewInterstitial();
				Log.d(TAG, "admob广告：插页关闭。 ");
			}

			@Override
			public void onAdLoaded() {
				Log.d(TAG, "admob广告：插页加载完成 ");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Codes 0, 1 and 2 each get an extra descriptive log line; any other code gets
				// only the general failure line below.
				if(0==errorCode){
					Log.d(TAG, "admob广告： 内部出现问题。例如，从广告服务器中收到无效响应：" + errorCode);
				}else if(1==errorCode){
					Log.d(TAG, "admob广告：广告请求无效。例如，广告单元 ID 不正确：" + errorCode);
				}else if(2==errorCode){
					Log.d(TAG, "admob广告：广告请求因网络连接而未成功 ：" + errorCode);
				}
				Log.d(TAG, "admob广告：插页加载失败。。 " + errorCode);
			}

			@Override
			public void onAdOpened() {
				Log.d(TAG, "admob广告：插页打开。 ");
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "admob广告：插页onAdLeftApplication。 ");
			}

		});
		// Starts the first interstitial load at init; later loads come from the close listener or
		// from a show call that finds nothing loaded.
		requestNewInterstitial();
		if (mInterstitialAd.isLoaded()) {
		}
	}

	//加载广告
	private static void requestNewInterstitial() {
		// Builds a new plain request on each call. It is reached at init, after a close, and from
		// Ad_SetInterstitialAd when no ad is loaded.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}


	public static void Ad_SetInterstitialAd() {
		Log.d(TAG, "插页广告： Show1" + mInterstitialAd);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// show is called only once the ad is loaded. Otherwise the call is logged and
				// dropped, and a new load is started here, so the next call finds an ad even after
				// a failed load.
				if (mInterstitialAd.isLoaded()) {
					//显示广告
					mInterstitialAd.show();
					Log.d(TAG, "admob 显示插页广告： 加载完成");
				} else {
					requestNewInterstitial();
					Log.d(TAG, "admob 显示插页广告： 加载失败");
				}
			}
		});
	}


	public static void initRewardAd() {
		Log.d(TAG, "admob 初始化视频广告");
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewarded(RewardItem reward) {
				// This flag is read and cleared in onRewardedVideoAdClosed, so it only carries a
				// reward from this event to the close that follows it.
				mIsRewarded = true;
				Log.d(TAG, "admob 视频广告：onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				Log.d(TAG, "admob 视频广告：onRewardedVideoAdLeftApplication");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// Reports code 1 on close only if onRewarded fired, so closing early sends 0.
				// Ad_SetRewardedVideoAd sends 0 when no ad was ready.
				FGMPlatform.Ad_sendRewarded(mIsRewarded ? 1 : 0);
				mIsRewarded = false;
				Log.d(TAG, "admob 视频广告：" + " onRewardedVideoAdClosed");
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				// The loading flag must be cleared before reloading, or loadRewardedVideoAd would
				// skip the request. For example, after a network failure the flag becomes false,
				// the reload sends a new request, and another failure repeats the cycle.
				synchronized (mLock) {
					mIsRewardedVideoLoading = false;
				}
				loadRewardedVideoAd(); //加载失败重新加载视屏广告
				Log.d(TAG, "admob 广告：onRewardedVideoAdFailedToLoad" + errorCode);
			}

			@Override
			public void onRewardedVideoAdLoaded() {
				synchronized (mLock) {
					mIsRewardedVideoLoading = false;
				}
				Log.d(TAG, "admob 视频广告加载成功：onRewardedVideoAdLoaded");
			}

			@Override
			public void onRewardedVideoAdOpened() {
				Log.d(TAG, "admob 视频广告：onRewardedVideoAdOpened");
			}

			@Override
			public void onRewardedVideoStarted() {
				// The flag is cleared here so the preload on the next line is not blocked by the
				// guard in loadRewardedVideoAd.
				mIsRewardedVideoLoading = false;
				Log.d(TAG, "admob 广告：onRewardedVideoStarted");
				loadRewardedVideoAd(); //开始播放后预加载下一个视屏广告
			}
		});
		loadRewardedVideoAd();
	}

	/**
	 * Guards mIsRewardedVideoLoading, which is read and written by both the listener callbacks and
	 * loadRewardedVideoAd.
	 */
	private static final Object mLock = new Object();
	/**
	 * True from the moment a request is sent until the ad loads, fails or starts playing.
	 */
	private static boolean mIsRewardedVideoLoading;
	private static boolean mIsRewarded;

	private static void loadRewardedVideoAd() {
		Log.d(TAG, "admob 加载视频广告");
		synchronized (mLock) {
			// Stops overlapping requests: a call made while a load is pending only logs and
			// returns.
			if (!mIsRewardedVideoLoading) {
				mIsRewardedVideoLoading = true;
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				// The extras bundle is attached for the AdMob adapter class only, and the request
				// goes to the rewarded video ad unit ID.
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				mRewardedVideoAd.loadAd(ID_RewardedVideoAd, adRequest);
			}
		}

	}

	public static void Ad_SetRewardedVideoAd() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no ad ready, the caller is told 0 right away instead of waiting for a close
				// event, and a new load is started for the next attempt.
				if (mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
					Log.d(TAG, "admob 显示播放奖励广告");
				} else {
					loadRewardedVideoAd();
					FGMPlatform.Ad_sendRewarded(0);
					Log.d(TAG, "admob 奖励广告没有加载完成");
				}
			}
		});
	}


	private static String LOG_TAG = "EXAMPLE";


	//原生广告
	public static void initNativeExpressAdView() {

		mAdNativeView = new NativeExpressAdView(mActivity);
		// The native view is 320 by 150 and stays invisible until Ad_SetNativeExpressAd shows it.
		mAdNativeView.setAdSize(new AdSize(320, 150));
		mAdNativeView.setVisibility(View.INVISIBLE);
		mAdNativeView.setAdUnitId(ID_NatieAd);

		mActivity.gameView.addView(mAdNativeView);

		// Video in the native ad starts muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		mAdNativeView.setVideoOptions(videoOptions);

		// onAdLoaded below uses this controller to log whether the loaded ad has video content.
		mVideoController = mAdNativeView.getVideoController();
		mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				Log.d(LOG_TAG, "Video playback is finished.");
				super.onVideoEnd();
			}
		});

		mAdNativeView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mVideoController.hasVideoContent()) {
					Log.d(LOG_TAG, "Received an ad that contains a video asset.");
				} else {
					Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
				}
			}
		});

		// The native ad is requested only once, here.
		mAdNativeView.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Mirrors Ad_SetBanner but makes no resume call. Hiding only sets the view invisible and keeps
	 * its last x and y.
	 */
	public static void Ad_SetNativeExpressAd(final boolean isShow,final int x,final int y) {
		Log.d(TAG, "调用奖励广告： Show");
		if (isShow) {
			Log.d(TAG, "调用设置横幅广告true:0" + mAdBammerView);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdNativeView.setX(x);
					mAdNativeView.setY(y);
					mAdNativeView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdNativeView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public static void initApplovinAd() {
		// The SDK is initialized before the incentivized ad is created and preloaded.
		AppLovinSdk.initializeSdk(mActivity);
		AppLovinInterstitialAd.isAdReadyToDisplay(mActivity);
		Log.d(TAG, "初始化applovin广告： Show");
		myIncent =  AppLovinIncentivizedInterstitial.create(mActivity);
		myIncent.preload();
		myIncent.isAdReadyToDisplay();

		// Runs right after the preload starts. If that preload has not finished, this call takes
		// the not-ready branch and requests another preload.
		Ad_SetApplovinAd();
	}

	public static void Ad_SetApplovinAd(){
		Log.d(TAG, "显示applovin广告");
		// Shows only if an ad is ready; otherwise it is logged and a new preload is requested,
		// so the next call finds an ad after a show or a failed preload.
		if (myIncent.isAdReadyToDisplay()) {
			// Shows in the stored activity. This method runs on the caller's thread, unlike the
			// other Ad_Set* methods.
			myIncent.show(mActivity);
			Log.d(TAG, "applovin广告加载完成");
		} else {
			myIncent.preload();
			Log.d(TAG, "applovin广告没有加载完成");
		}
	}
}
