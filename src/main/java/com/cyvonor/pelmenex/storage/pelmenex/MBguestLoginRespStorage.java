/*
 * Persists a guest-account login response as fifteen separate Storage entries: identity fields,
 * time stamps, profile data, a token and two flags. Most values are plain strings. lastTime is the
 * only numeric field, stored through putInteger and getInteger. isNew is stored through
 * putBoolean, while isGuest is kept as text. Nothing is cached in the class, so every getter reads
 * Storage afresh. isAvailable decides whether the saved guest session is usable from token, uid
 * and username alone. clear removes all fifteen keys, so a later guest login starts from no saved
 * fields.
 */
package com.cyvonor.pelmenex.storage.pelmenex;

import android.text.TextUtils;

import com.cyvonor.pelmenex.storage.Storage;

public class MBguestLoginRespStorage {
	/**
	 * Only this key ends in _key; the others are plain names. Every key string must stay as
	 * written, because a renamed key reads nothing that was saved under the old one.
	 */
	private static String SP_GUEST_ID_KEY = "sp_guest_id_key";
	private static String SP_GUEST_ACCOUNT_KEY = "sp_guest_account";
	private static String SP_GUEST_UID_KEY = "sp_guest_uid";
	private static String SP_GUEST_PLTFM_KEY = "sp_guest_platform";
	private static String SP_GUEST_CRTIME_KEY = "sp_guest_create_time";
	private static String SP_GUEST_UPDTIME_KEY = "sp_guest_update_time";
	private static String SP_GUEST_AVATAR_KEY = "sp_guest_avatar";
	private static String SP_GUEST_USERNAME_KEY = "sp_guest_user_name";
	private static String SP_GUEST_EMAIL_KEY = "sp_guest_email";
	private static String SP_GUEST_THIRD_ID_KEY = "sp_guest_third_id";
	private static String SP_GUEST_REGDATE_KEY = "sp_guest_reg_date";
	private static String SP_GUEST_LSTTIME_KEY = "sp_guest_last_time";
	private static String SP_GUEST_ISNEW_KEY = "sp_guest_isnew";
	private static String SP_GUEST_TOKEN_KEY = "sp_guest_token";
	private static String SP_GUEST_IS_GUEST_KEY = "sp_guest_is_guest";
	public static void saveId(String content) {
		Storage.getInstances().putString(SP_GUEST_ID_KEY, content);
	}
	
	public static String getId() {
		return Storage.getInstances().getString(SP_GUEST_ID_KEY);
	}
	
	public static void saveAccount(String account) {
		Storage.getInstances().putString(SP_GUEST_ACCOUNT_KEY, account);
	}
	
	public static String getAccount() {
		return Storage.getInstances().getString(SP_GUEST_ACCOUNT_KEY);
	}
	
	public static void saveUid(String uid) {
		Storage.getInstances().putString(SP_GUEST_UID_KEY, uid);
	}
	
	public static String getUid() {
		return Storage.getInstances().getString(SP_GUEST_UID_KEY);
	}
	
	public static void savePlatform(String platform) {
		Storage.getInstances().putString(SP_GUEST_PLTFM_KEY, platform);
	}
	
	public static String getPlatform() {
		return Storage.getInstances().getString(SP_GUEST_PLTFM_KEY);
	}
	
	/**
	 * Create time, update time and regdate are kept as the strings received and are never parsed,
	 * so comparing or sorting them is left to the reader.
	 */
	public static void saveCreateTime(String createTime) {
		Storage.getInstances().putString(SP_GUEST_CRTIME_KEY, createTime);
	}
	
	public static String getCreateTime() {
		return Storage.getInstances().getString(SP_GUEST_CRTIME_KEY);
	}
	
	public static void saveUpdateTime(String updateTime) {
		Storage.getInstances().putString(SP_GUEST_UPDTIME_KEY, updateTime);
	}
	
	public static String getUpdateTime() {
		return Storage.getInstances().getString(SP_GUEST_UPDTIME_KEY);
	}
	
	public static void saveAvatar(String avatar) {
		Storage.getInstances().putString(SP_GUEST_AVATAR_KEY, avatar);
	}
	
	public static String getAvatar() {
		return Storage.getInstances().getString(SP_GUEST_AVATAR_KEY);
	}
	
