/*
 * Drives the login screen: it prefills remembered credentials, then on a login tap or the Enter
 * key runs a chain of three network requests, each started from the previous one's success
 * callback: the SaaS address lookup, then init, then signin. Each reply is matched to its request
 * by the thread name passed to netPost, so those names must agree between the senders and the ui
 * callbacks. After signin it opens the home screen, copies the user profile into preferences,
 * syncs the push id and schedules a repeating message service. The account is written to the local
 * user database only when the push-id sync succeeds. A WeChat button runs a third-party
 * authorisation that records the returned token and openid.
 */
package com.tordalia.app.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.FeeExpendSticBean;
import com.tordalia.app.bean.GetSaasapiUrlBean;
import com.tordalia.app.bean.InitBean;
import com.tordalia.app.bean.LoginBean;
import com.tordalia.app.db.LoginInfo;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UrlPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.Combox;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.roadlens.manager.SPManager;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener{
	private EditText vUserPasswd;
	private Button vLoginButton, vCustomerLogin;
	private CheckBox vRemeberPasswd, vAutoLogin;
	private TextView vForgetPasswd;
	public String mUserName, mPassword;

	/**
	 * Device name and SDK values are read from MyApplication once, when the activity object is
	 * built, and are sent with the signin request.
	 */
	private String ua = MyApplication.deviceName, sdk = MyApplication.sdk;
	/**
	 * Mirrors the stored remember-password flag as read in initData; onCreate uses it to decide
	 * whether to log in automatically.
	 */
	private boolean remberPasswd;
	private LoginBean loginBean;
	private InitBean initBean;
	private Combox userNameCombox;
	private LoginUserDBHelper dbHelper;
	/**
	 * Saved accounts loaded from the local database; they feed the drop-down adapter and the
	 * password autofill in setListener.
	 */
	private ArrayList<LoginInfo> mUserList;
	private PendingIntent mAlarmSender;
	private Combox.ComboxListAdapter mAdapter;
	private ImageView weixin;
	private Dialog weixinDialog;
	/**
	 * Filled only by the WeChat authorisation callback; the empty strings mean no authorisation
	 * has completed yet.
	 */
	private String access_token="",openid="",thirdPlatform="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_login);
		initView();
		// initData must run before setListener, because setListener builds the drop-down adapter
		// from mUserList, which initListData fills.
		initData();
		setListener();
		MyApplication.clearOrgList();
		// Auto-login needs all three: the remember flag, the auto-login box, and the AUTO_FILL
		// extra from the launching intent, so other ways of opening the screen only prefill. It
		// fires a simulated tap, which is why it comes after setListener.
		if (remberPasswd && vAutoLogin.isChecked() && getIntent().getBooleanExtra(LoadingActivity.AUTO_FILL, false)) {
			onClick(vLoginButton);
		}
	}

	private void initView() {
		vForgetPasswd = (TextView) findViewById(R.id.login_forget_passwd);
		vLoginButton = (Button) findViewById(R.id.login_button);
		vUserPasswd = (EditText) findViewById(R.id.login_user_passwd);
		vRemeberPasswd = (CheckBox) findViewById(R.id.login_check_remeber_passwd);
		vAutoLogin = (CheckBox) findViewById(R.id.login_check_auto_login);
		vCustomerLogin = (Button) findViewById(R.id.login_customer_login_button);
		Constants.setButtonFocusChanged(vLoginButton, false);

		userNameCombox = (Combox) findViewById(R.id.user_name_combox);
		userNameCombox.setEditable(true);
		userNameCombox.requestFocus();
	}

	/**
	 * The stored user name and password are copied into the fields only when remember-password is
	 * set; the auto-login box is restored on its own flag even if remember is off.
	 */
	private void initData() {
		remberPasswd = MyApplication.getPref().remberPasswd;
		if (remberPasswd) {
			mUserName = MyApplication.getPref().userName;
			mPassword = MyApplication.getPref().passWd;
			userNameCombox.setText(mUserName);
			vUserPasswd.setText(mPassword);
			vRemeberPasswd.setChecked(true);
		}
		initListData();
		if (MyApplication.getPref().autoLogin) {
			vAutoLogin.setChecked(true);
		}
	}

	private void setListener() {
		weixin=(ImageView) findViewById(R.id.img_weixin);
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the package check fails, a dialog offers a download page; otherwise UMeng's
				// OAuth flow starts and reports to weixinAuthListener.
				if (!isWXAppInstalled()) {
					weixinDialog=new AlertDialog.Builder(LoginActivity.this)
						.setTitle("提示")

						.setMessage(R.string.not_installed_WeChat)
						.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("http://weixin.qq.com/");
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								weixinDialog.dismiss();
							}

						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
					if (weixinDialog != null && weixinDialog.isShowing()) {
						weixinDialog.dismiss();
					}
					weixinDialog.setCancelable(false);
					weixinDialog.show();
				}else{
					//微信授权
					UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, weixinAuthListener);
					
				}
			}
		});
		vCustomerLogin.setOnClickListener(this);
		vForgetPasswd.setOnClickListener(this);
		vUserPasswd.setOnKeyListener(this);
		vLoginButton.setOnClickListener(this);
		vRemeberPasswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is written to the preferences straight away, so the stored flag
				// follows the box without waiting for a login.
				SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(LoginActivity.this).edit();
				if (isChecked) {
					editor.putBoolean("remberPasswd", true);
				} else {
					editor.putBoolean("remberPasswd", false);
				}
				editor.commit();
			}
		});

		vAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Auto-login depends on a stored password, so checking it also checks and stores
				// remember-password, and unchecking it clears both. Calling setChecked on the
				// remember box fires that box's own listener too, which writes the same value
				// again.
				SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(LoginActivity.this).edit();
				if (isChecked) {
					editor.putBoolean("autoLogin", true);
					editor.putBoolean("remberPasswd", true);
					vRemeberPasswd.setChecked(true);

				} else {
					editor.putBoolean("autoLogin", false);
					editor.putBoolean("remberPasswd", false);
					vRemeberPasswd.setChecked(false);
				}
				editor.commit();
			}
		});
		// ComboxListAdapter is an inner class of Combox, so it is created through the
		// userNameCombox instance; the list is marked editable so each row shows a button that
		// reaches btnClick.
		mAdapter = userNameCombox.new ComboxListAdapter(getBaseContext(), mUserList).setListCanEdit(true);
		userNameCombox.setAdapter(mAdapter);
		userNameCombox.setItemClickListener(new Combox.ItemClickListener() {

			@Override
			public void itemClick(int position, String value) {
				// Picking a saved account fills the password only when one was stored; accounts
				// saved without remember-password hold an empty string, and then the field keeps
				// what was typed.
				String psw = mUserList.get(position).getPassword();
				if (psw != null && !"".equals(psw)) {
					vUserPasswd.setText(psw);
				}
			}

			@Override
			public void btnClick(int position, String value) {
				dbHelper = new LoginUserDBHelper();
				dbHelper.open(LoginActivity.this);
				// Removes the saved account from the database by its name; mUserList itself is not
				// changed here.
				dbHelper.deleteUser(value);
				dbHelper.close();
			}
		});

		userNameCombox.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// On every edit, if the text exactly equals a saved non-empty name the password
				// field takes that account's stored password, even an empty one; a partial match
				// such as "user" against "user1" fills nothing.
				for (int i = 0; i < mUserList.size(); i++) {
					String value = mUserList.get(i).getName();
					String psw = mUserList.get(i).getPassword();
					if (value.equals(s.toString()) && !value.equals("")) {
						vUserPasswd.setText(psw);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void loginFromNet(String userName, String password) {
		showProgressHUD("signin");
		// Wraps the credentials with device data (MAC, IMSI, app version, SDK) into the signin
		// body; the reply arrives in uiSuccess or uiError under the name "signin".
		String signinFromNet = PackagePostData.signinFromNet(userName, password, ua, MyApplication.mac, MyApplication.imsi, MyApplication.version, sdk);
		netPost("signin", signinFromNet, LoginBean.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_customer_login_button:
			intent.setClass(getApplicationContext(), RegisteredActivity.class);
			startActivity(intent);
			break;
		case R.id.login_forget_passwd:
			intent.setClass(getApplicationContext(), ForgetPasswdActivity.class);
			startActivity(intent);
			break;
		case R.id.login_button:
			// Both values are trimmed, so surrounding spaces are never part of the name or
			// password sent.
			mUserName = userNameCombox.getText().toString().trim();
			mPassword = vUserPasswd.getText().toString().trim();
			String temp = MyApplication.getPref().userName;
			// Typing a different user than the stored one turns off stored auto-login; if the box
			// is still checked the next step turns it back on, so the stored flag ends up matching
			// the box. For the same user with the box unchecked, the flag is left as the box
			// listener set it.
			if (!mUserName.equals(temp)) {
				SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
				editor.putBoolean("autoLogin", false);
				editor.commit();
			}

			if (vAutoLogin.isChecked()) {
				SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
				editor.putBoolean("autoLogin", true);
				editor.commit();
			}

			// Empty name is reported before empty password; only when both are present does the
			// request chain begin.
			if (AndroidUtils.isStringEmpty(mUserName)) {
				Toast.makeText(LoginActivity.this, R.string.please_input_user_name, Toast.LENGTH_SHORT).show();
			} else if (AndroidUtils.isStringEmpty(mPassword)) {
				Toast.makeText(LoginActivity.this, R.string.please_input_passwd, Toast.LENGTH_SHORT).show();
			} else {
				//获取SAAS地址
				getRealSaas();
			}
			break;
		}
	}

	@Override
	public void uiSuccess(NetMessageInfo response) {
		// Last step of the chain: the push id was accepted, so the account is saved and the
		// per-version key is set to 0, making later syncs for this user and version send 0 instead
		// of the default 1.
		if ("syncPushId".equals(response.threadName)) {
			savaInfo();
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
			editor.putInt(MyApplication.version + "_" + userNameCombox.getText().toString().trim(), 0);
			editor.commit();
		} else if (response.threadName.equals("signin")) {
			loginBean = (LoginBean) response.responsebean;

			// Stores the entered credentials and the role id, which is written as null when the
			// reply has no detail.
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
			editor.putString("userName", mUserName);
			editor.putString("Passwd", mPassword);
			editor.putString("roleId", loginBean.detail != null ? loginBean.detail.roleId : null);
			editor.commit();

			Intent intent = new Intent();

			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			// The home screen is started and this activity finished before the profile is saved
			// and the push-id sync is sent; those calls still run after finish.
			finish();
			setDataTosharePreference(loginBean, getApplication());

			syncPushId();
			SPManager.initAuth(LoginActivity.this, mUserName, mPassword, Constants.APPNAME);
			// Starts MessageService now and every 60 * 1000 = 60000 ms, once a minute, on the
			// elapsed-realtime clock, which does not wake the device.
			mAlarmSender = PendingIntent.getService(this, 0, new Intent(this, MessageService.class), 0);
			((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60 * 1000, mAlarmSender);
		} else if ("vmanagerGetSaasapiUrl".equalsIgnoreCase(response.threadName)) {
			GetSaasapiUrlBean responsebean = (GetSaasapiUrlBean) response.responsebean;
			// The looked-up address is saved and the application's SaaS address re-initialised
			// before init is sent, so init and signin use the new address.
			UrlPrefenrence.getInstance(this).setSaasApiUrl(responsebean.detail);
			MyApplication.initSaasAddress(this);
			init();
		} else if (response.threadName.equals("init")) {
			InitBean responsebean = (InitBean) response.responsebean;
			// A null init reply stops the chain here: no signin is sent and the user stays on this
			// screen.
			if (responsebean != null) {
				saveDataToShareperference(responsebean);
				MyApplication.setSMS_MESSAGE(responsebean.detail.smsMsg);
				loginFromNet(mUserName, mPassword);
			}

		}
	}

	public void init() {
		// Sends device identifiers and app version; the reply is handled under the name "init" in
		// uiSuccess, or in uiError when the server flags an error.
		String initFromNet = PackagePostData.initFromNet(MyApplication.deviceName, MyApplication.sdk, MyApplication.imei, MyApplication.imsi, MyApplication.version);
		netPost("init", initFromNet, InitBean.class);
	}

	/**
	 * Static so other code can store a LoginBean without this activity; when detail is null
	 * nothing is written. Only the given context's preferences and WebView cookies are touched.
	 */
	public static void setDataTosharePreference(LoginBean loginBean, Context app) {
		LoginBean.Detail detail = loginBean.detail;
		if (detail != null) {
			SharedPreferences sharedPreferences = UserPrefenrence.getSharedPreferences(app);
			if (!TextUtils.isEmpty(detail.userId)) {
				String oldId = sharedPreferences.getString("userId", "");
				// Cookies are cleared only when a different user logs in: stored "U1" with new
				// "u1" keeps them, stored "U1" with new "U2" clears them, and an empty stored id,
				// as on a first login, keeps them.
				if (!TextUtils.isEmpty(oldId) && !oldId.equalsIgnoreCase(detail.userId)) {
					clearWebViewCache();
				}
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("userId", detail.userId);
			editor.putString("userName", detail.userName);
			editor.putString("realName", detail.realName);
			editor.putString("nickName", detail.nickName);
			editor.putString("userType", detail.userType);
			editor.putString("age", detail.age);
			editor.putString("sex", detail.sex);
			editor.putString("birthday", detail.birthday);
			editor.putString("email", detail.email);
			editor.putString("address", detail.address);
			editor.putString("end_platform", detail.end_platform);
			editor.putString("login_ipaddress", detail.login_ipaddress);
			editor.putString("corpId", detail.corpId);
			editor.putString("corpName", detail.corpName);
			editor.putString("appType", detail.appType);
			editor.putString("appTypeName", detail.appTypeName);
			editor.putString("appLogo", detail.appLogo);
			editor.putString("deptId", detail.deptId);
			editor.putString("deptName", detail.deptName);
			editor.putString("roleId", detail.roleId);
			editor.putString("roleName", detail.roleName);
			editor.putString("provinceId", detail.provinceId);
			editor.putString("provinceName", detail.provinceName);
			editor.putString("cityId", detail.cityId);
			editor.putString("cityName", detail.cityName);
			editor.putString("regionName", detail.regionName);
			editor.putString("corpDomain", detail.corpDomain);
			editor.putString("latitude", detail.latitude);
			editor.putString("longitude", detail.longitude);
			editor.putString("operatorCorpId", detail.operatorCorpId);
			editor.putString("operatorCorpName", detail.operatorCorpName);
			editor.putString("operatorDeptId", detail.operatorDeptId);
			editor.putString("operatorDeptName", detail.operatorDeptName);
			editor.putString("appName", detail.appName);
			editor.putString("aaaToken", detail.aaaToken);
			editor.putString("mobile", detail.mobile);
			editor.putString("operator_corp_id", detail.operator_corp_id);
			editor.putString("operator_dept_id", detail.operator_dept_id);
			editor.putString("lightFirePush", detail.lightFirePush);
			editor.putString("demo", detail.demo);
			editor.putString("defaultPrivObjId", detail.defaultPrivObjId);
			editor.putString("privLpno", detail.privLpno);
			editor.putString("privIdName", detail.privIdName);
			editor.putString("vspId", detail.vspId);
			editor.putString("vspName", detail.vspName);
			editor.putString("authId", detail.authId);
			editor.putString("isBind", detail.isBind);
			editor.putString("defaultShareObjId", detail.defaultShareObjId);
			editor.putString("shareLpno", detail.shareLpno);
			editor.putString("shareIdName", detail.shareIdName);

			editor.putString("openRentSet", detail.openRentSet);
			editor.putString("openSecondhandSaleSet", detail.openSecondhandSaleSet);
			editor.putString("openResuceSet", detail.openResuceSet);
			editor.putString("openBehalfDriveSet", detail.openBehalfDriveSet);
			editor.putString("openAccessorySet", detail.openAccessorySet);
			editor.putString("openSendDangerSet", detail.openSendDangerSet);

			editor.putString("bindObjId", detail.bindObjId);
			editor.putString("bindLpno", detail.bindLpno);
			editor.putString("bindIdName", detail.bindIdName);
			editor.putString("bindTime", detail.bindTime);
			editor.putString("qqTokenExpireTime", detail.qqTokenExpireTime);
			editor.putString("sinaTokenExpireTime", detail.sinaTokenExpireTime);
			editor.putString("appTopTitle", detail.appTopTitle);
			editor.putString("controlType", detail.controlType);
			editor.commit();
		}
	}

	@Override
	public void uiError(NetMessageInfo response) {
		if (response.threadName.equals("init")) {

			initBean = (InitBean) response.responsebean;
			// An init error with result 511 is treated as success: its data is stored and signin
			// proceeds. Any other init error stops the chain without calling the base handler,
			// while errors for other names go to it.
			if (511 == initBean.result) {
				saveDataToShareperference(initBean);
				MyApplication.setSMS_MESSAGE(initBean.detail.smsMsg);
				loginFromNet(mUserName, mPassword);
			}
		} else {

			super.uiError(response);
		}
	}

	@Override
	public void uiFailure(NetMessageInfo response) {
		super.uiFailure(response);
	}

	@Override
	public void uiFinish(NetMessageInfo response) {
		// The init request skips the base finish handling, since the chain goes on into signin
		// from its callbacks; every other thread name reaches super.uiFinish.
		if (response.threadName.equalsIgnoreCase("init")) {

		} else {

			super.uiFinish(response);
		}
	}

	/**
	 * Runs setDataTosharePreference off the UI thread for the first bean passed to execute.
	 */
	class MySaveAsync extends AsyncTask<LoginBean, Void, Void> {

		@Override
		protected Void doInBackground(LoginBean... bean) {
			setDataTosharePreference(bean[0], LoginActivity.this.getApplication());
			return null;
		}

	}

	public void syncPushId() {
		SharedPreferences sp = UserPrefenrence.getSharedPreferences(this);
		// Key is the app version plus "_" plus the typed name, for example "5_user1"; it defaults
		// to 1 when absent, so the first sync for a user in a version sends 1 and, after uiSuccess
		// stores 0, later ones send 0.
		int preVsersionCode = sp.getInt(MyApplication.version + "_" + userNameCombox.getText().toString().trim(), 1);

		String pushId;
		// The cached device token is used when present; otherwise it is read from the UMeng push
		// agent and cached in MyApplication for later calls.
		if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
			pushId = MyApplication.mDeviceToken;
		} else {
			MyApplication.mDeviceToken = PushAgent.getInstance(this).getRegistrationId();
			pushId = MyApplication.mDeviceToken;
		}
		String syncPushId = PackagePostData.syncPushId(MyApplication.getPref().userId, pushId, preVsersionCode);
		netPost("syncPushId", syncPushId, FeeExpendSticBean.class);
	}

	/**
	 * Enter pressed down in the password field hides the keyboard and runs the same checks as the
	 * login button, but without the auto-login preference updates. It returns true so the key is
	 * consumed; every other key returns false and is handled normally.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 按下回车键时触发
		if (v == vUserPasswd && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			((EditText) v).getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			mUserName = userNameCombox.getText().toString().trim();
			mPassword = vUserPasswd.getText().toString().trim();
			if (AndroidUtils.isStringEmpty(mUserName)) {
				Toast.makeText(LoginActivity.this, R.string.please_input_user_name, Toast.LENGTH_SHORT).show();
			} else if (AndroidUtils.isStringEmpty(mPassword)) {
				Toast.makeText(LoginActivity.this, R.string.please_input_passwd, Toast.LENGTH_SHORT).show();
			} else {
				//获取SAAS地址
				getRealSaas();
			}
			return true;
		}
		return false;
	}

	/*
	 * 初始化User列表，从数据库读取
	 */
	private void initListData() {
		// Opens the database only for one query and closes it again; mUserList keeps the loaded
		// list for the rest of the activity's life.
		dbHelper = new LoginUserDBHelper();
		dbHelper.open(this);
		mUserList = dbHelper.getAllUsers();
		dbHelper.close();
	}

	/*
	 * 插入用户信息到数据库
	 */
	public void savaInfo() {
		// Unless remember-password or auto-login is checked, the account is saved with an empty
		// password, so later picks from the list fill only the name. This also changes mPassword
		// itself.
		if (!vRemeberPasswd.isChecked() && !vAutoLogin.isChecked()) {
			mPassword = "";
		}
		LoginInfo loginInfo = new LoginInfo(mUserName, mPassword);
		dbHelper = new LoginUserDBHelper();
		dbHelper.open(this);
		dbHelper.insertOrUpdateUser(loginInfo);
		dbHelper.close();
	}

	private void getRealSaas() {
		showProgressHUD("vmanagerGetSaasapiUrl");
		// This request goes to MyApplication.TEMP_APP_URL rather than the SaaS address, because
		// the SaaS address is what it looks up.
		String vmanagerGetSaasapiUrl = PackagePostData.vmanagerGetSaasapiUrl(mUserName, mPassword);
		netPost("vmanagerGetSaasapiUrl", MyApplication.TEMP_APP_URL, vmanagerGetSaasapiUrl, GetSaasapiUrlBean.class);
	}

	public static void clearWebViewCache() {
		// Creates the cookie sync manager for the application context before removing all cookies
		// through CookieManager.
		CookieSyncManager.createInstance(MyApplication.APP_CONTEXT);
		CookieManager.getInstance().removeAllCookie();

	}
	
	/**
     * 微信授权回调接口
     */
    UMAuthListener weixinAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        	// Scans every returned key and keeps only the access_token and openid values; a key
        	// that is missing leaves its field as it was.
        	Set<String> keys=map.keySet();
        	Iterator<String> it=keys.iterator();
        	while (it.hasNext()) {
				String string = it.next();
				if (string.equals("access_token")) {
					access_token=map.get(string);
				}
				if (string.equals("openid")) {
					openid=map.get(string);
				}
			}
        	// The platform is set to "wechat" whenever authorisation completes, even if neither
        	// key was present.
        	thirdPlatform="wechat";
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancellations both show the same short message and leave the stored token
            // fields unchanged.
            Toast.makeText(LoginActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media,int value) {
            Toast.makeText(LoginActivity.this, getString(R.string.unknow_wating), Toast.LENGTH_SHORT).show();
        }
    };

	/**
	 * 判断是否安装微信
	 */
	public final boolean isWXAppInstalled() {
		boolean flag = false;
		try {
			// getPackageInfo throws when the package is absent, which the catch turns into false;
			// a returned info object means installed.
			PackageInfo pi = getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
			if (pi != null) {
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

}
