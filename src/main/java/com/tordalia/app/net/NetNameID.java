/*
 * Holds only public static final String constants, with no state or methods, each giving an
 * identifier string under a Java name. Each is a compile-time constant, so the compiler copies the
 * value into every class that reads it, and changing a value means recompiling those classes.
 * Three pairs of names share one value, and many values differ from their names, so anything that
 * matches on these strings sees only the value.
 */
package com.tordalia.app.net;

public class NetNameID {
	public static final String INIT = "init";
	public static final String CITY_REGION_LIST = "cityRegionList";
	public static final String SIGNIN = "signin";
	/**
	 * searchVehicle and searchVehicle4xfinder4personal further down are separate values; a shared
	 * prefix does not make them match.
	 */
	public static final String SEARCH_VEHICLE = "searchVehicle";
	/**
	 * Name and value differ in word order, so a search for the string userPasswordReset will not
	 * find uses written as RESET_PASSWORD.
	 */
	public static final String RESET_PASSWORD = "userPasswordReset";
	public static final String VIEW_EFENCE = "viewEfence";
	public static final String VIEW_AREA = "viewArea";
	public static final String REAL_TIME_DETECT = "realTimeDetect";
	/**
	 * The value ends in V1 while the name does not; the same holds for MODIFTY_EFENCE below and
	 * CORP_DEPT_VEHICLE_LIST further down.
	 */
	public static final String CREATE_EFENCE = "createEfenceV1";
	public static final String MODIFTY_EFENCE = "modifyEfenceV1";
	/**
	 * LIST_EFENCE through DEACTIVE_EFENCE carry their values with no suffix, unlike the two V1
	 * entries just above.
	 */
	public static final String LIST_EFENCE = "listEfence";
	public static final String DELETE_EFENCE = "deleteEfence";
	public static final String ACTIVE_EFENCE = "activeEfence";
	public static final String DEACTIVE_EFENCE = "deactiveEfence";
	/**
	 * This value starts with a capital letter, and String comparison is case-sensitive, so
	 * addFeedBack would be a different string; InterPOIList and HistoryDockedLocation below also
	 * start upper-case.
	 */
	public static final String AddFeedBack = "AddFeedBack";
	public static final String SAVE_FILE = "saveFile";
	public static final String MOB_VEC_TREE = "mobVecTree";
	public static final String SEG_TRACK_DATA = "segTrackData";
	public static final String InterPOIList = "InterPOIList";
	/**
	 * Same value as serviceObjsRealTrack further down; equal string literals are interned, so the
	 * two constants are even identical by ==, and either name gives the same string.
	 */
	public static final String SERVICE_OBJS_REAL_TRACK = "serviceObjsRealTrack";
	/**
	 * These two values differ in both spelling and case, so hisDockedLocation and
	 * HistoryDockedLocation are separate strings, not aliases.
	 */
	public static final String HIS_DOCKED_LOCATION = "hisDockedLocation";
	public static final String HISTORY_DOCKED_LOCATION = "HistoryDockedLocation";
	public static final String POI_SEARCH_BRANCH = "poiSearchBranch";
	public static final String TRACK_SEGMENT_LIST_WITH_TIME = "trackSegmentListWithTime";
	/**
	 * The value has a ForApp suffix, so it differs from the vehicleOrderList constant further
	 * down.
	 */
	public static final String VEHICLE_ORDER_LIST = "vehicleOrderListForApp";
	public static final String cancelVehicleOrder = "cancelVehicleOrder";
	public static final String DRIVER_COMPLETE_VEHICLE_ORDER = "driverCompleteVehicleOrder";
	public static final String DRIVER_EXECUTE_VEHICLE_ORDER = "driverExecuteVehicleOrder";
	/**
	 * Shares the value vehicleOrderInfo with the lower-case constant vehicleOrderInfo below.
	 */
	public static final String VEHICLE_ORDER_INFO = "vehicleOrderInfo";
	/**
	 * driverLatestVehList differs from driverNearestVehList further down by one word only, so copy
	 * the value exactly.
	 */
	public static final String driverLatestVehList = "driverLatestVehList";
	public static final String uploadDriverLocation = "uploadDriverLocation";
	/**
	 * Name and value share no words here: DEPARTMENT_TREE holds corpDeptVehTree.
	 */
	public static final String DEPARTMENT_TREE = "corpDeptVehTree";
	public static final String corpDeptDriverLocation = "corpDeptDriverLocation";
	public static final String corpVehiclesList = "corpVehiclesList";
	public static final String idleDriverList = "idleDriverList";
	public static final String auditVehicleOrderDriver = "auditVehicleOrderDriver";
	public static final String CORP_DEPT_VEHICLE_LIST = "corpDeptVehicleListV1";
	/**
	 * These two sit apart from addRescueMobilePhone, delRescueMobilePhone and
	 * getRescueMobilePhoneList further down; all five hold distinct values.
	 */
	public static final String setRescueMobilePhone = "setRescueMobilePhone";
	public static final String modRescueMobilePhone = "modRescueMobilePhone";
	public static final String INSURANCE_AUDIT_ALARM_LIST = "insuranceAuditAlarmListForApp";
	public static final String AUTH_STORE_LIST = "authStoreList";
	public static final String VMG_ALARM_MSGLIST = "vmgAlarmMsgList";
	public static final String TROUBLE_REPAIR_ALARM_LIST = "troubleRepairAlarmList";
	public static final String RULE_VIOLATION_ALARM_LIST = "ruleViolationAlarmList";
	public static final String searchVehicle4xfinder4personal = "searchVehicle4xfinder4personal";
	public static final String vehicleOrderInfo = "vehicleOrderInfo";
	public static final String vehicleOrderList = "vehicleOrderList";
	public static final String vehicleTimeRangeOrderList = "vehicleTimeRangeOrderList";
	public static final String vehicleResourcesForOrder = "vehicleResourcesForOrder";
	public static final String reportRescue = "reportRescue";
	public static final String addVehicleOrder = "addVehicleOrder";
	public static final String confirmVehicleOrder = "confirmVehicleOrder";
	public static final String bindDriverVehicle = "bindDriverVehicle";
	public static final String unbindDriverVehicle = "unbindDriverVehicle";
	/**
	 * The value is all lower case, unlike the camel-case style of most other values here.
	 */
	public static final String changepassword = "changepassword";
	public static final String updatauserInfomobile = "updatauserInfomobile";
	//获取车辆报警数
	public static final String ALARM_TYPE_COUNT = "alarmTypeCount" ;
	/**
	 * VEHICLETROUBLECODE holds vehicleTroubleCode; the variant on the next line adds His to the
	 * same stem as a separate value.
	 */
	public static final String VEHICLETROUBLECODE = "vehicleTroubleCode";
	public static final String vehicleTroubleCodeHis = "vehicleTroubleCodeHis";
	
