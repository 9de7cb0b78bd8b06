package com.tordalia.app.bean;

public class RealTimeDetectBean extends OFBaseBean {
	public Detail detail;

	/**
	 * Every reading is a string and may be null or empty, so parse it before using it as a number.
	 */
	public class Detail {
		public String vehicleSpeed;// 车速
		public String engineRpm;// 发动机转速
		public String storageBatteryVoltage;// 蓄电池电压值
		public String totalFuelConsumption;// 总油耗
		public String outsideAirTemp;// 环境温度
		public String fuelConsumption;// 百公里油耗
		public String vehicleTotalDistance;// 里程
		public String fuelPressure;// 油压值
		public String posTime;// 采集时间
	}
}
