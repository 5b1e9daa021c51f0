/*
 * Holds shared constants and mutable static settings for checking, downloading and loading an obb
 * file. These include codes for the check source, activity request and result codes, event name
 * strings and alert style codes. They also include the expected main file version and size, and
 * the key and salt inputs. The non-final fields act as process-wide state, read and written
 * through the class rather than through instances.
 */
package com.cyvonor.pelmenex.exp.util;

/**
 * 类名：XAPKConstant<br>
 * 功能：XAPKConstant常量<br>
 */

public class XAPKConstant
{
    /**
     * The two check-source codes must stay distinct, since a single int selects between them.
     */
    public static final int CHECK_OBB_FROM_GOOGLE = 1;
    public static final int CHECK_OBB_FROM_LOCAL = 2;

    /**
     * 语言
     */
    public static String lang;

    /**
     * obb缓存目录
     */
    public static final String CACHEPATH = "/LayaCache/appCache/";

    /**
     * 调试开关
     */
    public static boolean isDebug = true;

    /**
     * Non-final and unassigned here, so the field stays null until code sets it.
     */
    public static String MAIN_FILE_URL;

    public static String OBBFILEPATH; // 存放在本地的模块文件

    /**
     * Request, result and settings codes share the int space of activity results; keep all four
     * distinct so a returning result maps to one case.
     */
    public static final int EXPANSION_REQUESTCODE = 100;
    public static final int EXPANSION_RESULTCODE = 101;
    public static final int EXPANSION_SETTING = 102;
    public static final int SDCARD_REQUESTCODE = 8001;

    /**
     * Event identifiers for check, sd card, authorization and download stages. Renaming a field
     * keeps its string, but changing a string changes what any comparison against it matches.
     */
    public static final String APP_OBB_ONLOAD = "game_obb_onload";
    public static final String APP_CHECK_OBB_BEGIN = "game_check_obb_begin";
    public static final String APP_CHECK_OBB_SUCCESS = "game_check_obb_success";
    public static final String APP_CHECK_SDCARD_BEGIN = "game_check_sdcard_begin";
    public static final String APP_CHECK_SDCARD_SUCCESS = "game_check_sdcard_success";
    public static final String APP_DOWNLOAD_OBB_BEGIN = "game_download_obb_begin";
    public static final String APP_DOWNLOAD_OBB_SUCCESS = "game_download_obb_success";
    public static final String APP_NETWORK_ERROR = "game_network_error";
    public static final String APP_SDCARD_EXIST = "game_sdcard_exist";
    public static final String APP_AUTH_SDCARD_BEGIN = "game_auth_sdcard_begin";
    public static final String APP_SDCARD_MEMORY_ENOUGH = "game_sdcard_memory_enough";
    public static final String APP_AUTH_SDCARD_SUCCESS = "game_auth_sdcard_success";
    public static final String APP_AUTH_SDCARD_WARMING_FIRST = "game_auth_sdcard_warming_first";
    public static final String APP_AUTH_SDCARD_WARMING_SECOND = "game_auth_sdcard_warming_second";
    public static final String APP_AUTH_SDCARD_WARMING_CANCEL = "game_auth_sdcard_warming_cancel";
    public static final String APP_AUTH_SDCARD_WARMING_RESET = "game_auth_sdcard_warming_reset";
    public static final String APP_AUTH_SDCARD_WARMING_OK = "game_auth_sdcard_warming_ok";

    /**
     * Alert style selectors numbered 0 to 2; the default is 0.
     */
    public static final int ALERT_STYTLE_DEFAULT = 0;
    public static final int ALERT_STYTLE_CF = 1;
    public static final int ALERT_STYTLE_BS = 2;

    /**
     * Expected main file version and size; both are non-final, so they can be reassigned at run
     * time before use.
     */
    public static int MAIN_FILE_VERSION = 1000081;
    public static long MAIN_FILE_SIZE = 280747522l;

    /**
      * RSA公钥
      */
    public static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    /**
     * 随机码（盐）
     */
    public static final byte[] SALT = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
