/*
 * Holds the listener, the requested clients value and the current Activity, and logs lifecycle
 * calls when debug logging is on. The only state that changes is the failure reason.
 * beginUserInitiatedSignIn sets it and reports onSignInFailed, signOut clears it, and
 * hasSignInError and getSignInError read it. The dialogs are built on whichever Activity onStart
 * last gave.
 */
package com.cyvonor.pelmenex.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.cyvonor.pelmenex.log.MsgLoger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helper for the Play Games clients BaseGame asks for. This app carries no Games or Plus
 * API, so no client is ever built: a sign-in attempt ends at once as failed (SERVICE_MISSING)
 * and the helper stays signed out.
 */
public class GameHelper {
	private static final String TAG = GameHelper.class.getName();

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		/**
		 * A ConnectionResult code; this helper only ever sets SERVICE_MISSING.
		 */
		final int mServiceErrorCode;

		public SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}
	}

	private Activity mActivity;
	private final int mRequestedClients;
	private boolean mDebugLog;
	private GameHelperListener mListener;
	private SignInFailureReason mSignInFailureReason;

	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
		mRequestedClients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		debugLog("setup, clients " + mRequestedClients);
	}

	public void onStart(Activity activity) {
		// Replaced on each onStart, so the dialogs use the Activity that is currently started.
		mActivity = activity;
	}

	public void onStop() {
		debugLog("onStop");
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult " + requestCode + " " + responseCode);
	}

	public GoogleApiClient getApiClient() {
		// No client is ever built, so callers always get null here.
		return null;
	}

	public boolean isSignedIn() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
		// The failure is recorded before the listener runs, so hasSignInError is already true
		// inside onSignInFailed.
		mSignInFailureReason = new SignInFailureReason(ConnectionResult.SERVICE_MISSING);
		if (mListener != null) {
			// Called synchronously, on the caller's thread, before this method returns.
			mListener.onSignInFailed();
		}
	}

	public void signOut() {
		// Clears only the recorded failure; isSignedIn stays false.
		mSignInFailureReason = null;
	}

	public Dialog makeSimpleDialog(String text) {
		// Builds on mActivity, so this needs the Activity from the constructor or from the latest
		// onStart. The OK button has no listener and only dismisses the dialog.
		return new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public String getInvitationId() {
		return null;
	}

	public void reconnectClient() {
		debugLog("reconnectClient: no client");
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	private void debugLog(String message) {
		// Messages are dropped unless enableDebugLog(true) was called.
		if (mDebugLog) {
			MsgLoger.d(TAG, message);
		}
	}
}
