/*
 * Hosts the vehicle-binding tabs: BindVehicleTabAdapter feeds a CustomViewPager that has paging
 * turned off, with a TabPageIndicator on top. The statisticsnum extra selects the starting tab. A
 * search action in the menu opens SearchVehicleActivity, and this screen closes when that returns
 * RESULT_OK.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.BindVehicleTabAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.view.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class BindVehicleTabActivity extends BaseActivity {
	private TabPageIndicator 						indicator;
	private FragmentManager 						fragmentManager;
	private CustomViewPager 						mViewPager;
	private FragmentPagerAdapter 					tabAdapter;
	/**
	 * Starting tab key from the intent: one, two and three select tabs 0, 1 and 2, while any other
	 * value, null included, leaves the indicator on its default tab.
	 */
	public String                                   currentFragmentNum;
	
	public static final String STATISTICS_ONE = "one";
	public static final String STATISTICS_TWO = "two";
	public static final String STATISTICS_THREE = "three";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_vehicle_tab);
		// Order matters: initData uses the views found by initView, and setListener installs the
		// page listener after the indicator has been bound to the pager.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.bind_indicator);
		mViewPager = (CustomViewPager) findViewById(R.id.bind_viewpager);
		mViewPager.setPagingEnabled(false);
	}
	
	private void initData(){
		Intent intent = getIntent();
		currentFragmentNum = intent.getStringExtra("statisticsnum");
		setTitles(R.string.get_car);
		fragmentManager = getSupportFragmentManager();
		tabAdapter = new BindVehicleTabAdapter(fragmentManager,BindVehicleTabActivity.this);
		mViewPager.setAdapter(tabAdapter);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not recreate their fragments.
		mViewPager.setOffscreenPageLimit(3);
		indicator.setViewPager(mViewPager);
		if(STATISTICS_ONE.equals(currentFragmentNum)){
			indicator.setCurrentItem(0);
		}else if(STATISTICS_TWO.equals(currentFragmentNum)){
			indicator.setCurrentItem(1);
		}else if(STATISTICS_THREE.equals(currentFragmentNum)){
			indicator.setCurrentItem(2);
		}
	}

	private void setListener() {
		// Every callback is empty, so page changes trigger nothing in this activity.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int arg0) {

			}
			
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.search_vehicle, Menu.NONE,R.string.search_vehicle), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.search_vehicle ) {
			Intent intent = new Intent(this, SearchVehicleActivity.class);
			// Request code 101 is what onActivityResult checks for.
			startActivityForResult(intent, 101);
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK) {
			// After a successful search the tabs are closed too; any other result keeps them open.
			finish();
		}
	};
}
