/*
 * Shows one vehicle's MileageFuelFragment, with the title and vehicle id taken from intent extras
 * and "showMonth" passed to the fragment's factory. It implements ParameterData so the fragment
 * can read the vehicle id; getDeptId always returns null and both setters ignore their input.
 */
package com.tordalia.app.activity;

import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.MileageFuelFragment;
import com.tordalia.app.util.ParameterData;

public class VehicleChartEngineActivity extends BaseActivity implements ParameterData{

	private String                mVehicleId;
	private String                mTitleName;
	private MileageFuelFragment mileageFuelFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_service_map);
		mVehicleId=getIntent().getStringExtra("mVehicleId");
		mTitleName=getIntent().getStringExtra("mTitleName");
		setTitles(mTitleName);
		mileageFuelFragment=MileageFuelFragment.instance(getIntent().getStringExtra("showMonth"));
		// Uses replace, so reaching this line again does not stack a second fragment in the
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, mileageFuelFragment).commit();
	}

	@Override
	public String getVehicleId() {
		return mVehicleId;
	}

	@Override
	public void setVehicleId(String vehicleId) {
		
	}

	@Override
	public String getDeptId() {
		return null;
	}

	@Override
	public void setDeptId(String deptId) {
		
	}
	
}
