/*
 * Holds home page content: an optional static banner link plus a list of NewInfo news entries.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsHomePage4ztBean extends OFBaseBean{
	
	public Detail detail;
	
	public static class Detail{
		public String customBanner; /* 静态banner链接 */
		
		public ArrayList<NewInfo> dataList;
	}
	
	/**
	 * The fixed serialVersionUID keeps serialized forms readable when fields are added; changing a
	 * field's type still breaks reading earlier data.
	 */
	public static class NewInfo implements Serializable{
		
		private static final long serialVersionUID = -8284827086214778163L;
		
		public String newsId;
		public String newsType;
		public String vspId;
		public String brandId;
		public String carrierDeptName;
		public String newsState; /* 新闻状态, 0删除、1显示、2修改、3草稿 */
		public String publishTime;
		public String title;
		public String imgUrl;
		public String infoTitle;
		public String largeImgUrl;
        public String storeName;
        public String expireTime;
        public String infoStatus;
        public String endTime;
        public String infoTypeId;
        public String infoId;
        public String isBanner;
	}

}
