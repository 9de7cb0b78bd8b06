/*
 * Rescue detail response wrapping one Detail with the appointment time and an int status.
 */
package com.tordalia.app.bean;

/**
 * 车务办理
 * 救援详情
 */
public class VehicleRescueDetailBean extends OFBaseBean{
	public Detail detail;
	
	public static class Detail
	{
		/**预约时间*/
		public String rescueTime;
		/**救援状态*/
		public int status;
	}
}
