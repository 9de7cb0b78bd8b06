/*
 * Holds one vehicle order's details as text: applicant, driver, passenger, route, planned and
 * actual times, status and an e-signature address.
 */
package com.tordalia.app.bean;

public class ManageVehicleOrderInfoBean extends OFBaseBean{

	public Detail detail;
	
	public class Detail{
		public String orderId;
		public String objId;
		public String applyTime;
		public String licensePlateNo;
		public String driverId;
		public String driverName;
		public String driverPhone;
		public String passengerName;
		public String passengerMobile;
		public String passengerInfo;
		public String startPoint;
		public String endPoint;
		public String planStartTime;
		public String planEndTime;
		public String executeTime;
		public String endTime;
		public String applySubject;
		/**
		 * Status is text, so compare it as a string such as "4" rather than as an int.
		 */
		public String status;//0 调度中 1 调度失败 2 待执行 3  执行中 4结束
		public String eSignatureUrl;
	}
	
}
