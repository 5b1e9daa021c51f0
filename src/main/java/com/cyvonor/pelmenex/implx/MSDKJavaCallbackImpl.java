/*
 * Forwards SDK events to a caller-supplied object by reflection. Each dispatching onFG method
 * records the given instance in the shared static field and then calls proxyMenth. proxyMenth
 * looks up onResult(String, JSONObject) on that object's class and invokes it with the same two
 * values. Because the target lives in one static field, the most recently passed instance receives
 * the call.
 */
package com.cyvonor.pelmenex.implx;

import com.cyvonor.pelmenex.log.MsgLoger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 回调类 proxy
 */
public class MSDKJavaCallbackImpl {
    /**
     * Target of the reflective call, overwritten by each dispatching onFG method just before it
     * calls proxyMenth.
     */
    static Object instancex;
    public static void onFGInitSuc(String result, JSONObject result2, Object instance) {
        MsgLoger.d("MSDKJavaCallbackImpl", "onFGInitSuc");
        instancex = instance;
        proxyMenth(result, result2);
    }

    public static void onFGLoginSuc(String result, JSONObject result2, Object instance) {
        instancex = instance;
        proxyMenth(result,result2);
    }

    public static void onFGLogoutSuc(String result, JSONObject result2, Object instance) {
        instancex = instance;
        proxyMenth(result,result2);
    }

    public static void onFGBondSuc(String result, JSONObject result2, Object instance) {
        instancex = instance;
        proxyMenth(result,result2);
    }

    public static void onFGPaySuc(String result, JSONObject result2, Object instance) {
        instancex = instance;
        proxyMenth(result,result2);
    }

    public static void onFGInAppProductListSuc(String result, JSONObject result2, Object instance) {
        instancex = instance;
        proxyMenth(result,result2);
    }

    public static void onFGInAppProductOrderIdSuc(JSONObject result2, Object instance) {
    }

    public static void onFGPuchasedInAppProductSuc(JSONObject result2, Object instance) {
    }

    private static void proxyMenth(String result, JSONObject serverData) {
        // Every reflection failure is printed and swallowed, so the caller gets no signal that
        // delivery failed.
        try {
            Class[] argsClass = new Class[] {String.class, JSONObject.class};
            Object[] args = new Object[] { result, serverData };
            // getDeclaredMethod searches only the runtime class itself, so an onResult inherited
            // from a superclass is not found and NoSuchMethodException is printed instead.
            Method onRet = instancex.getClass().getDeclaredMethod("onResult", argsClass);
            // The Object[] is passed as the varargs array, so its two elements become the two
            // arguments.
            onRet.invoke(instancex ,args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

}
