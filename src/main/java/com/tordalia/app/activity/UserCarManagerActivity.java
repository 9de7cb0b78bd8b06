/*
 * Shows car management as tabbed pages, with ManagerCarTabAdapter supplying the fragments and a
 * TabPageIndicator bound to the ViewPager. onCreate looks up the views, attaches the adapter and
 * then installs a page-change listener whose callbacks do nothing.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.ManagerCarTabAdapter;
import com.tordalia.app.base.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 车辆管理
 * 
 */
public class UserCarManagerActivity extends BaseActivity {

	private ViewPager vViewPager;
	private TabPageIndicator indicator;
	private FragmentPagerAdapter tabAdapter;
	private FragmentManager fragmentManager;
	private Fragment detailFragment;
	private Fragment dealFragment;
	private FragmentTransaction fragmentTrasaction;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_manager);
		initView();
		initData();
        setListener();
	}

	private void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.car_record_indicator);
		vViewPager = (ViewPager) findViewById(R.id.car_record_viewpager);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		
		this.setTitles(R.string.car_manager);
		fragmentManager = getSupportFragmentManager();
		tabAdapter = new ManagerCarTabAdapter(fragmentManager,this);
		vViewPager.setAdapter(tabAdapter);
		// The indicator builds its tabs from the pager's adapter, so the adapter has to be set
		// first.
		indicator.setViewPager(vViewPager);
		
	}
	
	private void setListener() {
        // The listener goes on the indicator rather than the pager, because the indicator takes
        // the pager's listener slot and forwards events to it.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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

}
