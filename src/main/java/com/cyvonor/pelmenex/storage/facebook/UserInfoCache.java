/*
 * Saves and restores a Facebook user's name, access token string and user id through Storage under
 * three fixed keys. get rebuilds an AccessToken from the stored token and id, and clear removes
 * all three keys.
 */
package com.cyvonor.pelmenex.storage.facebook;

import com.cyvonor.pelmenex.mode.facebook.UserInfo;
import com.cyvonor.pelmenex.storage.Storage;
import com.facebook.AccessToken;

/**
 * Keeps the Facebook user of FacebookSlot in Storage: name, token and user id.
 */
public class UserInfoCache {
	private static String SP_FB_USER_NAME_KEY = "sp_fb_user_name_key";
	private static String SP_FB_ACCESS_TOKEN_KEY = "sp_fb_access_token_key";
	private static String SP_FB_USER_ID_KEY = "sp_fb_user_id_key";

	/**
	 * @return the stored user, or null when no token is stored
	 */
	public UserInfo get() {
		String token = Storage.getInstances().getString(SP_FB_ACCESS_TOKEN_KEY);
		// Only the token decides presence, so a stored name or id without a token still gives
		// null.
		if (token == null) {
			return null;
		}
		AccessToken accessToken = new AccessToken(token, Storage.getInstances().getString(SP_FB_USER_ID_KEY));
		return new UserInfo(Storage.getInstances().getString(SP_FB_USER_NAME_KEY), accessToken);
	}

	public void put(UserInfo userInfo) {
		Storage.getInstances().putString(SP_FB_USER_NAME_KEY, userInfo.getUserName());
		// Throws if the user has no access token, after the name has already been written.
		Storage.getInstances().putString(SP_FB_ACCESS_TOKEN_KEY, userInfo.getAccessToken().getToken());
		Storage.getInstances().putString(SP_FB_USER_ID_KEY, userInfo.getAccessToken().getUserId());
	}

	public void clear() {
		Storage.getInstances().remove(SP_FB_USER_NAME_KEY);
		Storage.getInstances().remove(SP_FB_ACCESS_TOKEN_KEY);
		Storage.getInstances().remove(SP_FB_USER_ID_KEY);
	}
}
