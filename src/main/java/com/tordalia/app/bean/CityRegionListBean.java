/*
 * Lists a city's regions as id, name and note strings; both nested classes are non-static inner
 * classes.
 */
package com.tordalia.app.bean;

import java.util.List;

public class CityRegionListBean extends OFBaseBean {
	/**
	 * 城市地区列表
	 */
	public Detail detail;
	
	public class Detail{
		public List<DataList> dataList;
	}
	
	public class DataList{
		public String regionId;
		public String regionName;
		public String note;
	}
	
}
