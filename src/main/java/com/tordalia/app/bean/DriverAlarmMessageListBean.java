/*
 * Holds a driver's alarm messages as DataListEntity rows, each with vehicle, cost, alarm type and
 * processing fields, plus an int hasDoneNum.
 */
package com.tordalia.app.bean;

import java.util.List;

public class DriverAlarmMessageListBean extends OFBaseBean{
	
	public DetailEntity detail;
	
	public static class DetailEntity{
		/**
		 * The only numeric field in this bean; every row value stays a String.
		 */
		public int hasDoneNum;
		public List<DataListEntity> dataList;
		public static class DataListEntity {
			public String alarmTime;
			public String vehicleId;
			public String pic;
			public String description;
			public String cost;
			public String driver;
			public String alarmTypeId;
			public String personInCharge;
			public String alarmCostId;
			public String processStatus;
			public String processTime;
			public String alarmType;
			public String lpno;
			public String deptName;
			public String deptId;
			public String alias;
		}
	}

}
