/*
 * Walks a host activity through the checks needed before an OBB expansion file can be used:
 * external storage present, storage permissions granted and network reachable. It then looks for
 * the OBB locally or through ObbHelper's Google check, or, when free space allows, opens
 * LoaderActivity to download it. loadExpansionRes starts the chain and stores the activity,
 * listener and options in fields that later steps share. The host must forward its
 * onActivityResult and onRequestPermissionsResult here, since the permission prompts, the settings
 * page and the download page all resume through them. Each step reaches the listener as a numbered
 * code that onResult turns into an event name on the UI thread.
 */
package com.cyvonor.pelmenex.exp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cyvonor.pelmenex.exp.obb.ObbHelper;
import com.cyvonor.pelmenex.exp.obb.XAPKFile;
import com.cyvonor.pelmenex.exp.util.FGExpListener;
import com.cyvonor.pelmenex.exp.util.LogUtil;
import com.cyvonor.pelmenex.exp.util.ResUtil;
import com.cyvonor.pelmenex.exp.util.SDcardUtil;
import com.cyvonor.pelmenex.exp.util.Util;
import com.cyvonor.pelmenex.exp.util.XAPKConstant;
import com.cyvonor.pelmenex.exp.view.BSAlertDialog;
import com.cyvonor.pelmenex.exp.view.CFAlertDialog;

public class FGExpHelper {
    /**
     * Static like the two options below, so the singleton and its dialog callbacks use the
     * activity most recently passed in through loadExpansionRes or one of the forwarded result
     * methods.
     */
    private static Activity activity;
    private static int alertStyle;
    /**
     * Compared with XAPKConstant.CHECK_OBB_FROM_LOCAL; any other value selects the Google check.
     */
    private static int checkObbType;
    /**
     * Checked and requested together: the permission step passes only when both are granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private FGExpListener fgExpListener;
    /**
     * Step codes passed to onResult; each is mapped there to one listener event name, and
     * APP_OBB_ONLOAD also delivers the OBB path.
     */
    public static final int APP_OBB_ONLOAD = 0;
    public static final int APP_CHECK_SDCARD_BEGIN = 1;
    public static final int APP_SDCARD_EXIST = 2;
    public static final int APP_AUTH_SDCARD_WARMING_FIRST = 3;
    public static final int APP_AUTH_SDCARD_WARMING_OK = 4;
    public static final int APP_AUTH_SDCARD_WARMING_SECOND = 5;
    public static final int APP_AUTH_SDCARD_WARMING_RESET = 6;
    public static final int APP_AUTH_SDCARD_WARMING_CANCEL = 7;
    public static final int APP_AUTH_SDCARD_BEGIN = 8;
    public static final int APP_AUTH_SDCARD_SUCCESS = 9;
    public static final int APP_CHECK_SDCARD_SUCCESS = 10;
    public static final int APP_SDCARD_MEMORY_ENOUGH = 11;
    public static final int APP_CHECK_OBB_BEGIN = 12;
    public static final int APP_CHECK_OBB_SUCCESS = 13;
    public static final int APP_DOWNLOAD_OBB_BEGIN = 14;
    public static final int APP_DOWNLOAD_OBB_SUCCESS = 15;
    public static final int APP_NETWORK_ERROR = 16;
    private static final String TAG = FGExpHelper.class.getName();

    private FGExpHelper() {}

    private static volatile FGExpHelper fgExpHelper = null;

    /**
     * Double-checked locking on the class; volatile makes other threads see the fully constructed
     * instance.
     */
    public static FGExpHelper getInstance() {
        if (fgExpHelper == null) {
            synchronized (FGExpHelper.class) {
                if (fgExpHelper == null) {
                    fgExpHelper = new FGExpHelper();
                }
            }
        }
        return fgExpHelper;
    }

    /**
     * 加载拓展包的主入口
     * @param activity
     * @param LANGUAGE
     */
    public void loadExpansionRes(Activity activity, String LANGUAGE, int alertDialogStyle, int checkType, FGExpListener listener) {
        // Language and public key are written into XAPKConstant statics before any check runs; the
        // key comes from the string resource named base64EncodedPublicKey.
        XAPKConstant.lang = LANGUAGE;
        FGExpHelper.activity = activity;
        this.fgExpListener = listener;
        checkObbType = checkType;
        alertStyle = alertDialogStyle;
        Util.changeLanguage(activity, LANGUAGE);
        XAPKConstant.BASE64_PUBLIC_KEY = ResUtil.getString(activity, "base64EncodedPublicKey");
        onResult(APP_CHECK_SDCARD_BEGIN);
        //1.check  SDcard is exist?
        if(SDcardUtil.isExsitSDcard()) {
            onResult(APP_SDCARD_EXIST);
            //2.check permission is dead?
            if(!isPermissionGranted(PERMISSIONS_STORAGE)) {
                showRequestPermissionWarming();
                //3.permission is confirmed,check net?
            } else {
                loadExpansionRes();
            }
            //SDcard is not exist
        } else {
            showNoSdcardWarming();
        }
    }

