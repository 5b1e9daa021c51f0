/*
 * Saves, reads and removes one access-code string under a single Storage key. clear touches only
 * that key, so the token entries of AuthTokenStorage remain.
 */
package com.cyvonor.pelmenex.storage.pelmenex;

import com.cyvonor.pelmenex.storage.Storage;

public class AuthCodeStrage {
	private static String SP_AUTH_ACCESS_CODE_KEY = "sp_auth_access_code_key";
	
	public static void saveAccessCode(String content) {
		Storage.getInstances().putString(SP_AUTH_ACCESS_CODE_KEY, content);
	}
	
	public static String getAccessCode() {
		return Storage.getInstances().getString(SP_AUTH_ACCESS_CODE_KEY);
	}
	
	public static void clear() {
		Storage.getInstances().remove(SP_AUTH_ACCESS_CODE_KEY);
	}
}
