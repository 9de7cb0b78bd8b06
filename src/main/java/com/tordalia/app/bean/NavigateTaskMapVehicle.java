/*
 * Holds the vehicle list for a navigation task's map. Every level is Serializable, so a whole
 * instance can be serialized.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：导航任务 当前车辆列表
 * 
 */
public class NavigateTaskMapVehicle extends OFBaseBean implements Serializable {

	public DetailEntity detail;

	public static class DetailEntity implements Serializable {
		public List<VehicleListEntity> vehicleList;

		public static class VehicleListEntity implements Serializable {
			public String vehicleId;
			public String status;// 0 无数据（此时无法获取到经纬度）；1离线；2静止；3运行
			public String idName;
			public String mobilePhone;
			public String licensePlateNo;
			/**
			 * These coordinates are primitives that read 0.0 until set, so use status to tell
			 * whether a position exists.
			 */
			public double longitude;
			public double latitude;
			public String userId;
			public String ownerName;
			public int direction;
			public int type;// 车辆来源，1:自己的车 2:从上级组织架构加载
			public String logoPath;
		}

	}
}
