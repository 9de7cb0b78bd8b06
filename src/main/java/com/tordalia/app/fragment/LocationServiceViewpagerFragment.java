/*
 * Hosts a row of indicator buttons over one map container and swaps in a
 * LocationServiceMapFragment for each vehicle type. onCreateView wires the indicators, creates
 * four map fragments (all, car, moto and person object types) for the same department, and shows
 * the first. Clicking indicator i selects its view and puts fragment i in the container, so the
 * indicator order must match DATA_lIST. Both caches are cleared in onDestroyView and rebuilt on
 * the next onCreateView.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LocationServiceViewpagerFragment extends BaseFragment{

	static String TAG = "LocationServiceFragment";
	
	private String mDeptId;
	/**
	 * 车辆类型
	 */
	public static final String VEHICLE_TYPE_ALL = "";
	public static final String VEHICLE_TYPE_CAR = "1";
	public static final String VEHICLE_TYPE_MOTO = "4";
	public static final String VEHICLE_TYPE_PERSON = "5";
	/**
	 * Each entry becomes the objType argument of one cached map fragment; the empty string stands
	 * for all types.
	 */
	static final String[] DATA_lIST = {VEHICLE_TYPE_ALL,VEHICLE_TYPE_CAR,VEHICLE_TYPE_MOTO,VEHICLE_TYPE_PERSON};

	public int curVehicleType = 0;
	
	List<LocationServiceMapFragment> dataCache = new ArrayList<>(); 
	
	List<View> viewCache = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mapContainer = inflater.inflate(R.layout.fragment_service_map_viewpager, null);
		initView(mapContainer);
		// mDeptId must be read before initData, which passes it to every map fragment.
		mDeptId = getArguments().getString("deptId");
		initData();
		showFragment(dataCache.get(0));
		setselectIndex(0);
		Log.e(TAG, "onCreateView");
		return mapContainer;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e(TAG, "onViewCreated");
	}
	
	private void showFragment(LocationServiceMapFragment fragment){
		// replace removes whichever map fragment is in the container, so only one is attached at a
		// time; switching back reuses the cached instance.
		getChildFragmentManager().beginTransaction().replace(R.id.map_fragment, fragment).commitAllowingStateLoss();//commitAllowingStateLoss 状态不保存
	}
	
	private void initData() {
		for (String dataType : DATA_lIST) {	
			dataCache.add(LocationServiceMapFragment.getInstance(mDeptId, dataType));
		}
	}
	
	public static LocationServiceViewpagerFragment getInstance(String deptId) {
		LocationServiceViewpagerFragment fg = new LocationServiceViewpagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("deptId", deptId);
		fg.setArguments(bundle);
		return fg;
	}
	
	/**
	 * Clears every indicator's selection, then selects one; index 0 needs at least one indicator
	 * child.
	 */
	private void setselectIndex(int index){
		for (View view : viewCache) {
			view.setSelected(false);
		}
		viewCache.get(index).setSelected(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dataCache.clear();
        viewCache.clear();
	}

	private void initView(View view) {
		LinearLayout indicatorRoot = (LinearLayout) view.findViewById(R.id.indicator);
		for (int i = 0; i < indicatorRoot.getChildCount(); i++) {
			ViewGroup viewGroup = (ViewGroup) indicatorRoot.getChildAt(i);
			// The first child of each indicator group holds its selected state. The click position
			// indexes dataCache, so an indicator past the fourth would fail on lookup.
			viewCache.add(viewGroup.getChildAt(0));
			final int position = i;
			viewGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setselectIndex(position);
					showFragment(dataCache.get(position));
				}
			});
		}
	}

}
