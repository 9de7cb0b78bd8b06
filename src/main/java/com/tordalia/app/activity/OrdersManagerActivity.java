/*
 * Shows dispatch orders in four tabs, each an OrdersFragment filtered by its own list of status
 * codes, and lets non-leaders start a new dispatch from the action bar. onCreate builds the pager
 * and tabs in initView before parseMsgType picks the starting tab, because setCurrentItem needs
 * the ViewPager to exist and already have its adapter.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.OrdersFragment;
import com.tordalia.app.util.Utils;

/** 派单管理 */
public class OrdersManagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_order_manager);
		setTitles("派单管理");
		initView();
		parseMsgType();
	}

	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(orderPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	TabLayout tabLayout;
	ViewPager viewPager;
	OrderPagerAdapter orderPagerAdapter;

	public class OrderPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab titles by position. Its length sets the page count, so it must stay in step with the
		 * branches of getItem.
		 */
		private final int[] CONTENT = new int[] { R.string.dai_pai_dan, R.string.dai_zhi_xing, R.string.zhi_xing_zhong, R.string.yi_wan_cheng };

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each position maps to the comma-separated status codes passed to the fragment. Any
			// position past 2 falls to the last branch, so position 3 gets "3,4,5".
			if (position == 0) {
				return OrdersFragment.newInstance("0");
			} else if (position == 1) {
				return OrdersFragment.newInstance("1,10");
			} else if (position == 2) {
				return OrdersFragment.newInstance("2");
			} else {
				return OrdersFragment.newInstance("3,4,5");
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that no page keeps its place. On a data change it then
			// drops and rebuilds every page instead of reusing it.
			return PagerAdapter.POSITION_NONE;
		}
	}

	private void parseMsgType() {// 28：行程待执行
		String msgType = getIntent().getStringExtra("msgType");
		int index = 0;
		// Only msgType "28" moves to the second tab (index 1). A missing extra gives null, which
		// equalsIgnoreCase treats as no match, so the first tab stays.
		if ("28".equalsIgnoreCase(msgType)) {
			index = 1;
		}

		viewPager.setCurrentItem(index);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem itemAdd = menu.add(0, R.id.dispatch, 0, R.string.new_dispatch);
		itemAdd.setIcon(getResources().getDrawable(R.drawable.add_dispatch));
		MenuItemCompat.setShowAsAction(itemAdd, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.dispatch) {
			// Leaders get false here, so no dispatch screen opens. Everyone else opens
			// NewDispatchActivity with no prefilled data.
			if (Utils.isLeader(this)) {
				return false;
			}
			NewDispatchActivity.goNewDispatchActivity(this, null, null);
		}
		return super.onOptionsItemSelected(item);
	}
}
