/*
 * Company registration screen: it checks the form, requests an SMS code, submits the registration,
 * and can instead sign in with the app's customer account. Each request goes through netPost with
 * a thread name, and uiSuccess chooses what to do from netMessageInfo.threadName. A successful
 * code request disables the send-code view and starts a 120-second countdown on handler; onDestroy
 * cancels it. A successful sign-in saves the credentials, opens HomeActivity and then syncs the
 * push token. A successful registration passes the returned account to RegisteredSucessActivity.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.FeeExpendSticBean;
import com.tordalia.app.bean.GetSaasapiUrlBean;
import com.tordalia.app.bean.LoginBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UrlPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.EmojiFilter;
import com.tordalia.app.util.SpecialFilter;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.manager.SPManager;
import com.umeng.message.PushAgent;

public class RegisteredActivity extends BaseActivity {
	
	EditText eTfleet_name;
	EditText eTfleet_relname;
	EditText eTuserName;
	EditText eTphone;
	EditText eTvrification;
	Button registerBtn;
	TextView tVsend_code;
	TextView skip;

	/**
	 * Created while the activity is being constructed, so the countdown runs on the main thread
	 * and may update views.
	 */
	private Handler handler = new Handler();
	private String ua = MyApplication.deviceName;
	private String sdk = MyApplication.sdk;
	/**
	 * Credentials of the last sign-in attempt; they are saved on success and form the key that
	 * syncPushId reads.
	 */
	String mUserName;
	String mPassword;
	/**
	 * Seconds left in the code countdown; it is reset to 120 each time the countdown ends.
	 */
	int time = 120;
	MyCountdown countdown=new MyCountdown();
	
	/**
	 * These two filters are applied only to the fleet name field.
	 */
	InputFilter[] filter={new EmojiFilter(),new SpecialFilter()};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		setTitles("企业注册");
		initView();
	}

	private void initView() {
		eTfleet_name = (EditText) findViewById(R.id.fleet_name);
		eTfleet_name.setFilters(filter);
		eTfleet_relname = (EditText) findViewById(R.id.fleet_relname);
		eTuserName = (EditText) findViewById(R.id.userName);
		eTphone = (EditText) findViewById(R.id.phone);
		eTvrification = (EditText) findViewById(R.id.vrification);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		tVsend_code = (TextView) findViewById(R.id.send_code);
		
		skip = (TextView) findViewById(R.id.skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Skip signs in with the customer account constants held in MyApplication and
				 // does not register.
				 mUserName = MyApplication.CUSTOMER_NAME;
	             mPassword =  MyApplication.CUSTOMER_PASSWD;
	            loginFromNet(mUserName, mPassword);
				
			}
		});

		tVsend_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = eTphone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(RegisteredActivity.this, "请输入联系人电话！", 0).show();
					return;
				} else if (!Utils.checkNewPhone(phone)) {
					Toast.makeText(RegisteredActivity.this, "请输入正确的手机号码!", 0).show();
					return;
				}
				addCode(phone);
			}
		});

		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fleetname = eTfleet_name.getText().toString().trim();
				String relname = eTfleet_relname.getText().toString().trim();
				String username = eTuserName.getText().toString().trim();
				String phone = eTphone.getText().toString().trim();
				String code = eTvrification.getText().toString().trim();
				// Fields are checked in form order, and the first failure shows a toast and stops,
				// so the user sees one message at a time.
				if (TextUtils.isEmpty(fleetname)) {
					Toast.makeText(RegisteredActivity.this, "请输入车队名称！", 0).show();
					return;
				}
				if (TextUtils.isEmpty(relname)) {
					Toast.makeText(RegisteredActivity.this, "请输入车队简称！", 0).show();
					return;
				}
				if (TextUtils.isEmpty(username)) {
					Toast.makeText(RegisteredActivity.this, "请输入联系人姓名！", 0).show();
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(RegisteredActivity.this, "请输入联系人电话！", 0).show();
					return;
				} else if (!Utils.checkNewPhone(phone)) {
					Toast.makeText(RegisteredActivity.this, "请输入正确的电话！", 0).show();
					return;
				}
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(RegisteredActivity.this, "请输入验证码！", 0).show();
					return;
				}

				enterpriseRegister(fleetname, relname, username, phone, code);
			}
		});
	}

	private void enterpriseRegister(String fleetname, String relname, String username, String phone, String code) {
		String postData = PackagePostData.enterpriseRegister(fleetname, relname, username, phone, code);
		// The progress HUD is keyed by the same name as the request it covers.
		showProgressHUD("", "enterpriseRegister");
		netPost("enterpriseRegister", postData, RegisterBean.class);
	}

	// 发送验证码
	private void addCode(String phone) {
		String postData = PackagePostData.sendCode(phone);
		showProgressHUD("", "enterpriseRegisterSendSmsVerifyCode");
		netPost("enterpriseRegisterSendSmsVerifyCode", postData, OFBaseBean.class);
	}

	public void loginFromNet(String mUserName, String mPassword) {
		showProgressHUD("signin");
		// Saas addresses are reset to the configured defaults before sign-in, and the request goes
		// to TEMP_APP_URL.
		resetSaasApi();
		String postData = PackagePostData.signinFromNet(mUserName, mPassword, ua, MyApplication.mac, MyApplication.imsi, MyApplication.version, sdk);
		netPost("signin", MyApplication.TEMP_APP_URL, postData, LoginBean.class);
	}
	
	private void resetSaasApi() {
		GetSaasapiUrlBean.Detail detail = new GetSaasapiUrlBean.Detail();
		detail.fileserverUrl = Constants.TEMP_SERVICE_UP_LOAD;
		// getConfig index 1 gives the websocket server URL and index 0 gives the saas API URL.
		detail.dpeWsServerURL = com.tordalia.app.application.Constants.getConfig(MyApplication.CONFIG, 1);
		detail.saasapiUrl = com.tordalia.app.application.Constants.getConfig(MyApplication.CONFIG, 0);
		UrlPrefenrence.getInstance(this).setSaasApiUrl(detail);
		MyApplication.initSaasAddress(this);
	}	

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		// Handled the same way as skip: sign in with the customer account.
		if ("addFreeExperience".equals(netMessageInfo.threadName)) { // 体验登陆
            mUserName = MyApplication.CUSTOMER_NAME;
            mPassword =  MyApplication.CUSTOMER_PASSWD;
            loginFromNet(mUserName, mPassword);
            
		} else if (netMessageInfo.threadName.equals("signin")) {
			LoginBean bean = (LoginBean) netMessageInfo.responsebean;
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(this).edit();
			editor.putString("userName", mUserName);
			editor.putString("Passwd", mPassword);
			// roleId is stored as null when the reply has no detail, and commit writes
			// synchronously before auth is initialized.
			editor.putString("roleId", bean.detail != null ? bean.detail.roleId : null);
			editor.commit();
			
			 //登陆加密验证信息
	        SPManager.initAuth(this, mUserName, mPassword, com.tordalia.app.application.Constants.APPNAME);
	        Intent intent = new Intent();
	        intent.setClass(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            // finish() does not end this method, so the preference copy and the push sync below
            // still run.
            finish();
            
			LoginActivity.setDataTosharePreference(bean, getApplication());

			syncPushId();
		}else if ("syncPushId".equals(netMessageInfo.threadName)) {
			SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(RegisteredActivity.this).edit();
			// Storing 0 under "version_userName" makes later syncs for this version and user send
			// flag 0 instead of the default 1.
			editor.putInt(MyApplication.version + "_" + mUserName, 0);
			editor.commit();
		}else if ("enterpriseRegisterSendSmsVerifyCode".equals(netMessageInfo.threadName)) {
			OFBaseBean bean1 = (OFBaseBean) netMessageInfo.responsebean;
			ToastMsg(bean1.resultNote);
			// The send-code view stays unclickable until the countdown reaches zero, which blocks
			// repeat requests.
			tVsend_code.setClickable(false);
			handler.post(countdown);
		}else if ("enterpriseRegister".equals(netMessageInfo.threadName)) {
			//注册成功
			RegisterBean bean1 = (RegisterBean) netMessageInfo.responsebean;
			Intent intent = new Intent(RegisteredActivity.this, RegisteredSucessActivity.class);
			intent.putExtra("orgName", eTfleet_name.getText().toString().trim());
			intent.putExtra("userName", bean1.detail.getUserName());
			intent.putExtra("passWord", bean1.detail.getPassWord());
			intent.putExtra("userId", bean1.detail.getUserId());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void uiError(NetMessageInfo errorMessageInfo) {
		super.uiError(errorMessageInfo);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending countdown tick so it does not update views after the activity is
		// destroyed.
		handler.removeCallbacks(countdown);
		super.onDestroy();
	}
	
	class MyCountdown implements Runnable{
		@Override
		public void run() {
				// Each tick shows the seconds left and reposts itself after 1000 ms. Starting from
				// 120 it shows "120s" down to "1s"; the next tick resets time and makes the view
				// clickable again.
				if(time>0){
					tVsend_code.setText(time+"s");
					time--;
					handler.postDelayed(this, 1000);
				}else{
					time=120;
					handler.removeCallbacks(countdown);
					tVsend_code.setClickable(true);
					tVsend_code.setText("发送验证码");
				}
		}
	}
	
	public void syncPushId() {
        int flag = 1;
		SharedPreferences pref = UserPrefenrence.getSharedPreferences(this);
        // The flag is 1 until a successful sync stores 0 for this version and user name.
        flag = pref.getInt(MyApplication.version+"_"+mUserName, 1);
        String deviceToken;
        // The cached device token is reused; if it is empty, the PushAgent registration id is
        // fetched and cached in MyApplication.
        if(!TextUtils.isEmpty(MyApplication.mDeviceToken)){
            deviceToken = MyApplication.mDeviceToken;
        }else{
            MyApplication.mDeviceToken = PushAgent.getInstance(this).getRegistrationId();
            deviceToken = MyApplication.mDeviceToken; 
        }
		String postData =PackagePostData.syncPushId(MyApplication.getPref().userId, deviceToken, flag);
		netPost("syncPushId", postData, FeeExpendSticBean.class);
	}

}
