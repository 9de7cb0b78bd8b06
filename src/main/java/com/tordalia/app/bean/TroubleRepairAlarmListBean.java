package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class TroubleRepairAlarmListBean extends OFBaseBean {
	public Detail detail;

	public class Detail {
		/** 已经处理数量 */
		public int hasDoneNum;
		public List<TroubleDataBean> dataList;
	}

	/**
	 * Static, Serializable and with a fixed serialVersionUID, so one record can be serialized by
	 * itself and read back across compatible changes.
	 */
	public static class TroubleDataBean implements Serializable {

		/**
		 * 故障维修Bean
		 */
		private static final long serialVersionUID = 1086660676471963115L;
		/** 原始平台标签 */
		public String recUid;
		/** 车辆标识 */
		public String vehicleId;
		/** 车牌号码 */
		public String lpno;
		/** 车牌号别名 */
		public String alias;
		/** 该车辆对应的司机 */
		public String driver;
		/** 故障类型 */
		public String alarmType;
		/** 故障类型标签 */
		public String alarmTypeId;
		/** 故障描述 */
		public String description;
		
		public String alarmTime;// ,//故障时间，取当前时间
		/**
		 * The status arrives as the text "0", "1" or "2", not as an int.
		 */
		public String processStatus;// , //故障状态 0:未处理 1:处理中 2:已处理
		public String alarmCostId;// ,//故障费用ID
		public String pic;// ,//故障图片
		/** 责任人 */
		public String personInCharge;

		// 部门
		public String deptId;// ,//部门ID
		public String deptName;// ,//部门名称
	}
}