	public static void saveUsername(String username) {
		Storage.getInstances().putString(SP_GUEST_USERNAME_KEY, username);
	}
	
	public static String getUsername() {
		return Storage.getInstances().getString(SP_GUEST_USERNAME_KEY);
	}
	
	public static void saveEmail(String email) {
		Storage.getInstances().putString(SP_GUEST_EMAIL_KEY, email);
	}
	
	public static String getEmail() {
		return Storage.getInstances().getString(SP_GUEST_EMAIL_KEY);
	}
	
	public static void saveThirdId(String third_id) {
		Storage.getInstances().putString(SP_GUEST_THIRD_ID_KEY, third_id);
	}
	
	public static String getThirdId() {
		return Storage.getInstances().getString(SP_GUEST_THIRD_ID_KEY);
	}
	
	public static void saveRegdate(String regdate) {
		Storage.getInstances().putString(SP_GUEST_REGDATE_KEY, regdate);
	}
	
	public static String getRegdate() {
		return Storage.getInstances().getString(SP_GUEST_REGDATE_KEY);
	}
	
	/**
	 * lastTime is the one field stored as a number rather than text, so it must be read through
	 * this getter and not through a string getter on the same key.
	 */
	public static Integer getLastTime() {
		return Storage.getInstances().getInteger(SP_GUEST_LSTTIME_KEY);
	}
	
	public static void saveLastTime(Integer lastTime) {
		Storage.getInstances().putInteger(SP_GUEST_LSTTIME_KEY, lastTime);
	}
	
	/**
	 * isNew goes through putBoolean as a Boolean flag, whereas isGuest below is saved as a string,
	 * so the two flags must be read with their own getters.
	 */
	public static void saveIsnew(Boolean isNew) {
		Storage.getInstances().putBoolean(SP_GUEST_ISNEW_KEY, isNew);
	}
	
	public static Boolean getIsnew() {
		return Storage.getInstances().getBoolean(SP_GUEST_ISNEW_KEY);
	}
	
	public static void saveToken(String content) {
		Storage.getInstances().putString(SP_GUEST_TOKEN_KEY, content);
	}
	
	public static String getToken() {
		return Storage.getInstances().getString(SP_GUEST_TOKEN_KEY);
	}
	
	/**
	 * getIsguest returns the same text that was saved here; no conversion to a boolean happens.
	 */
	public static void saveIsguest(String isGuest) {
		Storage.getInstances().putString(SP_GUEST_IS_GUEST_KEY, isGuest);
	}
	
	public static String getIsguest() {
		return Storage.getInstances().getString(SP_GUEST_IS_GUEST_KEY);
	}

	/**
	 * Only token, uid and username decide availability; id, account, email and the flags are not
	 * consulted. For example, a saved token and uid with an empty username still give false.
	 */
	public static boolean isAvailable() {
		return !TextUtils.isEmpty(getToken())
				&& !TextUtils.isEmpty(getUid())
				&& !TextUtils.isEmpty(getUsername());
	}
	
	/**
	 * Every one of the fifteen keys is listed here; a field added above must also be removed here,
	 * or it survives a clear and leaks into the next guest session.
	 */
	public static void clear() {
		Storage.getInstances().remove(SP_GUEST_ID_KEY);
		Storage.getInstances().remove(SP_GUEST_ACCOUNT_KEY);
		Storage.getInstances().remove(SP_GUEST_UID_KEY);
		Storage.getInstances().remove(SP_GUEST_PLTFM_KEY);
		Storage.getInstances().remove(SP_GUEST_CRTIME_KEY);
		Storage.getInstances().remove(SP_GUEST_UPDTIME_KEY);
		Storage.getInstances().remove(SP_GUEST_LSTTIME_KEY);
		Storage.getInstances().remove(SP_GUEST_ISNEW_KEY);
		Storage.getInstances().remove(SP_GUEST_TOKEN_KEY);
		Storage.getInstances().remove(SP_GUEST_AVATAR_KEY);
		Storage.getInstances().remove(SP_GUEST_USERNAME_KEY);
		Storage.getInstances().remove(SP_GUEST_EMAIL_KEY);
		Storage.getInstances().remove(SP_GUEST_THIRD_ID_KEY);
		Storage.getInstances().remove(SP_GUEST_REGDATE_KEY);
		Storage.getInstances().remove(SP_GUEST_IS_GUEST_KEY);
	}
	
	
}
