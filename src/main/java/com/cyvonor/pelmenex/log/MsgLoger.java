/*
 * Thin wrapper over android.util.Log in which every call writes only while Constant.isDebug is
 * true, so release builds print nothing.
 */
package com.cyvonor.pelmenex.log;

import android.util.Log;

import com.cyvonor.pelmenex.constant.Constant;

/**
* @describe 打印日志工具类
*/
public class MsgLoger {
	
    public static void d(String tag,String msg) {
    	if (Constant.isDebug){
    		// Concatenation turns a null msg into the text "null" before it reaches Log.
    		Log.d(tag, msg + "");
    	}
    }

    public static void i(String tag,String msg) {
    	if (Constant.isDebug){
    		Log.i(tag, msg + "");
    	}
    }

    public static void w(String tag,String msg) {
    	if (Constant.isDebug){
    		Log.w(tag, msg + "");
    	}
    }

    /**
     * Logs the throwable with its stack trace and no message text.
     */
    public static void w(String tag,Throwable tr) {
    	if (Constant.isDebug){
    		Log.w(tag, tr);
    	}
    }

    public static void e(String tag,String msg) {
    	if (Constant.isDebug){
    		Log.e(tag, msg + "");
    	}
    }

    public static void e(String tag,String msg, Throwable e) {
    	if (Constant.isDebug){
    		Log.e(tag, msg + "");
    	}
    }
}
