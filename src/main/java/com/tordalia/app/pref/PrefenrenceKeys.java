/*
 * Gathers the key names used to store user, server and display settings in SharedPreferences, plus
 * one helper that scopes a key to the current user. UserPrefenrence and InitPrefenrence read the
 * same keys through identical string literals rather than these constants. A value changed here
 * must therefore be changed there too, or reads and writes will miss each other. UrlPrefenrence
 * does use the constants saasApiUrl, dpeWsServerURL and fileserverUrl directly.
 */
package com.tordalia.app.pref;

import com.tordalia.app.application.MyApplication;

public class PrefenrenceKeys {
	/**
	 * Read as a boolean from the default preferences with true when absent, so it must be written
	 * with putBoolean; remberPasswd and autoLogin below are booleans defaulting to false.
	 */
	public final static String	firstOpen			= "firstOpen";
	public final static String	remberPasswd		= "remberPasswd";
	public final static String	autoLogin			= "autoLogin";
	/**
	 * Capitalised key; UserPrefenrence loads it into its field passWd.
	 */
	public final static String	Passwd				= "Passwd";
	public final static String	userId				= "userId";
	public final static String	userName			= "userName";
	public final static String	realName			= "realName";
	public static final String	nickName			= "nickName";
	public final static String	userType			= "userType";
	public final static String	age					= "age";
	public final static String	sex					= "sex";
	public final static String	birthday			= "birthday";
	public final static String	email				= "email";
	public final static String	address				= "address";
	public static final String	end_platform		= "end_platform";
	public static final String	login_ipaddress		= "login_ipaddress";
	public static final String	corpId				= "corpId";
	public static final String	corpName			= "corpName";
	public static final String	appType				= "appType";
	public static final String	appTypeName			= "appTypeName";
	public static final String	appLogo				= "appLogo";
	public static final String	deptId				= "deptId";
	public static final String	deptName			= "deptName";
	public static final String	roleId				= "roleId";
	public static final String	roleName			= "roleName";
	public static final String	provinceId			= "provinceId";
	public static final String	provinceName		= "provinceName";
	public static final String	cityId				= "cityId";
	public static final String	cityName			= "cityName";
	public static final String	regionName			= "regionName";
	public static final String	corpDomain			= "corpDomain";
	public static final String	latitude			= "latitude";
	public static final String	longitude			= "longitude";
	public static final String	operatorCorpId		= "operatorCorpId";
	public static final String	operatorCorpName	= "operatorCorpName";
	public static final String	operatorDeptId		= "operatorDeptId";
	public static final String	operatorDeptName	= "operatorDeptName";
	public final static String	appName				= "appName";
	public final static String	aaaToken			= "aaaToken";
	public static final String	mobile				= "mobile";
	/**
	 * Distinct keys from operatorCorpId and operatorDeptId above; both pairs are loaded separately
	 * and can hold different values.
	 */
	public static final String	operator_corp_id	= "operator_corp_id";
	public static final String	operator_dept_id	= "operator_dept_id";
	public static final String	lightFirePush		= "lightFirePush";
	public static final String	demo				= "demo";
	/**
	 * Read with getInt and a default of 1, unlike the string keys around it, so it must be stored
	 * as an int.
	 */
	public static final String	dataType			= "dataType";
	/**
	 * Read from the "initpre" file by InitPrefenrence, not from the default preferences that hold
	 * the user keys.
	 */
	public static final String	apiURL				= "apiURL";							// API地址
	/**
	 * Written to the "saasApiUrl" file together with saasApiUrl and dpeWsServerURL by
	 * UrlPrefenrence.setSaasApiUrl.
	 */
	public static final String	fileserverUrl		= "fileserverUrl";
	public static final String	vspId				= "vspId";
	public static final String	vspName				= "vspName";
	public static final String	authId				= "authId";
	public static final String	authName			= "authName";
	public static final String	isBind				= "isBind";
	public static final String	defaultPrivObjId	= "defaultPrivObjId";
	public static final String	defaultShareObjId	= "defaultShareObjId";
	public static final String	privLpno			= "privLpno";
	public static final String	privIdName			= "privIdName";
	public static final String	bindObjId			= "bindObjId";
	public static final String	bindLpno			= "bindLpno";
	public static final String	bindIdName			= "bindIdName";
	public static final String	bindTime			= "bindTime";
	public static final String	shareIdName			= "shareIdName";
	public static final String	shareLpno			= "shareLpno";
	public static final String	openRentSet			= "openRentSet";
	public static final String	openSecondhandSaleSet	= "openSecondhandSaleSet";
	public static final String	openResuceSet		= "openResuceSet";
	public static final String	openBehalfDriveSet	= "openBehalfDriveSet";
	public static final String	openAccessorySet	= "openAccessorySet";
	public static final String	openSendDangerSet	= "openSendDangerSet";
	/**
	 * Expiry times are kept as strings, not numbers, so callers have to parse them.
	 */
	public final static String	qqTokenExpireTime	= "qqTokenExpireTime";
	public final static String	sinaTokenExpireTime	= "sinaTokenExpireTime";
	public static final String	appTopTitle			= "appTopTitle";
	public static final String	controlType			= "controlType";
	public static final String	lastUserId			= "lastUserId";


