/*
 * Supplies four statistics pages to a tabbed pager, each with a title string and an icon. The
 * constructor builds all four fragments once and stores them in an array in the same order as
 * TITLE and ICONS, so position n maps to the nth fragment, title and icon.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.fragment.AbnormalCarFragment;
import com.tordalia.app.fragment.ComprehensiveSticFragment;
import com.tordalia.app.fragment.MileageFuelFragment;
import com.tordalia.app.fragment.PieChartFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class SatisticsAnalysisTabAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	/**
	 * The page count comes from this array's length, so TITLE, ICONS and fragments must keep the
	 * same length and order.
	 */
	private static final int[] TITLE = new int[] { R.string.fleet_costs_name,
			R.string.gas_mileage_name, R.string.abnormal_car_name,
			R.string.statistical_name };

	private Fragment carInfoFragment;

	private Fragment sellInfoFragment;

	private Fragment insureInfoFragment;

	private Fragment opreateFragment;

	private Context context;

	// 图片
	private static final int[] ICONS = new int[] { R.drawable.perm_group_costs,
			R.drawable.perm_group_gas_mileage, R.drawable.perm_group_abnormal,
			R.drawable.perm_group_complex };

	private Fragment[] fragments;

	public SatisticsAnalysisTabAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		carInfoFragment = new PieChartFragment();
		carInfoFragment.setArguments(new Bundle());
		sellInfoFragment = MileageFuelFragment.instance(null);
		insureInfoFragment = AbnormalCarFragment.getInstance(null);
		opreateFragment = ComprehensiveSticFragment.instance(null);
		// getItem returns these same instances on every call and never creates new ones.
		fragments = new Fragment[] { carInfoFragment, sellInfoFragment,
				insureInfoFragment, opreateFragment };
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments[pos];
	}

	@Override
	public int getCount() {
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

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed whenever notifyDataSetChanged runs, so the
		// pager re-adds its pages instead of keeping them.
		return POSITION_NONE;
	}
}
