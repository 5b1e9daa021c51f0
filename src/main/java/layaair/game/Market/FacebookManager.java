/*
 * Shows Facebook Audience Network ads for the game: banner, interstitial, rewarded video and
 * native ads, all held in static fields. ininFacebookAd must run first, because it stores the
 * activity and game view that every other method uses. It also starts loading the interstitial and
 * the rewarded video. The show methods post to the UI thread and either show a loaded ad or start
 * a new load. Rewarded video results go to FGMPlatform.Ad_sendRewarded: 1 when a video completes,
 * 0 when none was ready. Banner and native ads are only built when their own methods are called.
 */
package layaair.game.Market;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.pelmenex.clothesforever.android.MainActivity;
import com.pelmenex.clothesforever.android.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookManager {
	
    /**
     * Null until ininFacebookAd runs; every method here dereferences it, directly or through the
     * ad constructors.
     */
    public static MainActivity mActivity;
    private static AdView adBannerView;
    public static String ID_BannerAd ="YOUR_BANNER_PLACEMENT_ID";
    public static String ID_InterstitialAd="YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String ID_RewardedVideoAd="YOUR_REWARDED_VIDEO_PLACEMENT_ID";
    private static final String TAG = "laya FacebookManager";
    /**
     * The activity's game view; the native layout and the native scroll view are added here, while
     * the banner goes to mActivity.gameView directly, which is the same view.
     */
    private static AbsoluteLayout adContainer;
    private static NativeAdScrollView nativeAdScrollView;
    private static InterstitialAd interstitialAd;//插页
    private static RewardedVideoAd rewardedVideoAd;//奖励视频
	private static NativeAdsManager manager;
	private static View nativeView; 
	private static NativeAd nativeAd;  
    private static LinearLayout adNativeView;
    /**
     * Set when a rewarded show is requested and cleared by the error, loaded, completed and closed
     * callbacks; while it is true, Ad_SetRewardedVideoAd does nothing.
     */
    private static boolean m_bIsShowingVideoAd = false;//判断是否是显示奖励广告

    /**
     * Stores the activity and its game view first, because both init calls below build ads from
     * mActivity.
     */
    public static void ininFacebookAd(MainActivity mAct){  	
    	mActivity = mAct;
        adContainer = mActivity.gameView;
    	Log.d(TAG, "初始化Facebook广告");

    	initInterstitiaAd();//初始化插屏
    	initRewardedVideoAd();//初始化奖励视频
    }
    
    //显示Banner 广告
 	public static void initBannerAd(){
 		// Each call builds and adds a new banner view and overwrites adBannerView, so calling
 		// twice leaves two banners in the game view.
 		adBannerView = new AdView(mActivity, ID_BannerAd, AdSize.BANNER_HEIGHT_50);
 		mActivity.gameView.addView(adBannerView);
 		adBannerView.setAdListener(new AdListener(){

			@Override
			public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "加载Facebook横幅广告Error:"+adError);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "加载Facebook横幅广告 onLoggingImpression");
			}

			@Override
			public void onAdLoaded(Ad ad) {
                Log.d(TAG, "加载Facebook横幅广告onAdLoaded");
			}

			@Override
			public void onAdClicked(Ad ad) {
                Log.d(TAG, "加载Facebook横幅广告onAdClicked");
			}
 			
        });
 		// The load starts only after the listener is attached, so the load result reaches the
 		// callbacks above.
 		adBannerView.loadAd();
 	}
    
    //初始化插屏广告
    public static void initInterstitiaAd(){
    	Log.d(TAG, "初始化Facebook插屏广告");
		// The field is replaced on every call, including the call from the dismissal callback, so
		// Ad_SetInterstitialAd always checks the newest instance.
		interstitialAd = new InterstitialAd(mActivity, ID_InterstitialAd);
		interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(TAG, "加载Facebook插屏广告Dismissed");
                // Load a new interstitial when this one is dismissed
                interstitialAd.destroy();
                // The dismissed instance is destroyed before a new one is built and loaded, so
                // each shown interstitial is followed by a fresh load.
                FacebookManager.initInterstitiaAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "加载Facebook插屏广告onError adError:" +adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "加载Facebook插屏广告 加载成功onAdLoaded");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "加载Facebook插屏广告onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "加载Facebook横幅广告 onLoggingImpression");
            }

			// The ad on screen stays as it is; onInterstitialDismissed replaces it once it closes.
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.d(TAG, "加载Facebook插屏广告 播放完成");
			}
        });
		interstitialAd.loadAd();
    }
    
    /** 显示插页 **/
	public static void Ad_SetInterstitialAd()
	{
        Log.d(TAG, "插页广告：" + " Show1" +interstitialAd );
		// The isAdLoaded check and the show both run on the UI thread. If nothing has loaded yet,
		// the call logs and starts a new load, so the next call finds an ad even after a failed load.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(interstitialAd.isAdLoaded()){
					interstitialAd.show();
					Log.d(TAG, "Facebook 播放插页广告");
				}else{
					interstitialAd.loadAd();
					Log.d(TAG, "Facebook 播放插页广告：" + " 加载没有完成");
				}
			}
		});
	}

    //初始化奖励视频广告
    public static void initRewardedVideoAd(){  
    	Log.d(TAG, "初始化Facebook 奖励广告");
    	// Unlike the interstitial, this instance is built once; later loads reuse it through
    	// loadAd(true).
    	rewardedVideoAd = new RewardedVideoAd(mActivity, ID_RewardedVideoAd);    
    	rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
    	      @Override
    	      public void onError(Ad ad, AdError error) {
    	    	  // Clearing the flag after a failed load lets the next Ad_SetRewardedVideoAd call
    	    	  // try again.
    	    	  m_bIsShowingVideoAd = false;
    	        Log.e(TAG, "加载Facebook奖励视频广告失败="+error.getErrorMessage());
    	      }

    	      @Override
    	      public void onAdLoaded(Ad ad) {
    	        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {

    	        }
    	   	  m_bIsShowingVideoAd = false;
    	        Log.d(TAG, "Facebook奖励视频广告加载成功 !");


    	      }

    	      @Override
    	      public void onAdClicked(Ad ad) {  	
    	    	Log.d(TAG, "点击 Facebook奖励视频广告!");    	        
    	      }

    	      @Override
    	      public void onLoggingImpression(Ad ad) {
   	    	    Log.d(TAG, "Facebook奖励视频 Rewarded video ad impression logged!");
    	      }

    	      @Override
    	      public void onRewardedVideoCompleted() {
    	   	  m_bIsShowingVideoAd = false;
    	        Log.d(TAG, "Facebook奖励视频播放完成，可以发放奖励completed!");
    	        // The value 1 tells the platform layer that the reward is earned;
    	        // Ad_SetRewardedVideoAd sends 0 when no video is loaded.
    	        FGMPlatform.Ad_sendRewarded(1);

    	      }

    	      @Override
    	      public void onRewardedVideoClosed() {
    	   	  m_bIsShowingVideoAd = false;
    	    	  Log.d(TAG, "Facebook 奖励视频关闭 Rewarded video ad closed!");
    	    	  // The next video loads once this one is off the screen.
    	    	  rewardedVideoAd.loadAd(true);
    	       }
    	    });
    		rewardedVideoAd.loadAd(true);
    }
    
    /** 显示奖励广告 **/
	public static void Ad_SetRewardedVideoAd()
	{
		// For example, with two quick calls the first sets the flag and posts to the UI thread.
		// The second sees true and returns until a callback clears the flag.
		if(!m_bIsShowingVideoAd){
		m_bIsShowingVideoAd = true;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(rewardedVideoAd.isAdLoaded()){//判断奖励广告是否加载完成
					rewardedVideoAd.show(); 
					// The next video is loaded when this one closes (onRewardedVideoClosed).
					Log.d(TAG, "Facebook 显示奖励广告：mRewardedVideoAd");
				}else{
					rewardedVideoAd.loadAd(true);
					// The flag stays true here until the reload's onAdLoaded or onError callback
					// clears it, so calls made in between are ignored.
					FGMPlatform.Ad_sendRewarded(0);
					Log.d(TAG, "Facebook 奖励广告没有加载完成：mRewardedVideoAd");
				}
			}
		});
		}
	}
	//初始化原生广告
	private static void initNativeAd() {
		// The native ad uses the banner placement ID.
		nativeAd = new NativeAd(mActivity, ID_BannerAd);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
                Log.d(TAG, "加载Facebook原生广告 onError"+error);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "加载Facebook横幅广告 onLoggingImpression");
			}

			@Override
			public void onAdLoaded(Ad ad) {
                Log.d(TAG, "加载Facebook原生广告 onAdLoaded");
				// The view is built only once content is available, since onNativeAdLoaded reads
				// the title, body, icon and media of nativeAd.
				onNativeAdLoaded();
			}

			@Override
			public void onAdClicked(Ad ad) {
                Log.d(TAG, "加载Facebook原生广告 onAdClicked");
			}
		});
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}
	

	private static void onNativeAdLoaded() {
		// Drops any earlier view registration of nativeAd before the freshly inflated layout is
		// registered.
		if(nativeAd != null)
		{
			nativeAd.unregisterView();
		}
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated with attachToRoot false so that adContainer only supplies layout params; the
		// next line adds the view explicitly.
		adNativeView  = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, adContainer, false);
		adContainer.addView(adNativeView);
		// The ad is registered again at the end, with adContainer and only the title and
		// call-to-action button listed as clickable.
		nativeAd.registerViewForInteraction(adNativeView);
		ImageView nativeAdIcon = (ImageView) adNativeView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adNativeView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = (MediaView) adNativeView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = (TextView) adNativeView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = (TextView) adNativeView.findViewById(R.id.native_ad_body);
		Button nativeAdCallToAction = (Button) adNativeView.findViewById(R.id.native_ad_call_to_action);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdBody.setText(nativeAd.getAdBody());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
		nativeAdMedia.setNativeAd(nativeAd);
		// This view is looked up through the whole activity, not inside adNativeView.
		LinearLayout adChoicesContainer = (LinearLayout) mActivity.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(mActivity, nativeAd, true);
		adChoicesContainer.addView(adChoicesView);
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		nativeAd.registerViewForInteraction(adContainer, clickableViews);
	}
	
	
    public static void initNativeAdsManager(){
    	Log.d(TAG, "Facebook原生广告 initNativeAdsManager");
        // Asks for up to 5 ads for the scroll view, using the banner placement ID.
        manager = new NativeAdsManager(mActivity,ID_BannerAd,5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.d(TAG, "Facebook原生广告NativeAdsManager onAdsLoaded");
				// Each successful load adds a new scroll view of HEIGHT_300 native ad views to the
				// game view.
				nativeAdScrollView = new NativeAdScrollView(mActivity, manager,NativeAdView.Type.HEIGHT_300);
				adContainer.addView(nativeAdScrollView);
            }
            @Override
            public void onAdError(AdError adError) {
                Log.d(TAG, "Facebook原生广告NativeAdsManager adError:"+adError);
            }
        });
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }
    

}
