/*
 * User list for the map page. detail wraps ListBean records whose fields are all strings,
 * including latitude, longitude and the last report time.
 */
package com.tordalia.app.bean;

import java.util.List;

/**
 * 地图页面用户列表
 */
public class VmgOrgUserListBean extends OFBaseBean {
	public DetailBean detail;

	public static class DetailBean {
		public List<ListBean> list;

	}

	public static class ListBean {
		public String dirverPhone;
		public String note;
		public String posTime;    //最近上报时间
		public String userId;
		public String realName;
		public String posLocation;
		public String email;
		public String belongOrgName;
		public String  belongOrgWithParent;
		public String systemRoleId;
		public String picUrl;
		public String longitude;
		public String latitude;
	}
}
