/*
 * Holds the track segments for a time range along with total mileage and fuel figures. Each
 * segment gives its start and end time, place and coordinates.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class TrackSegmentListWithTimeBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public String totalMileAge;// 总里程(km)
		public String totalFuelAge;// 总油耗(升)
		public String averageFuel;// 平均油耗(升/百公里)
		public List<SegBean> segList;
	}

	public class SegBean implements Serializable {

		/**
		 * 片段列表bean
		 */
		private static final long serialVersionUID = 8262255922324660602L;
		public String mileAge;// 里程
		public String startTime;// 开始时间
		public String endTime;// 结束时间
		/** 车辆标识ID */
		public String vehicleId;
		/** 原始平台标签ID */
		public String recUid;
		public String endLocation;
		public String startLocation;
		/**
		 * Coordinates are doubles, while locations and mileage stay strings.
		 */
		public double endLat;
		public double endLng;
		public double startLat;
		public double startLng;
	}
}
