/*
 * Persists a Google Play login result in five Storage entries, one each for uid, token, platform,
 * name and a bond flag, and all reads and writes go straight through Storage.getInstances().
 * isAvailable is the one derived answer: it is true only when token, uid and name are all
 * non-empty. clear deletes all five keys. The gply-prefixed keys never overlap with the fb or mb
 * login classes or with GoogleInfosStorage, so each keeps its own copy of uid and token.
 */
package com.cyvonor.pelmenex.storage.google;

import android.text.TextUtils;

import com.cyvonor.pelmenex.storage.Storage;

public class GPLYloginRespStorage {

	private static String SP_LOGIN_UID_KEY = "sp_gply_login_uid_key";
	private static String SP_LOGIN_TOKEN_KEY = "sp_gply_login_token_key";
	private static String SP_LOGIN_PLATFORM_KEY = "sp_gply_login_platform_key";
	private static String SP_LOGIN_NAME_KEY = "sp_gply_login_name_key";
	private static String SP_LOGIN_BOND_STATUS_KEY = "sp_gply_login_bond_status_key";
	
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
	
	public static void saveName(String userName) {
		Storage.getInstances().putString(SP_LOGIN_NAME_KEY, userName);
	}
	
	public static String getName() {
		return Storage.getInstances().getString(SP_LOGIN_NAME_KEY);
	}
	
	public static void saveBondStatus(boolean bond) {
		Storage.getInstances().putBoolean(SP_LOGIN_BOND_STATUS_KEY, bond);
	}
	
	public static boolean getBondStatus() {
		return Storage.getInstances().getBoolean(SP_LOGIN_BOND_STATUS_KEY);
	}
	
	/**
	 * Platform and bond status play no part here, so a record holding only token, uid and name
	 * already counts as available.
	 */
	public static boolean isAvailable() {
		return !TextUtils.isEmpty(getToken())
				&& !TextUtils.isEmpty(getUid())
				&& !TextUtils.isEmpty(getName());
	}
	
	/**
	 * Removing every key, not just the three that isAvailable checks, prevents a stale platform or
	 * bond flag from surviving into the next login.
	 */
	public static void clear() {
		Storage.getInstances().remove(SP_LOGIN_UID_KEY);
		Storage.getInstances().remove(SP_LOGIN_TOKEN_KEY);
		Storage.getInstances().remove(SP_LOGIN_PLATFORM_KEY);
		Storage.getInstances().remove(SP_LOGIN_NAME_KEY);
		Storage.getInstances().remove(SP_LOGIN_BOND_STATUS_KEY);
	}
	
}
