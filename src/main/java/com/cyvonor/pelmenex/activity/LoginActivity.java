/*
 * Runs one Android screen in three modes, sign-in, account binding and registration, picked by an
 * int extra under TYPE_KEY. onCreate applies the theme and language, reads the mode and finds the
 * views. init then shows the widgets that mode needs and wires the buttons. The main button checks
 * the typed email and password, shows a progress bar and calls auth, bind or register on
 * MSDKPelmeNexUserImpl, with this activity as the listener. The callbacks hide the bar. A register
 * success goes on to sign in with the same credentials, and a sign-in or bind success returns to
 * MSDKClient.rootClazz. A stored failure message is reported to FGSDK when the screen is
 * destroyed.
 */
package com.cyvonor.pelmenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvonor.pelmenex.FGSDK;
import com.cyvonor.pelmenex.MSDKClient;
import com.cyvonor.pelmenex.R;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.implx.MSDKPelmeNexUserImpl;
import com.cyvonor.pelmenex.intf.LoginListener;
import com.cyvonor.pelmenex.intf.RegisterListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.MBregisterReponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends Activity implements LoginListener,RegisterListener {
	
	private static String TAG = LoginActivity.class.getName();
	
	private EditText editTextUsrName;
	private EditText editTextUsrPw;
	private EditText editTextUsrPwCopy;
	
	private ImageButton imgButtonBack;
	
	private TextView certificationBody;
	private TextView loginteam_us;
	private TextView loginPrivacy;
	
	private  ImageButton imgButtonCancel;
	
	private Button buttonLogin;
	
	private TextView buttonFgPw;
	
	private TextView 	buttonRegister;
	private ProgressBar loginPBar;
	/**
	 * Filled from the fields on each main-button click and read again by onRegisterSuccessLitener
	 * to sign in. Both are null when init first runs, so the name field starts empty.
	 */
	private String userName;
	private String usrPw;
	/**
	 * Must run before setContentView to affect the inflated layout. "1" picks the CF login theme,
	 * any other non-empty value picks the MB theme, and an empty UISTYLE keeps the theme set for
	 * the activity.
	 */
	private void initTheme() {
		if (!TextUtils.isEmpty(Constant.UISTYLE)) {
			if ("1".equals(Constant.UISTYLE)) {
				setTheme(R.style.AppTheme_CFLogin);
			} else {
				setTheme(R.style.AppTheme_MBLogin);
			}
		}
	}

	/**
	 * Relies on setContentView having run, since findViewById searches the inflated msdk_login
	 * layout. The certification label is shown as the string resource with "@" put in front.
	 */
	private void initUiStyle() {
		buttonFgPw = (TextView) findViewById(R.id.login_txtv_fg_pw);
		loginPBar = (ProgressBar) findViewById(R.id.reg_progress_bar);
		editTextUsrName = (EditText) findViewById(R.id.editext_usr_name);
		editTextUsrPw = (EditText) findViewById(R.id.editext_usr_pw);
		editTextUsrPwCopy = (EditText) findViewById(R.id.editext_usr_pw_copy);
		buttonLogin = (Button) findViewById(R.id.button_login);
		buttonRegister = (TextView) findViewById(R.id.button_register);
		imgButtonBack = (ImageButton) findViewById(R.id.login_action_bar_back);
		imgButtonCancel = (ImageButton) findViewById(R.id.login_action_bar_cancel);
		pelmenexRegisterTip = (TextView) findViewById(R.id.pelmenex_register_tip);
		loginteam_us = (TextView) findViewById(R.id.login_team_us);
		loginPrivacy = (TextView) findViewById(R.id.login_privacy);
		certificationBody = (TextView) findViewById(R.id.login_certification_body);
		certificationBody.setText("@"+getResources().getString(R.string.login_certification_body ));
	}

	/**
	 * Replaced in onCreate by the extra. Every mode check in init and in the callbacks compares
	 * against this value.
	 */
	private int screenType = TYPE_LOGIN;
	/**
	 * Holds the last message from onFailureListener and is cleared by onSuccessListener. onDestroy
	 * reports to the game only while it is non-null.
	 */
	private String errorMsg;

	/**
	 * 登录界面 1 绑定界面 2 注册界面 3
	 * intent.putExtra(LoginActivity.TYPE_KEY, LoginActivity.TYPE_BIND);
	 */
	public static  String TYPE_KEY = "type_key";

	/**
	 * Values for the TYPE_KEY extra: 1 is sign-in, 2 is bind and 3 is register.
	 */
	public static int TYPE_LOGIN = 1;

	public static int TYPE_BIND = 2;
	
	public static int TYPE_REG = 3;

	private TextView pelmenexRegisterTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the application context as the shared one; getTargetUrl reads the package name
		// through it.
		Constant.applicationContext = getApplicationContext();
		initTheme();
		Utils.changeLanguage(this, Constant.GAME_LANG);
		MsgLoger.d(TAG, "onCreate");
		setContentView(R.layout.msdk_login);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when TYPE_KEY is absent. A 0 matches no mode, so both links stay
		// hidden, the button keeps its layout text, and a click takes the sign-in branch and calls
		// auth.
		screenType = bundle.getInt(TYPE_KEY);
		initUiStyle();
		init();
	}


	private String emailPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";//检验邮箱地址的正则表达式

	/**
	 * Builds the password-recovery page address as Constant.getPWBackUrl() followed by "&"-joined
	 * parameters. For OPID 5, APPID 7, language "en" and no sandbox, the suffix starts
	 * "&opgame_id=5&app_id=7&lang=en&is_sandbox=0", then adds useragent, a UTF-8 URL-encoded JSON
	 * of device and version data.
	 */
	private String  getTargetUrl() {
		String lan = Constant.GAME_LANG;
		MsgLoger.d(TAG, "lan " + lan);
		StringBuilder url = new StringBuilder();
		url.append("&opgame_id=" + Constant.OPID);
		url.append("&app_id=" + Constant.APPID);
		url.append("&lang=" + lan);
		if (Constant.isSandBox) {
			url.append("&is_sandbox=1");
		} else {
			url.append("&is_sandbox=0");
		}
		JSONObject jb = new JSONObject();
		// If building or encoding the JSON throws, only the useragent parameter is left out and
		// the rest of the address is still returned.
		try {
			jb.put("MODEL", Utils.getDeviceNodel());
			jb.put("OS_VERSION", Utils.getOSVersion());
			jb.put("DEVID", Constant.DEVICE_ID);
			jb.put("SDK_VERSION", Constant.SDK_VERSION);

			jb.put("GAME_VERSION",
					Utils.getAppVersion(Constant.applicationContext.getPackageName()));
			url.append("&useragent=" + URLEncoder.encode(jb.toString(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgLoger.d(TAG, "游戏版本号："
				+ Utils.getAppVersion(Constant.applicationContext.getPackageName()));
		String target = Constant.getPWBackUrl()+ url.toString();
		MsgLoger.d(TAG, target + "");
		return target;
	}

	/**
	 * Each optional widget is first hidden and then shown only for the modes that use it, so an
	 * unknown mode gets the bare form.
	 */
	private void init() {
		MsgLoger.d(TAG, "init");
		buttonFgPw.setVisibility(View.GONE);
		if (screenType == TYPE_LOGIN) {
			buttonFgPw.setVisibility(View.VISIBLE);
		}
		buttonFgPw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", getTargetUrl());
				bundle.putBoolean("webview_type", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		loginPBar.setVisibility(View.GONE);
		
		if (userName != null) {
			editTextUsrName.setText(userName);
		}
		// The password confirmation field and the register tip appear in both register and bind
		// modes. Both modes compare the confirmation against the password before calling the SDK.
		editTextUsrPwCopy.setVisibility(View.GONE);
		if (screenType == TYPE_REG) {
			editTextUsrPwCopy.setVisibility(View.VISIBLE);
			pelmenexRegisterTip.setVisibility(View.VISIBLE);
		}

		if (screenType == TYPE_LOGIN) {
			buttonLogin.setText(getResources().getString(
					R.string.button_login_text));
		}

		if (screenType == TYPE_BIND) {
			buttonLogin.setText(getResources().getString(
					R.string.button_bind_text));
			editTextUsrPwCopy.setVisibility(View.VISIBLE);
			pelmenexRegisterTip.setVisibility(View.VISIBLE);
		}
		if(screenType==TYPE_REG){
			buttonLogin.setText(getResources().getString(
					R.string.button_register_text));
		}

		// Reads both fields, hides the soft keyboard, validates by mode and then starts exactly
		// one SDK call. Any failed check shows a message and returns before the progress bar
		// appears.
		buttonLogin.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userName = editTextUsrName.getText().toString();
				usrPw = editTextUsrPw.getText().toString();

				/** hide keyboard. **/
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					 imm.hideSoftInputFromWindow(getWindow().getDecorView()
							 .getWindowToken(), 0);
				}

				/** send userName&userPw */
				if (screenType == TYPE_BIND) {
					if(!Utils.isNetOk()){
						Utils.showTips(getString(R.string.net_work_not_available));
						return;
					}
					if (userName.equals("")
							|| usrPw.equals("")) {
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_input_blank_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if(!userName.matches(emailPattern)){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_email_address_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					String usrPwCopy = editTextUsrPwCopy.getText().toString();
					if(!usrPwCopy.equals(usrPw)){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_pw_inconsistent_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					loginPBar.setVisibility(View.VISIBLE);
					MSDKPelmeNexUserImpl.getInstance(LoginActivity.this)
							.bind(userName, usrPw , LoginActivity.this);
				} else if(screenType == TYPE_REG){
					if(!Utils.isNetOk()){
						Utils.showTips(getString(R.string.net_work_not_available));
						return;
					}
					String usrPwCopy = editTextUsrPwCopy.getText().toString();
					if (userName.equals("")
							|| usrPw.equals("")) {
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_input_blank_error),
								Toast.LENGTH_SHORT).show();
						return;
					} else if(!userName.matches(emailPattern)){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_email_address_error),
								Toast.LENGTH_SHORT).show();
						return;
					} else if(!usrPwCopy.equals(usrPw)){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_pw_inconsistent_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					loginPBar.setVisibility(View.VISIBLE);
					MSDKPelmeNexUserImpl.getInstance(LoginActivity.this)
					.register(userName, usrPw, LoginActivity.this);
				} else {
					if(!userName.matches(emailPattern)){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_email_address_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if(userName.equals("") || usrPw.equals("")){
						Toast.makeText(
								LoginActivity.this,
								getResources().getString(
										R.string.login_input_blank_error),
								Toast.LENGTH_SHORT).show();
						return;
					}
					loginPBar.setVisibility(View.VISIBLE);
					MSDKPelmeNexUserImpl.getInstance(LoginActivity.this).auth(userName, usrPw, LoginActivity.this);
				}
			}
		});

		// The register link is visible only in sign-in mode. It opens a new instance of this
		// activity in register mode above the current one.
		buttonRegister.setVisibility(View.GONE);
		if (screenType == TYPE_LOGIN) {
			buttonRegister.setVisibility(View.VISIBLE);
		}
		
		buttonRegister.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt(LoginActivity.TYPE_KEY,
						LoginActivity.TYPE_REG);
				intent.putExtras(bundle);
				intent.setClass(LoginActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		// Back and cancel both just finish, so onDestroy still reports any failure stored earlier.
		imgButtonBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgButtonCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The terms and privacy pages open with webview_type true and is_game true, while the
		// password-recovery page uses webview_type false.
		loginteam_us.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", Constant.TERMSOFUSE);
				bundle.putBoolean("webview_type", true);
				bundle.putBoolean("is_game", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});//end loginteam_us
		
		loginPrivacy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", Constant.PRIVACYPOLICY);
				bundle.putBoolean("webview_type", true);
				bundle.putBoolean("is_game", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});//end loginPrivacy
	}

	@Override
	public void onSuccessListener() {
		MsgLoger.d(TAG, "onSuccessListener");
		// Clearing the message keeps onDestroy from reporting an earlier failed attempt after this
		// success.
		errorMsg = null;
		// rootClazz is null when the game's activity was never made in this process; this screen
		// then only closes instead of returning to it.
		if (MSDKClient.rootClazz == null) {
			MsgLoger.d(TAG, "请退出程序,再进入!");
		}
		
		loginPBar.setVisibility(View.GONE);
		// Only sign-in and bind show a success toast; register mode, which reaches here through
		// the auth started after registering, shows none.
		if (screenType == TYPE_LOGIN) {
			MsgLoger.d(TAG, getString(R.string.login_success_msg));
			Toast.makeText(this, getString(R.string.login_success_msg),
					Toast.LENGTH_LONG).show();
		}
		if (screenType == TYPE_BIND) {
			MsgLoger.d(TAG,getString(R.string.login_success_msg));
			Toast.makeText(this, getString(R.string.bind_success_msg),
					Toast.LENGTH_LONG).show();
		}
		Intent intent = new Intent();

		// With CLEAR_TOP and SINGLE_TOP, Android finishes the activities above an existing
		// rootClazz instance, this one included, and hands the intent to that instance instead of
		// making a new one. The "clear_top" extra marks where the intent came from.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("clear_top", "LOGIN_FLAG_ACTIVITY_CLEAR_TOP");
		intent.putExtras(bundle);
		if (MSDKClient.rootClazz != null) {
			intent.setClass(this, MSDKClient.rootClazz);
			startActivity(intent);
		} else {
			finish();
		}

	}



	/**
	 * The screen stays open so the user can retry. The message is kept for onDestroy, which
	 * reports it only if no later success clears it.
	 */
	@Override
	public void onFailureListener(String errorMsg) {
		loginPBar.setVisibility(View.GONE);
		this.errorMsg = errorMsg;
		Utils.showTips(errorMsg);
		if (screenType == TYPE_LOGIN) {
			MsgLoger.d(TAG, "login " + errorMsg);
		}
		if (screenType == TYPE_BIND) {
			MsgLoger.d(TAG, "bind " + errorMsg);
		}
	}

	/**
	 * Success needs a non-zero "state" and a "data" object. For example, {"state":1,"data":{}}
	 * starts auth with the credentials from the last click, while {"state":0,"msg":"x"} toasts
	 * "x". The progress bar is hidden here and not shown again while auth runs.
	 */
	@Override
	public void onRegisterSuccessLitener(JSONObject response) {
		loginPBar.setVisibility(View.GONE);
		MsgLoger.d(TAG, "register respnose" + response);
		int result = response.optInt("state");
		JSONObject object = response.optJSONObject("data");
		if(result!=0&&object!=null){
			MBregisterReponse registerReponse = new MBregisterReponse();
			registerReponse = ResponseParser.json2Oject(registerReponse, object);
			MSDKPelmeNexUserImpl.getInstance(this).auth(userName,usrPw, this);
		} else {
			// optString returns an empty string when "msg" is missing, so the toast can be blank.
			String msg = response.optString("msg");
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			MsgLoger.d(TAG, "error msg" + msg);
		}
	}

	/**
	 * Shows a fixed failure string instead of the server text and leaves errorMsg untouched, so
	 * closing the screen afterwards reports nothing to the game.
	 */
	@Override
	public void onRegisterFailedLitener(String errorMsg) {
		loginPBar.setVisibility(View.GONE);
		MsgLoger.d(TAG, "register error respnose" + errorMsg);
		Toast.makeText(this, getResources().getString(R.string.register_fail_msg), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MsgLoger.d(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only a failure reported through onFailureListener sets errorMsg and a later success clears
	 * it, so the game receives a failed LoginResult or BondResult only when this screen closes
	 * after such a failure; a success or a plain back press sends nothing from here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 当进行登录操作后需要通知游戏返回结果
		if (errorMsg != null) {
			// A failed result goes out only in sign-in and bind modes, with provider value 3 in
			// both cases; register mode reports nothing here.
			if (screenType == TYPE_LOGIN) {
				LoginResult result = new LoginResult();
				result.setSuc(false);
				result.setMsg(errorMsg);
				result.setProvider(3);
				FGSDK.getInstances().onLoginResult(result);
			} else if (screenType == TYPE_BIND) {
				BondResult bondResult = new BondResult();
				bondResult.setSuc(false);
				bondResult.setMsg(errorMsg);
				bondResult.setProvider(3);
				FGSDK.getInstances().onBondResult(bondResult);
			}
		}
	}
}
