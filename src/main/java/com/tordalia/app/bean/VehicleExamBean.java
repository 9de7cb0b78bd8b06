/*
 * Vehicle inspection response. It inherits from OFBaseBean and carries a Detail of check results
 * plus a PointsTask with a name and a points change. Every type here holds public fields only and
 * has no logic.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆检测
 */
public class VehicleExamBean extends OFBaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public Detail             detail;
	public PointsTask pointsTask;
	
	/**
	 * Splits the check rows into six lists by vehicle area. None of the lists is initialized, so
	 * any list stays null until it is assigned.
	 */
	public static class Detail implements Serializable {
		public ArrayList<VehicleExam> body;
		public ArrayList<VehicleExam> chassis;
		public ArrayList<VehicleExam> genericNetwork;
		public ArrayList<VehicleExam> hisTroubleCode;
		public ArrayList<VehicleExam> other;
		public ArrayList<VehicleExam> power;

		
	}
	
	/**
	 * One check row. Per its field comments, type separates a category header (0) from an item
	 * (1), and contenttype says which kind of tap, if any, the row accepts.
	 */
	public static class VehicleExam implements Serializable {
		/**
		 * 参数key
		 */
		public String paramName;
		/**
		 * 参数显示名称
		 */
		public String name;
		/**
		 * 参数值
		 */
		public String paramValue;
		/**
		 * 状态
		 *    0未检测1正常6异常
		 */
		public String title;
		/**
		 * 状态描述
		 */
		public String detail;
		/**
		 * 0大类、1小类
		 */
		public int type;
		/**
		 * 点击类型(0不可点击，有状态为未检测，1故障代码，2胎压检测)
		 */
		public int contenttype;
		/**
		 * 处罚说明
		 */
		public String penaltyDesc;
		
	}
	
	/**
	 * Serializable, like the other nested classes here.
	 */
	public static  class PointsTask implements Serializable {
		/** key */
	    public String key;
	    /** 任务名称 */
	    public String name;
	    /** 加减分 */
	    public int points;
	}
}
