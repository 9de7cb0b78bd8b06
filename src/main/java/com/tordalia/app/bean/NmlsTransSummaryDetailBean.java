/*
 * Holds the breakdown for one anomaly-point type, split into department rows and vehicle rows.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class NmlsTransSummaryDetailBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String nmlsTypeName;// 异常点名称
		public String deptVecName;// 部门|车辆

		/**
		 * The two lists are separate, but both row types carry the same stay-time and count fields
		 * as strings.
		 */
		public ArrayList<DeptDetail> deptList;
		public ArrayList<VehicleDetail> vehicleList;
	}

	public static class DeptDetail {
		public String deptId;
		public String deptName;
		public String nmlsTransTime;
		public String nmlsTransNum;
	}

	public static class VehicleDetail {
		public String vehicleId;
		public String vehicleName;
		public String nmlsTransTime;
		public String nmlsTransNum;
	}

}
