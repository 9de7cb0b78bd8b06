/*
 * Lists drivers from other departments, each entry Serializable with name, id, department, photo
 * URL and phone.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取其它部门的司机
 */
public class DriversForReplacementBean extends OFBaseBean{
	public Detail detail;
	
	public static class Detail{
		public List<ReplaceDriver>  list;
	}
	
	/**
	 * No serialVersionUID is declared, so Java computes one from the class.
	 */
	public static class ReplaceDriver implements Serializable{
		public String userName;
		public String userId;
		public String deptName;
		public String picUrl;
		public String phone;
	}

}
