/*
 * Drives Google sign-in for an AppCompatActivity through GoogleApiClient and turns the outcome
 * into the SDK's own server login, account binding and logout. Each outcome goes to FGSDK's
 * singleton as a result object tagged provider 5. The host must call onCreate to build the client
 * and must forward onActivityResult. signIn stores the static loginType and starts the sign-in
 * intent, and handleSignInResult hands the outcome to the abstract onSignInSucceeded,
 * onSignInFailed or ggLogin2GuestLogin. The protected fgLogin, goolePreBind, gooleBind and
 * fgmLogout send signed HTTP requests and use the storage class chosen by UTokenStorage's provider
 * number.
 */
package com.cyvonor.pelmenex.basegameutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.events.FGAppEvent;
import com.cyvonor.pelmenex.intf.google.IGoogleFGLogin;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.FGMLoginResponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.request.BindRequest;
import com.cyvonor.pelmenex.mode.request.FGLoginRequset;
import com.cyvonor.pelmenex.mode.request.LogoutRequest;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.LogoutResult;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GoogleInfosStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.ResUtil;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将登录绑定登出逻辑写在此处
 */
public abstract class GoogleSignInService implements GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = GoogleSignInService.class.getName();
	/**
	 * Stays null when Google Play services are unavailable at onCreate; every use below checks for
	 * null first.
	 */
	private GoogleApiClient mGoogleApiClient;

	private ProgressDialog mProgressDialog;
	/**
	 * Request code for the sign-in intent; onActivityResult parses a sign-in result only for this
	 * code.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * A result with this code re-runs signIn(loginType) unless loginType is LOGINTYPE_DEFAULT.
	 */
	private static final int RC_AUTH = 9000;
	/**
	 * Set only when a successful sign-in yields an account and cleared by signOut; isConnecting
	 * also returns it when there is no client.
	 */
	private boolean isSignedIn; 

	public static final int LOGINTYPE_DEFAULT = 0;
	public static final int LOGINTYPE_LOGIN = 1;
	public static final int LOGINTYPE_SWITCH = 2;
	public static final int LOGINTYPE_BIND = 3;
	/**
	 * Static, so every instance shares it; signIn writes it and an RC_AUTH result reads it back.
	 */
	public static int loginType;

	public AppCompatActivity activity;

	public GoogleSignInService(Context context) {
		// The context must be an AppCompatActivity; any other Context throws ClassCastException
		// here.
		activity = (AppCompatActivity) context;
	}

	public void onCreate() {
		initGoogleClient();
	}
	
	private void initGoogleClient(){
		// Without Play services no client is built and mGoogleApiClient stays null.
		if (Utils.isGooglePlayServiceAwailable(activity)) {
			// The same server_client_id string resource is used for both the ID token request and
			// the server auth code request.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
					GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(ResUtil.getString(activity,"server_client_id"))
					.requestServerAuthCode(ResUtil.getString(activity,"server_client_id"))
					.requestEmail().build();

			// enableAutoManage ties connect and disconnect to the activity's lifecycle and sends
			// unresolved connection errors to onConnectionFailed.
			mGoogleApiClient = new GoogleApiClient.Builder(activity).enableAutoManage(activity,
					this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		}
	}

	public void onStart() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// An unresolvable error has occurred and Google APIs (including
		// Sign-In) will not
		// be available.
		MsgLoger.d(TAG, "google client onConnectionFailed.");
	}

	/**
	 * 谷歌登录
	 * 
	 * @param type
	 *            绑定、登录
	 */
	public void signIn(int type) {
		// loginType is stored before the availability check, so even an attempt that fails still
		// changes it.
		loginType = type;
		FGAppEvent.logSDKEvent("sdk_google_auth_start");
		if (Utils.isGooglePlayServiceAwailable(activity)) {
			// If services are present but no client was built, no intent starts and no result is
			// reported.
			if (mGoogleApiClient != null) {
				Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
				activity.startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		} else {
			// The failure reaches the SDK as an unsuccessful LoginResult with provider 5, and no
			// sign-in screen opens.
			loginFail(activity.getResources().getString(R.string.google_service_error));
		}

	}

	private void loginFail(String msg) {
		LoginResult lrs = new LoginResult();
		lrs.setSuc(false);
		lrs.setMsg(msg);
		lrs.setProvider(5);
		FGSDK.getInstances().onLoginResult(lrs);

	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
		// Auto-management is stopped before disconnecting, and only while the client is connected;
		// a disconnected client is left as it is.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.stopAutoManage(activity);
			mGoogleApiClient.disconnect();
		}

	}

	public void onDestroy() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.stopAutoManage(activity);
			mGoogleApiClient.disconnect();
		}

	}

	public void onRestart() {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MsgLoger.d("GoogleSignInService", "Surper onActivityResult");
		// For example, after signIn(LOGINTYPE_BIND) an RC_AUTH result calls signIn(3) again.
		if (requestCode == RC_AUTH) {
			if (loginType != LOGINTYPE_DEFAULT) {
				signIn(loginType);
			}
		}
		// Result returned from launching the Intent from
		// GoogleSignInApi.getSignInIntent(...);
		if (requestCode == RC_SIGN_IN) {
			// A null result is handled in handleSignInResult the same way as an unsuccessful one.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result, false);
		}
	}

	/**
	 * There are three outcomes. Success with an account calls onSignInSucceeded. Success without
	 * an account calls onSignInFailed. A failed or null result calls ggLogin2GuestLogin when there
	 * is no local token, and onSignInFailed otherwise.
	 */
	private void handleSignInResult(GoogleSignInResult result, boolean isOnStart) {
		if (result != null) {
			MsgLoger.d(TAG, "handleSignInResult:" + result.isSuccess());
			if (result.isSuccess()) {
				// Signed in successfully, show authenticated UI.
				final GoogleSignInAccount acct = result.getSignInAccount();
				if (acct != null) {
					// onSignInSucceeded runs before isSignedIn is set, so isSignedIn() still
					// returns false inside that callback.
					onSignInSucceeded(acct);
					isSignedIn = true;
					MsgLoger.e(TAG, "GoogleSignInAccount received");
					MsgLoger.e(TAG, "getId: " + acct.getId());
					MsgLoger.e(TAG, "getDisplayName: " + acct.getDisplayName());
					MsgLoger.e(TAG, "getEmail: " + acct.getEmail());
					MsgLoger.e(TAG, "getServerAuthCode present: " + !TextUtils.isEmpty(acct.getServerAuthCode()));
					MsgLoger.e(TAG, "getIdToken present: " + !TextUtils.isEmpty(acct.getIdToken()));
					FGAppEvent.logSDKEvent("sdk_google_auth_success");
				} else {
					FGAppEvent.logSDKEvent("sdk_google_auth_fail");
					onSignInFailed();
				}
			} else {
				FGAppEvent.logSDKEvent("sdk_google_auth_fail");
				// Signed out, show unauthenticated UI.
				// 第一次登录还没账号变游客登录
				if (isFirstLogin()) {
					MsgLoger.d(TAG, "no local user to guest login.");
					ggLogin2GuestLogin();
				} else {
					onSignInFailed();
				}
			}
		} else {
			FGAppEvent.logSDKEvent("sdk_google_auth_fail");
			if (isFirstLogin()) {
				ggLogin2GuestLogin();
			} else {
				onSignInFailed();
			}
		}
	}

	public abstract void onSignInSucceeded(GoogleSignInAccount account);

	public abstract void onSignInFailed();

	public abstract void ggLogin2GuestLogin();

	/**
	 * && binds tighter than ||. Storage available with an empty token gives true. Storage
	 * unavailable gives true whatever the token. Storage available with a token gives false.
	 */
	private boolean isFirstLogin() {
		// 本地没有登录令牌时视为第一次登录
		return UTokenStorage.isStorageAvilable() && TextUtils.isEmpty(UTokenStorage.getToken())
				|| !UTokenStorage.isStorageAvilable();
	}

	public void signOut() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// The local flag is cleared even when there is no connected client to sign out.
			Auth.GoogleSignInApi.signOut(mGoogleApiClient);
		}
		isSignedIn = false;
	}

	public boolean isConnecting() {
		// Falls back to isSignedIn only when no client was ever built.
		return mGoogleApiClient != null ? mGoogleApiClient.isConnecting() : isSignedIn;
	}

	public boolean isSignedIn() {
		return isSignedIn;
	}

	private void showProgressDialog() {
		// The dialog is created on the first show and reused after that; hide keeps the instance
		// rather than dismissing it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setIndeterminate(true);
		}

		mProgressDialog.show();
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}

	/**
	 * 谷歌绑定预检查
	 */
	protected boolean goolePreBind() {
		// Returns true only when a bind sign-in was actually launched; every other path reports
		// through bindFail and returns false.
		boolean isSignIning = false;
		MsgLoger.d(TAG, "goolePreBind");
		if (!Utils.isNetOk()) {
			bindFail(activity.getString(R.string.net_work_not_available));
		} else {
			if (Utils.isGooglePlayServiceAwailable(activity)) {
				// Any existing Google session is signed out first, so the bind starts from a new
				// sign-in.
				if (isSignedIn()) {
					MsgLoger.d(TAG, "google sign out ");
					signOut();
				}
					
					// Guest storage is the default source. Providers 5, 3 and 2 read their own
					// storage, and any other value keeps the guest platform list.
					String platforms = MBguestLoginRespStorage.getPlatform();
					int provider = UTokenStorage.getProvider();
					if(provider == 5){
						platforms = GPLYloginRespStorage.getPlatform();
					}
					if(provider == 3){
						platforms = MBloginRespStorage.getPlatform();
					}
					
					if(provider==2){
					    platforms = FBloginRespStorage.getPlatform();
					}
					
					// An account whose platform list already contains google is rejected without
					// starting sign-in.
					if(isGoogleBond(platforms)){
						MsgLoger.d(TAG,activity.getResources().getString(R.string.gg_bind_already));
						bindFail(activity.getResources().getString(R.string.gg_bind_already));
					}else{
						signIn(LOGINTYPE_BIND);
						isSignIning = true;
					}
			} else {
				bindFail(activity.getResources().getString(R.string.google_service_error));
			}
		}
		return isSignIning;
	}
	
	private boolean isGoogleBond(String platforms) {
		boolean isBond = false;
		try {
			// platforms is read as a JSON array. For example, ["facebook","google"] returns true,
			// while ["facebook"] or text that is not a JSON array returns false.
			JSONArray js = new JSONArray(platforms);
			for (int i = 0; i < js.length(); i++) {
				String type = js.getString(i);
				if (type.equals("google")) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isBond;
	}

	/**
	 * 谷歌绑定逻辑
	 */
	protected void gooleBind() {
		String platform = MBguestLoginRespStorage.getPlatform();
		String uid = MBguestLoginRespStorage.getUid();
		String token = MBguestLoginRespStorage.getToken();
		// uid and token default to guest storage, while ptoken from GoogleInfosStorage is the
		// token sent inside the extension.
		String ptoken = GoogleInfosStorage.getToken();
		
		int provider = UTokenStorage.getProvider();
		
		// Provider 0 only logs here; nothing is sent and no BondResult is reported.
		if (provider == 0) {
			MsgLoger.d(TAG, "google, bind，尚未登录，请登录");
		} else {
			// Provider 4, or any value not listed, keeps the guest uid and token.
			if(provider == 5){
				uid = GPLYloginRespStorage.getUid();
				token = GPLYloginRespStorage.getToken();
			}
			
			if(provider == 3){
				uid = MBloginRespStorage.getUid();
				token = MBloginRespStorage.getToken();
			}
			
			if(provider==2){
				uid = FBloginRespStorage.getUid();
				token = FBloginRespStorage.getToken();
			}
			MsgLoger.d(TAG, "google play bind userId  = " + uid);
			MsgLoger.d(TAG, "google play bind g token present = " + !TextUtils.isEmpty(ptoken));
			MsgLoger.d(TAG, "google play bind token present = " + !TextUtils.isEmpty(token));
			MsgLoger.d(TAG, "google play bind platform  = " + platform);

			BindRequest bindRequest = new BindRequest();
			bindRequest.setApp_id(Constant.getBindAppId());
			bindRequest.setChannel_id(6);
			bindRequest.setUid(uid);
			bindRequest.setToken(token);
			BindRequest.BindExtension ext = bindRequest.new BindExtension();
			ext.setUser_id(uid);
			ext.setToken(ptoken);
			bindRequest.setExtension(ext.toJson());
			bindRequest.setIs_guest(0);
			// The MD5 digest covers toString() as it stands at this step, plus the OAuth key;
			// sdk_ver and opgame_id are assigned only afterwards.
			bindRequest.setSign(EncryptUtils.md5(bindRequest.toString()
					+ Constant.OAUTH_ENCRYPT_KEY));
			bindRequest.setSdk_ver(Constant.SDK_VERSION);
			bindRequest.setOpgame_id(Constant.OPID);
			MsgLoger.d(TAG,
					"google play bind sign  = " + bindRequest.toString());

			HttpRequest.getInstances().bind(bindRequest, new HttpListener() {

				@Override
				public void onResponse(JSONObject json) {
					try {
						MsgLoger.d(TAG, "google bind  = " + json.toString());
						json.optString("msg");
						// state is compared as text. "1" is success and "1713" maps to the
						// already-bound message. Anything else passes the server msg to bindFail
						// and logs an error.
						String state = json.optString("state");
						if ("1".equals(state)) {// 绑定成功
							JSONObject data = json.optJSONObject("data");
							FGMLoginResponse mFgmLoginResponse = ResponseParser.json2Oject(
									new FGMLoginResponse(), data);
							
							// The returned platform list is saved into the storage for the current
							// provider (5, 4, 2 or 3), so a later goolePreBind finds google in it.
							if (UTokenStorage.getProvider() == 5) {
							    GPLYloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
							}
							
							if (UTokenStorage.getProvider() == 4) {
							    MBguestLoginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
							}
							
							if (UTokenStorage.getProvider() == 2) {
							    FBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
							}
							
							if (UTokenStorage.getProvider() == 3) {
							    MBloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform().toString());
							}
							
							bindSuccess(mFgmLoginResponse);
						} else if("1713".equals(state)){
							MsgLoger.d(TAG, "google bind fail." + json.optString("msg"));
							bindFail(activity.getResources().getString(R.string.gg_bind_already));
						}else {
							MsgLoger.d(TAG, "google bind fail.\n" + json.optString("msg"));
							bindFail(json.optString("msg"));
							FGAppEvent.logError(Constant.getBindUrl(), "google bind fail.\n" + json.optString("msg"));
						}
					} catch (Exception e) {
						// Any exception thrown while handling the response ends in bindFail with
						// the server's msg.
						e.printStackTrace();
						bindFail(json.optString("msg"));
						FGAppEvent.logError(Constant.getBindUrl(), "google bind fail.\n" + json.toString());
					}
				}

				@Override
				public void onErrorResponse(String error) {
					MsgLoger.d(TAG, "google bind fail.onErrorResponse: " + error);
					bindFail(activity.getResources().getString(R.string.bind_fail_msg));
					FGAppEvent.logError(Constant.getBindUrl(), "google bind fail.onErrorResponse: " + error);
				}

			});
		}
	}

	/**
	 * 封装FG登录
	 * 
	 * @param googleid
	 *            谷歌用户id
	 * @param googleToken
	 *            谷歌令牌
	 */
	protected void fgLogin(String googleid, String googleToken, IGoogleFGLogin lis) {
		FGAppEvent.eventPlatformLoginStart("google play");
		MsgLoger.d(TAG, "google - 平台登录");

		FGLoginRequset fglrs = new FGLoginRequset();
		fglrs.setApp_id(Constant.APPID);
		fglrs.setChannel_id(6);
		FGLoginRequset.LoginExtension ext = fglrs.new LoginExtension();
		ext.setUser_id(googleid);
		ext.setToken(googleToken);
		fglrs.setExtension(ext.toJson());
		fglrs.setIs_guest(0);
		fglrs.setOpgame_id(Constant.OPID);
		fglrs.setSdk_ver(Constant.SDK_VERSION);
		fglrs.setModel(Utils.getDeviceNodel());
		fglrs.setDevice_id(Constant.DEVICE_ID);
		fglrs.setDevice_type(Utils.getDeviceType());
		fglrs.setEntry("android");
		// The signature is taken last, after every field is set: MD5 over toString() plus the
		// OAuth key.
		fglrs.setSign(EncryptUtils.md5(fglrs.toString() + Constant.OAUTH_ENCRYPT_KEY));

		MsgLoger.d(TAG, "google login device_id:" + fglrs.getDevice_id());
		HttpRequest.getInstances().fgmLogin(fglrs, new HttpListener() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					MsgLoger.d(TAG, "google fg login  = " + json.toString());
					String state = json.optString("state");
					JSONObject data = json.optJSONObject("data");
					// Only state "1" counts as success; any other state goes to authFail with the
					// generic login-failure text.
					if ("1".equals(state)) {

						FGMLoginResponse mFgmLoginResponse = ResponseParser.json2Oject(
								new FGMLoginResponse(), data);

						// These writes happen before is_new is read, so a response without is_new
						// still updates storage while the catch below reports authFail.
						GPLYloginRespStorage.savePlatform(mFgmLoginResponse.getPlatform()
								.toString());
						GPLYloginRespStorage.saveToken(mFgmLoginResponse.getToken());
						GPLYloginRespStorage.saveUid(mFgmLoginResponse.getUid());
						GPLYloginRespStorage.saveName(mFgmLoginResponse.getUsername());

						UTokenStorage.saveOpenId(mFgmLoginResponse.getUid());
						// Provider 5 marks the current login as this one; goolePreBind and
						// gooleBind read it to choose GPLYloginRespStorage.
						UTokenStorage.saveProvider(5);
						UTokenStorage.saveToken(mFgmLoginResponse.getToken());

						// is_new:true是新用户，false是旧用户。
						boolean isNew = data.getBoolean("is_new");
						if (isNew) {
							FGAppEvent.eventPlatformRegisterSuccess("google play");
						} else {
							FGAppEvent.eventPlatformLoginsuccess("google play");
						}
						FGAppEvent.platformInfoSuccess(mFgmLoginResponse.getPlatform().toString());
						
						LoginResult lrs = new LoginResult();
						// 认证回调
						if (GPLYloginRespStorage.isAvailable()) {
							lrs.setUserId(mFgmLoginResponse.getUid());
							lrs.setProvider(5);
							lrs.setSuc(true);
							lrs.setToken(mFgmLoginResponse.getToken());
							lrs.setUserName(mFgmLoginResponse.getUsername());
							lrs.setPlatform(mFgmLoginResponse.getPlatform().toString());
						} else {
							lrs.setSuc(false);
							lrs.setMsg(activity.getString(R.string.login_fail_msg));
							lrs.setProvider(5);
						}
						FGSDK.getInstances().onLoginResult(lrs);
					} else {
						authFail(activity.getString(R.string.login_fail_msg));
						FGAppEvent.logError(Constant.getLoginUrl(), "google login onplatform fail.\n" + json.toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
					authFail(activity.getString(R.string.login_fail_msg));
					FGAppEvent.logError(Constant.getLoginUrl(), "google login onplatform fail.\n" + json.toString() + "\n"
							+ e.getMessage());
				}
			}

			@Override
			public void onErrorResponse(String error) {
				MsgLoger.d(TAG, "onErrorResponse:" + error);
				authFail(activity.getString(R.string.login_fail_msg));
				FGAppEvent.logError(Constant.getLoginUrl(), "google login onplatform error:" + error);
			}

		});
	}

	/**
	 * FGM登出
	 */
	protected void fgmLogout() {
		if (!Utils.isNetOk())
			logoutFail(activity.getString(R.string.net_work_not_available));
		else {
			if (Utils.isGooglePlayServiceAwailable(activity)) {
				// Logout uses the uid and token that fgLogin saved in GPLYloginRespStorage.
				String userId = GPLYloginRespStorage.getUid();
				String token = GPLYloginRespStorage.getToken();
				MsgLoger.d(TAG, "facebook logout userId  = " + userId);
				MsgLoger.d(TAG, "facebook logout token present = " + !TextUtils.isEmpty(token));

				LogoutRequest lrr = new LogoutRequest();
				lrr.setApp_id(Constant.getBindAppId());
				lrr.setToken(token);
				lrr.setUid(userId);
				lrr.setSign(EncryptUtils.md5(lrr.getSignContent()));

				MsgLoger.d(TAG, "pelmenex  fgm logout  = " + lrr.getSignContent());
				HttpRequest.getInstances().logOut(lrr, new HttpListener() {

					@Override
					public void onResponse(JSONObject json) {
						MsgLoger.d(TAG, "google play logout  = " + json.toString());
						int state = json.optInt("state");
						String msg = json.optString("msg");

						// optInt gives 0 for a missing or non-numeric state, so a response without
						// state is a failure. State 1, or any other non-zero value, succeeds
						// unless msg is "sign error!".
						if (state == 0  || msg.equals("sign error!")) {// 登出失败
							MsgLoger.d(TAG, "google play logout  " + msg);
							logoutFail(msg);
							FGAppEvent.logError(Constant.getLogoutUrl(), "google play logout onResponse:" + msg);
						} else {
							// 登出成功
							logoutSuccess();
						}
					}

					@Override
					public void onErrorResponse(String error) {
						MsgLoger.d(TAG, "logout  error = " + error);
						logoutFail(activity.getString(R.string.log_out_fail_msg));
						FGAppEvent.logError(Constant.getLogoutUrl(), "google play logout onErrorResponse:" + error);
					}
				});
			} else {
				logoutFail(activity.getResources().getString(R.string.google_service_error));
			}
		}
	}

	private void logoutFail(String msg) {
		LogoutResult lrs = new LogoutResult();
		lrs.setSuc(false);
		lrs.setMsg(msg);
		lrs.setProvider(5);
		FGSDK.getInstances().onLogoutResult(lrs);

	}

	private void logoutSuccess() {
		// Signs out of Google and clears the token, Google login and Google info storage before
		// reporting success.
		signOut();

		UTokenStorage.clear();
		GPLYloginRespStorage.clear();
		GoogleInfosStorage.clear();

		LogoutResult lrs = new LogoutResult();
		lrs.setSuc(true);
		lrs.setProvider(5);
		FGSDK.getInstances().onLogoutResult(lrs);

	}

	/**
	 * After reporting, also signs out of Google when services are available. A null msg is only
	 * left out of the log.
	 */
	protected void bindFail(String msg) {
		if (msg != null) {
			MsgLoger.d(TAG, msg);
		}
		BondResult result = new BondResult();
		result.setSuc(false);
		result.setMsg(msg);
		result.setProvider(5);
		FGSDK.getInstances().onBondResult(result);
		if (Utils.isGooglePlayServiceAwailable(activity)) {
			signOut();
		}
	}

	private void bindSuccess(final FGMLoginResponse mFgmLoginResponse) {
		// The bond is recorded in GPLYloginRespStorage whatever the current provider is; the
		// result is then reported and the Google session ended.
		GPLYloginRespStorage.saveBondStatus(true);
		BondResult result = new BondResult();
		result.setSuc(true);
		result.setMsg(activity.getResources().getString(R.string.bind_success_msg));
		result.setPlatform(mFgmLoginResponse.getPlatform());
		result.setUid(mFgmLoginResponse.getUid());
		result.setProvider(5);
		FGSDK.getInstances().onBondResult(result);
		signOut();
	}

	/**
	 * Reports fgLogin's server-side login failures; the result has the same shape as loginFail's.
	 */
	protected void authFail(String msg) {
		LoginResult lrs = new LoginResult();
		lrs.setSuc(false);
		lrs.setMsg(msg);
		lrs.setProvider(5);
		FGSDK.getInstances().onLoginResult(lrs);
	}

}
