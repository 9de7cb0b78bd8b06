/*
 * Lists people a caller can pick for a vehicle replacement, either drivers or approvers depending
 * on the type given to goChooseDriverActivity. netList builds the request from the search box text
 * and, for approvers, the vehicle id, then posts it under "idleDriverList". uiSuccess replaces the
 * list contents and updates the footer's paging state, while error and failure callbacks roll the
 * page counter back. Tapping a row hands the chosen entry and the type back through setResult and
 * closes the screen.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.DriversForReplacementBean;
import com.tordalia.app.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 选择司机管理 */
public class ReplenishDriverActivity extends BaseActivity {

	public static final String VEHICLE_ID = "vehicleId";
	/**
	 * The request code the caller sees in onActivityResult. The result extras are KEY_SERIAL_DATA
	 * for the chosen entry and KEY_SERIAL_DATA2 for the type.
	 */
	public static final int REQUEST_CODE = 288;
	/**
	 * Values for type: 0 queries drivers by keyword, and any other value queries audit users for
	 * vehicleId.
	 */
	public static final int Replenish_driver = 0;
	public static final int Replenish_approve = 1;
	int type = 0;
	String vehicleId;
	DriversAdapter mAdapter;
	private EditText vSearchEditText;
	private ListView vListView;
	private MyFootView vFootView;
	private ImageView vDeleteImage;

	public static void goChooseDriverActivity(Activity activity, String vehicleId, int type) {
		Intent intent = new Intent(activity, ReplenishDriverActivity.class);
		// The type is stored under "KEY_SERIAL_DATA", the same key onCreate reads back, with 0
		// (drivers) as the default when it is absent.
		intent.putExtra("KEY_SERIAL_DATA", type);
		intent.putExtra(VEHICLE_ID, vehicleId);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private void netList() {
		String keyword = vSearchEditText.getText().toString();

		netPost("idleDriverList", type == Replenish_driver ? PackagePostData.queryDriversForReplacementOrder(keyword) : PackagePostData.queryAuditUsersForReplacementOrder(vehicleId, keyword), DriversForReplacementBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replenish_drive_layout);
		type = getIntent().getIntExtra("KEY_SERIAL_DATA", 0);
		vehicleId = getIntent().getStringExtra(VEHICLE_ID);
		initViews();

		if (type == Replenish_driver) {
			vSearchEditText.setHint("司机搜索");
			setTitles(R.string.select_driver);
		} else {
			vSearchEditText.setHint("审批人搜索");
			setTitles("选择审批人");
		}
		// The first request goes out with the empty search text, so the unfiltered list loads on
		// open.
		netList();
	}

	private void initViews() {
		vFootView = new MyFootView(this);
		vListView = (ListView) findViewById(R.id.listview);
		// The footer is added before setAdapter, an order that older ListView versions require for
		// footers to appear.
		vListView.addFooterView(vFootView);
		vDeleteImage = (ImageView) findViewById(R.id.car_manage_delete);
		vSearchEditText = (EditText) findViewById(R.id.vehicle_search_edit);
		// The adapter holds the same listData instance, so clearing or filling listData followed
		// by notifyDataSetChanged refreshes the rows.
		mAdapter = new DriversAdapter(listData);
		vListView.setAdapter(mAdapter);

		vDeleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the search empties the shown rows at once and reloads the list without
				// a keyword.
				vSearchEditText.setText("");
				listData.clear();
				mAdapter.notifyDataSetChanged();
				netList();
			}
		});
		vFootView.getOverText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pageNum is zero-based against the page count, so with pages = 3 taps move
				// pageNum 0→1→2 and then stop sending requests.
				if (vFootView.pageNum < vFootView.pages - 1) {
					vFootView.pageNum++;
					vFootView.showGetingProgress();
					netList();
				}
			}
		});
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the list size is the footer row, so taps on it return
				// nothing.
				if (position < listData.size()) {
					DriversForReplacementBean.ReplaceDriver data = listData.get(position);
					Intent intent = new Intent();
					intent.putExtra("KEY_SERIAL_DATA", data);
					intent.putExtra("KEY_SERIAL_DATA2", type);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		vSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a request; other editor actions
				// return false so default handling proceeds.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)// 当按了搜索之后关闭软键盘
				{
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					netList();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Shows the head image while loading and for an empty URL, caches bitmaps in memory and draws
	 * them as circles.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_image).showImageForEmptyUri(R.drawable.head_image).cacheInMemory(true).displayer(new CircleBitmapDisplayer()).build();

	List<DriversForReplacementBean.ReplaceDriver> listData = new ArrayList<DriversForReplacementBean.ReplaceDriver>();

	private class DriversAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public DriversAdapter(List<DriversForReplacementBean.ReplaceDriver> adapterData) {
			this.adapterData = adapterData;
			inflater = LayoutInflater.from(getApplicationContext());
		}

		int selectPosition = -1;

		List<DriversForReplacementBean.ReplaceDriver> adapterData;

		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Holder holder;
			DriversForReplacementBean.ReplaceDriver data = adapterData.get(position);
			// Recycles row views: a new row is inflated and its child views are stored in a Holder
			// tag, while a reused row takes its Holder back from the tag.
			if (convertView == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.driver_select_item2, parent, false);
				holder.driverName = (TextView) view.findViewById(R.id.driver_name);
				holder.telText = (TextView) view.findViewById(R.id.telephone);
				holder.imageView = (ImageView) view.findViewById(R.id.img_icon);
				holder.checkBox = (CheckBox) view.findViewById(com.google.zxing.R.id.checkbox);
				holder.hasOrder = (TextView) view.findViewById(R.id.deparment);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.driverName.setText(data.userName);
			holder.telText.setText(data.phone);
			holder.hasOrder.setText(data.deptName);
			// The shared options object gives every row the same placeholder and circular display.
			ImageLoader.getInstance().displayImage(data.picUrl, holder.imageView, options);
			return view;
		}
	}

	static class Holder {
		TextView driverName;
		TextView telText;
		ImageView imageView;
		CheckBox checkBox;
		TextView hasOrder;
	}

	private void netFail() {
		// The footer text becomes a retry prompt, and pageNum steps back one so the next footer
		// tap requests the same page again; a pageNum of -1 is left as is.
		vFootView.showGetOverText("加载失败,点击重新加载");
		if (vFootView.pageNum != -1)
			vFootView.pageNum--;
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
		netFail();
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
		netFail();
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		// The thread name is matched ignoring case against the tag used in netList.
		if ("idleDriverList".equalsIgnoreCase(netMessageInfo.threadName)) {
			listData.clear();
			DriversForReplacementBean common = (DriversForReplacementBean) netMessageInfo.responsebean;
			// On an empty or missing list, only the no-data text is shown, and the footer's pages
			// and pageNum keep their previous values.
			if (common.detail.list == null || common.detail.list.isEmpty()) {
				vFootView.showGetOverText(getString(R.string.no_message_data));
			} else {
				listData.addAll(common.detail.list);
				// Paging state is taken from the response, and the footer shows its all-loaded
				// text.
				vFootView.pages = common.pages;
				vFootView.pageNum = common.pageNo;
				vFootView.showGetOverText(getResources().getString(R.string.getalldata));
			}
			mAdapter.notifyDataSetChanged();
		}

	}
}
