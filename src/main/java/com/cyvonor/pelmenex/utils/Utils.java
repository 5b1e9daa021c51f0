package com.cyvonor.pelmenex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, network and app helpers; the ones without a Context use Constant.applicationContext.
 */
public class Utils {

    /**
     * Fully qualified class name, used as the log tag for the warnings below.
     */
    private static final String TAG = Utils.class.getName();

    public static boolean isNetOk() {
        ConnectivityManager cm = (ConnectivityManager) Constant.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showTips(String msg) {
        // Toast.makeText needs a thread with a Looper, so call this from the UI thread.
        Toast.makeText(Constant.applicationContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceNodel() {
        return Build.MODEL;
    }

    /**
     * @return "pad" on a large screen, otherwise "phone"
     */
    public static String getDeviceType() {
        // The mask keeps only the size bits; sizes are ordered small < normal < large < xlarge, so
        // large and xlarge screens both give "pad". System resources are read, so no app context
        // is needed.
        int size = Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(String packageName) {
        try {
            return Constant.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" instead of an exception.
            return "";
        }
    }

    /**
     * Google advertising id, or "" when it cannot be read. Call off the main thread.
     */
    public static String getAdId(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            MsgLoger.w(TAG, e);
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return "wifi", "mobile", another network type name, or "none"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Locale.US makes the lower-casing independent of the device locale, so "WIFI" gives
        // "wifi" and "MOBILE" gives "mobile" even under a Turkish locale.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    public static String getCurrentTimeZone() {
        // An ID such as "Europe/Berlin", not an offset.
        return TimeZone.getDefault().getID();
    }

    /**
     * @return the first IPv4 address of this device that is not the loopback, or "127.0.0.1"
     */
    public static String getIp(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the platform lists them, so
            // which address counts as first depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses and the loopback are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a SocketException are logged, the scan stops, and the loopback text
            // is returned.
            MsgLoger.w(TAG, e);
        }
        return "127.0.0.1";
    }

    public static String getLanguage() {
        // Only the language code, such as "en", with no country.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Applies the language to the context's resources; null or empty keeps the current one.
     */
    public static void changeLanguage(Context context, String lang) {
        if (lang == null || lang.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // The locale is built from the language alone, so "pt" gives Portuguese with no region.
        config.setLocale(new Locale(lang));
        // Updates this context's resources in place, so strings loaded afterwards come in the new
        // language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isGooglePlayServiceAwailable(Context context) {
        // Only SUCCESS counts; services that are missing, outdated or disabled all give false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    /**
     * @return whether the Play Store app is installed
     */
    public static boolean isGooglePlayGameAwailable() {
        try {
            // The Play Store's package name; only its presence is checked, not whether it is
            // enabled.
            Constant.applicationContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void toGooglePlayAppDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when the context is not an Activity, because starting an activity from such a
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app that handles market: links, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
