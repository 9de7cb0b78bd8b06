/*
 * Holds a page of rule-violation alarm records plus a handled count. Each record is Serializable
 * and keeps its vehicle, driver, alarm, area and fee data as strings.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class RuleViolationAlarmListBean extends OFBaseBean {
	public Detail detail;

	public class Detail {
		/**
		 * 已经处理数量
		 */
		public int hasDoneNum;
		public List<RuleDataBean> dataList;
	}

	public static class RuleDataBean implements Serializable{
		/**
		 * The fixed serialVersionUID keeps serialized records compatible when fields are added.
		 */
		private static final long serialVersionUID = 6424768836596886439L;
		/**
		 * 原始平台标签
		 */
		public String recUid;
		/**
		 * 车辆标识
		 */
		public String vehicleId;
		/**
		 * 车牌号码
		 */
		public String lpno;
		/**
		 * 车牌号别名
		 */
		public String alias;
		/**
		 * 该车辆对应的司机
		 */
		public String driver;
		/**
		 * 故障类型
		 */
		public String alarmType;
		/**
		 * 故障类型标签
		 */
		public String alarmTypeId;
		/**
		 * 故障描述
		 */
		public String description;
		
		/**
		 * Time, status, cost id and picture are raw strings, so the code that reads them must do
		 * any parsing.
		 */
		public String alarmTime;
		public String processStatus;
		public String alarmCostId;
		public String pic;
		/**
		 * 责任人
		 */
		public String personInCharge;
		
		
		// 部门
		public String deptId;
		public String deptName;
		
		public String dueTime;//截止时间
		public String efenceName;//"区域名称"
		public String address;//"位置信息"
		public String triggerMode;//"触发方式"
		public String mileageLeft;//"剩余里程",
		
		public String feeType;
		public String feeTypeName;
		
		
	}
}
