/*
 * Carries the detail of one vehicle alarm or cost event as a single Detail of string fields
 * covering vehicle, driver, cost, insurance, audit and processing data.
 */
package com.tordalia.app.bean;

public class AlarmCostInfoBean extends OFBaseBean {
     /**
      *骑车事件预处理 详细信息返回
      */
	public Detail    detail;
	
	/**
	 * Detail is a non-static inner class, so creating one needs an enclosing AlarmCostInfoBean
	 * instance.
	 */
	public class Detail{
		public String	deptName;
		public String	lpno;
		public String	driverName;
		public String	corpName;
		public String	currentMiles;
		public String	personInCharge;
		public String	alarmType;
		public String	agent;
		public String	alarmTime;
		public String	costReason;
		public String	description;
		public String	feeType;
		/**
		 * AuditTime starts with a capital letter, unlike its neighbours, so name-based mapping
		 * must match that exact spelling.
		 */
		public String	AuditTime;
		public String	nextAuditTime;
		public String nextInsuranceTime;
		public String	insuranceCompany;
		public String	insuranceDuration;
		public String vehicleId;
		public String cost ;
		public String nextMaintainMileage;
		public String	processer;
		public String	processTime;
		public String	checkInDate;

	}
}
