/*
 * Opens the fill-in or view screen for one other-fee entry. It takes the OtherFee that
 * FeeOtherActivity puts under "bean" and shows it in CarDetailOtherFeeFragment inside the
 * have_deal_container layout.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OtherCarCostListBean;
import com.tordalia.app.fragment.CarDetailOtherFeeFragment;

/**
 * 费用-其它消费填报
 *
 */
public class FeeOtherDetailActivity extends BaseActivity {
	private OtherCarCostListBean.OtherFee otherCarCostListBean;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_deal_list);
		otherCarCostListBean = (OtherCarCostListBean.OtherFee) getIntent().getSerializableExtra("bean");
		changeToDetailView();
	}

	/**
	 * Replaces whatever fragment is in the container, so calling this again shows a fresh fragment
	 * for the same entry.
	 */
	public void changeToDetailView() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.have_deal_container, CarDetailOtherFeeFragment.getInstance(otherCarCostListBean));
		transaction.commit();
	}
}
