/*
 * Answers questions about the current login from UTokenStorage: whether a token is held, the open
 * id, token and provider code. For name and platform it reads from the storage class that matches
 * the provider code. Each call reads storage afresh, and nothing is cached here.
 */
package com.cyvonor.pelmenex.utils;

import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;

public class AccountUtils {
    /**
     * True only for a non-null, non-empty token, so both null and "" count as logged out.
     */
    public static boolean isLogined(){
        return UTokenStorage.getToken() != null && UTokenStorage.getToken().equals("") == false;
    }

    public static String getUid() {
        return UTokenStorage.getOpenId();
    }

    // Provider values: 5 Google Play, 2 Facebook, 3 account login, 4 guest
    public static String getName(){
        // Any provider code other than 5, 2, 3 or 4 falls through to null, and getPlatform below
        // uses the same mapping.
        if (UTokenStorage.getProvider() == 5){
            return GPLYloginRespStorage.getName();
        }else if (UTokenStorage.getProvider() == 2){
            return FBloginRespStorage.getName();
        }else if (UTokenStorage.getProvider() == 3){
            return MBloginRespStorage.getName();
        }else if (UTokenStorage.getProvider() == 4){
            return MBguestLoginRespStorage.getUsername();
        }
        return null;
    }
    public static int getProvider(){
        return UTokenStorage.getProvider();
    }

    public static String getToken(){ return UTokenStorage.getToken();}
    public static String getPlatform(){
        if (UTokenStorage.getProvider() == 5){
            return GPLYloginRespStorage.getPlatform();
        }else if (UTokenStorage.getProvider() == 2){
            return FBloginRespStorage.getPlatform();
        }else if (UTokenStorage.getProvider() == 3){
            return MBloginRespStorage.getPlatform();
        }else if (UTokenStorage.getProvider() == 4){
            return MBguestLoginRespStorage.getPlatform();
        }
        return null;
    }
}
