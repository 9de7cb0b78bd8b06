package com.tordalia.app.bean;

public class AddReplacementOrderBean extends OFBaseBean {

	public AddReplacementOrder detail;

	/**
	 * Order placed for another passenger; coordinates and times come back as strings, so parse
	 * them before use.
	 */
	public static class AddReplacementOrder {
		public String passengerName;//乘客名字
		public String passengerMobile;//乘客电话（被代叫人电话号码）
		public String vehicleId;//车辆ID
		public String driverId;//司机ID
		public String startPoint;//始发地
		public String startLatitude;//始发地纬度
		public String startLongitude;//发地经度
		public String endPoint;//目的地
		public String endLatitude;//目的地纬度
		public String endLongitude;//目的地经度
		public String planStartTime;//预计到达接送点的日期
		public String planEndTime;//预计到达始发地的日期
		public String auditId;//代叫审核人UserID
	}
}
