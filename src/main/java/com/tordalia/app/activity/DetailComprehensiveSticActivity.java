/*
 * Hosts ComprehensiveSticFragment for a department, a single vehicle or the whole company,
 * depending on which of the department and vehicle IDs the intent carries. Both IDs are exposed to
 * the fragment through ParameterData, and the setters ignore their argument. The "more" action
 * opens DepartmentChartEngineActivity with the month the fragment currently shows. For the
 * whole-company case it passes the corp ID as the department ID.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.ComprehensiveSticFragment;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.ParameterData;
import com.tordalia.app.util.Utils;

/**
 * 报表-综合指标-车辆详情
 *
 */
public class DetailComprehensiveSticActivity extends BaseActivity implements ParameterData {

	private String mTitleName;
	private ComprehensiveSticFragment comprehensiveFragment;
	private String mDeptId;
	private String mVehicleId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_service_map);

		mDeptId = getIntent().getStringExtra("mDeptId");
		mVehicleId = getIntent().getStringExtra("mVehicleId");
		mTitleName = getIntent().getStringExtra("mTitleName");
		// With no title extra, the title is the app name for users for whom
		// Utils.getRightIsMananger() is true, and the "my car" string for everyone else.
		if (AndroidUtils.isStringEmpty(mTitleName)) {
			if (Utils.getRightIsMananger()) {
				setTitles(com.umeng.R.string.app_name);
			} else {
				setTitles(R.string.my_car);
			}
		} else {
			setTitles(mTitleName);
		}
		// The fragment starts on the month from the "showMonth" extra; its current month is read
		// again from getShowTime when "more" is tapped.
		comprehensiveFragment = ComprehensiveSticFragment.instance(getIntent().getStringExtra("showMonth"));
		getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, comprehensiveFragment).commit();

	}

	@Override
	public String getDeptId() {
		return mDeptId;
	}

	@Override
	public String getVehicleId() {
		return mVehicleId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds a "more" item that is always shown in the action bar; returning true makes the menu
		// display.
		MenuItemCompat.setShowAsAction(menu.add(0, R.id.more, 0, R.string.more), MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.more) {
			// 跳转到不同车的详情
			Intent intent = new Intent();
			// A department scope takes precedence. Only when both IDs are empty is the
			// whole-company view opened, and a vehicle-only scope opens nothing.
			if (!AndroidUtils.isStringEmpty(mDeptId)) {// 说明进入comprehensiveSticFragment是部门的，跳到AbnormalCarFragment
														// 部门详情
				intent.putExtra("mDeptId", mDeptId);
				intent.putExtra("mTitleName", mTitleName);
				intent.putExtra("showMonth", comprehensiveFragment.getShowTime());
				intent.setClass(this, DepartmentChartEngineActivity.class);
				startActivity(intent);
			} else if (AndroidUtils.isStringEmpty(mVehicleId)) {// 说明进入comprehensiveSticFragment是所有的
				intent.putExtra("mDeptId", MyApplication.getPref().corpId);
				intent.putExtra("mTitleName", MyApplication.getPref().corpName);
				intent.putExtra("showMonth", comprehensiveFragment.getShowTime());
				intent.setClass(this, DepartmentChartEngineActivity.class);
				startActivity(intent);
			}
		}
		// The base handler still runs for every item, including "more".
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setDeptId(String deptId) {

	}

	@Override
	public void setVehicleId(String vehicleId) {

	}
}
