package com.tordalia.app.bean;

/**
 * 锁车界面当前锁定状态
 */
public class DeviceLockStatusBean extends OFBaseBean{
	public Detail detail;
	public static class Detail{
		/**
		 * lockStatus and activeStatus use "1" in opposite senses; don't share one check between
		 * them.
		 */
		public String  lockStatus;//1锁定，0解锁
		
		public String activeStatus;	//1未激活，0已激活
		public String controlType;	//控制类型

		/**
		 * 现APP做权限 
		 * 1.老板登录 只可见
		 * 2.公司车管，部门车管 可锁
		 */
		public String roleId;
	}
}
