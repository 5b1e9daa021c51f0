/*
 * Minimal game host: onCreate goes full screen, creates a GameEngine with a RuntimeProxy, points
 * it at a fixed test URL, initializes it, shows its view and then sets isLoad. Pause, resume and
 * destroy are passed to the engine once isLoad is true, and Back uses the same two-second
 * double-press exit as MainActivity.
 */
package com.pelmenex.clothesforever.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

public class TestActivity extends Activity {

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    boolean isLoad = false;
    boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The proxy and options must be set on the engine before game_plugin_init below.
        mProxy = new RuntimeProxy(this);

        // GameEngine
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");

        mPlugin.game_plugin_set_option("gameUrl", "http://203.0.113.1/zhubo/h5/index.html?tk=test123123&release=false&guid=false&open=true");

        mPlugin.game_plugin_init(12);

        // The view is read only after init and becomes the whole content view, with no wrapping
        // layout.
        View gameView = mPlugin.game_plugin_get_view();
        setContentView(gameView);

        // Set in the same onCreate call, so engine forwarding is active from the first onResume.
        isLoad = true;

  }

    @Override
    protected void onPause() {
        super.onPause();
        if(isLoad)
            mPlugin.game_plugin_onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLoad)
            mPlugin.game_plugin_onResume();
    }

    @Override
    protected void onDestroy() {
        // Unlike MainActivity, super.onDestroy runs before the engine is destroyed.
        super.onDestroy();
        if(isLoad)
            mPlugin.game_plugin_onDestory();
    }

    /**
     * Back is always consumed and handed to exitOnSecondBack for double-press exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                exitOnSecondBack();
                isReturn = true;
                break;
            default:
                isReturn = super.onKeyDown(keyCode, event);
                break;
        }
        return isReturn;
    }

    /** 按两次推出程序 **/
    private void exitOnSecondBack(){
        // A first Back shows the toast and arms a 2000 ms reset; a second Back before the reset
        // kills the process.
        if(isExit==false){
            isExit = true;
            Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask(){

                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();

                }

            }, 2000);
        }else{
            int currentPID = android.os.Process.myPid();
            android.os.Process.killProcess(currentPID);
        }
    }
}
