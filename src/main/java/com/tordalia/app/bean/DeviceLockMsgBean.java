/*
 * Carries the verification code returned when a lock request is sent.
 */
package com.tordalia.app.bean;

/**
 * 车辆锁定界面发送短信定锁车
 */
public class DeviceLockMsgBean extends OFBaseBean{
	public Detail detail;
	
	public static class Detail{
		public String	verifyCode;
	}
}
