/*
 * Vehicle list for the map page. Each ListBean holds the vehicle id, plate, brand, int status
 * codes and coordinates.
 */
package com.tordalia.app.bean;

import java.util.List;

// 地图页面车辆，设备数量
public class VmgOrgVehicleListBean extends OFBaseBean {
	public DetailBean detail;

	public static class DetailBean {
		public List<ListBean> list;

	}

	public static class ListBean {
		public String vehicleId;
		public String productImagUrl;
		public int onlineStatus;
		public String lpno;
		public int isLive;
		/**
		 * Coordinates here are doubles, not strings, so they need no parsing before use.
		 */
		public double latitude;
		public String brandName;
		public double longitude;
		public int objType;
		public int electricMotorcycleType;//电池类型
		public String idName;
	}
}
