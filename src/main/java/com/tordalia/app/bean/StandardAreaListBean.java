/*
 * Holds a tree of areas, where each area nests its sub-areas of the same type. level starts at -1,
 * outside the listed range of 1 to 5.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.net.BaseBean;

import java.util.List;

public class StandardAreaListBean extends BaseBean {

	public Detail detail;
	
	public class Detail{
		public List<BaseAreasBean> areas;
	}
	
	public static class BaseAreasBean{
		public int id;
		public String areaCode;
		public String name;
		
		/**
		 * 5:全国 4:省 3:市 2:区 1:街道
		 */
		public int level = -1;
		public List<BaseAreasBean> subAreas;
	}
}
