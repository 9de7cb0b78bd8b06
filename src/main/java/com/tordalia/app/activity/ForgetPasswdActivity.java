/*
 * Takes a login name plus either a phone number or an email address and asks the server to reset
 * that account's password. Submitting from the menu first checks the inputs, then looks up the
 * account's service address with a request to MyApplication.TEMP_APP_URL. Only when that lookup
 * reply arrives does uiSuccess store the address, reinitialise the service settings and send the
 * reset request. A successful reset closes the screen. The two check boxes pick the channel, and
 * flag carries that choice into the request.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.GetSaasapiUrlBean;
import com.tordalia.app.bean.SimpleBackBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UrlPrefenrence;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

public class ForgetPasswdActivity extends BaseActivity {

	private EditText vResetUserName, vResetPhone;
	private CheckBox vFromPhone, vFromEmail;
	private TextView vTypeText;
	/**
	 * 0 stands for phone and 1 for email. The check box listeners set it, and it is sent with the
	 * reset request.
	 */
	private int flag = 0;
	/**
	 * Both start as empty strings, so the channel not used is sent as empty rather than null. A
	 * value typed in an earlier submission stays in its field if the user then switches channel.
	 */
	private String mobile = "";
	private String email = "";
	/**
	 * Kept as a field because the reset is sent later from uiSuccess, after the address lookup,
	 * and needs the name entered at submission time.
	 */
	private String userName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_passwd);

		initView();
		setListener();
		initData();
	}

	private void initView() {
		vTypeText = (TextView) findViewById(R.id.find_passwd_way_text);
		vResetUserName = (EditText) findViewById(R.id.reset_user_name);
		vResetPhone = (EditText) findViewById(R.id.reset_user_phone);
		vFromPhone = (CheckBox) findViewById(R.id.reset_from_phone);
		vFromEmail = (CheckBox) findViewById(R.id.reset_from_email);
	}

	public void initData() {
		// setListener has already run, so when this call changes the box's state its listener sets
		// the prompt text and flag 0.
		vFromPhone.setChecked(true);
		setTitles(R.string.forget_password);
	}

	private void setListener() {
		vFromEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two boxes behave like radio buttons only when a box is checked. Unchecking
				// only sets flag back to phone, so both can end up clear, and submission then treats
				// the input as a phone number.
				if (isChecked) {
					vTypeText.setText(getResources().getString(R.string.froget_email));
					vFromPhone.setChecked(false);
					flag = 1;
				} else {
					flag = 0;
				}

			}
		});

		vFromPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					vTypeText.setText(getResources().getString(R.string.phonenum));
					// Clearing the email box calls its listener with false, which also leaves flag
					// at 0.
					vFromEmail.setChecked(false);
					flag = 0;
				}

			}
		});
	}

	/**
	 * Builds the reset request from the login name, the channel flag and the stored mobile and
	 * email fields. It is called only from uiSuccess once the address lookup has succeeded.
	 */
	private void ResetPasswdFromNet(String UserName, int flag, String phone, String email) {
		String packageData;
		showProgressHUD("userPasswordReset");
		packageData = PackagePostData.resetPassWordFromNet(UserName, flag, mobile, email);
		netPost("userPasswordReset", packageData, SimpleBackBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		// Thread names are compared without regard to case.
		if ("userPasswordReset".equalsIgnoreCase(netMessageInfo.threadName)) {
			finish();
		} else if ("vmanagerGetSaasapiUrl".equalsIgnoreCase(netMessageInfo.threadName)) {
			GetSaasapiUrlBean getSaasapiUrlBean = (GetSaasapiUrlBean) netMessageInfo.responsebean;
			String url = getSaasapiUrlBean.detail.saasapiUrl;
			// The looked-up details are saved and applied through initSaasAddress first, and only
			// then is the reset request sent.
			UrlPrefenrence.getInstance(this).setSaasApiUrl(getSaasapiUrlBean.detail);
			MyApplication.initSaasAddress(this);
			ResetPasswdFromNet(userName, flag, mobile, email);
		}
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.action_putup, 0, R.string.putup), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_putup:
			userName = vResetUserName.getText().toString().trim();
			if (AndroidUtils.isStringEmpty(userName)) {
				Toast.makeText(this, R.string.input_loginName, Toast.LENGTH_SHORT).show();
				return false;
			}
			// The one input box is read into email or mobile depending on the email box. Each
			// empty case shows its own prompt and stops the submission by returning false.
			if (vFromEmail.isChecked()) {
				email = vResetPhone.getText().toString().trim();
				if (AndroidUtils.isStringEmpty(email)) {
					Toast.makeText(this, R.string.input_mailaddress, Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				mobile = vResetPhone.getText().toString().trim();
				if (AndroidUtils.isStringEmpty(mobile)) {
					Toast.makeText(this, R.string.input_phoneNum, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			// The reset itself is not sent here; it waits for the address lookup reply.
			getRealSaas(userName);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void getRealSaas(String userName){
		showProgressHUD("vmanagerGetSaasapiUrl");
		// The lookup is keyed by the login name with an empty second argument. It is posted to the
		// fixed TEMP_APP_URL rather than to the current service address.
		String pack = PackagePostData.vmanagerGetSaasapiUrl(userName, "");
		netPost("vmanagerGetSaasapiUrl", MyApplication.TEMP_APP_URL, pack, GetSaasapiUrlBean.class);
	}
}
