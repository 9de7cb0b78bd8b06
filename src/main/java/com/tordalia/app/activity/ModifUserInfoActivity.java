/*
 * Screen where the signed-in user can turn auto-login on or off, change the password and change
 * the mobile number. Both changes are checked locally and then sent with netPost under a tag
 * ("changepassword" or "updatauserInfomobile"). uiSuccess reads that tag back from
 * netmsg.threadName to choose what to do. After a password change it saves the new password to
 * preferences and the login database, then opens HomeActivity. The auto-login checkbox writes
 * straight to shared preferences.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.db.LoginInfo;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class ModifUserInfoActivity extends BaseActivity{
	TextView up_mSetUsername ;
	EditText up_mSetOldpw ;
	EditText up_mSetNewpw ;
	EditText up_mSetNewpwAgain ;
	EditText mSetMobleNo ;
	Button up_mModifypw ;
	Button mChangeMoble ;
	CheckBox checkbox;
	/**
	 * One Toast is reused for every validation message, so a new message replaces the one on
	 * screen instead of queuing behind it.
	 */
	Toast mToast;
	private LoginUserDBHelper dbHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyuserinfo);
		setTitles(R.string.manage_user);
		mToast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
		up_mSetUsername = (TextView) findViewById(R.id.set_username);
		up_mSetOldpw = (EditText) findViewById(R.id.set_oldpw);
		up_mSetNewpw = (EditText) findViewById(R.id.set_newpw);
		up_mSetNewpwAgain = (EditText) findViewById(R.id.set_newpwagain);
		
		mSetMobleNo = (EditText) findViewById(R.id.set_mobleNo);
		mSetMobleNo .setText(MyApplication.getPref().mobile);
		up_mModifypw = (Button) findViewById(R.id.set_modifypw);
		mChangeMoble = (Button) findViewById(R.id.set_modifyNum);
		
		checkbox = (CheckBox) findViewById(R.id.checkbox_autologin);
		up_mSetUsername.setText(MyApplication.getPref().userName);
		//自动登录
		boolean autoLogin = UserPrefenrence.getSharedPreferences(this).getBoolean("autoLogin", false);
		checkbox.setChecked(autoLogin);
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences pref = UserPrefenrence.getSharedPreferences(ModifUserInfoActivity.this);
				SharedPreferences.Editor editor = pref.edit();

				if (checkbox.isChecked()) {
					// autoname and autopwd are copied from userName and Passwd only when no
					// autoname is stored yet, so an existing pair is kept.
					if (pref.getString("autoname", "").equals("")) {
						String name = pref.getString("userName", "");
						if (!name.equals("")) {
							editor.putString("autoname", name);
							editor.putString("autopwd", pref.getString("Passwd", ""));
						}
						else {
							Toast.makeText(ModifUserInfoActivity.this,
									getResources().getString(R.string.nosaveuserinfo),
									Toast.LENGTH_SHORT).show();
							checkbox.setChecked(false);
						}
					}
				}
				// Runs on both check and uncheck. Unchecking only clears the flag and leaves
				// autoname and autopwd in place.
				editor.putBoolean("autoLogin",checkbox.isChecked());
				editor.commit();
			}
		});
		up_mModifypw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String username = up_mSetUsername.getText().toString();
				String oldPassword = up_mSetOldpw.getText().toString();
				String newPassword = up_mSetNewpw.getText().toString();
				String newPasswordAgain = up_mSetNewpwAgain.getText().toString();
				
				// Checks run in order, and the first failure shows its message and returns before
				// any request is sent.
				if (TextUtils.isEmpty(username)) {
					mToast.setText(R.string.set_username);
					mToast.show();
					return;
				}
				
				if (TextUtils.isEmpty(oldPassword)) {
					mToast.setText(R.string.set_oldpassword);
					mToast.show();
					return;
				}
				
				if (TextUtils.isEmpty(newPassword)) {
					mToast.setText(R.string.set_newpassword);
					mToast.show();
					return;
				}
				
				if (TextUtils.isEmpty(newPasswordAgain)) {
					mToast.setText(R.string.set_newpasswordagain);
					mToast.show();
					return;
				}
				// Length is checked before equality. "abc12" typed twice fails here, while
				// "abcdef" with "abcdeg" passes here and fails on the mismatch below.
				if (newPassword.length() < 6 || newPasswordAgain.length() < 6) {
					mToast.setText(R.string.passwordlesssix);
					mToast.show();
					return;
				}
				if (!newPassword.equals(newPasswordAgain)) {
					mToast.setText(R.string.twicenoequal);
					mToast.show();
					return;
				}
				// This tag must match the string compared in uiSuccess, or the response is not
				// handled.
				showProgressHUD(R.string.doing,"changepassword");
				String postData = PackagePostData.changePassword(username, oldPassword, newPassword);
				netPost("changepassword",MyApplication.APP_URL, postData, OFBaseBean.class);
			}
		});
		
		mChangeMoble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trim = mSetMobleNo.getText().toString();
				if (TextUtils.isEmpty(trim)) {
					mToast.setText(R.string.set_mobleNo);
					mToast.show();
					return;
				}
				// A 10-digit entry fails the length test, so checkPhone is not called. Only 11
				// characters that also pass checkPhone get through.
				if(!(trim.length()==11&&Utils.checkPhone(trim))){
					mToast.setText(R.string.mobile_rull_error);
					mToast.show();
					return;
				}
				showProgressHUD(R.string.doing,"updatauserInfomobile");
				// The user name comes from getPref(), not from the name field on screen.
				String postPayload = PackagePostData.updateUserInfoMobile(MyApplication.getPref().userName,trim);
				netPost("updatauserInfomobile", MyApplication.APP_URL, postPayload, OFBaseBean.class);
			}
		});
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netmsg) {
		// The progress indicator is hidden before the tag is checked, so it closes for any
		// response.
		dissmisProgressHUD();
		if ("changepassword".equals(netmsg.threadName)) {
			mToast.setText(getResources().getString(R.string.success_modifpassword));
			mToast.show();
			//修改登录密码保存
			SharedPreferences pref = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = pref.edit();
			// The new password is read from the field when the response arrives, not when the
			// request was sent.
			editor.putString("Passwd", up_mSetNewpw.getText().toString());
			editor.commit();
			savaInfo();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			// Finishing this activity removes it from the back stack, so Back from HomeActivity
			// does not return here.
			finish();
		}else if("updatauserInfomobile".equals(netmsg.threadName)){
			// The number is set on the object returned by getPref().
			MyApplication.getPref().mobile = mSetMobleNo.getText().toString();
			mToast.setText(getResources().getString(R.string.success_modifphone));
			mToast.show();
		}
		// The base handler runs after the tag-specific handling, for every tag.
		super.uiSuccess(netmsg);
	}
	
	@Override
	public void uiError(NetMessageInfo errormsg) {
		dissmisProgressHUD();
		super.uiError(errormsg);
	}
	
	//修改用户名密码成功后保存
	public void savaInfo()
	{
		// The helper is created, opened, used once and closed on each call, so no database handle
		// stays open between saves.
		LoginInfo loginInfo =new LoginInfo(
				up_mSetUsername.getText().toString(), 
				up_mSetNewpw.getText().toString());
		dbHelper =new LoginUserDBHelper();
		dbHelper.open(this);
		dbHelper.insertOrUpdateUser(loginInfo);
	    dbHelper.close();
	}

}
