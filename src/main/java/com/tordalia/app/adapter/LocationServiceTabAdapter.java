/*
 * Supplies the tab pages, titles and icons for a pager whose page set is chosen by objType and,
 * for codes 1 and 2, also by bindStatus. getItem, getCount, getPageTitle and getIconResId all
 * branch on the same groups: codes 1 and 2 give five pages when bound and four when not, codes 3
 * and 4 give three, code 5 gives two, and any other code gives none. The title array for the
 * chosen group fixes the page count, and its icon array must line up with it index by index.
 * getIndex turns a page code into a tab index within the current group.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.fragment.RealRecordTraceDataFragment;
import com.tordalia.app.fragment.RealSoliderRecordFragment;
import com.tordalia.app.fragment.RealVehicleRecordFragment;
import com.tordalia.app.fragment.RealtimeCarStatusFragment;
import com.tordalia.app.fragment.RealtimeTraceMapFragment;
import com.tordalia.app.fragment.StopCarMapFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class LocationServiceTabAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter{


	/**
	 * Codes passed in as objType; only 1 through 5 select a page set in the methods below.
	 */
	public final static int type_tingchefenbu = 0;// 停车分布
	public final static int type_cheLiangGenZong = 1;// 车辆跟踪
	public final static int type_cheLiangDangAn = 2;// 车辆档案
	public final static int type_xingcheJiLu = 3;
	public final static int type_cheliangZhuangkuang = 4;// 车辆状况
	public final static int type_gerenziliao = 5;// 个人资料
	public final static int type_lishiguiji = 6;// 历史轨迹

	/**
	 * Titles for the bound five-page set of codes 1 and 2; entry i names the fragment getItem
	 * builds at position i, and ICONS pairs with it by index.
	 */
	private static final int[] TITLE = new int[] { R.string.car_stop_location, R.string.real_time_tracking, R.string.car_recrod, R.string.vehicle_trace, R.string.real_time_condition };

	/**
	 * Titles for codes 3 and 4, paired with ICONS_MOTO; the SOILDER arrays serve code 5 the same
	 * way.
	 */
	private static final int[] TITLE_MOTO = new int[] { R.string.real_time_tracking, R.string.car_recrod, R.string.vehicle_trace };

	private static final int[] TITLE_SOILDER = new int[] { R.string.personal_data, R.string.history_path };

	private static final int[] ICONS = new int[] { R.drawable.selector_car_info_one, R.drawable.selector_car_info_two, R.drawable.selector_car_info_three, R.drawable.selector_car_info_four,
			R.drawable.selector_car_info_five };

	private static final int[] ICONS_MOTO = new int[] { R.drawable.selector_car_info_four, R.drawable.selector_car_info_five, R.drawable.selector_car_info_two };

	private static final int[] ICONS_SOILDER = new int[] { R.drawable.selector_car_info_five, R.drawable.selector_car_info_two };

	/**
	 * Titles for codes 1 and 2 when not bound: the bound set without its fifth page, paired with
	 * ICONS_STATUS.
	 */
	private static final int[] TITLE_STATUS = new int[] { R.string.car_stop_location, R.string.real_time_tracking, R.string.car_recrod, R.string.vehicle_trace };

	private static final int[] ICONS_STATUS = new int[] { R.drawable.selector_car_info_three, R.drawable.selector_car_info_four, R.drawable.selector_car_info_five, R.drawable.selector_car_info_two };

	private boolean bindStatus;
	int objType;

	private Context context;

	/**
	 * bindStatus only matters for codes 1 and 2; context is needed to resolve title strings.
	 */
	public LocationServiceTabAdapter(FragmentManager fm, boolean bindStatus, Context context, int objType) {
		super(fm);
		this.context = context;
		this.bindStatus = bindStatus;
		this.objType = objType;
	}

	@Override
	public Fragment getItem(int position) {

		if (objType == type_cheLiangGenZong || objType == type_cheLiangDangAn) {
			if (bindStatus) {
				if (position == 0) {
					return new StopCarMapFragment();
				} else if (position == 1) {
					return new  RealtimeTraceMapFragment();
				} else if (position == 2) {
					return new RealVehicleRecordFragment();
				} else if (position == 3) {
					return new RealRecordTraceDataFragment();
				}
				// Position 4, or anything past it, gets the status page, which is the fifth tab of
				// the bound set.
				return new RealtimeCarStatusFragment();
			} else {
				if (position == 0) {
					return new StopCarMapFragment();
				} else if (position == 1) {
					return new RealtimeTraceMapFragment();
				} else if (position == 2) {
					return new RealVehicleRecordFragment();
				}
				// Unbound sets have four pages, so position 3 and beyond gets the trace data page.
				return new RealRecordTraceDataFragment();
			}
		} else if (objType == type_cheliangZhuangkuang || objType == type_xingcheJiLu) {
			if (position == 0) {
				return new RealtimeTraceMapFragment();
			} else if (position == 1) {
				// The record fragment receives objType, so one class serves codes 3, 4 and 5.
				return RealSoliderRecordFragment.getInstance(objType);
			}
			return new RealRecordTraceDataFragment();
		} else if (objType == type_gerenziliao) {
			if (position == 0) {
				return RealSoliderRecordFragment.getInstance(objType);
			}
			return new RealRecordTraceDataFragment();
		}
		// Codes outside 1–5 give no fragment; getCount returns 0 for them, so the pager has no
		// positions to request.
		return null;
	}

	@Override
	public int getCount() {

		if (objType == type_cheLiangGenZong || objType == type_cheLiangDangAn) {
			if (bindStatus) {
				return TITLE.length;
			} else {
				return TITLE_STATUS.length;
			}
		} else if (objType == type_cheliangZhuangkuang || objType == type_xingcheJiLu) {
			return TITLE_MOTO.length;
		} else if (objType == type_gerenziliao) {
			return TITLE_SOILDER.length;
		}
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		if (objType == type_cheLiangGenZong || objType == type_cheLiangDangAn) {
			if (bindStatus) {
				return context.getResources().getString(TITLE[position]);
			} else {
				return context.getResources().getString(TITLE_STATUS[position]);
			}
		} else if (objType == type_cheliangZhuangkuang || objType == type_xingcheJiLu) {
			return context.getResources().getString(TITLE_MOTO[position]);
		} else if (objType == type_gerenziliao) {
			return context.getResources().getString(TITLE_SOILDER[position]);
		}
		return "";
	}

	@Override
	public int getIconResId(int index) {

		if (objType == type_cheLiangGenZong || objType == type_cheLiangDangAn) {
			if (bindStatus) {
				return ICONS[index];
			} else {
				return ICONS_STATUS[index];
			}
		} else if (objType == type_cheliangZhuangkuang || objType == type_xingcheJiLu) {
			return ICONS_MOTO[index];
		} else if (objType == type_gerenziliao) {
			return ICONS_SOILDER[index];
		}
		// Unmatched codes fall back to the five-icon bound set, even though getCount reports no
		// pages for them.
		return ICONS[index];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	};
	
	/**
	 * Maps a page code to a tab index in the current set. Example: getIndex(3) gives 3 for codes 1
	 * and 2, 2 for codes 3 and 4, and 1 for code 5, each being the trace data page, and 0
	 * otherwise. Code 4 gives 4 and code 6 gives 1 whatever objType is, and unlisted codes give 0.
	 */
	public int getIndex(int position){
		if(position==1){
			if(objType == type_cheliangZhuangkuang||objType == type_xingcheJiLu){
				return 0;			
			}
			return 1;
		}else if(position == 2){
			if(objType == type_cheliangZhuangkuang||objType == type_xingcheJiLu){
				return 1;
			}
			return 2;
		}else if(position == 3){
			if(objType == type_cheLiangGenZong||objType == type_cheLiangDangAn){
				return 3;
			}else if(objType == type_cheliangZhuangkuang||objType == type_xingcheJiLu){
				return 2;
			}else if(objType == type_gerenziliao){
				return 1;
			}
			return 0;
		}else if(position == 4){
			return 4;
		}else if(position == 6){
			return 1;
		}else{
			return 0;
		}
		
	}

}
