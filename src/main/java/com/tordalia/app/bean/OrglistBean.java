package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrglistBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String corpId;// 企业标签
		public String corpName;// 企业名称
		public String vehicleNum;// 车辆总数
		/**
		 * A text flag "1" or "0", not a boolean.
		 */
		public String financeControl;// 是否开启财务管理：1是0否
		public List<ListBean> orgList;
	}

	/**
	 * Entries link into a tree through parentId, which points at another entry's deptId. Entries
	 * are Serializable so one can be passed on by itself.
	 */
	public static class ListBean implements Serializable {
		public String deptId;// 组织标签
		public String parentId;// 上级组织标签
		public int displayOrder;// 显示顺序
		public String deptName;// 组织名称
		public String contactPerson;// 联系人名称
		public String contactPersonPhone;// 联系人电话
		public int vehicleNum;// 车辆总数
		public String deptNote;// 备注
		public String corpId;// 企业ID

		/** 最后一级才有以下参数 */
		public String provinceId;// 省
		public String cityId;// 市
		public String isauthstore;// 是否有对budget的权限
	}
}
