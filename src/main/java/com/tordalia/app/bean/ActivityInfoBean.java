/*
 * Holds an activity detail response as plain public fields. The outer bean carries one Detail,
 * which lists InfoContent body pieces and BrandsNews related items. Every value, including sizes,
 * ids and flags, is kept as a String, so callers parse what they need.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

public class ActivityInfoBean extends OFBaseBean {

	public Detail		detail;
	
	public static class Detail{
		public String	carrierDepteName;
		public String	preorderStatus;//预订状态，1：是，0：否
		public String	publishTime;
		public String	storeName;
		public String	title;

		public String   infoUrl;	//活动图标地址
		/**
		 * Ordered body pieces; each pairs a contentType with its contentString and, where given,
		 * image width and height as strings.
		 */
		public ArrayList<InfoContent> infoContent;
		public ArrayList<BrandsNews>  dataList;
		public String	infoTitle;	//标题
		
	}

	
	public static class InfoContent{
		public String	contentString;
		public String	contentType;
		public String	imgHeight;
		public String	imgWidth;	
	}
	/**
	 * Static nested, so entries can be built without an enclosing ActivityInfoBean.
	 */
	public static class BrandsNews{
		public String	carrierDeptName;	
		public String	categoryId;		//新闻分类Id，按需使用
		public String	expireTime;		//过期时间
		public String	imgUrl;			//新闻图片
		public String	infoId;			//自定义只内容的id
		public String	infoStatus;
		public String	infoTitle;		//自定义值内容title
		public String	isBanner;		//是否登上banner1：是0否
		public String	isBigImg;		//保留字段（暂不使用）
		public String	moduleId;		//模板Id（0自定义值内容，1为普通新闻,2为活动）
		public String	msgId;			//具体的新闻内容id
		public String	newsId;			//新闻id，在系统内唯一
		public String	publishTime;
		public String	smallImgUrl;
		public String	storeId;
		public String	storeName;
		public String	title;
		
	}
	
}
