/*
 * Shows the organisation, user name and password passed in the launching Intent after
 * registration, and lets the user copy the user name, sign in, or sign in and then edit the
 * profile. Both sign-in buttons send the same "signin" request. The mFlg field, set just before
 * each request, decides in uiSuccess whether the home screen or the profile editor opens next. A
 * successful sign-in stores the credentials and the returned profile in the user preferences, then
 * calls syncPushId. When that request succeeds, the credentials go into the local login database
 * and a per-version counter for this user is reset. Requests and their callbacks are matched by
 * the thread name string.
 */
package com.tordalia.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.FeeExpendSticBean;
import com.tordalia.app.bean.LoginBean;
import com.tordalia.app.db.LoginInfo;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.roadlens.manager.SPManager;
import com.umeng.message.PushAgent;

public class RegisteredSucessActivity extends BaseActivity {

	TextView tv_unit,tvUsername,tvPassword;
	Button btn_copy,btn_login,btn_modifypw;
	/**
	 * Filled only from the launching Intent in initData, so any missing extra stays null and is
	 * both shown and sent to the server as null.
	 */
	String orgName,userName,passWord,userid;
	private String ua = MyApplication.deviceName;
	private String sdk = MyApplication.sdk;
	/**
	 * When false, a successful sign-in opens the home screen; when true, it opens the profile
	 * editor. Each button sets it right before calling loginFromNet, so it reflects the button
	 * tapped last.
	 */
	private boolean mFlg = false;
	private LoginUserDBHelper dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeredsucess);
		setTitle("注册成功");
		initView();
		// initView must run first because initData writes into the TextViews that initView looks
		// up; reversing the calls would hit null views.
		initData();
	}
	private void initData() {
		Intent intent=this.getIntent();
		 orgName= intent.getStringExtra("orgName");
		 userName= intent.getStringExtra("userName");
		 passWord= intent.getStringExtra("passWord");
		 userid= intent.getStringExtra("userId");
		 tv_unit.setText(orgName);
		 tvUsername.setText(userName);
		 tvPassword.setText(passWord);
		}
	private void initView() {
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tvUsername=(TextView) findViewById(R.id.username);
		tvPassword = (TextView) findViewById(R.id.password);
		btn_copy = (Button) findViewById(R.id.btn_copy);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_modifypw = (Button) findViewById(R.id.btn_modifypw);
		
		btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// Only the user name is placed on the clipboard, not the password.
				clip.setPrimaryClip(ClipData.newPlainText("Label", userName));
				ToastMsg("已复制到剪切板");
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFlg = false;
				loginFromNet(userName,passWord);
			}
		});
		btn_modifypw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFlg = true;
		    	// Auto-login and remember-password are switched off before signing in, although
		    	// the sign-in success path still writes userName and Passwd into the same
		    	// preferences.
		    	SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(RegisteredSucessActivity.this).edit();
		    	editor.putBoolean("autoLogin", false);
				editor.putBoolean("remberPasswd", false);
				editor.commit();
				loginFromNet(userName,passWord);
			}
		});
	}
	
	public void loginFromNet(String userName, String psw) {
		// The "signin" tag given to netPost is the thread name uiSuccess compares against to route
		// the response.
		showProgressHUD("signin");
		netPost("signin", PackagePostData.signinFromNet(userName, psw, ua, MyApplication.mac, MyApplication.imsi, MyApplication.version, sdk), LoginBean.class);
	}
	
	/**
	 * 注册推送
	 */
	public void syncPushId() {
		String deviceToken = null;
		// The device token is read from the application if one is already cached. Otherwise it
		// comes from the push agent's registration id and is cached on the application, so later
		// calls skip that lookup.
		UserPrefenrence.getSharedPreferences(RegisteredSucessActivity.this);
		if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
			deviceToken = MyApplication.mDeviceToken;
		} else {
			PushAgent mPushAgent = PushAgent.getInstance(RegisteredSucessActivity.this);
			MyApplication.mDeviceToken = mPushAgent.getRegistrationId();
			deviceToken = MyApplication.mDeviceToken;
		}
		// The user id comes from MyApplication.getPref(), not from the userId extra. In the
		// sign-in path this runs right after setDataTosharePreference writes userId.
		netPost("syncPushId", PackagePostData.syncPushId(MyApplication.getPref().userId, deviceToken, 1), FeeExpendSticBean.class);
	}
	
	public void savaInfo() {
		// Opens the helper, upserts the name/password pair and closes it again in one call, so no
		// database handle outlives this method.
		LoginInfo info = new LoginInfo(userName, passWord);
		dbHelper = new LoginUserDBHelper();
		dbHelper.open(RegisteredSucessActivity.this);
		dbHelper.insertOrUpdateUser(info);
		dbHelper.close();
	}
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("syncPushId".equals(netMessageInfo.threadName)) {
			savaInfo();
			SharedPreferences.Editor ed = UserPrefenrence.getSharedPreferences(RegisteredSucessActivity.this).edit();
			// The key joins the app version and user name, e.g. version "3.1" and user "alice"
			// give "3.1_alice", which is set to 0.
			ed.putInt(MyApplication.version + "_" + userName, 0);
			ed.commit();
		} else if (netMessageInfo.threadName.equals("signin")) {
			LoginBean loginBean = (LoginBean) netMessageInfo.responsebean;
			SharedPreferences.Editor edit = UserPrefenrence.getSharedPreferences(RegisteredSucessActivity.this).edit();
			edit.putString("userName", userName);
			edit.putString("Passwd", passWord);
			// The roleId is stored as null when the response has no detail. When detail exists,
			// setDataTosharePreference writes roleId again from the same value.
			edit.putString("roleId", loginBean.detail != null ? loginBean.detail.roleId : null);
			edit.commit();
			// startActivity and finish only schedule the switch, so the preference writes, push
			// sync and auth setup below still run in this call.
			if (!mFlg) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(RegisteredSucessActivity.this, ModifUserInfoActivity.class);
				intent.putExtra("register", "0");
				startActivity(intent);
				finish();
			}

			setDataTosharePreference(loginBean, getApplication());
			syncPushId();
			// Auth is initialised with the credentials from the Intent, not with any values
			// returned by the server.
			SPManager.initAuth(this, userName, passWord, Constants.APPNAME);
		}
	}
	
	
	/**
	 * 存储data的信息
	 */
	public static void setDataTosharePreference(LoginBean data, Context context) {
		// With no detail in the response nothing is written, and the previously stored profile
		// stays as it was.
		LoginBean.Detail detail = data.detail;
		if (detail != null) {
			SharedPreferences sharedPreferences = UserPrefenrence.getSharedPreferences(context);

			// Cookies are cleared only when both a stored and a new user id are non-empty and
			// differ ignoring case. A first login with no stored id keeps cookies, and stored
			// "ab12" against new "AB12" also keeps them.
			if (!TextUtils.isEmpty(detail.userId)) {
				String userId = sharedPreferences.getString("userId", "");
				if (!TextUtils.isEmpty(userId)) {
					if (!userId.equalsIgnoreCase(detail.userId)) {
						clearWebViewCache();
					}
				}
			}

			// Every field is written even when the response leaves it null. Under the
			// SharedPreferences contract, putString with null removes that key, so stale values
			// from an earlier user do not survive.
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
			editor.putString("openRentSet", detail.openRentSet);// 租车
			editor.putString("openSecondhandSaleSet", detail.openSecondhandSaleSet);// 二手车
			editor.putString("openResuceSet", detail.openResuceSet);// 救援
			editor.putString("openBehalfDriveSet", detail.openBehalfDriveSet);// 代驾
			editor.putString("openAccessorySet", detail.openAccessorySet);// 配件
			editor.putString("openSendDangerSet", detail.openSendDangerSet);

			editor.putString("bindObjId", detail.bindObjId);
			editor.putString("bindLpno", detail.bindLpno);
			editor.putString("bindIdName", detail.bindIdName);
			editor.putString("bindTime", detail.bindTime);
			editor.putString("qqTokenExpireTime", detail.qqTokenExpireTime);
			editor.putString("sinaTokenExpireTime", detail.sinaTokenExpireTime);
			editor.putString("appTopTitle", detail.appTopTitle);
			editor.putString("controlType", detail.controlType);
			// commit writes synchronously, so the values are on disk before the caller goes on to
			// syncPushId.
			editor.commit();
		}
	}
	
	public static void clearWebViewCache() {
		// Creates the sync manager on the application context, then removes every cookie from the
		// WebView cookie store.
		CookieSyncManager.createInstance(MyApplication.APP_CONTEXT);
		CookieManager.getInstance().removeAllCookie();
	}
}
