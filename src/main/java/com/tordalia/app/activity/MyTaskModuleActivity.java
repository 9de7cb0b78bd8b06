/*
 * Hosts the driver's task lists as four swipeable tabs, each a DriverTaskFragment built for one
 * order status code, with the ViewPager and a TabPageIndicator kept in step. The "msgType" intent
 * extra chooses which tab opens first.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.DriverTaskFragment;
import com.viewpagerindicator.TabPageIndicator;

public class MyTaskModuleActivity extends BaseActivity {
	ViewPager mPager;
	TabPageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_module);
		setTitles(R.string.my_task);
		TabAdapter adapter = new TabAdapter(getSupportFragmentManager());

		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		setListener();
		// Runs after the adapter is attached, so the pager already has pages to select.
		parseMsgType();
	}

	private void parseMsgType() {
		String msgType = getIntent().getStringExtra("msgType");

		int item = 0;
		// Message types "28" and "29" open index 1, the pending-execution tab; any other value,
		// including a missing extra, opens index 0.
		if ("28".equalsIgnoreCase(msgType) || "29".equalsIgnoreCase(msgType)) {
			item = 1;
		}
		mPager.setCurrentItem(item);
	}

	private void setListener() {
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Each CONTENT title must stay at the same index as its fragment in fragments, because
	 * getCount reads CONTENT and getItem indexes fragments.
	 */
	class TabAdapter extends FragmentPagerAdapter {
		private final static int TASK_PREPARE = 1;
		private final static int TASK_EXECUTING = 2;
		private final static int TASK_COMPLETE = 3;
		/**
		 * Status code for orders still awaiting acceptance, the same "10" the detail screen treats
		 * as needing confirmation.
		 */
		private final static int TASK_JIEDAN = 10;
		private final int[] CONTENT = new int[] { R.string.dai_jie_dan, R.string.prepare_to_execute, R.string.in_progress,
		R.string.is_complete };
		/**
		 * Four fragments are built once when the adapter is created, and getItem returns these
		 * same instances.
		 */
		private Fragment prepareOrderFragment = DriverTaskFragment.getInstance(TASK_JIEDAN);
		private Fragment prepareFragment = DriverTaskFragment.getInstance(TASK_PREPARE);
		private Fragment executingFragment = DriverTaskFragment.getInstance(TASK_EXECUTING);
		private Fragment allTaskFragment = DriverTaskFragment.getInstance(TASK_COMPLETE);

		private Fragment[] fragments = { prepareOrderFragment, prepareFragment, executingFragment, allTaskFragment };

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];

		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

	}

}