	/**
	 * The V1 suffix makes this a separate value from the shared vehicleProperty string.
	 */
	public static final String VEHICLE_PROPERTY_V1 = "vehiclePropertyV1";
	public static final String enterpriseRegisterSendSmsVerifyCode = "enterpriseRegisterSendSmsVerifyCode";
	public static final String enterpriseRegister = "enterpriseRegister";
	public static final String driverBindMirror = "driverBindMirror";
	public static final String UPLOAD_ORDER_ESIGNATURE = "uploadOrderEsignature";
	public static final String standardAreaList = "standardAreaList";
	public static final String areaMapBoundaryPoints = "areaMapBoundaryPoints";
	public static final String vmanagerGetSaasapiUrl = "vmanagerGetSaasapiUrl";
	public static final String syncPushId = "syncPushId";
	/**
	 * Same value as vehicleProperty further down, so either name yields the same string.
	 */
	public static final String VEHICLE_PROPERTY = "vehicleProperty";
	/**
	 * Uses the segTrack stem like SEG_TRACK_DATA, but holds a separate value.
	 */
	public static final String segTrackPressData = "segTrackPressData";
	public static final String addRescueMobilePhone = "addRescueMobilePhone";
	public static final String delRescueMobilePhone = "delRescueMobilePhone";
	public static final String getRescueMobilePhoneList = "getRescueMobilePhoneList";
	public static final String ALARM_COST_INFO = "alarmCostInfo"; 
	public static final String OTHER_CAR_COST_LIST = "otherCarCostList";
	public static final String MODIFY_ALARM_COST = "modifyAlarmCost"; 
	public static final String checkDriverMirrorLoginStatus = "checkDriverMirrorLoginStatus";
	public static final String sendMirrorNavigation = "sendMirrorNavigation";
	public static final String getVehicleRest = "getVehicleRest";
	public static final String addReplacementOrder = "addReplacementOrder";
	public static final String queryDriversForReplacementOrder = "queryDriversForReplacementOrder";
	public static final String queryAuditUsersForReplacementOrder = "queryAuditUsersForReplacementOrder";
	public static final String loanApplyCommand = "loanApplyCommand";
	public static final String queryActiveMerchantUrl = "queryActiveMerchantUrl";
	public static final String addFreeExperience = "addFreeExperience";
	/**
	 * Here the V1 suffix appears in both name and value, unlike CREATE_EFENCE.
	 */
	public static final String getLastVehicleExamV1 = "getLastVehicleExamV1";
	public static final String getVehicleExamEvent = "getVehicleExamEvent";
	/**
	 * Second name for the value vehicleProperty, shared with VEHICLE_PROPERTY.
	 */
	public static final String vehicleProperty = "vehicleProperty";
	public static final String nmlsTransSummary = "nmlsTransSummary"; // 运输总概
	public static final String nmlsTransSummaryDetail = "nmlsTransSummaryDetail";
	public static final String vehicleDynamicInfo = "vehicleDynamicInfo";
	/**
	 * Second name for the value serviceObjsRealTrack, shared with SERVICE_OBJS_REAL_TRACK.
	 */
	public static final String serviceObjsRealTrack = "serviceObjsRealTrack";
	public static final String comprehensiveStic = "comprehensiveStic"; // 综合统计
	public static final String scanTwoBarCode = "scanTwoBarCode";
	public static final String roadlensQueryVehicleComboCameras = "roadlensQueryVehicleComboCameras";
	public static final String cmsHomePage4zt = "cmsHomePage4zt"; // 首页 类型，广播
	public static final String cmsInfo4zt = "cmsInfo4zt"; // 首页图文混排
	public static final String navigateVehicle = "navigateVehicle";
	public static final String vehiclePosition = "vehiclePosition";
	public static final String driverNearestVehList = "driverNearestVehList"; // 驾驶员周边车辆
	
