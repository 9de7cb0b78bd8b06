/*
 * Hosts ChooseAddressFragment for picking a place on a map and returns the chosen place to the
 * caller. onCreate places the fragment under the tag "map"; getAddressFragment reuses that tagged
 * fragment or builds a new one, passing on an optional AddressLoc from the intent. The menu action
 * puts the fragment's current place into the result under EXTRA_ADDRESS and finishes with
 * RESULT_OK.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.ChooseAddressFragment;

/**
 * 该activity，需要getIntent
 * 传值地点信息，可以为null
 */
public class ChooseAddressActivity extends BaseActivity {

	ChooseAddressFragment fragment;

	public static final int UP_CAR_REQUEST_CODE = 101; // 跳转到地址选择页面的请求码,上车地点
	public static final int DOWN_CAR_REQUEST_CODE = 102; // 跳转到地址选择页面的请求码，下车地点
	public static final String EXTRA_ADDRESS = "address" ; // 传递的地址Key

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		setTitles("地图选点");
		// Allows the commit even after the state has been saved, so it is never rejected for that
		// reason.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, getAddressFragment(), "map").commitAllowingStateLoss();
	}

	private ChooseAddressFragment getAddressFragment()
	{
		ChooseAddressFragment.AddressLoc addressLoc = (ChooseAddressFragment.AddressLoc) getIntent().getSerializableExtra(EXTRA_ADDRESS);
		// Looks up the fragment by tag first, so an existing one is reused and arguments go only
		// on a new one.
		fragment = (ChooseAddressFragment) getSupportFragmentManager().findFragmentByTag("map");
		if (fragment == null)
		{
			fragment = new ChooseAddressFragment() ;
			if(addressLoc !=null){
				Bundle getInfo = new Bundle() ;
				getInfo.putSerializable(EXTRA_ADDRESS, addressLoc);
				fragment.setArguments(getInfo);
			}
		}
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The confirm action reuses the action_add_fence id, which onOptionsItemSelected checks.
		MenuItemCompat.setShowAsAction(menu.add(0, R.id.action_add_fence, 0, "确定选点"), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.action_add_fence:
				if(getAddressFragment() != null){
					// Sends back the launching intent itself, so its other extras return to the
					// caller along with the address.
					Intent data = getIntent() ;
					data.putExtra(EXTRA_ADDRESS, getAddressFragment().getAddressLoc());
					setResult(RESULT_OK, data);
					ChooseAddressActivity.this.finish();
				}
				break;
		}
		// Every selection is still passed to the base class, including after finish().
		return super.onOptionsItemSelected(item);
	}

}
