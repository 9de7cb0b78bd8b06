/*
 * Provides a title bar that shows where the current organization sits in a department hierarchy
 * and can drop down a list of its ancestors. The constructor inflates the bar and the dropdown
 * content, starts a network fetch of the organization list when none is cached in
 * MyApplication.orglistBean, and sets a default title from MyApplication.parentOrgannization or
 * the stored preferences. filterParentOrg walks parentId links through the cached list to build a
 * root-first chain; setCurOrg and the fetch callback both use it, and the title shows the chain's
 * last name, prefixed with "../" when the chain has more than one entry. createOrizationList
 * creates the popup lazily, then sizes it and places it below the bar. Picking an entry notifies
 * the callback, closes the popup and opens the organization screen for that department.
 */
package com.tordalia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.OrgannizatinActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.OrglistBean;
import com.tordalia.app.bean.OrglistBean.ListBean;
import com.tordalia.app.camera.utils.ScreenUtils;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganizationalTitleBar extends FrameLayout implements View.OnClickListener{
	TextView vTitle;
	ImageView leftImage,rightImage;
	PopupWindow mPopupWindow;
	/**
	 * Same list instance the adapter reads; setCurOrg clears and refills it in place, so the
	 * adapter never needs a new list.
	 */
	List<ListBean> dataList = new ArrayList<OrglistBean.ListBean>();
	ListView mListView;
	OriginAdapter mAdapter;
	/**
	 * Notified before navigation when a dropdown entry is picked; may be null.
	 */
	ItemClickListener callBack;
	/**
	 * Receives the view id when the menu image or right area is clicked, unless setRightImage has
	 * replaced the right area's listener.
	 */
	MenuItemListener menucallBack;
	/**
	 * Dropdown content, inflated without a parent because it becomes the popup's content view.
	 */
	View livtViewContent; 
	LayoutInflater inflater;
	View centerTitleLayout;
	private ListBean curOrg;
	/**
	 * When false, tapping the centre title does nothing.
	 */
	boolean gotoOrganzation = true;
	
	
	public OrganizationalTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children directly to this FrameLayout.
		View view=inflater.inflate(R.layout.originzation_bar_layout, this);
		vTitle = (TextView) view.findViewById(R.id.main_title);
		centerTitleLayout = view.findViewById(R.id.ll_info);
		leftImage = (ImageView) view.findViewById(R.id.main_menu);
		rootView=view.findViewById(com.umeng.R.id.root);
		rightImage=(ImageView)view.findViewById(R.id.right_image);
		right_layout=view.findViewById(R.id.right_layout);
		livtViewContent=inflater.inflate(R.layout.origin_listview, null);
		mListView=(ListView)livtViewContent.findViewById(R.id.ori_listView);
		// Tapping the popup's backdrop (pop_root) closes the popup.
		livtViewContent.findViewById(R.id.pop_root).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
			}
		});
		mAdapter=new OriginAdapter(context, dataList);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(callBack!=null){
						// The callback runs before dismissal and navigation; position indexes
						// dataList, which setCurOrg fills root first.
						callBack.itemClick(position ,dataList.get(position));
					}
					mPopupWindow.dismiss();
					// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, and
					// CLEAR_TOP pops any screens above an existing instance of the target.
					OrgannizatinActivity.Instance(getContext(), dataList.get(position).deptId, dataList.get(position).deptName, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			});
			
		centerTitleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Falls back to corpId when the user has no deptId, so a company-level user lands
				// on the company itself.
				if(gotoOrganzation){
					//点击了titlebar默认去到自己本公司或组织去
					OrgannizatinActivity.Instance(getContext(), TextUtils.isEmpty(MyApplication.getPref().deptId)?MyApplication.getPref().corpId:MyApplication.getPref().deptId, MyApplication.getPref().deptName);
				}
			}
		});
		leftImage.setOnClickListener(this);
		right_layout.setOnClickListener(this);
		// The fetch is asynchronous, so the title first comes from cached data or preferences and
		// is set again in uiSuccess once the list arrives.
		getOrgList();
		setDefaultTitle();
	}
	
	public void setToOrgannization(boolean gotoOrganzation){
		this.gotoOrganzation = gotoOrganzation;
	}

	/**
	 * 解耦 特殊逻辑处理
	 * @param org
	 */
	public void setCurOrg(ListBean org){
		this.curOrg = org;
		// dataList is cleared even when filterParentOrg returns null because no list is cached
		// yet; that leaves an empty dropdown and the previous title.
		dataList.clear();
		List<ListBean> fackList = filterParentOrg(org);
		if(fackList != null){
			dataList.clear();
			dataList.addAll(fackList);
			String topStr = "";
			// Title rule: an empty chain gives "", a single entry gives its name, and longer
			// chains give "../" plus the last (current) name; for example, [Corp, Sales, East]
			// gives "../East".
			if(dataList.isEmpty()){
				topStr = "";
			}else if(dataList.size() == 1){
				topStr = dataList.get(0).deptName;
			}else{
				topStr = "../" + dataList.get(dataList.size() - 1).deptName;
			}
			setTitle(topStr);
			// Makes the ListView reload rows from the refilled dataList.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	public void setMenucallBack(MenuItemListener menucallBack) {
		this.menucallBack = menucallBack;
	}
	
	public void setDefaultTitle(){
		
		// Uses the chain cached by the fetch callback; until that exists, the preference deptName
		// is shown, or corpName when deptName is empty.
		List<ListBean> fackList = MyApplication.parentOrgannization;
		String topStr;
		if(null == fackList || fackList.isEmpty()){
			topStr = TextUtils.isEmpty(MyApplication.getPref().deptName) ? MyApplication.getPref().corpName : MyApplication.getPref().deptName;
		}else{
			if(fackList.size() == 1){
				topStr = fackList.get(0).deptName;
			}else{
				topStr = "../" + fackList.get(fackList.size() - 1).deptName;
			}
		}
		setTitle(topStr);
	}
	
	public View getCenterTitleLayout() {
		return centerTitleLayout;
	}
	private final void getOrgList(){
		// Fetches only when nothing is cached in MyApplication, so later bars in the same process
		// reuse one response.
		if(MyApplication.orglistBean == null){
			String json = PackagePostData.orgList(MyApplication.getPref().corpId, MyApplication.getPref().deptId,MyApplication.getPref().userId);
			NetWorkHelp netWorkHelp = new NetWorkHelp(getContext(), new NetWorkHelpInterf() {
				
				@Override
				public void uiSuccess(NetMessageInfo netMessageInfo) {
					OrglistBean orgListBean = ((OrglistBean)netMessageInfo.responsebean);
					MyApplication.orglistBean = orgListBean;
					// The user's own department as a ListBean with only the ids filterParentOrg
					// needs; its ancestor chain is cached globally before the title is refreshed.
					ListBean seft = new ListBean();
					seft.deptId = MyApplication.getPref().deptId;
					seft.corpId = MyApplication.getPref().corpId;
					MyApplication.parentOrgannization = filterParentOrg(seft);
					setDefaultTitle();
				}
				
				@Override
				public void uiFinish(NetMessageInfo netMessageInfo) {
					
				}
				
				@Override
				public void uiFailure(NetMessageInfo netMessageInfo) {
					
				}
				
				@Override
				public void uiError(NetMessageInfo netMessageInfo) {
					// A result code of 11 in the error path is still stored as the list; any other
					// error leaves orglistBean null, so the next bar fetches again.
					if(netMessageInfo.responsebean.result == 11){
						MyApplication.orglistBean = (OrglistBean)netMessageInfo.responsebean;
					}
					
				}
				
				@Override
				public void InterruptNet(String threadName) {
					
				}
			});
			netWorkHelp.netPost("orgList", MyApplication.APP_URL, json, OrglistBean.class);
		}
		
	}
	
	/**
	 * Returns currentOrg's ancestor chain from the cached list, root first and currentOrg last, or
	 * null when no list is cached.
	 */
	public static List<ListBean> filterParentOrg(ListBean currentOrg){
		if(MyApplication.orglistBean == null ||
				MyApplication.orglistBean.detail.orgList == null){
			return null;
		}
		
		List<ListBean> parentOrg = new ArrayList<OrglistBean.ListBean>();
		String nextId = currentOrg.deptId;
		// Each pass finds the entry whose deptId matches nextId (ignoring case), adds it and moves
		// to its parentId; the walk stops on an empty parentId or an id missing from the list. For
		// example, East (parent Sales) then Sales (parent empty) gives [East, Sales] before
		// reversal.
		while(!TextUtils.isEmpty(nextId)){
			boolean found = false;
			for(ListBean org : MyApplication.orglistBean.detail.orgList){
				if(org.deptId.equalsIgnoreCase(nextId)){
					parentOrg.add(org);
					nextId = org.parentId;
					found = true;
					break;
				}
			}
			// 找不到上级组织时结束查找
			if(!found){
				nextId = null;
			}
		}
		// A user with a corpId but no deptId gets the company appended as the topmost entry, built
		// from the response's corpId and corpName.
		if(TextUtils.isEmpty(MyApplication.getPref().deptId) && !TextUtils.isEmpty(MyApplication.getPref().corpId)){
			ListBean corp = new ListBean();
			corp.deptId = MyApplication.orglistBean.detail.corpId;
			corp.deptName = MyApplication.orglistBean.detail.corpName;
			parentOrg.add(corp);
		}
		// Reversal turns child-to-root order into root first, so index 0 is the top and the last
		// entry is currentOrg.
		Collections.reverse(parentOrg);
		
		return parentOrg;
	}
	
	/**
	 * Replaces the right area's click listener, so menucallBack stops receiving clicks from it.
	 */
	public void setRightImage(int rid,View.OnClickListener l){
		rightImage.setImageResource(rid);
		right_layout.setOnClickListener(l);
	}

	public void setTitle(String title) {
		vTitle.setText(title);
	}

	public void setCallBack(ItemClickListener callBack) {
		this.callBack = callBack;
	}
	View rootView;
	View right_layout;
	
	@Deprecated
	private void initTest(){
		for(int i=0;i<10;i++){
			dataList.add(new OrglistBean.ListBean());
		}
		mAdapter.notifyDataSetChanged();
		createOrizationList();
	}
	/**
	 * Creates the popup only once and reuses it after that; a popup that is already showing is
	 * dismissed first and then shown again with a fresh size.
	 */
	public void createOrizationList() {
		if(mPopupWindow == null){
			mPopupWindow = new PopupWindow(livtViewContent, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			mPopupWindow.setFocusable(true);
			// A non-null background lets the focusable popup be dismissed by outside touches and
			// the back key.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		//控制弹出列表的高度，最多显示5项
        FrameLayout.LayoutParams param=(FrameLayout.LayoutParams)mListView.getLayoutParams();
        // For example, with 3 entries the list is 3 row heights tall; with 8 entries it stays 5
        // rows tall and the rest scroll.
        if(mAdapter.getCount() <5){
            param.height=mAdapter.getCount() * getResources().getDimensionPixelOffset(R.dimen.orignazion_height);
        }else{
            param.height=getResources().getDimensionPixelOffset(R.dimen.orignazion_height)*5;
        }
        mListView.setLayoutParams(param);
		// From API 24 on, the popup is positioned explicitly at the bar's screen coordinates
		// instead of through showAsDropDown.
		if (Build.VERSION.SDK_INT < 24) {//7.0系统以下
			mPopupWindow.showAsDropDown(this);
		}else{
			int screenHeight = ScreenUtils.getScreenHeight();
			int activityHeight = ScreenUtils.getFullActivityHeight(getContext());
			int[] location = new int[2];   
			//获取当前view在屏幕中的位置,存储在x，y中   
			this.getLocationOnScreen(location);
			// A MATCH_PARENT height becomes the space from the bar's bottom to the activity's
			// bottom; for example, activity 1920, bar top 200 and bar height 150 give 1570. After
			// that the height is fixed, so later shows keep the first value.
			if (mPopupWindow.getHeight() == WindowManager.LayoutParams.MATCH_PARENT) {
				mPopupWindow.setHeight(activityHeight - location[1] - this.getHeight());
			}
			// Shown in the parent's window at the bar's left edge, just below its bottom.
			mPopupWindow.showAtLocation((View) (this.getParent()), Gravity.NO_GRAVITY, location[0], location[1] + this.getHeight());
		}
	}
	
	  public void backgroundAlpha(float bgAlpha)
      {
          // Dims the whole activity window; the context must be an Activity or the cast throws
          // ClassCastException.
          WindowManager.LayoutParams lp = ((Activity)getContext()).getWindow().getAttributes();
          lp.alpha = bgAlpha; 
          ((Activity)getContext()).getWindow().setAttributes(lp);
      }
	

	public static interface ItemClickListener {
		public void itemClick(int position , ListBean item);
	}
	
	public static interface MenuItemListener {
		public void menuClick(int id);
	}
	
	/**
	 * Reads the outer dataList instance, so refills there appear after notifyDataSetChanged.
	 */
	class OriginAdapter extends BaseAdapter {
		private Context context;
		private List<ListBean> items;
		private LayoutInflater inflater;

		public OriginAdapter(Context context, List<ListBean> feedItems) {
			this.context = context;
			this.items = feedItems;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ListBean getItem(int location) {
			return items.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled: a new row is inflated, and its Holder stored as the tag, only
			// when convertView is null.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.orization_item_layout,
						parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ListBean item = getItem(position);
			holder.oriName.setText(item.deptName);
			
			// Depth dots grow with position: row 0 shows none, rows 1 to 3 show that many, and row
			// 4 onward shows all four.
			if(position == 0){
				holder.point1.setVisibility(View.GONE);
				holder.point2.setVisibility(View.GONE);
				holder.point3.setVisibility(View.GONE);
				holder.point4.setVisibility(View.GONE);
			}else if(position == 1){
				holder.point1.setVisibility(View.VISIBLE);
				holder.point2.setVisibility(View.GONE);
				holder.point3.setVisibility(View.GONE);
				holder.point4.setVisibility(View.GONE);
			}else if(position == 2){
				holder.point1.setVisibility(View.VISIBLE);
				holder.point2.setVisibility(View.VISIBLE);
				holder.point3.setVisibility(View.GONE);
				holder.point4.setVisibility(View.GONE);
			}else if(position == 3){
				holder.point1.setVisibility(View.VISIBLE);
				holder.point2.setVisibility(View.VISIBLE);
				holder.point3.setVisibility(View.VISIBLE);
				holder.point4.setVisibility(View.GONE);
			}else{
				holder.point1.setVisibility(View.VISIBLE);
				holder.point2.setVisibility(View.VISIBLE);
				holder.point3.setVisibility(View.VISIBLE);
				holder.point4.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	class Holder {
		public TextView oriName;
		View[] cahePoint;
		public ImageView point1;
		public ImageView point2;
		public ImageView point3;
		public ImageView point4;

		public Holder(View layout) {
			point1 = (ImageView) layout.findViewById(R.id.point1);
			point2 = (ImageView) layout.findViewById(R.id.point2);
			point3 = (ImageView) layout.findViewById(R.id.point3);
			point4 = (ImageView) layout.findViewById(R.id.point4);
			oriName = (TextView) layout.findViewById(R.id.ori_name);
			cahePoint = new View[]{point1,point2,point3,point4};
		}

	}

	@Override
	public void onClick(View view) {
		// Forwards the clicked view's id so the listener can tell main_menu from right_layout.
		if(menucallBack != null)
		menucallBack.menuClick(view.getId());
	}
}
