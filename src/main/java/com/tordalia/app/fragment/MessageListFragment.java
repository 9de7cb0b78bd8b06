/*
 * Shows a paged list of vehicle alarm messages for one push type, with a plate-number search,
 * pull-to-refresh paging and tap-through to a detail screen. onAttach reads the getInstance
 * arguments and resolves the company message type. getData then picks a manager or driver request,
 * and uiSuccess merges each page into mRuleDataBeans, the same list the adapter renders. A
 * MessageArrive event for this push type reloads from the first page. Tapping a row marks it
 * processed locally and either opens HadDetailListActivity or, for type "17", posts a handle-alarm
 * request instead.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HadDetailListActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.InsuranceAuditAlarmListBean;
import com.tordalia.app.bean.MessageArrive;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean.RuleDataBean;
import com.tordalia.app.bean.TroubleRepairAlarmListBean;
import com.tordalia.app.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.PullListVeiwContainer;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends LazyFragment {

	/**
	 * Plate-number filter; its trimmed text is sent as lpno on every reload made through
	 * getData(boolean), so paging and event reloads keep the current search.
	 */
	private EditText		vCarCodeEdit;
	private ListView		listView;
	/**
	 * Replaced in onAttach by the "msgType" argument; it chooses the request, the row sentence and
	 * the detail routing.
	 */
	private String			mPushType		= "7";					// 报警分类
	/**
	 * Empty when built through the one-argument getInstance; only the manager rule-violation
	 * request sends it.
	 */
	private String			mVehicleId		= "";
	/**
	 * Resolved from MyApplication.MAP_TYPE_MESSAGE, else from the "MessageType" preferences; empty
	 * if neither has the push type.
	 */
	private String			msgType;										// 公司对应的类型，与mPushType不同
	/**
	 * Page to request next, starting at 0; kept in step with the container through setPageNo.
	 */
	private int				pageNo			= 0;
	private int				totalPages		= 0;
	/**
	 * Page size sent as a string by both manager requests; the driver request does not send it.
	 */
	private static final String onePageNum = "20";
	private MessageAdapter adapter;
	private PullListVeiwContainer	mPullContainer;
	/**
	 * Created in onCreateView and handed to the adapter by reference, so rows added in uiSuccess
	 * appear after notifyDataSetChanged.
	 */
	private List<RuleViolationAlarmListBean.RuleDataBean> mRuleDataBeans;

	public static MessageListFragment getInstance(String msgType) {
		return getInstance(msgType, "");
	}

	/**
	 * Arguments go into a Bundle so they survive fragment recreation; onAttach reads them back.
	 */
	public static MessageListFragment getInstance(String msgType, String vehicleId) {
		MessageListFragment mf = new MessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msgType", msgType);
		bundle.putString("vehicleId", vehicleId);
		mf.setArguments(bundle);
		return mf;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments() is null unless setArguments was called, so a fragment built without
		// getInstance fails here.
		mPushType = getArguments().getString("msgType");// 从bundle里面取出数据
		mVehicleId = getArguments().getString("vehicleId");
		msgType = MyApplication.MAP_TYPE_MESSAGE.get(mPushType);
		// A push type missing from the application map falls back to the value stored under the
		// same key in the "MessageType" preferences.
		if (TextUtils.isEmpty(msgType)) {
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MessageType", Activity.MODE_PRIVATE);
			msgType = sharedPreferences.getString(mPushType, "");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; this registration is what delivers
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(MessageArrive messageReport) {
		// Reloads only while visible and only for this fragment's push type. It re-resolves
		// msgType the same way as onAttach and reloads from the first page without a progress HUD.
		if (!TextUtils.isEmpty(messageReport.msgType) && isVisibleToUser) {
			if (messageReport.msgType.equals(mPushType)) {
				msgType = MyApplication.MAP_TYPE_MESSAGE.get(messageReport.msgType);
				if (TextUtils.isEmpty(msgType)) {
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MessageType", Activity.MODE_PRIVATE);
					msgType = sharedPreferences.getString(mPushType, "");
				}
				// Resets both the local page and the container's page, so later pull-ups continue
				// from page 0 rather than from the old position.
				pageNo = 0;
				mPullContainer.setPageNo(pageNo);
				getData(false);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container, false);

		vCarCodeEdit = (EditText) view.findViewById(R.id.car_manage_car_name);
		// Enter hides the keyboard, resets to page 0 and reloads with a progress HUD. Returning
		// true consumes the key; other keys return false and type normally.
		vCarCodeEdit.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is matched, so the key-up of the same press does not send a
				// second request.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String lpno = vCarCodeEdit.getText().toString().trim();
					pageNo = 0;
					mPullContainer.setPageNo(pageNo);
					getData(lpno, true);
					return true;
				}
				return false;
			}
		});

		mPullContainer = (PullListVeiwContainer) view.findViewById(R.id.pullContainer);
		// The container reports which page a pull needs; it is stored in pageNo and reloaded
		// without a HUD, using the current search text.
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int page) {
				pageNo = page;
				getData(false);
			}
		});
		listView = mPullContainer.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list header, so tapping the first data row gives position 1
				// and index 0.
				int p = position - 1;// 去掉头
				changeToDetail(mPushType, p);
				// Set after changeToDetail, so the bean and detailType passed in the intent still
				// carry the status from before the tap. The local "1" then hides the unread dot.
				mRuleDataBeans.get(p).processStatus = "1";
				adapter.notifyDataSetChanged();
			}
		});

		mRuleDataBeans = new ArrayList<RuleViolationAlarmListBean.RuleDataBean>();
		adapter = new MessageAdapter(getActivity(), mRuleDataBeans);
		listView.setAdapter(adapter);

		return view;
	}

	/**
	 * The record uid goes into the request, and the bean travels as the extra netPost argument;
	 * uiSuccess takes no action for the "vmgHandleAlarm" reply.
	 */
	private void vmgHandleAlarm(RuleDataBean ruleDataBean) {
		String postData = PackagePostData.vmgHandleAlarm(ruleDataBean.recUid);
		netPost("vmgHandleAlarm", postData, OFBaseBean.class, ruleDataBean);
	}

	/**
	 * Left empty; the first load happens in onActivityCreated instead.
	 */
	@Override
	public void fetchData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullContainer.getPullListView().demo();
		// First load, shown with a HUD, at the current pageNo (0 on a fresh fragment), once the
		// views from onCreateView exist.
		getData(true);
	}

	private void getData(boolean showProgress) {
		getData(vCarCodeEdit.getText().toString().trim(), showProgress);
	}

	private void getData(String lpno, boolean showProgress) {
		if (showProgress) {
			showProgressHUD("");
		}
		
			// Both branches use the thread name "ruleViolationAlarmList", so uiSuccess handles
			// manager and driver replies the same way.
			if (Utils.getRightIsMananger()) {
				ruleViolationAlarmListFromNetFromNet(pageNo, lpno, "");
			} else {
				getDriverAlarmMsgList(pageNo, lpno, "");
			}

	}

	public void ruleViolationAlarmListFromNetFromNet(int page, final String lpno, String dimension) {
		String postData = null;
		// Type "2" uses the maintenance list request. Every other type uses the rule-violation
		// request, the only one that also sends mVehicleId. Both send page size, page, corp and
		// dept ids from prefs, lpno and msgType.
		if (mPushType.equals("2")) {
			postData = PackagePostData.vmgMaintainAlarmList(onePageNum, page, MyApplication.getPref().corpId, MyApplication.getPref().deptId, lpno, "", "", msgType, dimension, "", "");
		} else {
			postData = PackagePostData.ruleViolationAlarmListFromNet(onePageNum, page, MyApplication.getPref().corpId, MyApplication.getPref().deptId, lpno, "", "", msgType, dimension, "", "", mVehicleId);
		}
		netPost("ruleViolationAlarmList", postData, RuleViolationAlarmListBean.class);
	}

	public void getDriverAlarmMsgList(int page, final String lpno, String dimension) {
		// Sends page, corp id, msgType and dimension only; there is no page size, department or
		// vehicle id.
		String postData = PackagePostData.getDriverAlarmMsgList(page, MyApplication.getPref().corpId, msgType, dimension, "", "");
		netPost("ruleViolationAlarmList", postData, RuleViolationAlarmListBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equals("ruleViolationAlarmList")) {
			RuleViolationAlarmListBean infoBean = (RuleViolationAlarmListBean) netMessageInfo.responsebean;
			// Example: pages=3 and a reply for pageNo 0 with 20 rows clears the list and shows 20
			// rows. The next reply, for pageNo 1, appends to make 40.
			totalPages = infoBean.pages;
			mPullContainer.setPages(totalPages);
			if (infoBean.pageNo == 0) {
				mRuleDataBeans.clear();
			}
			// A null or empty dataList shows the no_data text in the container; otherwise the
			// empty view is hidden.
			if (infoBean.detail.dataList == null || infoBean.detail.dataList.size() == 0) {
				mPullContainer.showEmpty(getResources().getString(R.string.no_data));
			} else {
				mRuleDataBeans.addAll(infoBean.detail.dataList);
				mPullContainer.hideEmpty();
			}
			adapter.notifyDataSetChanged();
		} else if ("vmgHandleAlarm".equalsIgnoreCase(netMessageInfo.threadName)) {

		}

	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {

	}

	@Override
	public void uiFinish(NetMessageInfo threadName) {
		// Stops the pull-to-refresh indicator for every finished request before the base class
		// runs its own finish handling.
		mPullContainer.onRefreshComplete();
		super.uiFinish(threadName);
	}

	@Override
	public void uiFailure(NetMessageInfo failure) {
		super.uiFailure(failure);

	}

	/**
	 * Renders each bean as a round vehicle image, an unread dot and a sentence chosen by mPushType
	 * and the user's role.
	 */
	public class MessageAdapter extends BaseAdapter {
		LayoutInflater										inflater;
		List<RuleViolationAlarmListBean.RuleDataBean>		data;

		public MessageAdapter(Context context, List<RuleViolationAlarmListBean.RuleDataBean> data) {
			super();
			this.inflater = LayoutInflater.from(context);
			// Keeps the fragment's list by reference, not a copy, so notifyDataSetChanged reflects
			// the fragment's additions.
			this.data = data;

			// 图片圆图
			circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo).showImageForEmptyUri(R.drawable.car_logo).cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer())
					.build();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public RuleDataBean getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHold hold;
			// A new row inflates the layout and caches its views in a ViewHold tag; a recycled row
			// reuses the cached views.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_message_list, null);
				hold = new ViewHold();
				hold.image = (ImageView) view.findViewById(R.id.imageView1);
				hold.title = (TextView) view.findViewById(R.id.title);
				hold.unreadDot = view.findViewById(R.id.unreadDot);
				view.setTag(hold);
			} else {
				view = convertView;
				hold = (ViewHold) view.getTag();
			}

			RuleDataBean bean = data.get(position);
			if (bean != null) {
				// The image URL is the application base URL plus bean.pic; car_logo shows while
				// loading and for an empty URI.
				String imgUrl = MyApplication.getApplicationImageBaseUrl() + bean.pic;
				ImageLoader.getInstance().displayImage(imgUrl, hold.image, circleOptions);
				
				// The dot shows only when processStatus is "0"; any other value, null included,
				// hides it but keeps its space.
				if("0".equalsIgnoreCase(bean.processStatus)){
					hold.unreadDot.setVisibility(View.VISIBLE);
				}else{
					hold.unreadDot.setVisibility(View.INVISIBLE);
				}

				// Managers get sentences for 12 push types and others for 5 (1, 7, 8, 9, 10). For
				// any type not listed, the title is left unset.
				if (Utils.getRightIsMananger()) {
					switch (mPushType) {
					case "1":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "有故障码上报，请及时关注。");
						break;
					case "2":
						hold.title.setText("车辆" + bean.lpno + "距离下一次保养还剩" + bean.mileageLeft + "公里。");
						break;
					case "7":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "在" + bean.address + "疑似发生了碰撞。");
						break;
					case "8":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "电瓶电量已不足，请及时打火充电。");
						break;
					case "9":
						hold.title.setText("车辆" + bean.lpno + "的设备于" + bean.alarmTime + "被拔出");
						break;
					case "10":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "在" + bean.address + "被拖吊,请关注");
						break;
					case "13":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + bean.triggerMode + "触发了" + bean.efenceName + "电子栅栏。");
						break;
					case "15":
						hold.title.setText("车辆" + bean.lpno + "年检到期时间为" + bean.dueTime + "，请及时处理。");
						break;
					case "16":
						hold.title.setText("车辆" + bean.lpno + "保险到期时间为" + bean.dueTime + "，请及时处理。");
						break;
					case "17":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "点火启动，请知悉。");
						break;
					case "20":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "未按照规定进行人车匹配，违规行驶。");
						break;
					case "24":
						hold.title.setText("车辆" + bean.lpno + "于" + bean.alarmTime + "已超过区域" + bean.efenceName + "限定速度，请知悉。");
						break;
					default:
						break;
					}
				} else {
					switch (mPushType) {
					case "1":
						hold.title.setText("您的车辆" + bean.lpno + "于" + bean.alarmTime + "有故障码上报");
						break;
					case "7":
						hold.title.setText("您的车辆" + bean.lpno + "于" + bean.alarmTime + "在" + bean.address + "附近疑似发生了碰撞。");
						break;
					case "8":
						hold.title.setText("您的车辆" + bean.lpno + "于" + bean.alarmTime + "电瓶电量已不足，请及时打火充电。");
						break;
					case "9":
						hold.title.setText("您的车辆" + bean.lpno + "的设备于" + bean.alarmTime + "被拔出。");
						break;
					case "10":
						hold.title.setText("您的车辆" + bean.lpno + "于" + bean.alarmTime + "在" + bean.address + "被拖吊,请关注");
						break;
					}
				}
			}
			return view;
		}

		/**
		 * Holds the row's views so getView skips findViewById on recycled rows.
		 */
		class ViewHold {
			ImageView	image;
			TextView	title;
			View unreadDot;
		}

	}
	
	/**
	 * Built once in the adapter constructor and shared by every row's image load.
	 */
	private DisplayImageOptions circleOptions;// 圆图

	/**
	 * The parameter receives mPushType. Types 1/7/8/10 send a TroubleDataBean with type 1, types
	 * 15/2/16 an InsurancDataBean with type 2, and types 20/13/24/9 the RuleDataBean itself with
	 * type 0. Any other type sends no bean or detailType, only type 0.
	 */
	public void changeToDetail(String msgType, int p) {
		Intent intent = new Intent();
		RuleDataBean ruleDataBean = mRuleDataBeans.get(p);
		// Type "17" posts the handle-alarm request and returns without opening a screen.
		if (msgType.equals("17")) {
			vmgHandleAlarm(ruleDataBean);
			return;
		}
		int detailType = 0;
		int type = 0;
		if (msgType.equals("1") || msgType.equals("7") || msgType.equals("8") || msgType.equals("10")) {
			TroubleRepairAlarmListBean.TroubleDataBean troubleDataBean = new TroubleRepairAlarmListBean.TroubleDataBean();
			troubleDataBean.alarmCostId = ruleDataBean.alarmCostId;
			troubleDataBean.vehicleId = ruleDataBean.vehicleId;
			troubleDataBean.alarmCostId = ruleDataBean.alarmCostId;
			troubleDataBean.lpno = ruleDataBean.lpno;
			troubleDataBean.alias = ruleDataBean.alias;
			troubleDataBean.deptId = ruleDataBean.deptId;
			troubleDataBean.deptName = ruleDataBean.deptName;
			troubleDataBean.alarmTypeId = ruleDataBean.alarmTypeId;
			troubleDataBean.alarmTime = ruleDataBean.alarmTime;
			troubleDataBean.alarmType = ruleDataBean.alarmType;
			troubleDataBean.description = ruleDataBean.description;
			troubleDataBean.driver = ruleDataBean.driver;
			troubleDataBean.personInCharge = ruleDataBean.personInCharge;
			troubleDataBean.processStatus = ruleDataBean.processStatus;
			troubleDataBean.pic = ruleDataBean.pic;
			troubleDataBean.recUid = ruleDataBean.recUid;
			intent.putExtra("bean", troubleDataBean);
			try {
				// Example: processStatus "1" gives detailType 1; a null or non-numeric value
				// throws NumberFormatException and leaves 0.
				detailType = Integer.parseInt(troubleDataBean.processStatus);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent.putExtra("detailType", detailType);
			type = 1;
		} else if (msgType.equals("15") || msgType.equals("2") || msgType.equals("16")) {
			InsuranceAuditAlarmListBean.InsurancDataBean insurancDataBean = new InsuranceAuditAlarmListBean.InsurancDataBean();
			insurancDataBean.vehicleId = ruleDataBean.vehicleId;
			insurancDataBean.lpno = ruleDataBean.lpno;
			insurancDataBean.pic = ruleDataBean.pic;
			insurancDataBean.recUid = ruleDataBean.recUid;
			insurancDataBean.feeType = ruleDataBean.feeType;
			insurancDataBean.feeTypeName = ruleDataBean.feeTypeName;
			insurancDataBean.processStatus = ruleDataBean.processStatus;
			intent.putExtra("bean", insurancDataBean);
			try {
				detailType = Integer.parseInt(insurancDataBean.processStatus);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent.putExtra("detailType", detailType);
			type = 2;
		} else if (msgType.equals("20") || msgType.equals("13") || msgType.equals("24") || msgType.equals("9")) {
			intent.putExtra("bean", ruleDataBean);
			try {
				detailType = Integer.parseInt(ruleDataBean.processStatus);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			intent.putExtra("detailType", detailType);
			type = 0;
		}
		// Every type that reaches this line gets these extras, with msgType carrying the push
		// type.
		intent.putExtra("type", type);
		intent.putExtra("msgType", msgType);
		intent.putExtra("show", true);
		intent.setClass(getActivity(), HadDetailListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown, so no further MessageArrive events reach a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
