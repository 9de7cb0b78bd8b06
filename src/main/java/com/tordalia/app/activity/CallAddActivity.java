/*
 * Form for adding (type 1) or modifying (type 2) a rescue phone contact by name and phone. Both
 * modes share one submit listener, which rejects an empty field, a name longer than 10 characters
 * or a phone longer than 15, and then sends addRescueMobilePhone or modRescueMobilePhone. Any
 * successful reply sets result code 1000 and closes the screen.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * 联系人信息添加与修改activity
 */
public class CallAddActivity extends BaseActivity {
	/**
	 * Mode from the intent. The default 0, like any value other than 1 or 2, attaches no submit
	 * listener, so the send button does nothing.
	 */
	private int type = 0;
	private EditText etName;
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_call_add);
		initView();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A warning only: the toast appears when the length reaches exactly 10 and input
				// is not capped, so submit enforces the limit by rejecting anything over 10.
				if (s.length() == 10) {
					Toast.makeText(CallAddActivity.this, getString(R.string.enter_up_10characters),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same pattern for the phone: a toast at exactly 15 characters, with the real
				// limit checked on submit.
				if (s.length() == 15) {
					Toast.makeText(CallAddActivity.this, getString(R.string.enter_correct_phone),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		type = getIntent().getIntExtra("type", 0);
		String phone = getIntent().getStringExtra("phone");
		String name = getIntent().getStringExtra("name");
		// Final so the listener can capture it; only the modify request sends it.
		final String id = getIntent().getStringExtra("id");
		// Adding and modifying check the fields alike; getRescueMobilePhoneList picks the request by type.
		View.OnClickListener send = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim();
				String phone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
					Toast.makeText(CallAddActivity.this, getString(R.string.fill_information_submit),
							Toast.LENGTH_LONG).show();
					return;
				} else if (name.length() > 10) {
					Toast.makeText(CallAddActivity.this, getString(R.string.enter_up_10characters),
							Toast.LENGTH_LONG).show();
					return;
				} else if (phone.length() > 15) {
					Toast.makeText(CallAddActivity.this, getString(R.string.enter_correct_phone),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					getRescueMobilePhoneList(type, name, phone, id);
				}
			}
		};
		if (type == 1) {
			((TextView) findViewById(com.google.zxing.R.id.title)).setText(getString(R.string.add_phone_number));
			findViewById(R.id.tv_send).setOnClickListener(send);
		} else if (type == 2) {
			((TextView) findViewById(com.google.zxing.R.id.title)).setText(getString(R.string.modify_phone_number_msg));
			// Modify mode pre-fills the fields from the intent, and a missing extra becomes an
			// empty field.
			etName.setText(name == null ? "" : name);
			etPhone.setText(phone == null ? "" : phone);
			findViewById(R.id.tv_send).setOnClickListener(send);
		}
	}

	/**
	 * Any value other than 1 or 2 sends no request.
	 */
	private void getRescueMobilePhoneList(int i, String name, String phone, String id) {

		if (i == 1) {
			netPost("addRescueMobilePhone", PackagePostData.addRescueMobilePhone(name, phone), OFBaseBean.class);
		} else if (i == 2) {
			netPost("modRescueMobilePhone", PackagePostData.modRescueMobilePhone(name, phone, id), OFBaseBean.class);
		}

	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// threadName is not checked, so a success from either request returns 1000 to the caller.
		setResult(1000);
		finish();
	}

}
