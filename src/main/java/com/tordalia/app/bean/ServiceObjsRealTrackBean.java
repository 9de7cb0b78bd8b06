/*
 * Holds the real-time state of tracked objects, each usable as a Markable map marker. Accessor
 * pairs reuse fields under other names: getLon maps to longitude, and getAngle, direction and
 * posDirection share one value. iconRes parses the string status and type fields to pick a
 * drawable. drawableIcon is a separate setting that iconRes never reads.
 */
package com.tordalia.app.bean;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.util.List;

public class ServiceObjsRealTrackBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public List<ObjListBean> objList;
	}

	public class ObjListBean extends Markable {
		public String objId;
		public String corpId;
		public String idName;
		public String lpno;
		public String onlineStatus;
		public double longitude;

		public double latitude;
		public String posTime;
		public String deviceStatus;
		public String deviceId;
		public String gidStatus;
		public String gid;
		public String invisibleStatus;
		public String ispublic;
		public int posDirection;
		public int posSpeed;
		public String driverTelephone;
		public String electricMotorcycleType;
		public String electricMotorcycleIcon;
		public String electricMotorcyclePhone;
		public String objType;
		public String driverName;
		public String hasAlarmMsg;
		public String posMethod;
		public double lastLongitude;
		public double lastLatitude;
		public String lastPosTime;
		public String lastPosDirection;
		public String lastPosSpeed;
		/**
		 * goldpack,peopleCare,Obd,eth0 4个标识字段来处理spk增值包类型展示
		 */
		public String hasExtStatus;// 是否有扩展状态 非空一定是 string 类型
		public String serviceTypeDesc;// config String 肯定有 服务包描述
		public String updateStatusTime;

		/**
		 * Defaults to the alarm_message drawable and changes only through setDrawableIcon.
		 */
		private int drawableIcon = R.drawable.alarm_message;

		public double getLon() {
			return longitude;
		}

		public void setLon(double longitude) {
			this.longitude = longitude;
		}

		public double getLat() {
			return latitude;
		}

		public void setLat(double latitude) {
			this.latitude = latitude;
		}

		public String getId() {
			return objId;
		}

		public void setId(String id) {
			objId = id;
		}

		public String getName() {
			return idName;
		}

		public void setName(String name) {
			idName = name;
		}

		public int getType() {
			// Throws NumberFormatException when objType is null or non-numeric; iconRes catches
			// this, but other callers must handle it themselves.
			return Integer.parseInt(objType);
		}

		public void setType(int type) {
			objType = String.valueOf(type);
		}

		public int getAngle() {
			return posDirection;
		}

		public void setAngle(int angle) {
			posDirection = angle;
		}

		@Override
		public int iconRes() {
			
			// A null or unparsable onlineStatus becomes 1, which counts as static for cars and as
			// moving for motorcycles.
			int status;
			try {
				status = Integer.parseInt(onlineStatus);
			} catch (Exception e) {
				status = 1;
				e.printStackTrace();
			}

			// A null or non-numeric objType falls back to the static icon.
			int type;
			try {
				type = getType();
			} catch (Exception e) {
				type = 0;
				e.printStackTrace();
			}
			
			// Type 4 picks motorcycle or electric motorcycle images, counting statuses 1 and 2 as
			// moving. Type 5 always shows the police image. Type 1 follows the status, so
			// onlineStatus "0" with objType "1" gives car_status_off_line.
			if (type == 4) {
				if ("1".equalsIgnoreCase(electricMotorcycleType)) {
					if (status == 2 || status == 1) {
						return R.drawable.statu_move_motorcycle;
					} else {
						return R.drawable.statu_motorcycle;
					}
					
				} else {
					if (status == 2 || status == 1) {
						return R.drawable.statu_move_electmotorcycle;
					} else {
						return R.drawable.statu_eletcmotorcycle;
					}
					
				}
				
			} else if (type == 5) {
				return R.drawable.statu_move_police;
			}else if (type == 1) {
				switch (status) {
				case 0:
					return  R.drawable.car_status_off_line;
				case 1:
					return R.drawable.car_status_static;
				case 2:
					return R.drawable.car_status_move;
				// An unknown car status such as 3 shows the static image, and so does any type
				// other than 1, 4 and 5.
				default:
					
					return R.drawable.car_status_static;
				}
				
			}
			
			return R.drawable.car_status_static;
			
		}

		@Override
		public int direction() {
			return posDirection;
		}

		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
		}

		@Override
		public String ID() {
			// Returns objId directly, so a null objId gives a null ID.
			return objId;
		}

		public int getDrawableIcon() {
			return drawableIcon;
		}

		public void setDrawableIcon(int drawableIcon) {
			this.drawableIcon = drawableIcon;
		}
		
	}

}