    private void loadExpansionRes() {
        // Also the re-entry point after permission is granted, after the settings page and after
        // the network retry button, so the SD card success event can be reported more than once in
        // a run.
        onResult(APP_CHECK_SDCARD_SUCCESS);
        if(!Util.isNetOk(activity)) {
            onResult(APP_NETWORK_ERROR);
            showNoNetworkWarning();
        } else {
            if (checkObbType == XAPKConstant.CHECK_OBB_FROM_LOCAL) {
                //check local obb resource
                checkObbResFromLocal();
            } else {
                //check google
                checkObbResFromGoogle();
            }
        }
    }
    private void checkObbResFromLocal() {
        onResult(APP_CHECK_OBB_BEGIN);
        // A single entry, built from the configured main file version and size, is checked.
        XAPKFile[] apks = {new XAPKFile(true, XAPKConstant.MAIN_FILE_VERSION, XAPKConstant.MAIN_FILE_SIZE)};
        boolean isExist = ObbHelper.getInstance().checkObbResource(activity, apks);
        LogUtil.d(TAG, "obb是否存在：" + isExist);
        // The check-success event is reported whether or not the file was found; the result only
        // decides the next step.
        onResult(APP_CHECK_OBB_SUCCESS);
        if (isExist) {
            onResult(APP_OBB_ONLOAD);
        } else {
            // Free space is compared directly with MAIN_FILE_SIZE; with less, the run stops at a
            // dialog whose button closes the activity.
            if (SDcardUtil.getSDFreeSize() >= XAPKConstant.MAIN_FILE_SIZE) {
                onResult(APP_SDCARD_MEMORY_ENOUGH);
                toLoadPage();
            } else {
                showSpaceNotEnoughWarming();
            }

        }
    }

    private void checkObbResFromGoogle() {
        // Returns silently when the activity is gone, so no event is reported and no dialog
        // appears.
        if (activity == null || activity.isFinishing())
            return;
        onResult(APP_CHECK_OBB_BEGIN);
        ObbHelper.getInstance().checkObbResource(activity, new ObbHelper.OnObbResCheckListener() {
            @Override
            public void allow(final boolean result) {
                if (activity == null || activity.isFinishing())
                    return;
                // The check answers through a callback, so the follow-up events, the dialog and
                // the activity start are moved onto the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(APP_CHECK_OBB_SUCCESS);
                        if (!result) {
                            if (SDcardUtil.getSDFreeSize() >= XAPKConstant.MAIN_FILE_SIZE) {
                                onResult(APP_SDCARD_MEMORY_ENOUGH);
                                toLoadPage();
                            } else {
                                showSpaceNotEnoughWarming();
                            }
                        } else {
                            onResult(APP_OBB_ONLOAD);
                        }
                    }
                });
            }
            @Override
            public void dontAllow(int reason) {
                // No usable store or account: a dialog explains, and its only button finishes the
                // activity.
                LogUtil.e(TAG, "The Google store is not available or has no system Google account");
                showObbWarming();
            }

