/*
 * Describes one named area and its boundary as an ordered list of latitude/longitude points held
 * as doubles.
 */
package com.tordalia.app.bean;

import java.util.List;

public class AreaMapBoundaryPointsBean extends OFBaseBean{

	public Detail detail;

	public static class Detail {
		public String areaName;
		public String areaCode;
		public List<PointsBean> points;

		public static class PointsBean {

			public double lat;
			public double lng;

		}
	}
}
