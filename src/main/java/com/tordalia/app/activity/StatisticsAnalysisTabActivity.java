/*
 * Hosts a four-page statistics pager whose pages read the selected department and vehicle through
 * the ParameterData getters. A selection can come from a side-menu tree leaf click, from the menu
 * fragment's single-choice close callback, or from a ChangeDataAEvent posted on EventBus. Each
 * path stores the ids in this activity's fields, and the menu paths also store them in
 * MyApplication's temp fields. Each path then tells the pager adapter its data changed. onResume
 * reloads the ids from MyApplication so a choice made elsewhere carries over, and the EventBus
 * registration made in onCreate is dropped in onDestroy.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.SatisticsAnalysisTabAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseSlideMenuActivity;
import com.tordalia.app.bean.ChangeDataAEvent;
import com.tordalia.app.bean.SubDept;
import com.tordalia.app.fragment.LocationServiceBehindFragment;
import com.tordalia.app.util.ParameterData;
import com.tordalia.app.view.CustomViewPager;
import com.tordalia.app.view.TreeView;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 统计分析
 * 
 */
public class StatisticsAnalysisTabActivity extends BaseSlideMenuActivity implements ParameterData, LocationServiceBehindFragment.SigleChoseClose {

	private TabPageIndicator 			indicator;
	private CustomViewPager				mViewPager;

	/**
	 * Holds the "statisticsnum" intent extra; initData compares it with the STATISTICS_* constants
	 * to choose the starting tab.
	 */
	public String 						currentFragmentNum;
	public static final String			STATISTICS_ONE="one";
	public static final String			STATISTICS_TWO="two";
	public static final String			STATISTICS_THREE="three";
	public static final String			STATISTICS_FOUR="four";
	private FragmentManager 			fragmentManager;
	private FragmentPagerAdapter 		tabAdapter;
	/**
	 * Returned by getDeptId and getVehicleId; they change only through the selection paths and
	 * onResume, because both setters ignore their argument.
	 */
	private String						deptId="";
	private String						vehicleId="";
	public static final String			KEY_TEMPDEPTSID="tempdeptsId";
	public static final String			KEY_TEMPVEHICLEID="tempvehicleId";
	public static final String			KEY_TEMPTITLE="tempTitle";
	public static final String			KEY_TEMPLPNO="templpno";
	/**
	 * Title the pager was last refreshed for. A repeated pick of the same title skips the refresh,
	 * and changeData clears it so the next pick always refreshes.
	 */
	private String						tempTitle="";
	
	public StatisticsAnalysisTabActivity(){
		super(R.string.statistics_title);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_tab);
		
