/*
 * Hosts the game: at creation it goes full screen, starts Firebase and the game SDK client, and
 * once the SDK reports its init result it continues on the UI thread through init, startGame and
 * initForgameSDK. Outside debug mode, expansion resources load first and their listener calls
 * startGame; a successful SDK login result then builds the FGMPlatform and runs initGame, which
 * creates the engine view and starts ads. Lifecycle, activity-result, intent and permission
 * callbacks go to the SDK client when it exists, and to the engine only once isLoad is set.
 * Startup milestones are reported as JSON events through logEvent.
 */
package com.pelmenex.clothesforever.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.exp.FGExpHelper;
import com.cyvonor.pelmenex.exp.util.FGExpListener;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.OnFGSDKInitListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.pelmenex.clothesforever.android.util.EventUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.AdmobManger;
import layaair.game.Market.FGMPlatform;
import layaair.game.Market.FacebookManager;
import layaair.game.Market.GameEngine;
import layaair.game.base.BaseActivity;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private final static String AD_UNIT_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * Passed to MobileAds.initialize in initAd.
     */
    private final static String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    public AdmobManger admobManger;
    public RelativeLayout container;
    /**
     * Becomes true only at the end of initAd, after the engine exists; the pause, resume and
     * destroy handlers check it because mPlugin stays null until initGame runs.
     */
    boolean isLoad = false;
    /**
     * True for two seconds after a first Back press; a Back press while it is true kills the
     * process.
     */
    boolean isExit = false;
    private static final String TAG = "laya initgame";
    //申请权限回调码
    private static final int PERMISSIONS_CODE = 0x01;

    private MSDKClient mSdkClient;
    /**
     * Copied into Constant.isDebug in onCreate; when true, init skips expansion loading,
     * initForgameSDK starts the engine without waiting for the SDK result, and initGame uses the
     * development URL.
     */
    private boolean m_bDebug = false;
    private boolean m_bIsSandBox=false;
    private FGMPlatform fgmPlatform;

    /**
     * Only onload moves startup forward by calling startGame; onEvent forwards expansion events to
     * EventUtils, and onFail does nothing.
     */
    private FGExpListener fgExpListener = new FGExpListener() {
        @Override
        public void onFail(String s) {
        }

        @Override
        public void onload(String s) {
            startGame();
        }

        @Override
        public void onEvent(String eventKey) {
            EventUtils.logEvent(eventKey);
        }
    };
    /**
     * Keys passed to logEvent to mark startup stages.
     */
    public static final String APP_INIT_SDK_BEGIN = "game_init_sdk_begin";
    public static final String APP_INIT_SDK_SUCCESS = "game_init_sdk_success";
    public static final String APP_LAUNCH = "game_app_launch";
    public static final String APP_AUTH_SDCARD_BEGIN = "game_auth_sdcard_begin";
    public static final String APP_AUTH_SDCARD_SUCCESS = "game_auth_sdcard_success";
    public static final String APP_CHECK_OBB_BEGIN = "game_check_obb_begin";
    public static final String APP_CHECK_OBB_SUCCESS = "game_check_obb_success";
    public static final String APP_DOWNLOAD_OBB_BEGIN = "game_download_obb_begin";
    public static final String APP_DOWNLOAD_OBB_SUCCESS = "game_download_obb_success";
    public static final String APP_INIT_GAMEENGINE_BEGIN = "init_GameEngine_begin";
    public static final String APP_INIT_GAMEENGINE_SUCCESS = "init_GameEngine_success";

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Mirrors the local debug flag into the SDK's global Constant before any SDK object is
            // created.
            Constant.isDebug=m_bDebug;
            // This layout stays on screen until initGame replaces the content view with the engine
            // container.
            setContentView(R.layout.hostdemo_main);

            FirebaseApp.initializeApp(this);

            // Static hand-off of this activity to FGMPlatform, made before any platform object is
            // built.
            FGMPlatform.activity = this;

            // 初始化 SDK
            mSdkClient = new MSDKClient(this, false, m_bIsSandBox);
            mSdkClient.onCreate();
            // The listener may be called off the UI thread, so init is posted with runOnUiThread;
            // it runs whether success is true or false, since the flag is only logged.
            mSdkClient.initFGSDK("en", new OnFGSDKInitListener() {
                @Override
                public void onResult(boolean success) {
                    MsgLoger.d(TAG, "sdk init finish:" + success);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init();
                        }
                    });
                }
            });


        }

        private void init(){


            logEvent(APP_LAUNCH);

            // Debug skips expansion resources and goes straight to startGame.
            if (m_bDebug) {
                this.startGame();
            } else {
                // The listener's onload calls startGame once expansion files are ready; results of
                // any activity or permission request the helper starts come back through
                // onActivityResult and onRequestPermissionsResult, which pass fgExpListener again.
                FGExpHelper.getInstance().loadExpansionRes(this, Utils.getLanguage(), 1, 1, fgExpListener);
            }

        }
        //扩展资源加载完成后调用
        public void startGame() {
            logEvent(APP_INIT_SDK_BEGIN);
            Log.d(TAG, "版本号VERSION_CODE -1BuildConfig.VERSION_NAME");
            initForgameSDK();

        }
        public void initForgameSDK() {
            Log.d(TAG, "初始化sdk ");
            // The callback parses data into a LoginResult; on success it wraps the SDK client and
            // raw data in a new FGMPlatform and, outside debug, starts the engine; otherwise it
            // shows the result message in a toast and startup goes no further.
            mSdkClient.initialSDKOnGameFinishDraw(new OnFGSDKCallbackListenner() {
                @Override
                public void onResult(JSONObject data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "初始化sdk成功： " + String.valueOf(data));

                            LoginResult result = ResponseParser.json2Oject(new LoginResult(), data);
                            if (result.isSuc()) {
                                logEvent(APP_INIT_SDK_SUCCESS);
                                // 创建游戏平台引擎对象
                                fgmPlatform = new FGMPlatform(mSdkClient, data);
                                if (!m_bDebug) {
                                    initGame();
                                }
                            } else {
                                //登录失败
                                Toast.makeText(MainActivity.this, "" + result.getMsg(), Toast.LENGTH_LONG).show();

                            }
                        }
                    });
                }
            });
            // In debug mode the engine starts right away instead of waiting for the SDK callback
            // above.
            if (m_bDebug) {
                initGame();
            }
        }
        //初始化
        private void initGame() {
            logEvent(APP_INIT_GAMEENGINE_BEGIN);

            // The engine gets its runtime proxy and options before game_plugin_init, and its view
            // is read only after init.
            mProxy = new RuntimeProxy(this);

            mPlugin = new GameEngine(this);
            mPlugin.game_plugin_set_runtime_proxy(mProxy);
            mPlugin.game_plugin_set_option("localize", "false");
            Log.d(TAG, "onStart");

            String url;
            if (m_bDebug) {
                url = "http://203.0.113.37:8090/index.html?tk=7967304&release=0&guid=false&open=true&app=1";
            }else{
                url = "https://cdn.game.example/16/sn/h5/index.html";
            }
            Log.d("initgame->", "url：" + url);
            mPlugin.game_plugin_set_option("gameUrl", url);
            mPlugin.game_plugin_init(8);

            gameView = (AbsoluteLayout) mPlugin.game_plugin_get_view();

            container = new RelativeLayout(this);

            // The engine view is wrapped in a new RelativeLayout that replaces the startup layout
            // as the content view.
            container.addView(gameView);
            setContentView(container);

            //测试网络
            Map<String,Object> map=new HashMap<String, Object>();
            map.put("url","https://cdn.game.example/cdntest.png");
            map.put("type","1");
            map.put("type","1");
            String jsonStr= JsonUtil.objetcToJson(map);
            Log.d(TAG,"jsonStr:"+jsonStr);
            FGMPlatform.FGM_NetTest(jsonStr);
            // Ads start last, and initAd is what sets isLoad, turning on engine lifecycle
            // forwarding.
            initAd();


        }
        /**
         * 初始化广告
         */
        private void initAd() {
            // The static activity reference is set before AdmobManger's ad init runs.
            AdmobManger.mActivity = this;
            MobileAds.initialize(this, APP_ID);
            AdmobManger.ininAdmobAd(this);
            FacebookManager.ininFacebookAd(this);
            isLoad = true;

        }


        @Override
        public void onStart() {
            super.onStart();
            Log.d(TAG,"onStart");
            if (mSdkClient != null) {
                mSdkClient.onStart();
            }
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (mSdkClient != null) {
                mSdkClient.onStop();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The expansion helper sees each result first, with the listener, so a finished step
            // can reach onload and startGame; the SDK client then gets the same result.
            FGExpHelper.getInstance().onActivityResult(this, fgExpListener, requestCode, resultCode, data);
            if (mSdkClient != null) {
                mSdkClient.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            if (mSdkClient != null) {
                mSdkClient.onNewIntent(intent);
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Skipped until initAd has run, because mPlugin is created only in initGame.
            if (isLoad) {
                mPlugin.game_plugin_onPause();
            }
            if (mSdkClient != null) {
                mSdkClient.onPause();
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (isLoad) {
                mPlugin.game_plugin_onResume();
            }
        }

        @Override
        protected void onDestroy() {
            // The engine is torn down before super.onDestroy, while FGExpHelper is released after
            // it.
            if (isLoad) {
                mPlugin.game_plugin_onDestory();
            }
            if (mSdkClient != null) {
                mSdkClient.onDestroy();
            }
            super.onDestroy();
            FGExpHelper.getInstance().onDestroy();
        }



    /**
     * Back is always consumed so that it never finishes the activity directly; exitOnSecondBack decides
     * whether to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitOnSecondBack();
                isReturn = true;
                break;
            default:
                // Keys other than Back keep the inherited handling.
                isReturn = super.onKeyDown(keyCode, event);
                break;

        }
        return isReturn;
    }

    /** 按两次推出程序 */
    private void exitOnSecondBack() {
        // Example: Back at 0 ms sets isExit and schedules a reset at 2000 ms; a second Back at
        // 1500 ms takes the else branch and kills the process, while one at 2500 ms only shows the
        // toast again.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
            // A new Timer is made on each first press; its task clears the flag on the timer's own
            // thread and cancels the timer so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // Kills the whole process instead of finishing the activity, so onPause and onDestroy
            // forwarding do not run.
            int currentPID = android.os.Process.myPid();
            android.os.Process.killProcess(currentPID);
        }
    }



    /* ----------------------------------------------------------------------
      * 动态权限检测
      * ----------------------------------------------------------------------*/
    //判断是否有外部存储(内存卡)读写权限
    public boolean isGrantExternalRW() {
        // Returns true at once below API 23 or when read access is already granted; otherwise it
        // logs the auth event, asks for both read and write, and returns false, and the answer
        // arrives later in onRequestPermissionsResult under PERMISSIONS_CODE.
        int currentapiVersion= Build.VERSION.SDK_INT;
        boolean granted = false;

        //校验是否已具有外部存储读权限
        if (currentapiVersion>= 23 && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            logEvent(APP_AUTH_SDCARD_BEGIN);
            //申请相应的权限
            //Android6.0新增了存储权限的运行时申请，第一次申请权限时会提示用户对权限进行授权  动态申请权限使用  requestPermissions
            requestPermissions(new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" }, PERMISSIONS_CODE);
        } else {
            granted = true;
        }

        return granted;
    }



    //动态权限检测回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to both helpers, whatever the requestCode, with the full arrays.
        FGExpHelper.getInstance().onRequestPermissionsResult(this, fgExpListener, requestCode, permissions, grantResults);
        if (mSdkClient != null) {
            mSdkClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Static, so it needs no activity instance; it serializes the parsed LoginResult under "data"
     * and sends isAd false, where logEvent sends true, and any failure is only printed.
     */
    public static void logUploadPlatformInfo(JSONObject data) {
        try {
            LoginResult result = ResponseParser.json2Oject(new LoginResult(), data);
            JSONObject json = new JSONObject();
            json.put("eventKey", "login_callback_info");
            json.put("isAd", false);
            json.put("isPf", true);
            json.put("data", JsonUtil.objetcToJson((result)));
            MsgLoger.d(TAG, json.toString());
            FGAppEvent.logEvent(json + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"eventKey":key,"isAd":true,"isPf":true} as a string to FGAppEvent; JSON errors are
     * printed and swallowed so event logging never interrupts startup.
     */
    private void logEvent(String eventKey) {
        try {
            JSONObject json = new JSONObject();
            json.put("eventKey", eventKey);
            json.put("isAd", true);
            json.put("isPf", true);
            MsgLoger.d(TAG, json.toString());
            Log.e(TAG, "eventName:"+eventKey);
            FGAppEvent.logEvent(json + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