            @Override
            public void applicationError(int errorCode) {
                // Only logged; the chain stops here with no further event or dialog.
                LogUtil.e(TAG, "applicationError");
            }
        });
    }

    private void toLoadPage() {
        onResult(APP_DOWNLOAD_OBB_BEGIN);
        // Started for a result, so that on completion the host's onActivityResult, forwarded here,
        // sees EXPANSION_REQUESTCODE; CLEAR_TOP removes any activities above an existing loader in
        // the task.
        Intent launch = new Intent(activity, LoaderActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(launch, XAPKConstant.EXPANSION_REQUESTCODE);
    }

    private void showNoSdcardWarming() {
        if (activity==null || activity.isFinishing())
            return;
        // Not cancelable, so the only way out is the button, which closes the host activity.
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_2))
                .setMessage(activity.getResources().getString(R.string.text_warning_content_5))
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showSpaceNotEnoughWarming() {
        if (activity==null || activity.isFinishing())
            return;
        // The same exit-only dialog as above, shown when free space is below MAIN_FILE_SIZE.
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_2))
                .setMessage(activity.getResources().getString(R.string.text_warning_content_6))
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showRequestPermissionWarming() {
        if (activity==null || activity.isFinishing())
            return;
        // Shown before the first system prompt, and again whenever a request is denied while each
        // permission still shows a rationale.
        onResult(APP_AUTH_SDCARD_WARMING_FIRST);
        String content = activity.getResources().getString(R.string.text_warning_content_1);
        // The message template names a fixed app title, which is swapped for the host's app_name
        // string.
        content = content.replace("Clothes Forever", ResUtil.getString(activity,"app_name"));
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_1))
                .setMessage(content)
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The request that follows reports the auth start, and the user's answer
                        // arrives in onRequestPermissionsResult with SDCARD_REQUESTCODE.
                        onResult(APP_AUTH_SDCARD_WARMING_OK);
                        authorityPermission(PERMISSIONS_STORAGE);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showResetingWarming() {
        if (activity==null || activity.isFinishing())
            return;
        // Reached only after a denial in which some permission no longer shows a rationale, so the
        // system prompt would not appear again and the settings page is offered instead.
        onResult(APP_AUTH_SDCARD_WARMING_SECOND);
        String content = activity.getResources().getString(R.string.text_warning_content_2);
        content = content.replace("Clothes Forever", ResUtil.getString(activity,"app_name"));
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_2))
                .setMessage(content)
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_3), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        onResult(APP_AUTH_SDCARD_WARMING_RESET);
                        onResult(APP_AUTH_SDCARD_BEGIN);
                        Intent settingsIntent = new Intent();
                        // API 9 and up open the app's details page by action and package URI; the
                        // else branch, which covers every lower level, targets the settings
                        // component directly.
                        if (Build.VERSION.SDK_INT >= 9) {
                            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            settingsIntent.setAction(Intent.ACTION_VIEW);
                            settingsIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                            settingsIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                        }
                        // Returns through onActivityResult with EXPANSION_SETTING, which re-checks
                        // the permissions rather than reading the result code.
                        activity.startActivityForResult(settingsIntent, XAPKConstant.EXPANSION_SETTING);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.text_warning_button_2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel step is reported before finish, while onResult still passes it on.
                        onResult(APP_AUTH_SDCARD_WARMING_CANCEL);
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showObbWarming() {
        if (activity==null || activity.isFinishing())
            return;
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_2))
                .setMessage(activity.getResources().getString(R.string.text_warning_content_3))
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showNoNetworkWarning() {
        if (activity==null || activity.isFinishing())
            return;
        createDialog()
                .setTitle(activity.getResources().getString(R.string.text_warning_title_3))
                .setMessage(activity.getResources().getString(R.string.text_warning_content_4))
                .setPositiveButton(activity.getResources().getString(R.string.text_warning_button_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Retry re-runs the network check and everything after it, so the dialog
                        // comes back as long as the network stays down.
                        loadExpansionRes();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private AlertDialog.Builder createDialog() {
        AlertDialog.Builder builder = null;
        // An unknown style falls back to the default builder, so the returned builder is never
        // null.
        switch (alertStyle) {
            case XAPKConstant.ALERT_STYTLE_DEFAULT:
                builder = new AlertDialog.Builder(activity);
                break;
            case XAPKConstant.ALERT_STYTLE_CF:
                builder = new CFAlertDialog(activity).createBuilder();
                break;
            case XAPKConstant.ALERT_STYTLE_BS:
                builder = new BSAlertDialog(activity).createBuilder();
                break;
            default:
                builder = new AlertDialog.Builder(activity);
                break;
        }
        return builder;
    }

    public boolean isPermissionGranted(String[] permissions) {
        // With no live activity this reports granted, so callers go on rather than show a prompt;
        // a null array also counts as granted, and one missing permission fails the whole set.
        if (activity == null || activity.isFinishing())
            return true;
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                int permission = ActivityCompat.checkSelfPermission(activity, permissions[i]);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void authorityPermission (String[] permissions) {
        if (activity == null || activity.isFinishing())
            return;
        onResult(APP_AUTH_SDCARD_BEGIN);
        ActivityCompat.requestPermissions(activity, permissions, XAPKConstant.SDCARD_REQUESTCODE);//请求权限
    }

    public void onActivityResult(Activity activity, FGExpListener fgExpListener, int requestCode, int resultCode, Intent data) {
        // The stored listener and activity are refreshed first, so a recreated host activity
        // replaces the one stored earlier.
        this.fgExpListener = fgExpListener;
        FGExpHelper.activity = activity;
        // Any other result code for the download request is ignored, leaving no event and no
        // dialog.
        if ((requestCode == XAPKConstant.EXPANSION_REQUESTCODE) && (resultCode == XAPKConstant.EXPANSION_RESULTCODE)) {
            onResult(APP_DOWNLOAD_OBB_SUCCESS);
            onResult(APP_OBB_ONLOAD);
        } else if (requestCode == XAPKConstant.EXPANSION_SETTING) {
            if (!isPermissionGranted(PERMISSIONS_STORAGE)) {
                showRequestPermissionWarming();
            } else {
                onResult(APP_AUTH_SDCARD_SUCCESS);
                loadExpansionRes();
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, FGExpListener fgExpListener, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.fgExpListener = fgExpListener;
        FGExpHelper.activity = activity;
        if (activity == null || activity.isFinishing())
            return;
        // The granted check reads the current state from the system, not grantResults, and any
        // other request code is ignored.
        if (requestCode == XAPKConstant.SDCARD_REQUESTCODE) {
            //允许权限
            if (isPermissionGranted(PERMISSIONS_STORAGE)) {
                onResult(APP_AUTH_SDCARD_SUCCESS);
                loadExpansionRes();
            } else {
                /*
                 * 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale() 返回true
                 * 向用户解释为什么需要这个权限
                 * 当用户选了禁止不再询问
                 * shouldShowRequestPermissionRationale() 返回false
                 */
                boolean dontAskAgain = false;
                // A single permission without a rationale marks the whole set as don't-ask-again:
                // read still showing a rationale while write does not still leads to the settings
                // dialog.
                for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE[i])) {
                        dontAskAgain = true;
                    }
                }
                if (dontAskAgain) {
                    /*
                     * 第二次请求权限 且选了禁止不再询问
                     * 提供跳转至系统设置页，进行手动权限开启
                     */
                    showResetingWarming();

                } else {
                    /*
                     * false  第一次请求权限 且用户选了拒绝
                     */
                    showRequestPermissionWarming();
                }
            }
        }
    }
    public void onDestroy() {
        // Releases ObbHelper's service binding.
        ObbHelper.getInstance().unbindService();
    }

    /**
     * 在UI线程中把步骤事件回调给监听者
     * @param step
     */
    private void onResult(final int step) {
        // The check runs when the step is posted, not when the Runnable runs, and a skipped step
        // is lost rather than queued.
        if (fgExpListener == null || activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every step constant has a case; any other number matches none and the listener
                // is not called.
                switch (step) {
                    case APP_OBB_ONLOAD:
                        fgExpListener.onEvent("game_obb_onload");
                        // onload receives XAPKConstant.OBBFILEPATH as it stands when this Runnable
                        // runs.
                        fgExpListener.onload(XAPKConstant.OBBFILEPATH);
                        break;
                    case APP_CHECK_SDCARD_BEGIN:
                        fgExpListener.onEvent("game_check_sdcard_begin");
                        break;
                    case APP_SDCARD_EXIST:
                        fgExpListener.onEvent("game_sdcard_exist");
                        break;
                    case APP_AUTH_SDCARD_WARMING_FIRST:
                        fgExpListener.onEvent("game_auth_sdcard_warming_first");
                        break;
                    case APP_AUTH_SDCARD_WARMING_OK:
                        fgExpListener.onEvent("game_auth_sdcard_warming_ok");
                        break;
                    case APP_AUTH_SDCARD_WARMING_SECOND:
                        fgExpListener.onEvent("game_auth_sdcard_warming_second");
                        break;
                    case APP_AUTH_SDCARD_WARMING_RESET:
                        fgExpListener.onEvent("game_auth_sdcard_warming_reset");
                        break;
                    case APP_AUTH_SDCARD_WARMING_CANCEL:
                        fgExpListener.onEvent("game_auth_sdcard_warming_cancel");
                        break;
                    case APP_AUTH_SDCARD_BEGIN:
                        fgExpListener.onEvent("game_auth_sdcard_begin");
                        break;
                    case APP_AUTH_SDCARD_SUCCESS:
                        fgExpListener.onEvent("game_auth_sdcard_success");
                        break;
                    case APP_CHECK_SDCARD_SUCCESS:
                        fgExpListener.onEvent("game_check_sdcard_success");
                        break;
                    case APP_SDCARD_MEMORY_ENOUGH:
                        fgExpListener.onEvent("game_sdcard_memory_enough");
                        break;
                    case APP_CHECK_OBB_BEGIN:
                        fgExpListener.onEvent("game_check_obb_begin");
                        break;
                    case APP_CHECK_OBB_SUCCESS:
                        fgExpListener.onEvent("game_check_obb_success");
                        break;
                    case APP_DOWNLOAD_OBB_BEGIN:
                        fgExpListener.onEvent("game_download_obb_begin");
                        break;
                    case APP_DOWNLOAD_OBB_SUCCESS:
                        fgExpListener.onEvent("game_download_obb_success");
                        break;
                    case APP_NETWORK_ERROR:
                        fgExpListener.onEvent("game_network_error");
                        break;
                }
            }
        });
    }
}
