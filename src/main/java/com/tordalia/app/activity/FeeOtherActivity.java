/*
 * Shows a searchable list of other vehicle fees for the logged-in user's corp and department.
 * Every load goes through getOtherFeeFromNet with a keyword. The first load and the clear button
 * send an empty keyword, pull-to-refresh resends whatever is in the search box, and the Enter key
 * searches for the typed text. Responses replace the adapter contents and show or hide a warning
 * text for empty results or server messages. uiFinish ends the pull-to-refresh animation after
 * each response. Tapping a row opens FeeOtherDetailActivity with the chosen fee.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.FeeOtherItemAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OtherCarCostListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 费用-其他费用
 *
 */
public class FeeOtherActivity extends BaseActivity implements View.OnKeyListener {

	private ImageView vDelete;
	private TextView vWarnMessage;// 搜索内容为空的显示
	private EditText vSearchContext;// 其他费用的搜索内容
	private PullToRefreshListView vListView; // 其他费用需要加载的车辆列表
	/**
	 * Read once from preferences in initData and reused by every request.
	 */
	private String corpId;
	private String deptId;
	private FeeOtherItemAdapter otherItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_other);

		initView();
		initData();
		setListener();

	}

	private void setListener() {
		// 注册键盘监听器，来完成键盘点击搜索的事件
		vSearchContext.setOnKeyListener(this);
		
		vListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String keyword = vSearchContext.getText().toString().trim();
				getOtherFeeFromNet(keyword);
			}
		});
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 需要进入到详情界面来填报或都查看
				Intent intent = new Intent();
				// The position is shifted back by one because the pull-to-refresh list counts a
				// leading header row before the adapter's items.
				intent.putExtra("bean", (OtherCarCostListBean.OtherFee) otherItemAdapter.getItem(position - 1));
				intent.setClass(FeeOtherActivity.this, FeeOtherDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		vDelete = (ImageView) findViewById(R.id.other_fee__delete);
		vWarnMessage = (TextView) findViewById(R.id.fee_other_warn_message);
		vSearchContext = (EditText) findViewById(R.id.other_fee_car_name);
		vListView = (PullToRefreshListView) findViewById(R.id.fee_other_listView);

		vDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear button only reloads when the box holds non-blank text, so tapping it
				// on an empty box sends no request.
				if (!AndroidUtils.isStringEmpty(vSearchContext.getText().toString().trim())) {
					vSearchContext.setText("");
					getOtherFeeFromNet("");
				}
			}
		});
	}

	private void initData() {
		setTitles(R.string.other_fee);
		otherItemAdapter = new FeeOtherItemAdapter(FeeOtherActivity.this);
		vListView.setAdapter(otherItemAdapter);
		// These IDs must be set before the first request below, because getOtherFeeFromNet reads
		// the fields.
		corpId = MyApplication.getPref().corpId;
		deptId = MyApplication.getPref().deptId;
		getOtherFeeFromNet("");
	}

	public void getOtherFeeFromNet(String keyword) {
		// The progress indicator is keyed by the same name as the request.
		showProgressHUD("otherCarCostList");
		netPost("otherCarCostList", PackagePostData.otherCarCostListFromNet(corpId, deptId, keyword, ""), OtherCarCostListBean.class);
	}

	// 搜索为空的时候warn显示的
	public void setWarnMessageVisible(boolean vis, String warnMessage) {
		if (vis) {
			vWarnMessage.setVisibility(View.VISIBLE);
			vWarnMessage.setText(warnMessage);
		} else {
			vWarnMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		OtherCarCostListBean otherCarCostListBean = (OtherCarCostListBean) netMessageInfo.responsebean;
		// Any earlier warning is hidden first, so it disappears when a later search returns rows.
		setWarnMessageVisible(false, "");
		// On a null or empty list the adapter is emptied, and the no-data warning is shown
		// instead.
		if (otherCarCostListBean != null && otherCarCostListBean.detail.dataList != null && otherCarCostListBean.detail.dataList.size() != 0) {
			otherItemAdapter.setDataSource(otherCarCostListBean.detail.dataList);
		} else {
			otherItemAdapter.setDataSource(new ArrayList<OtherCarCostListBean.OtherFee>());
			setWarnMessageVisible(true, getResources().getString(R.string.no_message_data));
		}
		super.uiSuccess(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		// A server-side error message replaces the list warning; when resultNote is empty, the
		// current warning is left unchanged.
		OtherCarCostListBean otherCarCostListBean = (OtherCarCostListBean) netMessageInfo.responsebean;
		if (!AndroidUtils.isStringEmpty(otherCarCostListBean.resultNote)) {
			setWarnMessageVisible(true, otherCarCostListBean.resultNote);
		}
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		// Runs after success, error and failure alike, so the pull-to-refresh spinner always
		// stops.
		vListView.onRefreshComplete();
		super.uiFinish(netMessageInfo);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 回车事件
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			// Only the key-down of Enter is handled; the key-up and all other keys pass through
			// with false.
			String content = ((EditText) v).getText().toString().trim();
			String key;
			// Blank or whitespace-only text shows the "input keywords" toast and returns false,
			// letting Enter through. Non-blank text hides the keyboard, searches and consumes the
			// key.
			if (content != null && content.length() != 0) {
				// 收起键盘
				InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				key = vSearchContext.getText().toString().trim();
				if (AndroidUtils.isStringEmpty(key)) {// keywords不能为空
					Toast.makeText(FeeOtherActivity.this, R.string.input_keywords, Toast.LENGTH_SHORT).show();
				} else {
					getOtherFeeFromNet(key);
				}
				return true;
			}
			Toast.makeText(FeeOtherActivity.this, R.string.input_keywords, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
