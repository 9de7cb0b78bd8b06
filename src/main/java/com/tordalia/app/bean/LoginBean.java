/*
 * Holds the signed-in user's account data under detail: identity, operator company and department,
 * bound and shared vehicles, location, token expiry times, role, region, app branding,
 * permissions, menus and flags for enabled services. It has the same fields as FenceAreaBean's
 * Detail, plus controlType and appTopTitle and minus licensePackageId. The types are distinct, and
 * nothing converts between them. Every nested class is non-static, so it needs an enclosing
 * LoginBean.
 */
package com.tordalia.app.bean;

import java.util.List;

public class LoginBean extends OFBaseBean{

	public Detail detail;
	
	public class Detail{
		public String userId;
		public String userName;
		public String realName;
		public String nickName;
		public String birthday;
		public String sex;
		public String age;
		public String mobile;
		public String authId;
		public String authName;
		
		/**
		 * These snake_case operator ids and the camelCase ones below are independent fields, so
		 * filling one pair leaves the other pair null.
		 */
		public String operator_corp_id;// 操作人公司id
		public String operator_dept_id;// 操作人部门id
		
		public String operatorCorpId;// 操作人公司id
	    public String operatorDeptId;// 操作人部门id
	    public String operatorCorpName;// 操作人公司名称
	    public String operatorDeptName;// 操作人部门名称
	    public String shareLpno;// 车牌号
	    public String shareIdName;
	    
	    public String bindObjId;// 车辆id
	    public String bindLpno;// 车牌号
	    public String bindIdName;

		public String email;
		public String address;
		/**
		 * Coordinates are held as strings and must be parsed before they can be used as numbers.
		 */
		public String longitude;
		public String latitude;
		public String isBind;
		
		public String demo;
		
		public String bindTime;//绑定时间
		public String privLpno;
		public String privIdName;
		
		/**
		 * Kept as text, so compare it with "1" or "2" rather than with ints.
		 */
		public String controlType;//1代表中运，2 代表其他，此字段仅对上游推送的有效
	
		public String qqTokenExpireTime;//qq过期token
		public String sinaTokenExpireTime;//sina过期token
		
		
		public String corpId;
		public String corpName;
		public String deptId;
		public String deptName;
		public String regionName;
		public String userType;
		public String corpDomain;
		
		/**
		 * Each UserPermission pairs a privilege code with its display name.
		 */
		public List<UserPermission> userPermissions;

		public String aaaToken;
		public String appLogo;//app 的logo图标
		public String appTopTitle;//透传控制面的主题
		/**
		 * Each Menus entry carries product fields, a display order kept as text, and its own
		 * function list.
		 */
		public List<Menus> menu;

		public String end_platform;
		public String login_ipaddress;//登录的ip地址
		public String appName;//app的名称
		public String appType;//app的类型
		public String appTypeName;
		public String lightFirePush;
		public String roleId;
		public String roleName;
		public String defaultPrivObjId;
		public String defaultShareObjId;
		
		public String cityId;
		public String cityName;
		public String provinceName;
		public String provinceId;
		
		public String openAccessorySet;//售配件
		public String openBehalfDriveSet;//代驾
		public String openResuceSet;//救援
		public String openRentSet;//租车
		public String openSecondhandSaleSet;//二手车
		public String openSendDangerSet;
		public String vspId;
		public String vspName;
	}
	public class UserPermission{
		 public String privilegeCode;
		 public String privilegeName;
	}
	
	public class Menus{
		 public String productname;//名称
		 
		 public String productUrl;
		 
		 public String productId;
		 
		 public List<FunctionList> functionList;
		 
		 public String productOrder;
		 
		 public String productPackageId;
		 
		 /**
		  * The field shares its name with its type ChildList, which has no members, so it can hold
		  * only an empty object or null.
		  */
		 public ChildList ChildList;
	}
	
	public class FunctionList{
		/**
		 * No access modifier, so only classes in com.tordalia.app.bean can read functioncode.
		 */
		String functioncode;//子菜单的id
	}
	
	public class ChildList{
		
	}
	
}
