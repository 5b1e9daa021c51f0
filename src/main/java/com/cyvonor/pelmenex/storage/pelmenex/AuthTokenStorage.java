/*
 * Keeps an auth token set (access token, refresh token, expiry, receive time, token type and
 * scope) as six Storage entries. The strings go through putString and the two times through
 * putLong. The class stores expiry and receive time side by side but does no arithmetic on them,
 * so any check of whether the token is still valid has to read both values and combine them. clear
 * removes all six keys together.
 */
package com.cyvonor.pelmenex.storage.pelmenex;

import com.cyvonor.pelmenex.storage.Storage;

public class AuthTokenStorage {
	private static String SP_AUTH_ACCESS_TOKEN_KEY = "sp_auth_access_token_key";
	private static String SP_AUTH_REFRESH_TOKEN_KEY = "sp_auth_refresh_token_key";
	private static String SP_AUTH_EXPIRE = "sp_auth_expire_time";
	private static String SP_AUTH_RECEIVE = "sp_auth_receive_time";
	private static String SP_AUTH_TOKEN_TYPE	= "sp_auth_token_type";
	private static String SP_AUTH_SCOPE = "sp_auth_scope";
	
	public static void saveAccessToken(String content) {
		Storage.getInstances().putString(SP_AUTH_ACCESS_TOKEN_KEY, content);
	}
	
	public static String getAccessToken() {
		return Storage.getInstances().getString(SP_AUTH_ACCESS_TOKEN_KEY);
	}
	
	public static void saveRefreshToken(String content) {
		Storage.getInstances().putString(SP_AUTH_REFRESH_TOKEN_KEY, content);
	}

	public static String getRefreshToken() {
		return Storage.getInstances().getString(SP_AUTH_REFRESH_TOKEN_KEY);
	}

	/**
	 * The value is stored exactly as passed, with no unit conversion, so saveExpiresTime(3600)
	 * comes back from getExpiresTime as 3600.
	 */
	public static void saveExpiresTime(long expires_in) {
		Storage.getInstances().putLong(SP_AUTH_EXPIRE,expires_in);
	}
	
	public static long getExpiresTime() {
		return Storage.getInstances().getLong(SP_AUTH_EXPIRE);
	}
	
	/**
	 * The receive time is kept apart from the expiry, so a deadline needs both getters; for
	 * example, a receive time of 1000 and an expiry of 3600 give 4600 only if both are in the same
	 * unit.
	 */
	public static void saveTokenReceiveTime(long receive) {
		Storage.getInstances().putLong(SP_AUTH_RECEIVE, receive);
	}
	
	public static long getTokenReceiveTime() {
		return Storage.getInstances().getLong(SP_AUTH_RECEIVE);
	}
	
	public static void saveTokenType(String token_type) {
		Storage.getInstances().putString(SP_AUTH_TOKEN_TYPE, token_type);
	}
	
	public static String getTokenType() {
		return Storage.getInstances().getString(SP_AUTH_TOKEN_TYPE);
	}
	
	public static void saveScope(String scope) {
		Storage.getInstances().putString(SP_AUTH_SCOPE, scope);
	}
	
	public static String getScope() {
		return Storage.getInstances().getString(SP_AUTH_SCOPE);
	}
	
	
	/**
	 * All six keys go together, so a later read can't pair a new access token with an old refresh
	 * token or receive time.
	 */
	public static void clear() {
		Storage.getInstances().remove(SP_AUTH_ACCESS_TOKEN_KEY);
		Storage.getInstances().remove(SP_AUTH_REFRESH_TOKEN_KEY);
		Storage.getInstances().remove(SP_AUTH_EXPIRE);
		Storage.getInstances().remove(SP_AUTH_RECEIVE);
		Storage.getInstances().remove(SP_AUTH_TOKEN_TYPE);
		Storage.getInstances().remove(SP_AUTH_SCOPE);
	}
}
