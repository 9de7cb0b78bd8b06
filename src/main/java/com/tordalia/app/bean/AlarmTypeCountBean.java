package com.tordalia.app.bean;

public class AlarmTypeCountBean extends OFBaseBean {
	/**
	 * 预警处理 分类型返回数量
	 */
	public Detail detail;
	
	/**
	 * Counts arrive as strings; parse them before adding or comparing.
	 */
	public class Detail{
		public String   areaOverSpeedCount;//区域超速
		public String   crossCount;//越界行驶
		public String   unmatchCount;//未匹配用车
		public String   turnOffCount;//关闭电源
		public String   breakRuleCount;//违规内行驶
	}
}
