/*
 * Holds mileage and fuel statistics: period totals plus per-object rows whose string values the
 * getters parse to Double.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 里程与耗油量 实体类
 */
public class DistanceOilSticBean extends OFBaseBean{

	public Detail detail;

	public static class Detail{

		public String dayTime;
		public String dayMile;

	    public String timeTotal;//hr为单位
	    public String distanceTotal;//km为单位
	    public String fuelTotal;
	    public String hKMFuel;// 百公里油耗

		public ArrayList<DistanceOilStic> dataList;
	}
	public static class DistanceOilStic{

	    public String objValue;
	    public String distance;//km为单位
	    public String fuel;
	    public String transTime;
		/**
		 * Each getter calls Double.parseDouble without catching, so a null field throws
		 * NullPointerException and non-numeric text NumberFormatException; e.g. fuel 12.5 gives
		 * 12.5.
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
