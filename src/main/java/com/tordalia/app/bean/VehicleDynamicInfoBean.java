package com.tordalia.app.bean;

public class VehicleDynamicInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String objId;// ,//车辆标识
		/**
		 * 0定位 1轨迹
		 */
		public String isCurrPos;
		public double longitude;
		public double latitude;
		public String posTime;// ,//采集时间
		/**
		 * 0离线 1静止 2运行 3未知
		 */
		public String onlineStatus;
		public String direction;// ,//方向[0-359]
		public String speed;// ,//速度

		// 自定义状态
		public String accStatus;// ,//设备保护电压断电状态 0，正常，1 断电
		/**
		 * 0:LOCK,1:UNLOCK
		 */
		public String vehicleLock;// ,//是否锁止点控制成功 0,失败,1 成功
		public String remainOil;// ,//油量 单位 L
		/**
		 * Two decimal places. For example, "45.50" means 45.5 percent of the tank.
		 */
		public String remainOilPercent;// ,//剩油百分比：xx.xx函数带2位小数

		// 行驶记录
		public String dashboardDistance;// ,//仪表里程
		public String distanceAfterMil;// ,//故障灯亮行驶里程
		public String distanceAfterClearState;// ,//清除故障码行驶里程
		public String carryWeight;// ,//载重量
		/**
		 * The value is the number of open windows. For example, "2" means two are open.
		 */
		public String statusWindows;// ,//车窗状态 0,全关闭，其他编号，1,2... 代表打开几个
		public String saftyBeltStatus;// ,//安全带状态 0,1   0关1 开
		public String statusDoors;// ,//车门状态 0: 关闭 1: 第1门开启;2: 第2门开启...
		/**
		 * Millivolts. For example, "12600" means 12.6 V.
		 */
		public String storageBatteryVoltage;// ,//蓄电池电压值：mV
		
		public String storageBatteryVoltageDesc;// 蓄电池电压描述
		
		public String instantFuelConsumption;// ,//瞬时燃油消耗(LP100KM)
		
		public String  totalFuelConsumption;// ,//总油耗计量(L)
		
		public String  airFlowRate;// ,//空气流速
		
		public String  rotateSpeed;// ,//转速
		
		public String  gasPedalPosition;// ,//加速踏板位置
		
		public String  throttlePosition;// ,//节气门位置(度)
		
		/**
		 * An int here, unlike the string fields around it.
		 */
		public int  troubleCodes;// ,//当前故障代码
		
		
		
		public String  calcuLoad;// ,//计算的负荷
		
		public String  coolLiquidTemp;// ,//冷却液温度
		
		public String  engineCoolliquidTemp;// 发动机冷却液温度
		
		public String  longtermFuelTrim;// ,//长期燃油修正系数
		
		public String  intakeManifoldPressure;// ,//进气歧管压力
		
		public String  fuelPressure;// ,//油压
		
		public String  altitude;// ,//海拔高度
		
		public String  engineInletportTemp;// ,//进气口温度
		
		public String  outsideAirTemp;// 环境温度
		
		public String  statusTrunk;
		
		
		//安全驾驶
		public String accVertical;// ,//Z轴加速度：mg
		
		public String accForward;// ,//Y轴加速度：mg
		
		public String accSide;// ,//X轴加速度：mg
		
		public String brakePedalStatus;// ,//制动踏板状态：0 off 1 on
		
		public String oilPressure;// ,//发动机油压 单位 Kpa
		
		
		public String fuelType;// ,//燃料类型
		
		public String engineRpm;// ,//发动机转速
		
		public String fuleConsumption;// ,//实际油耗
		
		public String carbonEmission;// 碳排放
		
		public String distanceTotal;// ,//总里程 单位 km
		
		public String distanceFromOBD;// ,//从故障码清除起后行驶里程
		
		public String tirePressureFrontLeft;// ,//左前轮胎压
		
		public String tirePressureFrontRight;// ,//右前轮胎压
		
		public String tirePressureRearLeft;// ,//左后轮胎压
		
		public String tirePressureRearRight;// ,//右后轮胎压
		
		public String obdStd;// ,//OBD 标准
		
		
		// 灯光
		public String statusFarLight;// ,//远光灯状态 0: 关 1: 开
		public String statusNearLight;// ,//近光灯状态 0: 关 1: 开
		public String statusLeftLight;// ,//左转向灯状态 0: 关 1: 开
		public String statusRightLight;// ,//右转向灯状态 0: 关 1: 开
		public String statusSkyLight;// ,//天窗状态 0: 关 1: 开
		public String statusFuellow;// ,//低油报警状态 0: 正常 1: 报警
		public String statusAbm;// ,//ABM 灯状态 0: 关 1: 开
		
		public String statusAngleForward;// ,//前后角度状态（有转为1）
		
		public String forwardRollAngel;// ,//前后角度
		
		public String statusAngleSide;// ,//左右角度状态（有转为1）
		
		public String sideRollAngel;// ,//左右角度
		
		public String statusAngleVertical;// ,//上下角度状态（有转为1）
		
		/**
		 * An int here, while the other beans carry hasExtStatus as text.
		 */
		public int hasExtStatus;// ,//是否有扩展状态
		
		
		/**
		 * 这是点火角度
		 */
		public String  sparkAngle;// ,//点燃角度（点火角度）角度
		
		public String  airThrottlePosition;//节气门开度角度
		
		
		public String latestRunSeconds; //车辆本次行驶时间
		
		public String barometricPressure; //大气压力 kPa
		
		/**
		 * Cumulative runtime in seconds. For example, "3600" is one hour.
		 */
		public String latestEngineRuntime; // 车辆累计运行时间 S
		public String sampleTime; // 被采样收集的时间
		
	}
}