	public static final String getDriverAlarmMsgList = "getDriverAlarmMsgList"; // 查询报警详情
	public static final String orgList = "orgList";
	public static final String vmgUserInfo = "vmgUserInfo"; // 用户信息
	public static final String vmgOrgUserList = "vmgOrgUserList"; // 用户列表
	public static final String vmgOrgVehicleList = "vmgOrgVehicleList"; // 车辆列表
	public static final String vehicleRescueDetail = "vehicleRescueDetail"; // 报警详情
	public static final String vmgAlarmUnHandleCount = "vmgAlarmUnHandleCount"; // 报警未处理
	public static final String vmgHandleAlarm = "vmgHandleAlarm";
	public static final String vmgVehicleDriverInfo = "vmgVehicleDriverInfo"; // 车辆与驾驶员信息
	public static final String vmgMapUserCount = "vmgMapUserCount"; // 用户数量统计
	public static final String vmgMapVehicleCount = "vmgMapVehicleCount";
	public static final String vmgMapUserPosition = "vmgMapUserPosition"; // 用户位置
	public static final String vmgMapVehiclePosition = "vmgMapVehiclePosition"; // 车辆位置

	/**
	 * 
	 * 获取设备是否锁定
	 */
	public static final String getDeviceLockStatus = "getDeviceLockStatus";

	/**
	 * 
	 * 设置设备是否锁定
	 */
	public static final String getDeviceLockResult = "getDeviceLockResult";

	/**
	 * 
	 * 获取设备是否锁定短信内容
	 */
	public static final String getDeviceLockMsg = "getDeviceLockMsg";

	/**
	 * 
	 * 自主开户获取行业类型
	 */
	public static final String getFreeExpeIndustryType = "getFreeExpeIndustryType";

	/**
	 * 
	 * 自主开户获取各行业默认车牌总数
	 */
	public static final String getFreeExpeVehicleNum = "getFreeExpeVehicleNum";

	/********* 用户中心的个人信息 **********/
	public static final String getWeatherAndWashIndex = "getWeatherAndWashIndex"; // 用户中心查询车辆附近天气情况

	// 查询各个日费用的具体信息
	public static final String feeExpendDetailStic = "feeExpendDetailStic";
	// 各个车辆的日费用
	public static final String feeExpendStic = "feeExpendStic";

	// 里程油耗
	public static final String distanceOilStic = "distanceOilStic";

	// 查询驾驶员登录
	public static final String getSelectMobilePhone = "getSelectMobilePhone";

	public static final String updateCorpAppTitle = "updateCorpAppTitle"; // 更新客户车联网运营公司台标

	/**
	 * userRemindCfg and queryUserRemindCfg two lines down are separate values; the first has no
	 * verb prefix.
	 */
	public static final String userRemindCfg = "userRemindCfg"; // 保存／修改 当前登录账号的续费提醒参数

	public static final String queryUserRemindCfg = "queryUserRemindCfg"; // 获取当前登录账号的续费提醒参数

	public static final String pushAlarmTypeMapList = "pushAlarmTypeMapList"; // 报警推送条件

	public static final String saveOrUpdateUserBannerImgs = "saveOrUpdateUserBannerImgs";

	/**
	 * 得到单兵信息 健康，体温，异常
	 */
	public static final String getSingleSoldierMsgById = "getSingleSoldierMsgById";

	/**
	 * 驾驶舱接口
	 */
	public static final String vmgSubOrgWithVehicleUserCount = "vmgSubOrgWithVehicleUserCount";
}
