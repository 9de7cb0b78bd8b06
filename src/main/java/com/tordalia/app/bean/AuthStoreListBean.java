/*
 * Holds the list of authorized stores, each with location, phone and business hours as strings.
 */
package com.tordalia.app.bean;

import java.util.List;

public class AuthStoreListBean extends OFBaseBean {
	/**
	 * 取得授权门店
	 */
	public Detail detail;
	
	public class Detail{
		public List<DataList> dataList;
	}
	/**
	 * DataList is package-private and non-static, so code outside this package cannot name its
	 * type.
	 */
	class DataList{
		public String	storeId;
		public String	cityId;
		public String	regionId;
		public String	name;
		public String	address;
		public String	longitude;
		public String	latitude;
		public String	fixphone;
		public String	businessStartTime;
		public String	businessEndTime;
		public String  routeNote;
		
	}

}
