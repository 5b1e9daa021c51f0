/*
 * Persists three Google Play values (uid, token and name) under their own keys through
 * Storage.getInstances(), with a save/get pair for each and a clear that removes all three. It has
 * no availability check and no platform or bond fields. Its key strings differ from those of
 * GPLYloginRespStorage, so the two classes never read each other's entries.
 */
package com.cyvonor.pelmenex.storage.google;

import com.cyvonor.pelmenex.storage.Storage;

public class GoogleInfosStorage {

	private static String SP_GPLY_UID_KEY = "sp_google_play_uid_key";
	private static String SP_GPLY_TOKEN_KEY = "sp_google_play_token_key";
	private static String SP_GPLY_NAME_KEY = "sp_gooele_play_name_key";
	
	public static void saveUid(String uid) {
		Storage.getInstances().putString(SP_GPLY_UID_KEY, uid);
	}
	
	public static String getUid() {
		return Storage.getInstances().getString(SP_GPLY_UID_KEY);
	}
	
	public static void saveToken(String token) {
		Storage.getInstances().putString(SP_GPLY_TOKEN_KEY, token);
	}
	
	public static String getToken() {
		return Storage.getInstances().getString(SP_GPLY_TOKEN_KEY);
	}
	
	public static void saveName(String name) {
		Storage.getInstances().putString(SP_GPLY_NAME_KEY, name);
	}
	
	public static String getName() {
		return Storage.getInstances().getString(SP_GPLY_NAME_KEY);
	}
	
	public static void clear() {
		Storage.getInstances().remove(SP_GPLY_UID_KEY);
		Storage.getInstances().remove(SP_GPLY_TOKEN_KEY);
		Storage.getInstances().remove(SP_GPLY_NAME_KEY);
	}
	
}
