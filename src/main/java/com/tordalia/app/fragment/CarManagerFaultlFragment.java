/*
 * Wraps one pending-records list. The factory stores dealType, and onAttach reads it back.
 * onCreateView commits a child transaction that puts a CarManagerContainerFragment, built with
 * show false and UNDONE_DETAIL_TYPE, into the car_manager_fault_container view. The network
 * callbacks only pass through to the base class.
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

public class CarManagerFaultlFragment extends BaseFragment {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private int dealType;

	@Override
	public void onAttach(Activity activity) {
		// dealType is read before super.onAttach and without a null check, so instances must come
		// from getInstance.
		dealType = getArguments().getInt("dealType");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_car_manage_fault,null);
		initData();
		return view;
	}

	private void initData() {
		// The child fragment manager ties the nested list to this fragment's lifecycle. replace
		// puts the new list in the container in place of any earlier one.
		fragmentManager = getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// With show false, the list asks for status "0", or "" for insurance, and shows the
		// done-count row.
		CarManagerContainerFragment fragment = CarManagerContainerFragment.getInstance(dealType, false,CarManagerContainerFragment.UNDONE_DETAIL_TYPE);
		fragmentTransaction.replace(R.id.car_manager_fault_container, fragment);
		fragmentTransaction.commit();
	}
	
	public static CarManagerFaultlFragment getInstance(int dealType)
	{
		CarManagerFaultlFragment fragment = new CarManagerFaultlFragment();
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
