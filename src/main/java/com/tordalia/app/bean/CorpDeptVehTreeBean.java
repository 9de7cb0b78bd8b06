/*
 * Holds the root of a company department tree: company and department identity plus a subDepts
 * list of SubDept children.
 */
package com.tordalia.app.bean;

import java.util.List;

public class CorpDeptVehTreeBean extends OFBaseBean {
	public Detail detail;

	/**
	 * 公司部门树以及车辆数
	 */
	public class Detail {

		public String corpId;
		public String corpName;
		public String idName;

		public String deptId;
		public String deptName;
		public String isauthorStore;

		public String displayOrder;


		// 该部门的子部门
		public List<SubDept> subDepts;
	}


}
