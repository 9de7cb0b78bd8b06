/*
 * Lists a company's electronic fences with id, family id, name, an int status and a mobile flag.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公司下电子围栏列表
 */
public class EFenceListBean extends OFBaseBean {

	public Detail detail;

	public class Detail {
		public List<EfenceBean> efenceList;
	}

	/**
	 * A non-static Serializable inner class, so serializing it also writes its enclosing
	 * EFenceListBean.
	 */
	public class EfenceBean implements Serializable {
		private static final long serialVersionUID = -4956831032027621886L;
		public String efenceFamilyId;
		public String efenceId;
		public String efenceName;
		public int efenceStatus;
		public String is4Mobile;
	}
}
