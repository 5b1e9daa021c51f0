/*
 * Holds the current Facebook UserInfo in memory, loading it from a UserInfoCache when constructed
 * and writing it back to that cache on every non-null set. clear empties both places, and the
 * getters return null while no user is held.
 */
package com.cyvonor.pelmenex.storage.facebook;

import com.facebook.AccessToken;
import com.cyvonor.pelmenex.mode.facebook.UserInfo;

public class FacebookSlot {
    private UserInfo userInfo;
    private final UserInfoCache userInfoCache = new UserInfoCache();

    public FacebookSlot() {
        userInfo = userInfoCache.get();
    }


    public String getUserName() {
        return userInfo != null ? userInfo.getUserName() : null;
    }

    public AccessToken getAccessToken() {
        return userInfo != null ? userInfo.getAccessToken() : null;
    }

    /**
     * Unlike the other getters, this one reads through getAccessToken(), so it needs the held
     * UserInfo to carry an access token.
     */
    public String getUserId() {
        return userInfo != null ? userInfo.getAccessToken().getUserId() : null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A null argument resets only the in-memory field and leaves the cached entry, so a
        // FacebookSlot built later loads the old user again; clear() removes both.
        if (userInfo != null) {
            userInfoCache.put(userInfo);
        }
    }

    public void clear() {
        userInfo = null;
        userInfoCache.clear();
    }
}
