/*
 * Holds the results of a nearby branch search, with coordinates and distance kept as strings
 * rather than numbers.
 */
package com.tordalia.app.bean;

import java.util.List;

public class PoiSearchBranchBean extends OFBaseBean {
	public Detail detail;

	public class Detail {
		public List<DataList> dataList;
	}

	class DataList {
		public String name;
		public String latitude;
		public String category;// 网点类型ID
		public String categoryDesc;// 网点类型
		public String telephone;
		public String poiId;
		public String longitude;
		public String address;
		public String distance;
		/**
		 * This string field is separate from the bean's outer detail object.
		 */
		public String detail;// 网点详情页
		public String logoPic;
		public String website;
		
		/**
		 * app 是否需要显示距离
		 */
		public String displayTip;
		
	}
}
