/*
 * Reports a lock or unlock request's outcome with its times, plate and final lock flag, all as
 * strings.
 */
package com.tordalia.app.bean;

/**
 * 锁定解锁结果信息
 */
public class DeviceLockResultBean extends OFBaseBean {
	public Detail detail;
	public static class Detail{
		public String	lockResult;	//0：处理中；1：处理成功；2：处理失败
		public String	applyTime;	//申请时间
		public String	resultTime;	//处理完成（成功/失败）的时间
		public String	plateNo;	//车牌号
		public String	lockFlag;	//0：未锁定；1：完成锁定
	}
}
