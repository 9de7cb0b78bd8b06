/*
 * Holds start-up data under detail: update info, system configuration, vehicle classes, private
 * POI categories and several message texts. Every nested class is non-static, and most
 * configuration values, including times, amounts and intervals, are kept as text.
 */
package com.tordalia.app.bean;

import java.util.List;

public class InitBean extends OFBaseBean{

	public Detail detail;
	
	public class Detail{
		public UpdateInfo update;
		public SysConfig sysConfig;
		public List<ClassInfo> classList;
		public List<PrivatePoiCat> privatePoiCat;
		public String smsMsg; 
		public String emailMsg;
		public String browserPrompt;
		public String ztOperatorCorpId;
		public String czgAppShareHtml;
	}

	public class SysConfig{
		public String AppLogoPath;
		public String ApiURL;
		public String saasApiVersion;
		public String InsuranceLogoPath;
		public String PoiIconPath;
		public String VecIconPath;
		public String VecIconDomain;
		public String backHomeExam;
		public String showStore;
		public String rescuePhone;
		public String examTime;
		public String moreExamDetail;
		public String bdMoreExamDetail;
		public String examAmount;
		public String pinganNavi;
		public String Domain;
		public List<String> roleNameList;
		public List<String> roleList;
		public String buildTime;
		public String purchaseUrl;
		/**
		 * Kept as text, so it must be parsed before it can serve as a numeric interval.
		 */
		public String picShowInterval;
	}

	public class UpdateInfo{
		public String filePath;
		/**
		 * isForce and fileSize are ints, so they default to 0 until set.
		 */
		public int isForce;
		public int fileSize;
	}
	
	public class ClassInfo{
		public String classId;//车类型ID
		public String className;//名称
		public String icon;//异常图标路径
	}
	
	public class PrivatePoiCat {
        public String className;
        public String classId;
    }
}
