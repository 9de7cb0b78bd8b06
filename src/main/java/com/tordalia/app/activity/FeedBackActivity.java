/*
 * Collects free-text feedback and posts it with the logged-in user's name under the "AddFeedBack"
 * request. Input is checked before sending, and on a successful "AddFeedBack" response a
 * confirmation toast is shown and the screen closes.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * <Pre>
 * 意见反馈界面
 * </Pre>
 * 
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentEdit;
	private Button submitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.complaint_proposals);
		setContentView(R.layout.feedback);

		contentEdit = (EditText) findViewById(R.id.contentEdit);

		submitBtn = (Button) findViewById(R.id.commitButton);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == submitBtn.getId()) {

			// Both checks use the trimmed text: blank input is rejected, and so is text longer
			// than 120 characters; exactly 120 is accepted.
			if (contentEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, getString(R.string.notNullSuggest), Toast.LENGTH_SHORT).show();
				return;
			}
			if (contentEdit.getText().toString().trim().length() > 120) {
				Toast.makeText(this, getString(R.string.lessThan120), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		submit();
	}

	private void submit() {
		// The untrimmed text is what gets sent, so surrounding spaces remain in the submitted
		// feedback.
		String content = contentEdit.getText().toString();
		netPost("AddFeedBack", PackagePostData.addFeedback(MyApplication.getPref().userName, content), OFBaseBean.class);

	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// Success is matched by request name, so only the feedback post triggers the toast and
		// finish.
		if ("AddFeedBack".equals(netMessageInfo.threadName)) {
			Toast.makeText(this, getString(R.string.addfeddback_success), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
