/*
 * Holds saved mobile phone numbers, each with a record id, remark name, init flag and status, all
 * as text.
 */
package com.tordalia.app.bean;

import java.util.List;

public class MobilePhoneListBean extends OFBaseBean{
	
	public DetailBean detail;
	
	public static class DetailBean{
		public List<ListBean> list;
		
		public static class ListBean{
			public String recId;
			public String mobilePhone;
			public String remarkName;
			public String isInit;
			public String status;
		}
	}
}
