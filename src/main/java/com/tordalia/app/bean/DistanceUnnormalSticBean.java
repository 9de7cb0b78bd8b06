/*
 * Has the same shape as the mileage and fuel statistics bean, with an extra objId on each row.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 里程与耗油量 实体类
 */
public class DistanceUnnormalSticBean extends OFBaseBean{

	public Detail detail;

	public static class Detail{

		public String dayTime;
		public String dayMile;

		public String timeTotal;//hr为单位
		public String distanceTotal;//km为单位
		public String fuelTotal;
		public String hKMFuel;// 百公里油耗

		public ArrayList<DistanceUnnormalStic> dataList;
	}

	public static class DistanceUnnormalStic{

		public String objId;
		public String objValue;
		public String distance;//km为单位
		public String fuel;
		public String transTime;


		/**
		 * The getters parse with Double.parseDouble and do not catch: null throws
		 * NullPointerException and text such as n/a throws NumberFormatException, e.g. distance
		 * 3.2 gives 3.2.
		 */
		public Double getDayFuel() {
			return Double.parseDouble(fuel);
		}
		public Double getDayDistance() {
			return Double.parseDouble(distance);
		}
		public Double getTransTime() {
			return Double.parseDouble(transTime);
		}
	}
}
