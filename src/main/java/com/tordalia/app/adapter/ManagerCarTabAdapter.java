/*
 * Presents three fixed management pages in a pager, each with a title and icon taken from arrays
 * at the same index. The three fragments are built once in the constructor, and getItem returns
 * the same instance for a position on every call.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.fragment.CarManagerFaultlFragment;
import com.tordalia.app.fragment.CarManagerIllegalFragment;
import com.tordalia.app.fragment.CarManagerInsureFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class ManagerCarTabAdapter extends FragmentPagerAdapter implements IconPagerAdapter{


	/** 违章处理 */
	private static final int DEAL_ILLEGAL = 0;
	/** 故障处理 */
	private static final int DEAL_FAULT = 1;
	/** 年检 */
	private static final int DEAL_INSURE = 2;

	private static final int[] TITLE = new int[] { R.string.illegal_vehicle_processing, R.string.fault_repair_processing, R.string.insurance_annual_processing };

	private static final int[] ICONS = new int[] { R.drawable.selector_car_manager_one, R.drawable.selector_car_manager_two, R.drawable.selector_car_manager_three };

	private Context context;
	private Fragment processTrobleshottingFragment, processViolationCarFragment, processInsuranceInspectionFragment;

	private Fragment[] fragments;
	public ManagerCarTabAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.context = context;
		// Each fragment receives the constant for its page, 0 to 2, matching its slot in
		// fragments.
		processTrobleshottingFragment = CarManagerIllegalFragment.getInstance(DEAL_ILLEGAL);
		processViolationCarFragment = CarManagerFaultlFragment.getInstance(DEAL_FAULT);
		processInsuranceInspectionFragment = CarManagerInsureFragment.getInstance(DEAL_INSURE);
		// This order must follow TITLE and ICONS, since all three are read by the same position.
		fragments = new Fragment[]{processTrobleshottingFragment,processViolationCarFragment,processInsuranceInspectionFragment};
	}

	@Override
	public Fragment getItem(int position) {
		
		return fragments[position];
	}

	@Override
	public int getCount() {
		// The count comes from TITLE, so fragments and ICONS need at least three entries each, or
		// getItem and getIconResId index past their ends.
		return TITLE.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return context.getResources().getString(TITLE[position]);
	}

	@Override
	public int getIconResId(int index) {

		return ICONS[index];
	}

}