	/**
	 * The parameter, though named userId, is the key to scope, and it shadows the userId constant.
	 * The method prepends the userId field of the object MyApplication.getPref() returns: user id
	 * "42" and key "_hex_picc" give "42_hex_picc". When getPref() returns null, the key comes back
	 * unchanged, and an empty user id leaves it unchanged too. PrefenrenceUtils.getKeyBindUser
	 * computes the same result.
	 */
	public static String getKeyBindUser(String userId) {
		if (MyApplication.getPref() != null) {
			String key = MyApplication.getPref().userId + userId;
			return key;
		} else {
			return userId;

		}
	}

	/**
	 * Read from the "initpre" file by InitPrefenrence, as are the keys from domain through
	 * isShowPrivacy below.
	 */
	public final static String	filePath			= "filePath";
	public final static String	fileSize			= "fileSize";

	//URL
	public final static String	saasApiUrl			= "saasApiUrl";
	/**
	 * Together with saasApiUrl above, read and written by UrlPrefenrence in its own "saasApiUrl"
	 * preferences file.
	 */
	public final static String 	dpeWsServerURL		= "dpeWsServerURL";
	/**
	 * Same file name that PrefenrenceUtils.saveHexBeanToJson and getHexBeanFromPreKey pass as a
	 * literal.
	 */
	public static final String	HEXAGON_PRENAME		= "hexagon_prefen";
	/**
	 * These values start with an underscore; after getKeyBindUser prepends the user id, they
	 * become keys such as "42_hex_picc".
	 */
	public static final String	KEY_HEX_PICC		= "_hex_picc";
	public static final String	KEY_HEX_CONDITION	= "_hex_condition";
	public static final String	KEY_HEX_MSG			= "_hex_msg";
	public static final String	KEY_HEX_Fuel		= "_hex_fuel";

	public final static String	domain				= "domain";
	public final static String	poiIconPath			= "poiIconPath";
	public final static String	vecIconDomain		= "vecIconDomain";// 车辆图库域名
	public final static String	vecIconPath			= "vecIconPath";// 车辆图库路径
	public final static String	insuranceLogoPath	= "insuranceLogoPath";
	public final static String	appLogoPath			= "appLogoPath";
	public final static String	saasApiVersion		= "saasApiVersion";
	public final static String	buildTime			= "buildTime";
	public final static String showStore           = "showStore";
	public final static String   examAmount="examAmount";
	public final static String   backHomeExam="backHomeExam";
	public final static String   examTime="examTime";
	public final static String   moreExamDetail="moreExamDetail";
	public final static String   rescuePhone="rescuePhone";
	public final static String   bdMoreExamDetail="bdMoreExamDetail";
	public final static String   pinganNavi="pinganNavi";
	
	/**
	 * Held as a string like every initpre value, so any numeric use needs parsing by the caller.
	 */
	public static final String picShowInterval = "picShowInterval";
	
	public static final String emailMsg = "emailMsg";
	public static final String smsMsg = "smsMsg";
	public static final String browserPrompt = "browserPrompt";
	
	public static final String purchaseUrl="purchaseUrl";
	public static final String czgAppShareHtml="czgAppShareHtml";
	/**
	 * The only key in the initpre group read with getBoolean, defaulting to true, so it must be
	 * written as a boolean.
	 */
	public static final String isShowPrivacy="isShowPrivacy";
}
