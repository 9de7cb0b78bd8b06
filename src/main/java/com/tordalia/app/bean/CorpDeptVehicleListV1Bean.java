/*
 * Holds a company's bound vehicles as VehicleBean entries that act as map markers through the
 * Markable overrides. VehicleBean picks an icon from onlineStatus, converts latitude/longitude
 * with MapUtils.convertToGaoDeo, and can be shifted in place by changePosition. VehicleBean2 adds
 * objType so one list can mix cars (1), electric bikes or motorcycles (4) and driver positions
 * (5), and overrides iconsView, iconRes and direction to branch on that type.
 * CorpDeptVehicleListV2Bean reuses VehicleBean2 for its list.
 */
package com.tordalia.app.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公司下已绑定的车辆
 */
public class CorpDeptVehicleListV1Bean extends OFBaseBean {
	public Detail		detail;
	
	/**
	 * Non-static inner class, so creating it needs an enclosing bean instance.
	 */
	public class Detail {
		public List<VehicleBean>  vehicleList;
		
	}
	
	
	
	/**
	 * Static nested and Serializable with a fixed serialVersionUID; objId serves as its marker
	 * identity through ID.
	 */
	public static class VehicleBean extends Markable implements Serializable{
		
		private static final long	serialVersionUID	= -5727053649304304118L;
		
		public String lpno;
		public String productName;
		
		public String objId;
		public String color;
		public String idName;
		public int bindDevice;	//是否绑定
		
		public double longitude;
		public double latitude;
		public String posTime;
		public String speed;
		public int direction;
		
		public int onlineStatus;		//0离线 1静止 2运动
		public String driverName;		//司机名字
		public String driverTelephone;
		public String isOBD;
		public String driverId;
		public String deptId;
		public String offlineDuration;
		public String hasDriver;
		public String picture;
		public String ispublic;
		public String hasServiceContract;
		public int posMethod;
		public int hasAlarmMsg;
		
		@Override
		public String ID() {
			return objId;
		}
		
		/**
		 * Status 1 maps to the static icon and 2 to the moving icon; 0 and any other value, e.g.
		 * 7, fall to the offline icon.
		 */
		@Override
		public int iconRes() {
			switch (onlineStatus) {
			case 1:
				return	R.drawable.car_status_static;
			case 2:
				return	R.drawable.car_status_move;
			default:
				return	R.drawable.car_status_off_line;
		}
		}

		/**
		 * Builds the LatLng from the raw fields and converts it on every call, so a later
		 * changePosition shows up in the next result.
		 */
		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude,longitude));
		}

		/**
		 * Adds the offsets to the raw, unconverted fields, e.g. latitude 30.0 plus 0.001 gives
		 * 30.001 before conversion; repeated calls accumulate.
		 */
		@Override
		public void changePosition(double offsetLatitude, double offsetlongitude) {
			latitude += offsetLatitude;
			longitude += offsetlongitude;
		}

		@Override
		public int direction() {
			return direction;
		}
		
		@Override
		public void setMarker(Marker marker) {
			super.setMarker(marker);
		}
	};

	/**
	 * 公司下所有车
	 */
	public static class VehicleBean2 extends VehicleBean {
		public int objType;	//类型： 1为车，  4为电动车， 5为司机位置
		public String deviceId;
		public String birthday;
		public String electricMotorcycleType;	//0 为电动摩托车  1为摩托车
		public String electricMotorcyclePhone;
		public String electricMotorcycleIcon;
		public String cname;
		public String cpass;
		public String cid;
		public int isLive;
		public String sex;
		public String deptName;
		public int isRoadlen;
		
		/**
		 * Returns one inflated marker view for objType 1, 4 or 5 and an empty list for any other
		 * objType.
		 */
		@Override
		public List<View> iconsView(Context context) {
			List<View> views = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(context);
			if (objType == 1) {
				//车
				View view = inflater.inflate(R.layout.car_marker_view, null, false);
				ImageView imageview = (ImageView)view.findViewById(R.id.icon);
				// Same status-to-icon mapping as the car branch of iconRes: 1 static, 2 moving, 0
				// or unknown offline.
				switch (onlineStatus) {
				case 0:	//离线
					imageview.setImageResource(R.drawable.car_status_off_line);
					break;
				case 1:	//静止
					imageview.setImageResource(R.drawable.car_status_static);
					break;
				case 2:	//运动
					imageview.setImageResource(R.drawable.car_status_move);
					break;

				default:
					imageview.setImageResource(R.drawable.car_status_off_line);
					break;
				}
				
				views.add(view);
			} else if (objType == 4) {
				// Only the string 1, compared ignoring case, selects the motorcycle icons; any
				// other value, including null, takes the electric-bike branch.
				if ("1".equalsIgnoreCase(electricMotorcycleType)) {
					//摩托车
					View view = inflater.inflate(R.layout.moto_marker_view, null, false);
					ImageView imageview = (ImageView)view.findViewById(R.id.icon);
					// Statuses 1 and 2 both count as active here, so a static bike shows the
					// moving icon; 0 or anything else shows the idle one.
					if (onlineStatus == 2||onlineStatus == 1) {//运动
						imageview.setImageResource(R.drawable.statu_move_motorcycle);
					}else {
						imageview.setImageResource(R.drawable.statu_motorcycle);
					}					
					views.add(view);
				}else{
					//电动车
					View view = inflater.inflate(R.layout.moto_marker_view, null, false);
					ImageView imageview = (ImageView)view.findViewById(R.id.icon);
					if (onlineStatus == 2||onlineStatus == 1) {
						imageview.setImageResource(R.drawable.statu_move_electmotorcycle);
					}else {
						imageview.setImageResource(R.drawable.statu_eletcmotorcycle);
					}
					views.add(view);
				}
			} else if (objType == 5){
				//司机
				View view = inflater.inflate(R.layout.driver_marker_view, null, false);
				
				// The driver layout is added as inflated; no status decides its icon.
				views.add(view);
			}
			return views;
		}
		
		/**
		 * Checks objType 4, then 5, then 1; an unknown type falls through to the static car icon,
		 * e.g. objType 3 gives car_status_static, whereas iconsView returns no view for it.
		 */
		@Override
		public int iconRes() {
			if (objType == 4) {
				if ("1".equalsIgnoreCase(electricMotorcycleType)) {
					//摩托车
						if (onlineStatus == 2||onlineStatus == 1) {
							return R.drawable.statu_move_motorcycle;
						}						
							return R.drawable.statu_motorcycle;
				}else{
					//电动车
						if (onlineStatus == 2||onlineStatus == 1) {
							return R.drawable.statu_move_electmotorcycle;
						}
							return R.drawable.statu_eletcmotorcycle;
				}
			}
			if (objType == 5) {
				return R.drawable.statu_move_police;
			}
			if (objType == 1) {
				//车
				switch (onlineStatus) {
				case 0:	//离线
					return R.drawable.car_status_off_line;
				case 1:	//静止
					return R.drawable.car_status_static;
				case 2:	//运动
					return R.drawable.car_status_move;

				default:
					return R.drawable.car_status_off_line;
				}
			}
			return R.drawable.car_status_static;
		}
		
		/**
		 * Bikes and drivers return -1 while cars keep the stored direction field, e.g. objType 5
		 * gives -1 whatever direction holds.
		 */
		@Override
		public int direction() {
			if (objType == 4||objType == 5) {	
				return	-1;
			}
			return super.direction();
		}
		
	}
	
}
