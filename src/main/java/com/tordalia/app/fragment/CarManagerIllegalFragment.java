/*
 * Shows the traffic-violation section of car management: `onAttach` reads `dealType` from the
 * arguments that `getInstance` stored. `onCreateView` then inflates the layout and places a
 * `CarManagerContainerFragment` for that `dealType` in the layout's container. The network result
 * callbacks only forward to `BaseFragment`.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.oxygen.net.NetMessageInfo;

public class CarManagerIllegalFragment extends BaseFragment {

	/**
	 * 违章
	 */
	private int						dealType;
	private FragmentManager			fragmentManager;
	private FragmentTransaction		fragmentTransaction;

	@Override
	public void onAttach(Activity activity) {
		Bundle bundle = getArguments();
		// Needs the arguments bundle set by `getInstance`; `dealType` is read here, before the
		// view exists, so `initData` can pass it on.
		dealType = bundle.getInt("dealType");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_manage_illegal, null);
		initData();
		return view;
	}

	private void initData() {
		// The child fragment manager ties the nested container fragment to this fragment's
		// lifecycle rather than the activity's.
		fragmentManager = getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		CarManagerContainerFragment fragment = CarManagerContainerFragment.getInstance(dealType, false, 2);
		// `replace` swaps out whatever already sits in the container, so a recreated view gets one
		// container fragment rather than a stack of them.
		fragmentTransaction.replace(R.id.car_manager_illegal_container, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Putting `dealType` in the arguments bundle lets the framework restore it when it recreates
	 * the fragment.
	 */
	public static CarManagerIllegalFragment getInstance(int dealType) {
		CarManagerIllegalFragment fragment = new CarManagerIllegalFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("dealType", dealType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}
}
