/*
 * Declares the Facebook operations the SDK offers: sign-in and sign-out, binding, sharing, game
 * requests, fetching friends for a game request, and app invites. Each share and gameRequest call
 * has an overload that takes an OnFGSDKCallbackListenner so the caller learns the result.
 * onFbActivityResult carries the host activity's result back into the Facebook flows.
 */
package com.cyvonor.pelmenex.intf.facebook;

import android.content.Intent;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;

import java.util.List;

public interface Ifacebook {
	public void signIn();
	public void signOut();
	public void stopProfileTracking();
	/**
	 * Takes the requestCode, resultCode and Intent from the activity result so a pending Facebook
	 * login or share dialog can finish.
	 */
	public void onFbActivityResult(int requestCode, int resultCode, Intent data);
	public void share(ShareContent shareContent);
	public void bind();
	public void bindPost();
	public void gameRequest(String requestCustomTitle,String message,String data,List<String> recipients);
	public void share(ShareContent shareContent, OnFGSDKCallbackListenner facebookCallbackListener);
	public void gameRequest(String requestCustomTitle,String message,String data,List<String> recipients, OnFGSDKCallbackListenner facebookCallbackListener);
	/**
	 * fields names the friend data to fetch, and the result goes to the listener.
	 */
	public void gameRequestFriends(String fields, OnFGSDKCallbackListenner facebookCallbackListener);
	public void invite(AppInviteContent appInviteContent);
}
