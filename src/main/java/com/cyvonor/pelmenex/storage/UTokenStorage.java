/*
 * Stores a login provider number, a token and an open ID under three fixed keys in the Storage
 * singleton.
 */
package com.cyvonor.pelmenex.storage;

import com.cyvonor.pelmenex.constant.Constant;

public class UTokenStorage {
	
	private static String SP_UTOKEN_PROVIDER_KEY = "utoken_provider_key";
	private static String SP_UTOKEN_TOKEN = "utoken_token_key";
	private static String SP_UTOKEN_OPEN_ID = "utoken_open_id_key";
	
	public static void saveProvider(int provider){
		Storage.getInstances().putInteger(SP_UTOKEN_PROVIDER_KEY, provider);
	}
	
	public static int getProvider(){
		// An unsaved provider reads as 0, and an unsaved token or open ID reads as null.
		return Storage.getInstances().getInteger(SP_UTOKEN_PROVIDER_KEY);
	}
	
	public static void saveToken(String token){
		Storage.getInstances().putString(SP_UTOKEN_TOKEN, token);
	}
	
	public static String getToken(){
		return Storage.getInstances().getString(SP_UTOKEN_TOKEN);
	}
	
	public static boolean isStorageAvilable(){
		// Storage needs this context before its first instance is built, so checking here lets
		// callers avoid reaching Storage too early.
		return Constant.applicationContext != null;
	}
	
	public static void saveOpenId(String openId){
		Storage.getInstances().putString(SP_UTOKEN_OPEN_ID, openId);
	}
	
	public static String getOpenId(){
		return Storage.getInstances().getString(SP_UTOKEN_OPEN_ID);
	}
	
	public static void clear(){
		// Each remove commits on its own, so the three keys are cleared one after another rather
		// than in one write.
		Storage.getInstances().remove(SP_UTOKEN_PROVIDER_KEY);
		Storage.getInstances().remove(SP_UTOKEN_TOKEN);
		Storage.getInstances().remove(SP_UTOKEN_OPEN_ID);
	}
}
