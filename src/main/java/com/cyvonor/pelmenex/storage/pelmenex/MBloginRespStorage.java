/*
 * Stores the main account login result (uid, token, platform, a bond flag and a name) under
 * mb-prefixed Storage keys. Its isAvailable differs from the Facebook and Google classes: the name
 * it checks comes from MBuserInfoStorage.getUserName, not from the name saved here. Login
 * availability therefore depends on both classes having been filled. clear removes only this
 * class's five keys.
 */
package com.cyvonor.pelmenex.storage.pelmenex;

import android.text.TextUtils;

import com.cyvonor.pelmenex.storage.Storage;

public class MBloginRespStorage {
	private static String SP_LOGIN_UID_KEY = "sp_mb_login_uid_key";
	private static String SP_LOGIN_TOKEN_KEY = "sp_mb_login_token_key";
	private static String SP_LOGIN_PLATFORM_KEY = "sp_mb_login_platform_key";
	private static String SP_LOGIN_BOND_STATUS_KEY = "sp_mb_login_bond_status_key";
	private static String SP_LOGIN_NAME_KEY = "sp_mb_login_name_key";
	
	public static void saveUid(String uid) {
		Storage.getInstances().putString(SP_LOGIN_UID_KEY, uid);
	}
	
	public static String getUid() {
		return Storage.getInstances().getString(SP_LOGIN_UID_KEY);
	}
	
	public static void saveToken(String token) {
		Storage.getInstances().putString(SP_LOGIN_TOKEN_KEY, token);
	}
	
	public static String getToken() {
		return Storage.getInstances().getString(SP_LOGIN_TOKEN_KEY);
	}
	
	public static void savePlatform(String platform) {
		Storage.getInstances().putString(SP_LOGIN_PLATFORM_KEY, platform);
	}
	
	public static String getPlatform() {
		return Storage.getInstances().getString(SP_LOGIN_PLATFORM_KEY);
	}
	
	public static void saveBondStatus(boolean bond) {
		Storage.getInstances().putBoolean(SP_LOGIN_BOND_STATUS_KEY, bond);
	}
	
	public static boolean getBondStatus() {
		return Storage.getInstances().getBoolean(SP_LOGIN_BOND_STATUS_KEY);
	}

	public static void saveName(String userName) {
		Storage.getInstances().putString(SP_LOGIN_NAME_KEY, userName);
	}
	
	public static String getName() {
		return Storage.getInstances().getString(SP_LOGIN_NAME_KEY);
	}

	/**
	 * A name saved with saveName is not enough: with token and uid set but MBuserInfoStorage's
	 * user name empty, the result is false.
	 */
	public static boolean isAvailable() {
		return !TextUtils.isEmpty(getToken())
				&& !TextUtils.isEmpty(getUid())
				&& !TextUtils.isEmpty(MBuserInfoStorage.getUserName());
	}
	
	/**
	 * Removing token and uid is enough to make isAvailable false, but MBuserInfoStorage keeps its
	 * name, email and uid until its own clear runs.
	 */
	public static void clear() {
		Storage.getInstances().remove(SP_LOGIN_UID_KEY);
		Storage.getInstances().remove(SP_LOGIN_TOKEN_KEY);
		Storage.getInstances().remove(SP_LOGIN_PLATFORM_KEY);
		Storage.getInstances().remove(SP_LOGIN_NAME_KEY);
		Storage.getInstances().remove(SP_LOGIN_BOND_STATUS_KEY);
	}
	
}
