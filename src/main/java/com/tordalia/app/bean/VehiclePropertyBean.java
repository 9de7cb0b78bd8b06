package com.tordalia.app.bean;

public class VehiclePropertyBean extends OFBaseBean
{
	public Detail detail;
	
	/**
	 * Non-static inner class. Every value, including times and mileage, is a String and needs
	 * parsing before arithmetic or date handling.
	 */
	public class Detail
	{
		/**单位名称*/
		public String deptName;
		/**单位id*/
		public String deptId;
		/**车牌号码*/
		public String lpno;
		/**车辆Id  接口名称业务办理 用到*/
		public String vehicleId;
		/**终端id*/
		public String idName;
		/**品牌id*/
		public String brandId;
		/**品牌名称*/
		public String brandName;
		/**车系id*/
		public String productId;
		/**车系名称*/
		public String productName;	
		/**性别*/
		public String sex;
		/**生日*/
		public String birthday;
		/**手机号码*/
		public String mobilePhone;
		/**保险到期时间*/
		public String insuraceDueTime;
		/**保险开始时间*/
		public String insuraceStartTime;
		/**保养*/
		public String maintainMile;
		/**当前里程*/
		public String currentMiles;
		/**用户名*/
		public String realName;
		public String vehicleAuditTime;
		/**电动摩托车电池类型1锂电板，2铅电板，3其他*/
		public String electricMotorcycleType;
		public String electricMotorcyclePhone;
	}
	
}
