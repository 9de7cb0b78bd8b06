/*
 * Holds one track segment: points to draw and alarms raised along it, both as Markable map items.
 * Each item converts its coordinates through MapUtils.convertToGaoDeo and uses the yuan drawable
 * as its icon.
 */
package com.tordalia.app.bean;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.util.List;

public class SegTrackDataBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public String compressType;// 空：全部点；0：未压缩，直接发送点集合；1：3点压缩；2：2点压缩，直接发送最后一点
		public List<PointBean> pointList;
		public List<AlarmMsgBean> alarmMsgList;
	}

	public class PointBean extends Markable {
		public double longitude;
		public double latitude;
		public String time;// ,//采集时间
		public String direction;// //方向[0-359]
		public String speed;// ,//速度
		public String onlineStatus;
		public String posMethod;
		public String serviceStatus;

		@Override
		public String ID() {
			// Concatenates the two coordinate strings with no separator, so longitude 120.5 and
			// latitude 30.25 give "120.530.25". Points at identical coordinates get the same ID.
			return String.valueOf(longitude) + String.valueOf(latitude);
		}

		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
		}

		@Override
		public int iconRes() {
			return R.drawable.yuan;
		}
	}

	public class AlarmMsgBean extends Markable {
		public String alarmtime;// 告警时间
		public String alarmType;// 类型id
		public String alarmTypeName;// 类型名称
		public double longitude;
		public double latitude;
		public String alarmAddress;// 详细地址
		public String alarmNote;// 告警描述

		@Override
		public String ID() {
			return String.valueOf(longitude) + String.valueOf(latitude);
		}

		@Override
		public LatLng position() {
			return MapUtils.convertToGaoDeo(new LatLng(latitude, longitude));
		}

		@Override
		public int iconRes() {
			return R.drawable.yuan;
		}

		@Override
		public String title() {
			// A time string longer than 10 characters loses its first 10, so a 19-character value
			// keeps its last 9. Null gives "", and a null alarmTypeName is appended as "null".
			if (alarmtime != null) {
				String shownTime = alarmtime;
				if (shownTime.length() > 10) {
					shownTime = shownTime.substring(10, shownTime.length());
				}
				return shownTime + "  " + alarmTypeName;
			} else {
				return "";
			}
		}
	}
}
