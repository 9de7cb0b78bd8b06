/*
 * Holds a lock application's time and result, both as text.
 */
package com.tordalia.app.bean;

public class LockApplyCmdBean extends OFBaseBean{
	public Detail detail;
	
	public static class Detail{
		public String applyTime;
		public String applyResult;//0 ：申请失败 1：申请成功
	}
}
