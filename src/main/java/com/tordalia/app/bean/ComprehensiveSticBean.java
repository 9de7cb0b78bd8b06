package com.tordalia.app.bean;

import java.util.ArrayList;

//全员概况统计 实体类
public class ComprehensiveSticBean extends OFBaseBean{
	/**
	 * Company-wide summary; per-department rows are in deptDetail and per-vehicle rows are in
	 * vehicleDetail.
	 */
	public Detail detail;
	
	/**
	 * Every count, percentage and duration is a string; parse it before summing, and expect null
	 * for any value the response leaves out.
	 */
	public static class Detail{
	    public String eletricalMotorOnlineCount;	//电动车在线数
	    public String staticVehicleCount;	//静止
	    public String offlineVehicleCount;	//离线
	    public String eletricalMotorCount; //电动车总数
	    public String moveVehicleCount;		//运动
	    public String eletricalMotorOfflineCount;	//电动车离线数

	    public String corpId;
	    public String corpName;
	    public String parentId;
	    
	    public String deptId;
	    public String deptName;
	    
		public String onlinePercent;

		/**人员数量*/
		public String adminCount;				//管理员
		public String otherPersonnelCount;		//其它人员

		/**当日费用*/
	    public String hKMFuel;
	    
		/**驾驶行为*/
		public String unbindDriveCount ;						//未绑定驾驶行为
		public String speedingCount ;							//当日超速（次）
		public String  idlespeedTime ;							//怠速时长
		public String  idlespeedCount ;							//怠速次数
		public String   accumulativeDriveTime ;					//累计驾驶时间（时长）
		
		
		/**车辆状态*/
		public String  vehicleUseCount ;						//车辆未使用
		public String  repairMaintCount ;						//维修保养（待办事项）
		public String  efenceCount ;							//电子围栏
		public String  alarmCount ;								//预处理告警
		public String poweroffCount; 							//车辆断电（次）当日车辆断电数，0则不显示
		
	    /**上半段显示的图标*/
	    public String  vehicleCount; 	//车辆总数
	    public String  mile;	//行驶里程
	    public String  driverCount;	//驾驶任务
	    public String  fuel;	//燃料消耗
	    
	    public ArrayList<ComprehensiveStic> deptDetail;
	    public ArrayList<VehicleDetailStic> vehicleDetail;//新加的车辆列表
	}
	
	
	/**
	 * One department row; it repeats most of the Detail counters, so a new counter usually needs
	 * adding in both classes.
	 */
	public static class ComprehensiveStic{
		/** 驾驶行为 不加说明的为公司和部门接口共有  如果两个接口都有值 以0为准 */
		/**当日费用*/
		public String  hKMFuel;
		
		/**车辆*/
		public String eletricalMotorOnlineCount;		//电动车在线数
		public String staticVehicleCount;				//静止
		public String offlineVehicleCount;			//离线
		public String eletricalMotorCount;			//电动车总数
		public String moveVehicleCount;				//运动
		public String eletricalMotorOfflineCount;	//电动车离线数
		public String onlinePercent;					//在线车辆百分比
		
		/**人员数量*/
		public String adminCount;				//管理员
		public String otherPersonnelCount;		//其它人员
		public String driverCount;				//司机

		/**驾驶行为*/
		public String unbindDriveCount ;						//未绑定驾驶行为
		public String speedingCount ;							//当日超速（次）
		public String  idlespeedTime ;							//怠速时长
		public String  idlespeedCount ;							//怠速次数
		public String   accumulativeDriveTime ;					//累计驾驶时间（时长）
		
		
		/**车辆状态*/
		public String  vehicleUseCount ;						//车辆未使用
		public String  repairMaintCount ;						//维修保养（待办事项）
		public String  efenceCount ;							//电子围栏
		public String  alarmCount ;								//预处理告警
		public String poweroffCount ;							//车辆断电（次）当日车辆断电数，0则不显示	
		
		/**上半段显示的图标*/
		public String  vehicleCount;	//车辆总数
		public String  mile;	//行驶里程
		public String  fuel;	//燃料消耗
		
		/**部门专属字段*/
		public String deptId;
		public String deptName;

	}
	
	/**
	 * One vehicle row; isOnline is a string flag, and mile and fuel are text that must be parsed
	 * before totalling.
	 */
	public static class VehicleDetailStic{
		public String  vehicleId;//车辆id
		public String  vehiclePlateNo;	//车牌号 (页面显示)
		public String pic;				//当前车辆图片 (页面显示) 
		public String isOnline;

		/**当日费用*/
		public String  hKMFuel;

		/**财务信息*/
		public String mile;	//行驶里程 (页面显示)
		public String fuel;	//耗油 (页面显示)


		/**驾驶行为*/
		public String unbindDriveCount ;				//当日未绑定驾驶行为 (页面显示)
		public String speedingCount ;					//当日超速（次）(页面显示)
		public String  idlespeedTime ;					//当日怠速时长 (页面显示)
		public String  idlespeedCount ;					//当日怠速次数 (页面显示)
		public String   accumulativeDriveTime ;			//累计驾驶时间（时长）(页面显示)

		/**车辆状态*/
		public String  vehicleUseCount ;	//当日车辆未使用（次）(页面显示)
		public String  repairMaintCount ;	//维修保养（待办事项）(页面显示)
		public String  efenceCount ;		//当日电子围栏预警（次）(页面显示)
		public String  alarmCount ;			//预处理告警（次）(不需要)
		public String poweroffCount;		//车辆断电（次）(页面显示)
		
	}
}