		slideMenu.setMode(1);
		// Binds the method named changeData to ChangeDataAEvent; onDestroy must unregister it or
		// the bus keeps a reference to the finished activity.
		EventBus.getDefault().register(this, "changeData", ChangeDataAEvent.class);
		initView();
		initData();
		setListener();
	}
	/**
	 * Takes the ids already stored in MyApplication and uses the user's own deptId when no temp
	 * department is set.
	 */
	public void changeData(ChangeDataAEvent event) {
		deptId=MyApplication.tempDeptId;
		vehicleId=MyApplication.tempObjId;
		tempTitle="";
		if (TextUtils.isEmpty(deptId)) {
			deptId = MyApplication.getPref().deptId;
		}
		mViewPager.getAdapter().notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This local shadows the tempTitle field, so the refresh check is untouched. The title
		// falls back from the stored temp title to the user's department name and then to the
		// company name, so with both temp title and deptName empty, corpName is shown.
		String tempTitle=MyApplication.tempTitle;
		deptId=MyApplication.tempDeptId;
		vehicleId=MyApplication.tempObjId;
		if (TextUtils.isEmpty(deptId)) {
			deptId=MyApplication.getPref().deptId;
		}
		String tempheadid=MyApplication.getPref().deptName;
		if (TextUtils.isEmpty(MyApplication.getPref().deptName)) {
			tempheadid=MyApplication.getPref().corpName;
		}
		if (TextUtils.isEmpty(tempTitle)) {
			tempTitle=tempheadid;
		}
		setTitles(tempTitle);
	}

	private void initView() {
		Calendar mCalendar = Calendar.getInstance();
		indicator = (TabPageIndicator) findViewById(R.id.location_service_indicator);
		mViewPager = (CustomViewPager) findViewById(R.id.location_service_viewpager);
		mViewPager.setPagingEnabled(false);
		// Makes this activity the listener, so the menu fragment's single-choice close reaches
		// setonChoseClose.
		mFrag.setonSigleCloseListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initData() {

		currentFragmentNum=this.getIntent().getStringExtra("statisticsnum");
		fragmentManager = getSupportFragmentManager();
		tabAdapter = new SatisticsAnalysisTabAdapter(fragmentManager,this);
		mViewPager.setAdapter(tabAdapter);
		// With pages 0 to 3 used below, a limit of 4 keeps every other page in memory instead of
		// rebuilding it.
		mViewPager.setOffscreenPageLimit(4);
		indicator.setViewPager(mViewPager);
		// "one", "two" and "three" map to tabs 0, 1 and 2. Any other value, including a missing
		// extra, opens tab 3. Calling equals on the constant avoids a null dereference.
		if(STATISTICS_ONE.equals(currentFragmentNum)){
			indicator.setCurrentItem(0);

		}else if(STATISTICS_TWO.equals(currentFragmentNum)){
			indicator.setCurrentItem(1);
		}else if(STATISTICS_THREE.equals(currentFragmentNum)){
			indicator.setCurrentItem(2);
		}else{
			indicator.setCurrentItem(3);
		}
	}

	@SuppressWarnings("deprecation")
	private void setListener() {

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
		// 装车或者部门切换
		setCarOrDepartStaus(0);
		// Puts the tree in single-choice mode before the leaf listener is attached.
		setSingleMode(true);
		setTreeItemClickedListener(new TreeView.OnLeafClickListener() {

			@Override
			public void onLeafClick(TreeView.Leaf l, int rank, View view) {
				// 单选模式没有全选状态
				slideMenu.toggle();
				// A leaf with no department name is a vehicle, titled by its plate number.
				String temptitle=((SubDept) l).deptName;
				if (TextUtils.isEmpty(temptitle)) {
					temptitle=((SubDept) l).lpno;
				}
				setTitles(temptitle);
				MyApplication.tempTitle=temptitle;
				// A user without their own department can pick any department. A leaf whose deptId
				// equals the company id means the whole company and is stored as an empty dept id.
				// A user with a department always keeps it, and only the vehicle changes.
				if (TextUtils.isEmpty(MyApplication.getPref().deptId)) {
					if (TextUtils.isEmpty(((SubDept) l).deptId)||!((SubDept) l).deptId.equals(MyApplication.getPref().corpId)) {
						MyApplication.tempDeptId=((SubDept) l).deptId;
						deptId=((SubDept) l).deptId;
					}else {
						MyApplication.tempDeptId="";
						deptId="";
					}
					MyApplication.tempObjId=((SubDept) l).objId;
					vehicleId=((SubDept) l).objId;
				}else {
					MyApplication.tempDeptId=MyApplication.getPref().deptId;
					MyApplication.tempObjId=((SubDept) l).objId;
					deptId=MyApplication.getPref().deptId;
					vehicleId=((SubDept) l).objId;
				}
				// Refreshes only when the title differs, e.g. picking the same vehicle twice
				// refreshes once.
				if (!temptitle.equals(tempTitle)) {
					tempTitle=temptitle;
					mViewPager.getAdapter().notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Both setters are empty, so pages cannot change the selection through them.
	 */
	@Override
	public void setVehicleId(String vehicleId) {
		
	}

	@Override
	public void setDeptId(String deptId) {
		
	}
	@Override
	public String getDeptId() {
		return  deptId;
	}

	@Override
	public String getVehicleId() {
		return  vehicleId;
	}



	/**
	 * Repeats the leaf-click logic for selections closed from the menu fragment; a change to one
	 * path must be mirrored in the other.
	 */
	@Override
	public void setonChoseClose(SubDept l) {
		//单选模式没有全选状态
		slideMenu.toggle();
		String temptitle=((SubDept) l).deptName;
		if (TextUtils.isEmpty(temptitle)) {
			temptitle=((SubDept) l).lpno;
		}
		setTitles(temptitle);
		MyApplication.tempTitle=temptitle;
		if (TextUtils.isEmpty(MyApplication.getPref().deptId)) {
			if (TextUtils.isEmpty(((SubDept) l).deptId)||!((SubDept) l).deptId.equals(MyApplication.getPref().corpId)) {
				MyApplication.tempDeptId=((SubDept) l).deptId;
				deptId=((SubDept) l).deptId;
			}else {
				MyApplication.tempDeptId="";
				deptId="";
			}
			MyApplication.tempObjId=((SubDept) l).objId;
			vehicleId=((SubDept) l).objId;
		}else {
			MyApplication.tempDeptId=MyApplication.getPref().deptId;
			MyApplication.tempObjId=((SubDept) l).objId;
			deptId=MyApplication.getPref().deptId;
			vehicleId=((SubDept) l).objId;
		}
		if (!temptitle.equals(tempTitle)) {
			tempTitle=temptitle;
			mViewPager.getAdapter().notifyDataSetChanged();
		}
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }
}
