/*
 * Lists the fault-code history of one vehicle, identified by the "objId" extra, using the paging
 * list base class. getList requests the current page, and uiSuccess hands the response's
 * trouble-code list back to the base class to append and update the list.
 */
package com.tordalia.app.activity;

import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.FaultHisListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * 故障历史的展示
 * 
 */
public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {

	public static final int RES_NEEDREFRESH = 1000;
	String objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller gets OK even when the user just backs out.
		setResult(RESULT_OK);
		objId = getIntent().getStringExtra("objId");
		// initParams is given the title and the adapter, which receives leftActionbarWidth.
		initParams(R.string.fault_his_title, new FaultHisListAdapter(this, leftActionbarWidth));
	}

	@Override
	protected void getList() {
		// While the footer shows the loading state, the current pageNo is sent with the vehicle ID
		// and three blank filters.
		if (getIntent() != null) {
			mFootView.showGetingProgress();
			netPost("vehicleTroubleCodeHis", PackagePostData.getFaultHis(objId, "", "", "", pageNo), FaultListBean.class);
		}
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		FaultListBean faultListBean = (FaultListBean) netMessageInfo.responsebean;
		// The typed list goes to the base uiSuccess overload, which handles adding it to the list
		// and paging.
		super.uiSuccess(netMessageInfo, faultListBean.detail.troubleCodeList);
	}

}
