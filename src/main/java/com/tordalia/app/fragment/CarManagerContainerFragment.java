/*
 * Lists alarm records of one kind, ten per page: 0 is rule violation, 1 is trouble repair, and any
 * other value is insurance audit. initData derives a processStatus from show and loads page 0.
 * Pull-to-refresh, the search button, the enter key and the clear button restart at page 0, and
 * reaching the last row loads the next page. uiSuccess routes each reply by thread name: it
 * replaces the rows on page 0 and appends them otherwise, then updates totalPages, the footer and
 * the done count. uiFinish ends the refresh and rolls pageNo back after a failed load. Tapping a
 * row opens HadDetailListActivity with that row's bean, and the done-count row opens
 * HadDealListActivity.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HadDealListActivity;
import com.tordalia.app.activity.HadDetailListActivity;
import com.tordalia.app.adapter.CarManagerItemAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.InsuranceAuditAlarmListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.bean.TroubleRepairAlarmListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CarManagerContainerFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Latest raw reply of each kind; the footer check in uiSuccess reads all three.
	 */
	public RuleViolationAlarmListBean ruleViolationAlarmListBean;
	/**
	 * Rows gathered across pages; the list is created on the first page-0 reply, so it is null
	 * until then.
	 */
	public ArrayList<RuleViolationAlarmListBean.RuleDataBean> ruleDataList;
	public RuleViolationAlarmListBean.RuleDataBean ruleDatabean;
	/**
	 * When true, the requests use processStatus "1" and the done-count row is hidden; the flag is
	 * also passed to the adapter.
	 */
	public boolean show;
	
	public TroubleRepairAlarmListBean troubleRepairAlarmListBean;
	public ArrayList<TroubleRepairAlarmListBean.TroubleDataBean> troubleDataList;
	public TroubleRepairAlarmListBean.TroubleDataBean troubleDataBean;
	
	public InsuranceAuditAlarmListBean insuranceAuditAlarmListBean;
	public ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean> insurancDataList;
	public InsuranceAuditAlarmListBean.InsurancDataBean insurancDataBean;
	
	/**
	 * Page size, sent as a string with every request.
	 */
	private static final String onePageNum = "10";
	/**
	 * Zero-based index of the last requested page, checked against totalPages from the latest
	 * reply.
	 */
	private int pageNo = 0;
	private int totalPages = 0;
	/**
	 * hasDoneNum from the latest reply; it decides whether the done-count row opens the done list.
	 */
	private int haveDealNum;
	private MyFootView mFootView;

	private TextView vHaveDealText;
	private ImageView vSearchImage, vCancelImage;
	private EditText vCarCodeEdit;
	private PullToRefreshListView vListeView;
	private LinearLayout vHaveDealLayout;
	private View view;
	public int dealInnerType;
	/**
	 * Status filter set once in initData and reused by refresh, paging and search.
	 */
	private String processStatus;
	private CarManagerItemAdapter mItemAdapter;
	/**
	 * Passed unchanged to the detail activity as the detailType extra.
	 */
	private int detailType;
	
	public static final int DONE_DETAIL_TYPE=1;
	public static final int UNDONE_DETAIL_TYPE=2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dealInnerType = getArguments().getInt("dealInnerType");
		detailType=getArguments().getInt("detailType");
		show = getArguments().getBoolean("show");//公用fragment完成详情和待完成详情使用

	}
	
	/**
	 * dealType, detailDone and show are stored under the keys that onAttach reads back, which has
	 * no null check, so instances must come from here.
	 */
	public static CarManagerContainerFragment getInstance(int dealType,boolean show,int detailDone)
	{
		CarManagerContainerFragment fragment = new CarManagerContainerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("dealInnerType", dealType);
		bundle.putInt("detailType",detailDone);
		bundle.putBoolean("show", show);
		//show 表示已完成，还是未完成特殊状态
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_illegal_vehicle, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request goes out before the listeners are attached, and after onCreateView has
		// bound the views.
		initData();
		setListener();
	}

	private void initView(View view) {
		vHaveDealLayout = (LinearLayout) view.findViewById(R.id.have_deal_layout);
		vHaveDealText = (TextView) view.findViewById(R.id.have_deal_number);
		vSearchImage = (ImageView) view.findViewById(R.id.car_manage_search);
		vCancelImage = (ImageView) view.findViewById(R.id.car_manage_delete);
		vCarCodeEdit = (EditText) view.findViewById(R.id.car_manage_car_name);
		vListeView = (PullToRefreshListView) view.findViewById(R.id.car_manage_listview);
		mFootView = (MyFootView) view.findViewById(R.id.container_footView);
	}

	private void initData() {
		if (show) {
			processStatus = "1";
			vHaveDealLayout.setVisibility(View.GONE);
		} else {
			processStatus = "0";
			vHaveDealLayout.setVisibility(View.VISIBLE);
		}
		mItemAdapter = new CarManagerItemAdapter(getActivity(), this, dealInnerType, show);
		vListeView.setAdapter(mItemAdapter);
		if(dealInnerType==0){
		    ruleViolationAlarmListFromNetFromNet(pageNo, "", processStatus);
		}else if(dealInnerType==1){
			troubleRepairAlarmListFromNet(pageNo, "", processStatus);
		}else{
		    // Insurance audit overrides the status: "1" when show is true, else "". So with show
		    // false the other kinds send "0" but insurance sends "", and this value sticks for all
		    // later requests.
		    if (show) {
    			processStatus = "1";
    		} else {
    			processStatus = "";
    		}
    		insuranceAuditAlarmListFromNet(pageNo, "", processStatus);
		}
	}

	private void setListener() {
		vSearchImage.setOnClickListener(this);
		vCancelImage.setOnClickListener(this);
		vCarCodeEdit.setOnKeyListener(this);
		vHaveDealLayout.setOnClickListener(this);
		vListeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One is subtracted so the first data row maps to index 0 of the data list; the
				// list view's positions count one row before the data.
				changeToDetail(dealInnerType,position-1);
			}

		});
		vListeView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String keyword = vCarCodeEdit.getText().toString().trim();
				// Restarting at page 0 makes uiSuccess clear the old rows before adding the new
				// ones.
				pageNo = 0;
				if(dealInnerType==0){
				    ruleViolationAlarmListFromNetFromNet(pageNo, keyword, processStatus);
				}else if(dealInnerType==1){
					troubleRepairAlarmListFromNet(pageNo, keyword, processStatus);
				}else{
				    insuranceAuditAlarmListFromNet(pageNo, keyword, processStatus);
				}
			}

		});
		vListeView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// For example, with totalPages 3, pages 1 and 2 are loaded and paging stops once
				// pageNo reaches 2. Before any reply, totalPages is 0, so nothing loads.
				if (pageNo < totalPages - 1) {
					String keyword = vCarCodeEdit.getText().toString().trim();
					mFootView.showGetingProgress();
					// pageNo moves ahead before the reply arrives; uiFinish moves it back if the
					// load fails.
					pageNo++;
					if(dealInnerType==0){
					      ruleViolationAlarmListFromNetFromNet(pageNo, keyword, processStatus);
					}else if(dealInnerType==1){
						troubleRepairAlarmListFromNet(pageNo, keyword, processStatus);
					}else{
					     insuranceAuditAlarmListFromNet(pageNo, keyword, processStatus);
					}
				}
			}

		});

	}

	/**
	 * The thread name given to netPost is what uiSuccess and uiFinish match to route the reply;
	 * the empty strings leave the other filters unset.
	 */
	public void ruleViolationAlarmListFromNetFromNet(int pageNo, String carCodeNo, String processStatus) {
		netPost("ruleViolationAlarmList", PackagePostData.ruleViolationAlarmListFromNet(onePageNum, pageNo, MyApplication.getPref().corpId, MyApplication.getPref().deptId, carCodeNo, "", "", "", processStatus, "", "", ""),
				RuleViolationAlarmListBean.class);
	}

	public void troubleRepairAlarmListFromNet(int pageNo, String carCodeNo,String processStatus) {
		netPost("troubleRepairAlarmList", PackagePostData.troubleRepairAlarmListFromNet(onePageNum, pageNo, MyApplication.getPref().corpId, MyApplication.getPref().deptId, carCodeNo, "", "", processStatus, "", ""), TroubleRepairAlarmListBean.class);
	}
	
	public void insuranceAuditAlarmListFromNet(int pageNo, String carCodeNo, String processStatus) {
		netPost("insuranceAuditAlarmListForApp", PackagePostData.insuranceAuditAlarmListFromNet(onePageNum, pageNo, MyApplication.getPref().corpId, MyApplication.getPref().deptId, carCodeNo, "", "", processStatus, "", ""), InsuranceAuditAlarmListBean.class);
	}

	/**
	 * The row index must fall inside the list of the matching kind. A type outside 0..2 sends no
	 * bean, and the type extra always carries dealInnerType, not the type argument.
	 */
	public void changeToDetail(int type,int position) {
		Intent intent = new Intent();
		if (type == 0) {
		    ruleDatabean = ruleDataList.get(position);
		    intent.putExtra("bean", ruleDatabean);
		} else if (type==1) {
			troubleDataBean = troubleDataList.get(position);
		    intent.putExtra("bean", troubleDataBean);
		}else if (type==2) {
			insurancDataBean = insurancDataList.get(position);
		    intent.putExtra("bean", insurancDataBean);
		}
		intent.putExtra("type", dealInnerType);
		intent.putExtra("show", true);// 默认进入详情，都为true
		intent.putExtra("detailType",detailType);
		intent.setClass(getActivity(), HadDetailListActivity.class);
		startActivity(intent);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equals("ruleViolationAlarmList")) {
			ruleViolationAlarmListBean = (RuleViolationAlarmListBean) netMessageInfo.responsebean;
			haveDealNum = ruleViolationAlarmListBean.detail.hasDoneNum;
			totalPages = ruleViolationAlarmListBean.pages;
			// The reply's own pageNo, not the field, decides between replacing and appending, so
			// any page-0 reply clears the earlier rows.
			if (ruleViolationAlarmListBean.pageNo == 0) {
				if (ruleDataList == null) {
					ruleDataList = new ArrayList<RuleViolationAlarmListBean.RuleDataBean>();
				} 
				ruleDataList.clear();
			}
			ruleDataList.addAll(ruleViolationAlarmListBean.detail.dataList);
			// The adapter is given the same list instance after every page.
			mItemAdapter.setDataSource(dealInnerType,ruleDataList);
		} else if (netMessageInfo.threadName.equals("troubleRepairAlarmList")) {
			troubleRepairAlarmListBean = (TroubleRepairAlarmListBean) netMessageInfo.responsebean;
			haveDealNum = troubleRepairAlarmListBean.detail.hasDoneNum;
			totalPages = troubleRepairAlarmListBean.pages;
			if (troubleRepairAlarmListBean.pageNo == 0) {
				if (troubleDataList == null) {
					troubleDataList = new ArrayList<TroubleRepairAlarmListBean.TroubleDataBean>();
				} 
				troubleDataList.clear();
			}
			troubleDataList.addAll(troubleRepairAlarmListBean.detail.dataList);
			mItemAdapter.setDataSource(dealInnerType,troubleDataList);
		}else if(netMessageInfo.threadName.equals("insuranceAuditAlarmListForApp")){
			insuranceAuditAlarmListBean = (InsuranceAuditAlarmListBean) netMessageInfo.responsebean;
			haveDealNum = insuranceAuditAlarmListBean.detail.hasDoneNum;
			totalPages = insuranceAuditAlarmListBean.pages;
			if (insuranceAuditAlarmListBean.pageNo == 0) {
				if (insurancDataList == null) {
					insurancDataList = new ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean>();
				} 
				insurancDataList.clear();
			}
			insurancDataList.addAll(insuranceAuditAlarmListBean.detail.dataList);
			mItemAdapter.setDataSource(dealInnerType,insurancDataList);
		}

		// This uses the field pageNo. For example, pageNo 2 with totalPages 3 hides the footer and
		// shows the all-loaded toast.
		if (pageNo + 1 == totalPages) {
			mFootView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), R.string.getalldata, Toast.LENGTH_SHORT).show();
		} else {
			// && binds tighter than ||, so each kind counts only as a non-null bean with an empty
			// dataList. A match on any of the three shows no_data; otherwise the footer shows
			// smooth_more_data.
			if (ruleViolationAlarmListBean != null&&ruleViolationAlarmListBean.detail.dataList.size() == 0||troubleRepairAlarmListBean!=null&&troubleRepairAlarmListBean.detail.dataList.size() == 0
			    ||insuranceAuditAlarmListBean!=null&&insuranceAuditAlarmListBean.detail.dataList.size() == 0) {
				if (mFootView.getVisibility() == View.GONE) {
					mFootView.setVisibility(View.VISIBLE);
				}
				mFootView.showGetOverText(getString(R.string.no_data));
			} else {
				if (mFootView.getVisibility() == View.GONE) {
					mFootView.setVisibility(View.VISIBLE);
				}
				mFootView.showGetOverText(getString(R.string.smooth_more_data));
			}
		}

		// The done count shown comes from whichever reply arrived last.
		vHaveDealText.setText(String.format(getResources().getString(R.string.count_no_detal), "" + haveDealNum));
		// The base handler runs only after the list, footer and count are updated.
		super.uiSuccess(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		// The error reply is read as OFBaseBean, and its resultNote is shown in the footer.
		OFBaseBean bean = (OFBaseBean) netMessageInfo.responsebean;
		mFootView.showGetOverText(bean.resultNote);
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		// Only the three list requests stop the pull-to-refresh indicator, on success and on
		// failure alike.
		if (netMessageInfo.threadName.equals("ruleViolationAlarmList")||netMessageInfo.threadName.equals("troubleRepairAlarmList")
		    ||netMessageInfo.threadName.equals("insuranceAuditAlarmListForApp")) {
			vListeView.onRefreshComplete();
			// A later page that failed is asked for again on the next scroll.
			if (netMessageInfo.netStatus != NetMessageInfo.NET_STATUS_SUCCESS && pageNo > 0) {
				pageNo--;
			}
		}
		super.uiFinish(netMessageInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_manage_search:
			String keyword = vCarCodeEdit.getText().toString().trim();
			// An empty keyword only shows a toast; no request is sent.
			if (keyword == null||keyword.length()==0) {
				Toast.makeText(getActivity(), R.string.input_keywords, Toast.LENGTH_SHORT).show();
				return;
			}
			pageNo = 0;
			mFootView.showGetingProgress();
			if(dealInnerType==0){
			     ruleViolationAlarmListFromNetFromNet(pageNo, keyword, processStatus);
			}else if(dealInnerType==1){
				troubleRepairAlarmListFromNet(pageNo, keyword, processStatus);
			}else{
			    insuranceAuditAlarmListFromNet(pageNo, keyword, processStatus);
			}
			break;
		case R.id.car_manage_delete:
			String carCode = vCarCodeEdit.getText().toString().trim();
			// With the field already empty the clear button does nothing; otherwise it empties the
			// field and reloads page 0 with no keyword.
			if (AndroidUtils.isStringEmpty(carCode)) {
				return;
			}
			vCarCodeEdit.setText("");
			pageNo = 0;
			if(dealInnerType==0){
			      ruleViolationAlarmListFromNetFromNet(pageNo, "", processStatus);
			}else if(dealInnerType==1){
				troubleRepairAlarmListFromNet(pageNo, "", processStatus);
			}else{
			     insuranceAuditAlarmListFromNet(pageNo, "", processStatus);
			}
			break;
		case R.id.have_deal_layout:
			// The done list opens only when the latest reply reported at least one done record,
			// and the current kind is passed as type.
			if (haveDealNum > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", dealInnerType);
				intent.setClass(getActivity(), HadDealListActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), R.string.no_detal, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only an enter key-down is handled; returning true consumes it, while returning false
		// lets other keys reach the edit field.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			String keyword = ((EditText) v).getText().toString().trim();
			if (keyword == null||keyword.length()==0) {
				Toast.makeText(getActivity(), R.string.input_keywords, Toast.LENGTH_SHORT).show();
				return false;
			}
			// The soft keyboard is hidden before searching so the results are visible.
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			String carCodeNo = vCarCodeEdit.getText().toString().trim();
			pageNo = 0;
			if (AndroidUtils.isStringEmpty(carCodeNo)) {
				Toast.makeText(getActivity(), R.string.input_keywords, Toast.LENGTH_SHORT).show();
			} else {
				if(dealInnerType==0){
				       ruleViolationAlarmListFromNetFromNet(pageNo, carCodeNo, processStatus);
				}else if(dealInnerType==1){
					troubleRepairAlarmListFromNet(pageNo, carCodeNo, processStatus);
				}else{
				    insuranceAuditAlarmListFromNet(pageNo, carCodeNo, processStatus);
				}
			}
			return true;
		}
		return false;
	}
}
