/*
 * Stores profile values (user name, email and uid) under sp_user keys through Storage, with a
 * save/get pair for each and a clear for all three. MBloginRespStorage.isAvailable checks the user
 * name kept here, so clearing or emptying it makes that login report unavailable.
 */
package com.cyvonor.pelmenex.storage.pelmenex;

import com.cyvonor.pelmenex.storage.Storage;

public class MBuserInfoStorage {

	private static String SP_USER_NAME_KEY = "sp_user_name_key";
	private static String SP_USER_EMAIL_KEY = "sp_user_email_key";
	private static String SP_USER_UID_KEY = "sp_user_uid_key";
	
	public static void saveUserName(String content) {
		Storage.getInstances().putString(SP_USER_NAME_KEY, content);
	}
	
	public static String getUserName() {
		return Storage.getInstances().getString(SP_USER_NAME_KEY);
	}
	
	public static void saveEmail(String content) {
		Storage.getInstances().putString(SP_USER_EMAIL_KEY, content);
	}
	
	public static String getEmail() {
		return Storage.getInstances().getString(SP_USER_EMAIL_KEY);
	}
	
	public static void saveUid(String uid) {
		Storage.getInstances().putString(SP_USER_UID_KEY, uid);
	}
	
	/**
	 * Reads the uid written by saveUid under a key separate from MBloginRespStorage's uid, so the
	 * two values can differ.
	 */
	public static String getuid() {
		return Storage.getInstances().getString(SP_USER_UID_KEY);
	}
	
	public static void clear() {
		Storage.getInstances().remove(SP_USER_NAME_KEY);
		Storage.getInstances().remove(SP_USER_EMAIL_KEY);
		Storage.getInstances().remove(SP_USER_UID_KEY);
	}
}
