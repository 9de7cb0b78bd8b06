/*
 * Shows the detailed fee records for one fee type and month, and lets the user pick a different
 * department or vehicle from the slide-out tree to reload them. The fee type, month, department ID
 * and vehicle ID arrive as intent extras, and getData posts them as one request. uiSuccess fills
 * the list and the header from the response. A tree leaf click updates both the local filter
 * fields and the MyApplication temp values, so the chosen scope is shared with other screens. It
 * then refetches and posts ChangeDataAEvent only when the selected label differs from the last
 * one.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.CostDetailAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseSlideMenuActivity;
import com.tordalia.app.bean.ChangeDataAEvent;
import com.tordalia.app.bean.FeeExpendDetailSticBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.SubDept;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.TreeView;
import com.tordalia.oxygen.net.NetMessageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 报表-费用统计二级页面
 * 
 */
public class CostDetailActivity extends BaseSlideMenuActivity {

	private ListView listView;
	private CostDetailAdapter costDetailAdapter;
	/**
	 * Fee type and month come from the intent and stay fixed; only deptsId and vehicleId change
	 * when a tree leaf is picked.
	 */
	private String feeType;
	private String currentMonth;
	private String deptsId = "";
	private String vehicleId = "";
	private String category_value;
	private TextView categoryName, categoryValue;
	/**
	 * Label of the last selection; a leaf click whose label equals it skips the refetch.
	 */
	private String tempTitle = "";

	public CostDetailActivity() {
		super(R.string.statistics_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_costdetail);

		slideMenu.setMode(1);

		Intent intent = getIntent();
		feeType = intent.getStringExtra("feeType");
		currentMonth = intent.getStringExtra("currentMonth");
		deptsId = intent.getStringExtra("deptId");
		vehicleId = intent.getStringExtra("vehicleId");
		category_value = getResources().getString(R.string.category_value);

		categoryName = (TextView) findViewById(R.id.tv_category_name);
		categoryValue = (TextView) findViewById(R.id.tv_category_value);
		listView = (ListView) findViewById(R.id.listview);
		costDetailAdapter = new CostDetailAdapter(CostDetailActivity.this);
		listView.setAdapter(costDetailAdapter);
		setListener();
		getData();
	}

@Override
	public void onResume() {
		super.onResume();
		// A label picked on another screen through MyApplication.tempTitle takes priority.
		// Otherwise the title is the user's department name, or the corp name when that is empty.
		tempTitle = MyApplication.tempTitle;
		String title = TextUtils.isEmpty(MyApplication.getPref().deptName) ? MyApplication.getPref().corpName : MyApplication.getPref().deptName;
		setTitles(TextUtils.isEmpty(tempTitle) ? title : tempTitle);
	}


	public void getData() {
		// The same month is passed as both range bounds, so the query covers that single month;
		// the three empty strings are sent as blank parameters.
		netPost("feeExpendDetailStic", PackagePostData.feeExpendDetailStic(MyApplication.getPref().corpId, deptsId, vehicleId, "", "", "", feeType, currentMonth, currentMonth), FeeExpendDetailSticBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		FeeExpendDetailSticBean feeExpendDetailSticBean = (FeeExpendDetailSticBean) netMessageInfo.responsebean;
		ArrayList<FeeExpendDetailSticBean.FeeExpendDetailStic> tempList = feeExpendDetailSticBean.detail.dataList;
		// The adapter's list is cleared and refilled rather than replaced, so an empty dataList
		// leaves the list empty.
		costDetailAdapter.getData().clear();
		for (FeeExpendDetailSticBean.FeeExpendDetailStic expendDetailStic : tempList) {
			costDetailAdapter.getData().add(expendDetailStic);
		}
		categoryName.setText(feeExpendDetailSticBean.detail.feeTypeName);
		// category_value is a format string from resources, and the response's totalFee fills its
		// placeholder.
		categoryValue.setText(String.format(category_value, feeExpendDetailSticBean.detail.totalFee));
		costDetailAdapter.notifyDataSetChanged();
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		Toast.makeText(CostDetailActivity.this, ((OFBaseBean) netMessageInfo.responsebean).resultNote, Toast.LENGTH_SHORT).show();
	}

	private void setListener() {

		setCarOrDepartStaus(0);
		setSingleMode(true);

		setTreeItemClickedListener(new TreeView.OnLeafClickListener() {

			@Override
			public void onLeafClick(TreeView.Leaf leaf, int position, View convertView) {

				// Closes the slide menu first so the list is visible while the new data loads.
				slideMenu.toggle();

				String lpno;
				SubDept Item = (SubDept) leaf;
				// Department leaves are labelled by deptName; vehicle leaves have no deptName and
				// fall back to the plate field lpno.
				if (TextUtils.isEmpty(Item.deptName)) {
					lpno = Item.lpno;
				} else {
					lpno = Item.deptName;
				}
				setTitles(lpno);
				MyApplication.tempTitle = lpno;
				if (TextUtils.isEmpty(MyApplication.getPref().deptId)) {// 超级权限用户
					// Example with corpId "C1": a leaf with deptId "D7" filters by "D7", while a
					// leaf with deptId "C1" is the whole-company node and clears the department
					// filter to "". An empty leaf deptId also leaves the filter empty.
					if (TextUtils.isEmpty(Item.deptId) || !Item.deptId.equals(MyApplication.getPref().corpId)) {
						MyApplication.tempDeptId = Item.deptId;
						deptsId = Item.deptId;
					} else { // 单位Id等于企业Id，说明点击选择的是全部
						MyApplication.tempDeptId = "";
						deptsId = "";
					}
					MyApplication.tempObjId = Item.objId;
					vehicleId = Item.objId;
				} else {// 一级查看权限用户，部门固定为登录用户所属部门
					MyApplication.tempDeptId = MyApplication.getPref().deptId;
					MyApplication.tempObjId = Item.objId;
					deptsId = MyApplication.getPref().deptId;
					vehicleId = Item.objId;
				}
				// Example: if the last label is "A", picking "B" refetches and notifies listeners;
				// picking "B" again does neither.
				if (!lpno.equals(tempTitle)) {
					tempTitle = lpno;
					getData();
					EventBus.getDefault().post(new ChangeDataAEvent());
				}
			}

		});

	}
}
