/*
 * Hosts AbnormalCarFragment for one department and month, taking the department ID, month and
 * title from intent extras. Through ParameterData it exposes the department ID to the fragment.
 * The vehicle ID is always null, and both setters ignore their argument, so the scope cannot be
 * changed from inside this screen.
 */
package com.tordalia.app.activity;

import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.AbnormalCarFragment;
import com.tordalia.app.util.ParameterData;

/**
 * 报表-发动机异常车辆-详情
 */
public class DepartmentChartEngineActivity extends BaseActivity implements ParameterData {

	private String mDeptId;
	private String mTitleName;
	private AbnormalCarFragment abnormalCarFragment;
	private String mShowMonth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_service_map);

		mDeptId = getIntent().getStringExtra("mDeptId");
		mShowMonth = getIntent().getStringExtra("showMonth");
		mTitleName = getIntent().getStringExtra("mTitleName");
		setTitles(mTitleName);
		// The month string goes to the fragment factory; the department ID is read back by the
		// fragment through getDeptId.
		abnormalCarFragment = AbnormalCarFragment.getInstance(mShowMonth);
		getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, abnormalCarFragment).commit();

	}

	/**
	 * Returns the title taken from the "mTitleName" extra, which is null when the caller sent
	 * none.
	 */
	public String getTitles() {
		return mTitleName;
	}

	@Override
	public String getDeptId() {
		return mDeptId;
	}

	@Override
	public String getVehicleId() {
		return null;
	}

	@Override
	public void setDeptId(String deptId) {

	}

	@Override
	public void setVehicleId(String vehicleId) {

	}
}
