/*
 * Registers a trial fleet: the user enters a fleet name, picks a vehicle-count band and an
 * industry from lists the server supplies, and gives a contact name and phone. A successful
 * registration, or the skip link, signs in with the shared customer account from MyApplication,
 * after first resetting the service address to built-in configuration. On a successful sign-in the
 * code saves the credentials and role, initialises auth, opens HomeActivity, stores the login data
 * and syncs the push id. Every request goes through netPost, and uiSuccess dispatches each reply
 * by its thread name.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.IndustryAdapter;
import com.tordalia.app.adapter.VehicleNumAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.FeeExpendSticBean;
import com.tordalia.app.bean.GetFreeExpeIndustryTypeBean;
import com.tordalia.app.bean.GetFreeExpeVehicleNumBean;
import com.tordalia.app.bean.GetSaasapiUrlBean;
import com.tordalia.app.bean.LoginBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.dialog.ListDialog;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UrlPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.manager.SPManager;
import com.umeng.message.PushAgent;

public class FreeExperienceActivity extends BaseActivity {
	private EditText fleet_name;
	private TextView vehicle_quantity;
	private TextView industry_type;
	private EditText userNameET;
	private EditText phoneET;
	private Button free_experience;
	private TextView skip;
	VehicleNumAdapter vehicleNumAdapter;
	IndustryAdapter industryAdapter;
	/**
	 * Each list dialog shows one adapter. The adapters start empty and are filled when the
	 * matching lookup reply reaches uiSuccess.
	 */
	ListDialog carsListDialog;
	ListDialog industryListDialog;
	private String ua = MyApplication.deviceName;
	private String sdk = MyApplication.sdk;
	String mUserName;
	String mPassword;
	/**
	 * -1 means nothing has been picked yet. The submit handler stops until both values are
	 * replaced by the code of a chosen item.
	 */
	int vehicleNum = -1;
	int industryType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_free_experience);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		fleet_name = (EditText) findViewById(R.id.fleet_name);
		vehicle_quantity = (TextView) findViewById(R.id.vehicle_quantity);
		industry_type = (TextView) findViewById(R.id.industry_type);
		userNameET = (EditText) findViewById(R.id.userName);
		phoneET = (EditText) findViewById(R.id.phone);
		free_experience = (Button) findViewById(R.id.free_experience);
		skip = (TextView) findViewById(R.id.skip);
	}

	private void initData() {
		setTitles("免费体验");
		// The replies to these two lookups fill industryAdapter and vehicleNumAdapter, which are
		// created just below in this same method.
		getFreeExpeIndustryType();
		getFreeExpeVehicleNum();
		vehicleNumAdapter = new VehicleNumAdapter(this);
		carsListDialog = new ListDialog(this);
		carsListDialog.setAdapter(vehicleNumAdapter);

		industryAdapter = new IndustryAdapter(this);
		industryListDialog = new ListDialog(this);
		industryListDialog.setAdapter(industryAdapter);
	}

	private void setListener() {
		vehicle_quantity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check keeps repeated taps from calling show on a dialog that is
				// already visible.
				if (carsListDialog != null && !carsListDialog.isShowing()) {
					carsListDialog.show();
				}
			}
		});
		carsListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter item is cast to a vehicle-count entry. Its description is shown in
				// the field, and its numeric code is what gets submitted.
				GetFreeExpeVehicleNumBean.VehicleNum num = (GetFreeExpeVehicleNumBean.VehicleNum) parent.getAdapter().getItem(position);
				carsListDialog.dismiss();
				vehicle_quantity.setText(num.vehicleNumDesc);
				vehicleNum = num.vehicleNum;
			}
		});

		industry_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (industryListDialog != null && !industryListDialog.isShowing()) {
					industryListDialog.show();
				}
			}
		});
		industryListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GetFreeExpeIndustryTypeBean.IndustryType type = (GetFreeExpeIndustryTypeBean.IndustryType) parent.getAdapter().getItem(position);
				industryListDialog.dismiss();
				industry_type.setText(type.industryTypeDesc);
				industryType = type.industryType;
			}
		});

		free_experience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fleetName = fleet_name.getText().toString().trim();
				String userName = userNameET.getText().toString().trim();
				String phone = phoneET.getText().toString().trim();
				// The checks run in form order and stop at the first failure with a prompt. The
				// phone is checked for emptiness first and for format by Utils.checkNewPhone after
				// that.
				if (TextUtils.isEmpty(fleetName)) {
					Toast.makeText(FreeExperienceActivity.this, "请输入车队名称！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (vehicleNum == -1) {
					Toast.makeText(FreeExperienceActivity.this, "请选择车辆数！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (industryType == -1) {
					Toast.makeText(FreeExperienceActivity.this, "请选择行业！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(FreeExperienceActivity.this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(FreeExperienceActivity.this, "请输入联系人电话！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utils.checkNewPhone(phone)) {
					Toast.makeText(FreeExperienceActivity.this, "请输入正确的电话！", Toast.LENGTH_SHORT).show();
					return;

				}
				addFreeExperience(fleetName, vehicleNum, industryType, userName, phone);
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping uses the same shared customer account as a finished registration, so
				// both paths end in the same sign-in.
				mUserName = MyApplication.CUSTOMER_NAME;
				mPassword = MyApplication.CUSTOMER_PASSWD;
				loginFromNet(mUserName, mPassword);
			}
		});

	}

	private void getFreeExpeIndustryType() {
		String pack = PackagePostData.getFreeExpeIndustryType();
		showProgressHUD("getFreeExpeIndustryType");
		netPost("getFreeExpeIndustryType", pack, GetFreeExpeIndustryTypeBean.class);
	}

	private void getFreeExpeVehicleNum() {
		String pack = PackagePostData.getFreeExpeVehicleNum();
		showProgressHUD("getFreeExpeVehicleNum");
		netPost("getFreeExpeVehicleNum", pack, GetFreeExpeVehicleNumBean.class);
	}

	private void resetSaasApi() {
		GetSaasapiUrlBean.Detail detail = new GetSaasapiUrlBean.Detail();
		detail.fileserverUrl = Constants.TEMP_SERVICE_UP_LOAD;
		// getConfig index 1 feeds dpeWsServerURL and index 0 feeds saasapiUrl, while the file
		// server address comes from a fixed constant.
		detail.dpeWsServerURL = com.tordalia.app.application.Constants.getConfig(MyApplication.CONFIG, 1);
		detail.saasapiUrl = com.tordalia.app.application.Constants.getConfig(MyApplication.CONFIG, 0);
		// Saving and then applying these details resets the service address to the built-in values
		// before any sign-in.
		UrlPrefenrence.getInstance(this).setSaasApiUrl(detail);
		MyApplication.initSaasAddress(this);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	public void loginFromNet(String userName, String password) {
		String packageData;
		showProgressHUD("signin");
		// The address is reset before the sign-in request is built. The request is posted to
		// TEMP_APP_URL and carries the device name, MAC, IMSI, version and SDK.
		resetSaasApi();
		packageData = PackagePostData.signinFromNet(userName, password, ua, MyApplication.mac, MyApplication.imsi, MyApplication.version, sdk);
		netPost("signin", MyApplication.TEMP_APP_URL, packageData, LoginBean.class);
	}

	/**
	 * 同步推送id
	 */
	public void syncPushId() {
		// The preference key is the app version, an underscore and the user name, and it defaults
		// to 1. For version v and user u the key is "v_u", and a successful sync writes 0 under
		// it.
		int pushState = UserPrefenrence.getSharedPreferences(this).getInt(MyApplication.version + "_" + mUserName, 1);
		String pushId;
		// Uses the cached device token when there is one. Otherwise it takes the PushAgent
		// registration id and caches it in MyApplication.mDeviceToken.
		if (!TextUtils.isEmpty(MyApplication.mDeviceToken)) {
			pushId = MyApplication.mDeviceToken;
		} else {
			MyApplication.mDeviceToken = PushAgent.getInstance(this).getRegistrationId();
			pushId = MyApplication.mDeviceToken;
		}
		// In the signin branch this method runs after setDataTosharePreference, and it reads
		// userId from MyApplication.getPref().
		String pid = PackagePostData.syncPushId(MyApplication.getPref().userId, pushId, pushState);
		netPost("syncPushId", pid, FeeExpendSticBean.class);
	}

	private void addFreeExperience(String fleetName, int vehicleNum, int industryType, String userName, String phone) {
		String packageData = PackagePostData.addFreeExperience(fleetName, vehicleNum, industryType, userName, phone);
		showProgressHUD("", "addFreeExperience");
		netPost("addFreeExperience", packageData, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		if ("addFreeExperience".equals(netMessageInfo.threadName)) {
			// After registration the app signs in with the shared customer account, not as the
			// contact entered in the form.
			mUserName = MyApplication.CUSTOMER_NAME;
			mPassword = MyApplication.CUSTOMER_PASSWD;
			loginFromNet(mUserName, mPassword);
		} else if (netMessageInfo.threadName.equals("signin")) {
			LoginBean loginBean = (LoginBean) netMessageInfo.responsebean;
			SharedPreferences sharedPreferences = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("userName", mUserName);
			editor.putString("Passwd", mPassword);
			// roleId is saved as null when the reply has no detail. The other two values are the
			// credentials just used to sign in.
			editor.putString("roleId", loginBean.detail != null ? loginBean.detail.roleId : null);
			// commit writes the preferences synchronously before the home screen is started.
			editor.commit();
			SPManager.initAuth(this, mUserName, mPassword, com.tordalia.app.application.Constants.APPNAME);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			// finish only schedules the close, so the login data save and the push sync below
			// still run.
			finish();
			LoginActivity.setDataTosharePreference(loginBean, getApplication());
			syncPushId();

		} else if ("syncPushId".equals(netMessageInfo.threadName)) {
			SharedPreferences sharedPreferences = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Records the push id as synced for this version and user by writing 0 under the key
			// that syncPushId reads.
			editor.putInt(MyApplication.version + "_" + mUserName, 0);
			editor.commit();
		} else if ("getFreeExpeIndustryType".equals(netMessageInfo.threadName)) {
			GetFreeExpeIndustryTypeBean getFreeExpeIndustryTypeBean = (GetFreeExpeIndustryTypeBean) netMessageInfo.responsebean;
			// A missing or empty list leaves the adapter empty. The dialog then opens with no
			// choices, and the selection stays at -1.
			if (getFreeExpeIndustryTypeBean.detail.list == null || getFreeExpeIndustryTypeBean.detail.list.size() == 0) {
				return;
			}
			industryAdapter.setData(getFreeExpeIndustryTypeBean.detail.list);
		} else if ("getFreeExpeVehicleNum".equals(netMessageInfo.threadName)) {
			GetFreeExpeVehicleNumBean getFreeExpeVehicleNumBean = (GetFreeExpeVehicleNumBean) netMessageInfo.responsebean;
			// Same guard as the industry list: with no entries the vehicle-count dialog has
			// nothing to choose, and vehicleNum stays -1, which blocks submission.
			if (getFreeExpeVehicleNumBean.detail.list == null || getFreeExpeVehicleNumBean.detail.list.size() == 0) {
				return;
			}
			vehicleNumAdapter.setData(getFreeExpeVehicleNumBean.detail.list);
		}
	}
}
