/*
 * Builds the JSON text bodies for the app's server requests, with one static method per request
 * shape, each returning a String or null. Every method creates a top-level object whose "cmd" (or
 * "wsCmd" for socket messages) names the operation, attaches a "params" object filled from its
 * arguments, and serializes the result. Most methods serialize through autoAdd, which first adds
 * an "auth" object holding the saved user name and password, Constants.APPNAME and a fixed map
 * type. Eight methods call toString directly and so carry no auth: init, sign-in, push-id sync,
 * the SMS code request, the saasapi URL lookup and three socket live/voice messages. Besides the
 * constant ver, the only shared state is the preferences read through MyApplication.getPref(), and
 * a JSONException while filling a request is printed and leaves the result null.
 */
package com.tordalia.app.net;

import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.AndroidUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagePostData {
    /**
     * Sent as the top-level "ver" value only by modifyVehicleTotalMile and vehRecentDaySum.
     * Nothing in the class assigns it, so those requests always carry 1.
     */
    private static int ver = 1;

    /**
     * Adds an "auth" object to json in place and returns the serialized text, so callers must
     * finish filling json and its nested params before calling it. A missing pref, or a null
     * userName or passWd, leaves that key out. A signed-out user therefore still gets an auth
     * holding only appName and the fixed "google" mapType.
     */
    private static String autoAdd(JSONObject json) {
        JSONObject obj = new JSONObject();
        UserPrefenrence pref = MyApplication.getPref();
        try {
            if (pref != null && pref.userName != null) obj.put("userName", pref.userName);
            if (pref != null && pref.passWd != null) obj.put("password", pref.passWd);
            obj.put("appName", Constants.APPNAME);
            obj.put("mapType", "google");
            // auth becomes a sibling of cmd and params at the top level, e.g.
            // {"cmd":"cityRegionList","params":{"cityId":...},"auth":{...}}.
            json.put("auth", obj);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Even on a JSONException the request is still serialized, possibly without auth, so
            // this helper never returns null.
            return json.toString();
        }
    }

    /**
     * Builds the init request without autoAdd, so no stored credentials are attached. Device and
     * app identifiers travel inside params instead, and the mobileKey argument is sent under the
     * "imsi" key.
     */
    public static String initFromNet(String ua, String sdk, String imei, String mobileKey, String version) { // 初始化
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "init");
            // params is linked into json before it is filled. The later puts still reach the
            // output because nothing is serialized until toString runs at the end, and every
            // builder below relies on the same order.
            json.put("params", params);
            params.put("ua", ua);
            params.put("sdk", sdk);
            params.put("imei", imei);
            params.put("imsi", mobileKey);
            params.put("appVersion", version);
            params.put("mapType", "google");
            params.put("appName", Constants.APPNAME);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // str stays null when any put threw, so callers must be ready for a null body; the same
        // holds for every method below.
        return str;
    }

    /**
     * Puts the user name and password inside params rather than in an auth block, since autoAdd is
     * not called. It otherwise mirrors initFromNet, adding the device and app identifiers and the
     * fixed "google" map type.
     */
    public static String signinFromNet(String userName, String passWd, String ua, String imei, String imsi, String version, String sdk) { // 登录
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "signin");
            json.put("params", params);
            params.put("userName", userName);
            params.put("password", passWd);
            params.put("ua", ua);
            params.put("sdk", sdk);
            params.put("imei", imei);
            params.put("imsi", imsi);
            params.put("appVersion", version);
            params.put("mapType", "google");
            params.put("appName", Constants.APPNAME);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Goes through autoAdd, so any credentials already saved in preferences travel in auth
     * alongside the userName being reset.
     */
    public static String resetPassWordFromNet(String userName, int flag, String mobileNo, String email) {// 重置密码
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "userPasswordReset");
            json.put("params", params);

            params.put("userName", userName);
            // The int flag is turned into text by concatenation, e.g. flag 2 becomes "2". A null
            // mobileNo or email is simply left out of params by JSONObject.put.
            params.put("flag", "" + flag);
            params.put("mobile", mobileNo);
            params.put("email", email);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests the regions of one city. cityId is the only parameter, and a null id leaves params
     * empty.
     */
    public static String cityRegionList(String cityId) {// 获取行政区域信息
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cityRegionList");
            json.put("params", params);
            params.put("cityId", cityId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Despite the V1 in its name, the command sent is "corpDeptVehicleListV2". The two id lists
     * become JSON arrays, and the other search filters are fixed: empty strings for plate, driver,
     * service, online status, name and device serial, and "1" for isBind and hiddenNoContractVec.
     */
    public static String corpDeptVehicleListV1FromNet(String corpId, List<String> deptList, List<String> vehicleList) { // 公司，部门，车辆树
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray deptIds = new JSONArray();
        JSONArray vehicleIds = new JSONArray();
        try {
            json.put("cmd", "corpDeptVehicleListV2");
            json.put("params", params);
            params.put("corpId", corpId);
            // A null or empty list skips the loop but still yields an empty deptIds array, so the
            // key is always present. Each entry is tested on its own, and those
            // AndroidUtils.isStringEmpty flags are dropped.
            if (deptList != null && deptList.size() != 0) {
                for (int i = 0; i < deptList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(deptList.get(i))) {
                        deptIds.put(deptList.get(i));
                    }
                }
            }
            if (vehicleList != null && vehicleList.size() != 0) {
                for (int i = 0; i < vehicleList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(vehicleList.get(i))) {
                        vehicleIds.put(vehicleList.get(i));
                    }
                }
            }
            // corpId was already put above; this second put replaces it with the same value, so
            // the output is unchanged.
            params.put("corpId", corpId);
            params.put("deptIds", deptIds);
            params.put("vehicleIds", vehicleIds);
            params.put("licensePlateNo", "");
            params.put("driverName", "");
            params.put("isBind", "1");
            params.put("hiddenNoContractVec", "1");
            params.put("serviceId", "");
            params.put("onlineStatus", "");
            params.put("idName", "");
            params.put("deviceSn", "");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Viewport variant of the tree request. Besides the filters of the four-argument overload, it
     * sends the visible map rectangle as left-bottom and right-top corners plus the zoom level
     * string. A NaN or infinite coordinate makes JSONObject.put throw JSONException, so the method
     * then returns null.
     */
    public static String corpDeptVehicleListNewFromNet(String corpId, String deptId, List<String> objIdList, String objType, double lngBottom, double latBottom, double lngTop, double latTop, String zoomLevel) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "corpDeptVehicleListNew");
            String objId = null;
            // Only element 0 is used, e.g. ["v9","v3"] sends objId "v9". A null or empty list
            // leaves objId null, and put then omits the key.
            if (objIdList != null && objIdList.size() != 0) {
                objId = objIdList.get(0);
            }
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("objId", objId);
            params.put("licensePlateNo", "");
            params.put("driverName", "");
            params.put("objType", objType);
            params.put("isBind", "1");
            params.put("hiddenNoContractVec", "1");
            params.put("onlineStatus", "");
            params.put("leftBottomLongitude", lngBottom);
            params.put("leftBottomLatitude", latBottom);
            params.put("rightTopLongitude", lngTop);
            params.put("rightTopLatitude", latTop);
            params.put("mapZoomLevel", zoomLevel);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same request as the viewport overload but without the rectangle and zoom level, so no map
     * bounds are sent. objId again comes from the first list element only.
     */
    public static String corpDeptVehicleListNewFromNet(String corpId, String deptId, List<String> objIdList, String objType) {// 公司信息树
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "corpDeptVehicleListNew");
            String objId = null;
            if (objIdList != null && objIdList.size() != 0) {
                objId = objIdList.get(0);
            }
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("objId", objId);
            params.put("licensePlateNo", "");
            params.put("driverName", "");
            params.put("objType", objType);
            params.put("isBind", "1");
            params.put("hiddenNoContractVec", "1");
            params.put("onlineStatus", "");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Counts alarms for a company, department and user. typeCode is sent under the "processStatus"
     * key, not as an alarm type.
     */
    public static String alarmTypeCountFromNet(String corpId, String deptId, String userId, String typeCode) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "alarmTypeCount");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("userId", userId);
            params.put("processStatus", typeCode);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Lists a company's custom areas. isPage is passed through as a string, so the caller chooses
     * its value.
     */
    public static String interPOIListFromNet(String corpId, String isPage) {// 自定义区域
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "InterPOIList");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("isPage", isPage);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Paged alarm list in which onePageNum is a caller-supplied string while pageNo is an int, so
     * they serialize differently, e.g. "20" and 3. The plate filter travels as "lpnoAlias",
     * vehicleId narrows the list to one vehicle, and null filters are left out of params.
     */
    public static String ruleViolationAlarmListFromNet(String onePageNum, int pageNo, String corpId, String deptId, String lpno, String driver, String deptName, String alarmType, String processStatus, String beginDate, String endDate, String vehicleId) { // 车辆告警列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "ruleViolationAlarmList");
            json.put("params", params);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpno);
            params.put("driver", driver);
            params.put("deptName", deptName);
            params.put("alarmType", alarmType);
            params.put("processStatus", processStatus);
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same parameter layout as ruleViolationAlarmListFromNet minus vehicleId, under the
     * "vmgMaintainAlarmList" command.
     */
    public static String vmgMaintainAlarmList(String onePageNum, int pageNo, String corpId, String deptId, String lpno, String driver, String deptName, String alarmType, String processStatus, String beginDate, String endDate) { // 保养告警列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgMaintainAlarmList");
            json.put("params", params);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpno);
            params.put("driver", driver);
            params.put("deptName", deptName);
            params.put("alarmType", alarmType);
            params.put("processStatus", processStatus);
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Like the maintenance alarm list but with no driver filter. The plate again goes out as
     * "lpnoAlias" and the paging mixes a string page size with an int page number.
     */
    public static String troubleRepairAlarmListFromNet(String onePageNum, int pageNo, String corpId, String deptId, String lpno, String deptName, String alarmType, String processStatus, String beginDate, String endDate) { // 故障维修告警列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "troubleRepairAlarmList");
            json.put("params", params);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpno);
            params.put("deptName", deptName);
            params.put("alarmType", alarmType);
            params.put("processStatus", processStatus);
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the paging fields, company, department and plate as "lpnoAlias". processStatus is put
     * under the key "processStatue", and the command name ends in "ForApp".
     */
    public static String insuranceAuditAlarmListFromNet(String onePageNum, int pageNo, String corpId, String deptId, String lpno, String beginDate, String endDate, String processStatus, String type, String operation) { // 保险年审告警列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "insuranceAuditAlarmListForApp");
            json.put("params", params);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpno);
            params.put("processStatue", processStatus);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The operation argument is sent as "personInCharge". beginDate and endDate are always empty
     * strings, so no date range is ever sent from here.
     */
    public static String otherCarCostListFromNet(String corpId, String deptId, String lpno, String operation) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "otherCarCostList");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpno);
            params.put("personInCharge", operation);
            params.put("beginDate", "");
            params.put("endDate", "");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Asks for the track segments of one object between beginTime and endTime. The times are
     * strings in whatever format the caller built.
     */
    public static String trackSegmentListWithTimeFromNet(String objId, String tagFlag, String beginTime, String endTime) { // 轨迹
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "trackSegmentListWithTime");
            json.put("params", params);
            params.put("objId", objId);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Looks up a vehicle by objId together with its plate, the number argument being sent as
     * "lpno".
     */
    public static String vehiclePropertyV1FromNet(String objId, String number) { // 车辆信息
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehiclePropertyV1");
            json.put("params", params);
            params.put("objId", objId);
            params.put("lpno", number);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Asks where a vehicle was parked on one date. The vehicle is identified by both vehicleId and
     * plate within the company and department.
     */
    public static String hisDockedLocationFromNet(String corpId, String deptId, String lpno, String vehicleId, String date) { // 车辆历史停车位置
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "historyDockedLocation");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpno", lpno);
            params.put("vehicleId", vehicleId);
            params.put("date", date);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * When isVersionControl is false, only corpId and deptId are sent.
     */
    public static String corpDeptVehTreeFromNet(String corpId, String deptId, boolean isVersionControl) {// 公司信息树
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "corpDeptVehTree");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            // When true, adds the same two "1" flags, hiddenNoContractVec and isBind, that the
            // vehicle list requests always send.
            if (isVersionControl) {
                params.put("hiddenNoContractVec", "1");
                params.put("isBind", "1");
            }
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests a real-time position with the object id as paraValue. paraType here is the string
     * "1", whereas serviceObjsRealTrack sends the number 1 for the same command, so the two bodies
     * differ in type.
     */
    public static String serviceObjsRealTrackFromNet(String corpId, String objId, String userId) {// 获取实时位置
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "serviceObjsRealTrack");
            json.put("params", params);
            params.put("paraType", "1");
            params.put("paraValue", objId);
            params.put("resultCope", "1");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The alarmCode argument is sent under "isInOrder", and vid as "vehicleId", within the company
     * and department.
     */
    public static String vmgAlarmMsgListFromNet(String corpId, String deptId, String vid, String alarmCode) { // 车辆告警消息列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgAlarmMsgList");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("vehicleId", vid);
            params.put("isInOrder", alarmCode);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests a live check of one vehicle with command "realTimeDetectV1". vehicleId is the only
     * parameter.
     */
    public static String realTimeDetectFromNet(String vehicleId) { // 实时体检
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "realTimeDetectV1");
            json.put("params", params);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fetches the handling details of one alarm record, recUid, scoped by company and department.
     */
    public static String alarmCostInfoFromNet(String recUid, String corpId, String deptId) { // 告警处理详情
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "alarmCostInfo");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("recUid", recUid);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Updates an alarm cost record. alarmCostId selects the record, and each of the other fifteen
     * arguments is put under the key shown on its put line, so that line rather than the argument
     * name tells what the server receives.
     */
    public static String modifyAlarmCostFromNet(String alarmCostId, String alarmTime, String processTime, String cost, String insurCom, String insurName, String insurDuration, String insurReason, // 修改详情中的数据
                                                String agent, String currentMile, String nxtMMile, String lpno, String operater, String name, String nxtInsurTime, String insurCom2) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "modifyAlarmCost");
            json.put("params", params);
            params.put("alarmCostId", alarmCostId);
            params.put("alarmTime", alarmTime);
            params.put("processTime", processTime);
            params.put("cost", cost);
            params.put("processer", insurCom);
            params.put("auditTime", insurName);
            params.put("nextAuditTime", insurDuration);
            params.put("insuranceDuration", insurReason);
            params.put("insuranceCompany", agent);
            params.put("agent", currentMile);
            params.put("currMileage", nxtMMile);
            params.put("nextMaintainMileage", lpno);
            params.put("lpno", operater);
            params.put("checkInDate", name);
            params.put("costReason", nxtInsurTime);
            params.put("personInCharge", insurCom2);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Filters the store list by company, department, province, city and region. The storeser
     * search text is sent as "deptName".
     */
    public static String authStoreListfFromNet(String corpId, String deptId, String provinceId, String cityId, String regionId, String storeser) {// 获取微店列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "authStoreList");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("regionId", regionId);
            params.put("deptName", storeser);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests one vehicle's track data in a time window. The gid key, its status and use flag,
     * the compression type and the zero-coordinate switch are passed through as strings.
     */
    public static String segTrackDataFromNet(String vid, String beginTime, String endTime, String highSpeed, String gid, String gidStatus, String useGid, String compressType, String showZeroLngLat) {// 告警查看
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "segTrackData");
            json.put("params", params);
            params.put("objId", vid);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            // alarmType is added only when AndroidUtils.isStringEmpty returns false for highSpeed;
            // otherwise the key is absent rather than sent empty.
            if (!AndroidUtils.isStringEmpty(highSpeed)) {
                params.put("alarmType", highSpeed);
            }
            params.put("gidKey", gid);
            params.put("gidStatus", gidStatus);
            params.put("useGid", useGid);
            params.put("compressType", compressType);
            params.put("showZeroLngLat", showZeroLngLat);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Paging values sit at the top level as "pageNo" and "pageSize", beside cmd, not inside
     * params. The position goes in params as strings with the caller's mapType, while auth still
     * carries "google".
     */
    public static String poiSearchBranchFromNet(String pageNo, String itemNum, String category, String lng, String lat, String mapType) {// 根据定位位置获得分部
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "poiSearchBranch");
            json.put("pageNo", pageNo);
            json.put("pageSize", itemNum);
            json.put("params", params);
            params.put("category", category);
            params.put("longitude", lng);
            params.put("latitude", lat);
            params.put("mapType", mapType);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses a flat layout with no params object: ver, token, vehicleId and totalMile sit at the top
     * level beside cmd and the auth added by autoAdd. The userId argument is sent as "token".
     */
    public static String modifyVehicleTotalMile(String userId, String vid, String mile) {
        String str = null;
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "modifyVehicleInfo");
            json.put("ver", ver);
            json.put("token", userId);
            json.put("vehicleId", vid);
            json.put("totalMile", mile);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Flat layout like modifyVehicleTotalMile. dateTye is sent as the int "recentDay", e.g. 7
     * serializes as 7, not "7".
     */
    public static String vehRecentDaySum(String userId, String vid, int dateTye) {
        String str = null;
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "vehRecentDaySum");
            json.put("ver", ver);
            json.put("token", userId);
            json.put("vehicleId", vid);
            json.put("recentDay", dateTye);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fee summary for a company, with optional department, vehicle, plate, name and
     * department-name filters over a date range. This request uses the keys startDate and endDate,
     * where the alarm lists use beginDate and endDate.
     */
    public static String feeExpendStic(String corpId, String deptId, String vehicleId, String lpno, String idName, String deptName, String startDate, String endDate) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "feeExpendStic");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("vehicleId", vehicleId);
            params.put("lpno", lpno);
            params.put("idName", idName);
            params.put("deptName", deptName);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same filters as feeExpendStic plus feeType, the fee category to break down.
     */
    public static String feeExpendDetailStic(String corpId, String deptId, String vehicleId, String lpno, String idName, String deptName, String feeType, String startDate, String endDate) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "feeExpendDetailStic");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("vehicleId", vehicleId);
            params.put("lpno", lpno);
            params.put("idName", idName);
            params.put("deptName", deptName);
            params.put("feeType", feeType);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * All codes are strings chosen by the caller. timeType and the explicit startDate and endDate
     * are sent side by side, and nothing here reconciles them.
     */
    public static String distanceOilStic(String corpId, String statisticType /* 统计类型 1按时间，2 按车辆 */, String statisContent /* 统计内容 1里程 2 耗油 3能耗 */
    , String deptId, String lpnoAlias/* 车牌号 */, String timeType/* 1今天，2 本周 3本月 */, String startDate/* 开始时间 */, String endDate/* 结束时间 */, String vehicleId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "distanceOilStic");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("statisticType", statisticType);
            params.put("statisContent", statisContent);
            params.put("deptId", deptId);
            params.put("lpnoAlias", lpnoAlias);
            params.put("timeType", timeType);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The model argument is sent as "accessMode", and vehicleId is put before the department rule
     * below.
     */
    public static String nmlsTransSummary(String corpId, String statisticType /* 统计类型 1按时间，2 按车辆 */, String statisContent /* 统计内容 1里程 2 耗油 3能耗 */
    , String deptId, String vehicleId, String lpnoAlias/* 车牌号 */, String timeType/* 1今天，2 本周 3本月 */, String model, String startDate/* 开始时间 */, String endDate) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "nmlsTransSummary");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("statisticType", statisticType);
            params.put("statisContent", statisContent);
            params.put("vehicleId", vehicleId);
            // 部门为公司本身时不传部门
            if (deptId != null && !deptId.equals(corpId)) {
                params.put("deptId", deptId);
            } else {
                params.put("deptId", "");
            }
            params.put("lpnoAlias", lpnoAlias);
            params.put("timeType", timeType);
            params.put("accessMode", model);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Detail view for one nmlsTransType. It applies the same company-level rule as
     * nmlsTransSummary, sending deptId "" when deptId is null or equals corpId.
     */
    public static String nmlsTransSummaryDetail(/* 详情 */String corpId,
    String deptId, String vehicleId, String lpnoAlias, String nmlsTransType, String startDate/* 开始时间 */, String endDate) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "nmlsTransSummaryDetail");
            json.put("params", params);
            params.put("corpId", corpId);
            if (deptId != null && !deptId.equals(corpId)) {
                params.put("deptId", deptId);
            } else {
                params.put("deptId", "");
            }
            params.put("vehicleId", vehicleId);
            params.put("lpnoAlias", lpnoAlias);
            params.put("nmlsTransType", nmlsTransType);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Combined statistics for a company, department and vehicle; the date argument goes out under
     * the key "month".
     */
    public static String comprehensiveStic(String corpId, String deptId, String vid, String date) {// 综合统计
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "comprehensiveStic");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("vehicleId", vid);
            params.put("month", date);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Binds the signed-in user as driver, so driverId is read from MyApplication.getPref().userId
     * instead of being passed in. Only JSONException is caught, so a null pref throws
     * NullPointerException out of the method. The plate is sent under "lnpo".
     */
    public static String bindDriverVehicle(String vid, String lpno, String time) {// 绑定司机
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "bindDriverVehicleV3");
            json.put("params", params);
            params.put("objId", vid);
            params.put("lnpo", lpno);
            params.put("driverId", MyApplication.getPref().userId);
            params.put("bindTime", time);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Unlike binding, the driver id comes from the caller rather than from preferences. The reason
     * is sent as "note" and the time as "unbindTime".
     */
    public static String unbindDriverVehicle(String vid, String lpno, String driverId, String time, String reason) {// 解绑
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "unbindDriverVehicleV3");
            json.put("params", params);
            params.put("objId", vid);
            params.put("lnpo", lpno);
            params.put("unbindTime", time);
            params.put("driverId", driverId);
            params.put("note", reason);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Page size is fixed at 10, and the driver is the signed-in user read from preferences. key
     * filters by plate. A null pref throws a NullPointerException, which is not caught.
     */
    public static String driverLatestVehList(int pageNo, String key) {// 获取历史常用车辆
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverLatestVehList");
            json.put("params", params);
            params.put("driverId", MyApplication.getPref().userId);
            params.put("lpno", key);
            params.put("onePageNum", 10);
            params.put("pageNo", pageNo);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Company and department come from preferences, page size is fixed at 10, and the position
     * goes out as doubles tagged with mapType "baidu" inside params while auth carries "google". A
     * NaN or infinite latitude or longitude makes put throw JSONException, so the result is null.
     */
    public static String driverNearestVehList(int pageNo, double latitude, double longitude, String key) {// 获取附近的车辆
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverNearestVehList");
            json.put("params", params);
            params.put("corpId", MyApplication.getPref().corpId);
            params.put("deptId", MyApplication.getPref().deptId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("mapType", "baidu");
            params.put("lpno", key);
            params.put("onePageNum", 10);
            params.put("pageNo", pageNo);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Idle vehicles for a company and department, 10 per page. lpno and idName are optional
     * filters that are dropped when null.
     */
    public static String idleVehicleList(String corpId, String deptId, String lpno, String idName, int pageNo) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "idleVehicleList");
            json.put("params", params);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("lpno", lpno);
            params.put("idName", idName);
            params.put("pageNo", pageNo);
            params.put("onePageNum", 10);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Paging sits at the top level and params stays empty. For example, page 2 of 20 yields cmd
     * "listEfence", an empty params, pageNo 2, onePageNum 20 and auth.
     */
    public static String fenceListFromNet(int pageNo, int pageSize) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "listEfence");
            json.put("params", params);
            json.put("pageNo", pageNo);
            json.put("onePageNum", pageSize);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Wraps the single fence id in a one-element array after removing every ';', e.g. "f12;"
     * becomes ["f12"]. A null id throws NullPointerException, which the JSONException handler does
     * not catch.
     */
    public static String fenceDetail(String id) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "viewEfenceV1");
            json.put("params", params);
            JSONArray efenceIds = new JSONArray();
            id = id.replaceAll(";", "");
            efenceIds.put(id);
            params.put("efenceId", efenceIds);
            params.put("mapType", "google");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds a nested fence definition. params holds basic, area, time, prop and object, and
     * object.target lists the company, vehicle and department ids the fence applies to. All
     * sub-objects are linked first and filled afterwards, which works because serialization
     * happens only in autoAdd.
     */
    public static String fenceAdd(String category, String corpId, String efenceName /* 电子围栏名称 */
    , List<String> vehicleList, List<String> deptList, int eventCategory
    , FenceArea fenceArea, String startTime, String stopTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject basic = new JSONObject();
        JSONObject area = new JSONObject();
        JSONObject time = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject target = new JSONObject();
        JSONArray deptIds = new JSONArray();
        JSONArray vehicleIds = new JSONArray();
        JSONArray corpIds = new JSONArray();
        JSONObject startPoint = new JSONObject();
        JSONObject endPoint = new JSONObject();
        JSONObject prop = new JSONObject();
        try {
            json.put("cmd", "createEfenceV1");
            json.put("params", params);
            params.put("basic", basic);
            params.put("area", area);
            params.put("time", time);
            params.put("prop", prop);
            params.put("object", object);
            object.put("target", target);
            basic.put("corpId", corpId);
            basic.put("category", category);
            basic.put("efenceName", efenceName);
            basic.put("efenceNote", "");
            // The three factor flags are switched on and the fence mode set to enabled for every
            // new fence. Notification receivers are always empty strings.
            basic.put("hasTimeFactor", 1);// 基于时间
            basic.put("hasAreaFactor", 1);// 基于区域
            basic.put("hasPropFactor", 1);// 基于属性
            basic.put("efenceMode", 1);// 启用
            basic.put("receiverMobNo", "");
            basic.put("receiverEmail", "");
            // Without a fenceArea, area is still sent but empty. With one, getStartPoint and
            // getEndPoint must not return null, or a NullPointerException escapes.
            if (fenceArea != null) {
                startPoint.put("lng", fenceArea.getStartPoint().getLng());
                startPoint.put("lat", fenceArea.getStartPoint().getLat());
                endPoint.put("lng", fenceArea.getEndPoint().getLng());
                endPoint.put("lat", fenceArea.getEndPoint().getLat());
                area.put("triggerMode", eventCategory);
                // The zoom level is cast to int, so a fractional value is truncated toward zero,
                // e.g. 15.8 would become 15.
                area.put("zoomLevel", (int) fenceArea.getZoomLevel());
                area.put("areaType", fenceArea.getAreaType());
                area.put("areaCode", fenceArea.getAreaCode());
                area.put("startPoint", startPoint);
                area.put("endPoint", endPoint);
                area.put("radius", fenceArea.getRadius());
                // points is always an empty string here; the shape is given only by type, code,
                // the two corners and the radius.
                area.put("points", "");
            }
            time.put("timeStart", startTime);
            time.put("timeEnd", stopTime);
            // Null or empty lists give empty arrays, and entries AndroidUtils.isStringEmpty flags
            // are skipped, so target always has the vehicleIds and deptIds keys.
            if (vehicleList != null && vehicleList.size() != 0) {
                for (int i = 0; i < vehicleList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(vehicleList.get(i))) {
                        vehicleIds.put(vehicleList.get(i));
                    }
                }
            }
            if (deptList != null && deptList.size() != 0) {
                for (int i = 0; i < deptList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(deptList.get(i))) {
                        deptIds.put(deptList.get(i));
                    }
                }
            }
            // corpIds always holds exactly one entry, the corpId argument. fenceModify, by
            // contrast, leaves corpIds out when corpId is empty.
            corpIds.put(corpId);
            target.put("corpIds", corpIds);
            target.put("vehicleIds", vehicleIds);
            target.put("deptIds", deptIds);

            // Fixed property filter sent with every new fence, with propType 1. fenceModify sends
            // propType 0 with no key or value.
            prop.put("propType", 1);
            prop.put("propKey", "p34123123");// 属性标识
            prop.put("propValue", "2;4");// 属性值
            prop.put("propOper", ">");// 操作符
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Rebuilds the full fence definition under "modifyEfenceV1", keyed by an efenceId array in
     * basic. Unlike fenceAdd, fenceArea is dereferenced without a null check, so a null fenceArea
     * or efenceId throws NullPointerException. area also carries mapType "google".
     */
    public static String fenceModify(String category, String corpId, String efenceId/* 电子围栏id */
    , String efenceName /* 电子围栏名称 */
    , List<String> vehicleList, List<String> deptList, int eventCategory
    , FenceArea fenceArea, String startTime, String stopTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject basic = new JSONObject();
        JSONArray efenceIdArray = new JSONArray();
        JSONObject area = new JSONObject();
        JSONObject time = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject target = new JSONObject();
        JSONArray corpIds = new JSONArray();
        JSONArray deptIds = new JSONArray();
        JSONArray vehicleIds = new JSONArray();
        JSONObject startPoint = new JSONObject();
        JSONObject endPoint = new JSONObject();
        JSONObject prop = new JSONObject();
        try {
            json.put("cmd", "modifyEfenceV1");
            json.put("params", params);
            params.put("basic", basic);
            params.put("area", area);
            params.put("time", time);
            params.put("prop", prop);
            params.put("object", object);
            object.put("target", target);
            // Semicolons are removed before wrapping, e.g. "88;" becomes "88" and is sent as
            // ["88"].
            efenceId = efenceId.replaceAll(";", "");
            efenceIdArray.put(efenceId);
            basic.put("efenceId", efenceIdArray);
            basic.put("corpId", corpId);
            basic.put("category", category);
            basic.put("efenceName", efenceName);
            basic.put("efenceNote", "");
            basic.put("hasTimeFactor", 1);// 基于时间
            basic.put("hasAreaFactor", 1);// 基于区域
            basic.put("hasPropFactor", 1);// 基于属性
            basic.put("efenceMode", 1);// 启用
            basic.put("receiverMobNo", "");
            basic.put("receiverEmail", "");
            startPoint.put("lng", fenceArea.getStartPoint().getLng());
            startPoint.put("lat", fenceArea.getStartPoint().getLat());
            endPoint.put("lng", fenceArea.getEndPoint().getLng());
            endPoint.put("lat", fenceArea.getEndPoint().getLat());
            area.put("triggerMode", eventCategory);
            area.put("zoomLevel", (int) fenceArea.getZoomLevel());
            area.put("areaType", fenceArea.getAreaType());
            area.put("areaCode", fenceArea.getAreaCode());
            area.put("startPoint", startPoint);
            area.put("endPoint", endPoint);
            area.put("endPoint", endPoint);
            area.put("mapType", "google");
            area.put("radius", fenceArea.getRadius());
            time.put("timeStart", startTime);
            time.put("timeEnd", stopTime);
            if (vehicleList != null && vehicleList.size() != 0) {
                for (int i = 0; i < vehicleList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(vehicleList.get(i))) {
                        vehicleIds.put(vehicleList.get(i));
                    }
                }
            }
            if (deptList != null && deptList.size() != 0) {
                for (int i = 0; i < deptList.size(); i++) {
                    if (!AndroidUtils.isStringEmpty(deptList.get(i))) {
                        deptIds.put(deptList.get(i));
                    }
                }
            }
            corpIds.put(corpId);
            // corpIds is built either way but attached only for a non-empty corpId, so target may
            // hold just vehicleIds and deptIds.
            if (!AndroidUtils.isStringEmpty(corpId)) {
                target.put("corpIds", corpIds);
            }
            target.put("vehicleIds", vehicleIds);
            target.put("deptIds", deptIds);
            // prop carries propType 0 and the operator only, with no propKey or propValue.
            prop.put("propType", 0);
            prop.put("propOper", ">");// 操作符
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the id as given, wrapped in a one-element efenceId array. No ';' is removed here,
     * unlike in fenceDetail and fenceModify.
     */
    public static String fenceDel(String efenceId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "deleteEfence");
            json.put("params", params);
            JSONArray efenceIds = new JSONArray();
            efenceIds.put(efenceId);
            params.put("efenceId", efenceIds);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The boolean picks the command: true sends "activeEfence", false sends "deactiveEfence". The
     * params shape is the same as in fenceDel.
     */
    public static String fenceActive(String efenceId, boolean isActivety) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            if (isActivety) {
                json.put("cmd", "activeEfence");
            } else {
                json.put("cmd", "deactiveEfence");
            }
            json.put("params", params);
            JSONArray efenceIds = new JSONArray();
            efenceIds.put(efenceId);
            params.put("efenceId", efenceIds);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    // 意见反馈
    public static String addFeedback(String userName, String content) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addFeedback");
            json.put("params", params);
            params.put("userName", userName);
            // clientType is the fixed string "2". userName is sent in params separately from the
            // user name autoAdd puts in auth.
            params.put("clientType", "2");
            params.put("content", content);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The old and new passwords are put in params as given, with encryptMethod "0" and clientType
     * "2". autoAdd also attaches whatever password is stored in preferences at call time.
     */
    public static String changePassword(String userName, String oldPwd, String newPwd) {// 修改密码
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "changePassword");
            json.put("params", params);

            params.put("userName", userName);
            params.put("oldPassword", oldPwd);
            params.put("newPassword", newPwd);
            params.put("encryptMethod", "0");
            params.put("clientType", "2");

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the generic "modUser" command, and only userName and mobile are sent.
     */
    public static String updateUserInfoMobile(String userName, String newMobile) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "modUser");
            json.put("params", params);

            params.put("userName", userName);
            params.put("mobile", newMobile);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the reminder settings of one user. serviceId is always an empty string.
     */
    public static String queryUserRemindCfg(String userId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "queryUserRemindCfg");
            json.put("params", params);

            params.put("userId", userId);
            params.put("serviceId", "");

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * arrayCfg is put under "cfgList" unchanged; its entries are built by the caller.
     */
    public static String userRemindCfg(String userId, JSONArray arrayCfg) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "userRemindCfg");
            json.put("params", params);

            params.put("userId", userId);
            params.put("cfgList", arrayCfg);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Registers the push channel id without autoAdd, so no auth is attached. firstOpen is the
     * fixed string "0", and appName goes inside params because there is no auth object to carry
     * it.
     */
    public static String syncPushId(String userId, String channelId, int platform) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "syncPushId");
            json.put("params", params);

            params.put("userId", userId);
            params.put("platform", 0);
            params.put("pushId", channelId);
            params.put("firstOpen", "0");
            params.put("appName", Constants.APPNAME);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * showInOrder is the boolean true, serialized as true rather than "true", and pageNo is an
     * int.
     */
    public static String vehicleTroubleCode(String vehicleId, int pageNo) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleTroubleCode");
            json.put("params", params);

            params.put("vehicleId", vehicleId);
            params.put("pageNo", pageNo);
            params.put("showInOrder", true);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * corpId comes from preferences, and deptId is added only when it is non-empty and differs
     * from that corpId, so a company-level call carries no deptId key. For example, with pref
     * corpId "c1", deptId "c1" omits the key and "d2" sends it.
     */
    public static String mobVecTree(String deptId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "mobVecTree");
            json.put("params", params);

            params.put("corpId", MyApplication.getPref().corpId);
            // A null pref, or a null pref corpId with a non-empty deptId, throws
            // NullPointerException, which is not caught.
            if (!AndroidUtils.isStringEmpty(deptId) && !MyApplication.getPref().corpId.equals(deptId)) {
                params.put("deptId", deptId);
            }

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the same "vehicleProperty" command and params as vehicleProperty further down.
     */
    public static String vehicleDetail(String objId) {// 车辆编辑
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleProperty");
            json.put("params", params);

            params.put("objId", objId);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Searches by name or plate within the saved company and department, 10 per page. isBind is
     * "0" here, where the tree requests send "1".
     */
    public static String searchVehicle(String idNameOrLpno, int pageNo) {// 车辆搜索
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "searchVehicle");
            json.put("params", params);

            params.put("corpId", MyApplication.getPref().corpId);
            params.put("deptId", MyApplication.getPref().deptId);
            params.put("idNameOrLpno", idNameOrLpno);
            params.put("isBind", "0");
            params.put("pageNo", pageNo);

            params.put("onePageNum", 10);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Fixed at 20 orders per page; the status filter comes from the caller.
     */
    public static String vehicleOrderListForAppFromNet(int pageNo, String status) { // 约车管理(用车订单)
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleOrderListForAppV2");
            json.put("params", params);
            params.put("onePageNum", 20);
            params.put("pageNo", pageNo);
            params.put("status", status);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds the same "vehicleOrderInfoV2" request as vehicleOrderInfo, with code as the order id.
     */
    public static String vehicleOrderInfoFromNet(String code) { // 订车详情
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleOrderInfoV2");
            json.put("params", params);
            params.put("orderId", code);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Only the order id is sent; no driver id appears in params, so auth alone identifies the
     * user.
     */
    public static String driverExecuteVehicleOrderFromNet(String code) { // 司机操作
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverExecuteVehicleOrder");
            json.put("params", params);
            params.put("orderId", code);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same shape as the execute request, with command "driverCompleteVehicleOrder".
     */
    public static String driverCompleteVehicleOrderFromNet(String code) { // 司机操作
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverCompleteVehicleOrder");
            json.put("params", params);
            params.put("orderId", code);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * path is sent as "eSignatureUrl", so the signature is referenced by location. saveFileFormNet
     * is the request that carries file content.
     */
    public static String uploadOrderEsignatureFormNet(String code, String path) {// 司机操作
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "uploadOrderEsignature");
            json.put("params", params);
            params.put("orderId", code);
            params.put("eSignatureUrl", path);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The path argument is sent as "fileContent" with a fixed server folder. fileType is always
     * "jpg", whatever the content.
     */
    public static String saveFileFormNet(String path) {// 上传文件
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "saveFile");
            json.put("params", params);

            params.put("fileContent", path);
            params.put("filePath", "/upload/vmaster/");
            params.put("fileType", "jpg");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * carrierId comes from the caller, infoTypeId is fixed at "8", and the command is
     * "cmsVmanagerBannerList".
     */
    public static String cmsCarouselFigureV1(String carrierId, String infoType, String number) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cmsVmanagerBannerList");
            json.put("params", params);
            params.put("carrierId", carrierId);
            params.put("infoTypeId", "8");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * carrierId is read from the saved operatorCorpId, so a null pref throws NullPointerException.
     * The info, user and vehicle ids come from the caller.
     */
    public static String cmsInfoDetail(String infoId, String userId, String vehicleId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cmsInfoDetail");
            json.put("params", params);
            params.put("infoId", infoId);
            params.put("userId", userId);
            params.put("vehicleId", vehicleId);
            params.put("carrierId", MyApplication.getPref().operatorCorpId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends an empty params object, so the user is identified only through auth.
     */
    public static String getSelectMobilePhone() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getSelectMobilePhone");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Lists rescue phone numbers, with empty params as in getSelectMobilePhone.
     */
    public static String getRescueMobilePhoneList() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getRescueMobilePhoneList");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * num is a record id, sent as "recId", not a phone number.
     */
    public static String delRescueMobilePhone(String num) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "delRescueMobilePhone");
            json.put("params", params);
            params.put("recId", num);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends recId under "setRescueMobilePhone", in the same shape as the delete request.
     */
    public static String setRescueMobilePhone(String num) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "setRescueMobilePhone");
            json.put("params", params);
            params.put("recId", num);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the display name as remarkName and the number as mobilePhone, with no recId, since the
     * record does not exist yet.
     */
    public static String addRescueMobilePhone(String name, String number) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addRescueMobilePhone");
            json.put("params", params);
            params.put("remarkName", name);
            params.put("mobilePhone", number);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Like the add request, plus recId to pick the record to change.
     */
    public static String modRescueMobilePhone(String updateName, String updateNumber, String recId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "modRescueMobilePhone");
            json.put("params", params);

            params.put("remarkName", updateName);
            params.put("recId", recId);
            params.put("mobilePhone", updateNumber);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reports a rescue for one vehicle; vehicleId is the only parameter.
     */
    public static String reportRescue(String vehicleId) { // 报备救援
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "reportRescue");
            json.put("params", params);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same shape as reportRescue, under "vehicleRescueDetail".
     */
    public static String vehicleRescueDetail(String vehicleId) { // 救援车辆列表详情
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleRescueDetail");
            json.put("params", params);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Coordinates are strings here, so a non-finite value cannot make put throw, unlike the
     * double-based requests.
     */
    public static String departmentDetail(String deptId, String vehicleId, String latitude, String longitude) { // 车辆管理详情页面
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "departmentDetail");
            json.put("params", params);
            params.put("deptId", deptId);
            params.put("vehicleId", vehicleId);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends both the city id and the city name.
     */
    public static String getWeatherAndWashIndex(String city, String name) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getWeatherAndWashIndex");
            json.put("params", params);
            params.put("cityId", city);
            params.put("cityName", name);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same city id and name pair as the weather request, under "getVehicleRest".
     */
    public static String getVehicleRest(String cityId, String cityName) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getVehicleRest");
            json.put("params", params);
            params.put("cityId", cityId);
            params.put("cityName", cityName);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * bannerImgs is a single string; any list encoding inside it is up to the caller.
     */
    public static String saveUserBannerImg(String bannerImgs) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addVmanagerCustomBanner");
            json.put("params", params);

            params.put("bannerImgs", bannerImgs);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * recUid is sent under the key "mgsId".
     */
    public static String getSingleSoldierMsgById(String recUid) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getSingleSoldierMsgById");
            json.put("params", params);
            params.put("mgsId", recUid);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Puts Constants.APPNAME in params as well as in auth.
     */
    public static String queryActiveMerchantUrl() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "queryActiveMerchantUrl");
            json.put("params", params);
            params.put("appName", Constants.APPNAME);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * All position fields are strings, so the caller formats longitude, latitude, direction and
     * time.
     */
    public static String uploadDriverLocation(String userId, String lng, String lat, String direction, String posTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "uploadDriverLocation");
            json.put("params", params);

            params.put("userId", userId);
            params.put("longitude", lng);
            params.put("latitude", lat);
            params.put("direction", direction);
            params.put("posTime", posTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests driver positions for a company and department.
     */
    public static String corpDeptDriverLocation(String corpId, String deptId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "corpDeptDriverLocation");
            json.put("params", params);

            params.put("corpId", corpId);
            params.put("deptId", deptId);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    // 免费体验
    public static String addFreeExperience(String company, int vehicleNumbers, int trade, String name, String mobile) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addFreeExperience");
            json.put("params", params);
            // vehicleNumbers and trade are ints, serialized as numbers. The contact name goes out
            // as userName and the mobile as phone.
            params.put("orgName", company);
            params.put("vehicleNum", vehicleNumbers);
            params.put("industryType", trade);
            params.put("userName", name);
            params.put("phone", mobile);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    // 企业注册
    public static String enterpriseRegister(String corpName, String corpABName, String residueName, String phoneNumber, String identifyingCode) {
        // Registers a company with enterpriseType fixed at "SME" and a fixed location. residueName
        // is sent as userName, and identifyingCode is sent as smsVerifyCode, the code that the
        // sendCode request asks the server to send.
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "enterpriseRegister");
            json.put("params", params);
            params.put("enterpriseName", corpName);
            params.put("enterpriseAbbreviation", corpABName);
            params.put("userName", residueName);
            params.put("mobilePhone", phoneNumber);
            params.put("enterpriseType", "SME");
            params.put("enterpriseLocation", "江苏南京");
            params.put("smsVerifyCode", identifyingCode);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * No autoAdd, so the SMS code request carries no auth; only the mobile number is sent.
     */
    public static String sendCode(String phoneNumber) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "enterpriseRegisterSendSmsVerifyCode");
            json.put("params", params);
            params.put("mobilePhone", phoneNumber);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sets the app title shown for a company, taking corpId and the new title.
     */
    public static String updateCorpAppTitle(String corpId, String corpAppTitle) {// 修改公司应用标题
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "updateCorpAppTitle");
            json.put("params", params);

            params.put("corpId", corpId);
            params.put("corpAppTitle", corpAppTitle);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * params is empty, so only the command and auth are sent.
     */
    public static String getFreeExpeIndustryType() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getFreeExpeIndustryType");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same empty-params shape as getFreeExpeIndustryType.
     */
    public static String getFreeExpeVehicleNum() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getFreeExpeVehicleNum");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Page size comes from Constants.OnePageNum. passengerName and the planned time window are
     * always empty strings, so only status, company and department filter the list.
     */
    public static String vehicleOrderList(int pageNo, String corpId, String deptId, String status) {// 约车列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleOrderListV2");
            json.put("params", params);
            params.put("onePageNum", Constants.OnePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("passengerName", "");
            params.put("status", status);
            params.put("planStartTime", "");
            params.put("planEndTime", "");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same request as vehicleOrderInfoFromNet.
     */
    public static String vehicleOrderInfo(String orderId) {// 获得约车详情
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleOrderInfoV2");
            json.put("params", params);
            params.put("orderId", orderId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * audit is a caller-chosen string decision, sent with a note and the driver and vehicle to
     * assign to the order.
     */
    public static String auditVehicleOrderDriver(String orderId, String driverId, String vehicleId, String auditNote, String audit) {// 审核订单司机
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "auditVehicleOrderDriver");
            json.put("params", params);
            params.put("orderId", orderId);
            params.put("driverId", driverId);
            params.put("vehicleId", vehicleId);
            params.put("auditNote", auditNote);
            params.put("audit", audit);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the older "cancelVehicleOrder" command with a note; cancelVehicleOrderV2 sends only
     * the order id.
     */
    @Deprecated
    public static String cancelVehicleOrder(String orderId, String applyNote) {// 取消订单
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cancelVehicleOrder");
            json.put("params", params);
            params.put("orderId", orderId);
            params.put("applyNote", applyNote);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Only orderId is sent, under "cancelVehicleOrderV2".
     */
    public static String cancelVehicleOrderV2(String orderId) {// 取消订单
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cancelVehicleOrderV2");
            json.put("params", params);
            params.put("orderId", orderId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests track data between two times, with mapType "google" inside params.
     */
    public static String segTrackPressData(String vid, String tab, String beginTime, String endTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "segTrackPressData");
            json.put("params", params);
            params.put("objId", tab);
            params.put("recUid", vid);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            params.put("mapType", "google");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Despite the list name, the command is "driverResourcesForOrder". It pages by
     * Constants.OnePageNum and filters by name, plate and the planned window startTime to endTime.
     */
    public static String idleDriverList(int pageNo, String corpId, String deptId, String driverName, String number, String startTime, String endTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverResourcesForOrder");
            json.put("params", params);
            params.put("onePageNum", Constants.OnePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("deptId", deptId);
            params.put("driverName", driverName);
            params.put("lpno", number);
            params.put("planStartTime", startTime);
            params.put("planEndTime", endTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    // additional vehicle order
    public static String addVehicleOrderV2(String applyUserId, String matter, String startTime, String stopTime, String useADDress, String departAddress, String driverId, String objId, String passengerName, String mobileNumber, String coment, double longitude, double latitude, double longitude2, double latitude2) {
        // Creates an order with applicant, subject, planned window, driver, vehicle and passenger
        // details. matter becomes applySubject and coment becomes passengerInfo.
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addVehicleOrderV2");
            json.put("params", params);
            params.put("applyUserId", applyUserId);
            params.put("applySubject", matter);
            params.put("planStartTime", startTime);
            params.put("planEndTime", stopTime);
            params.put("driverId", driverId);
            params.put("vehicleId", objId);
            params.put("passengerName", passengerName);
            params.put("passengerMobile", mobileNumber);
            params.put("startPoint", useADDress);
            params.put("endPoint", departAddress);
            params.put("passengerInfo", coment);
            // Coordinates go out as doubles while the address texts sit in startPoint and
            // endPoint. A NaN or infinite coordinate throws JSONException, and the method returns
            // null.
            params.put("startLongitude", longitude);
            params.put("startLatitude", latitude);
            params.put("endLongitude", longitude2);
            params.put("endLatitude", latitude2);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * trackUrl is sent as paraValue, with paraType as the number 1.
     */
    public static String serviceObjsRealTrack(String trackUrl) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "serviceObjsRealTrack");
            json.put("params", params);
            params.put("paraValue", trackUrl);
            params.put("paraType", 1);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Command "pushAlarmTypeMapList" with empty params.
     */
    public static String getPushAlarmTypeMapList() {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "pushAlarmTypeMapList");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Paged by Constants.OnePageNum. The start and stop times go out as beginDate and endDate.
     */
    public static String getDriverAlarmMsgList(int pageNo, String corpId, String type, String processStatus, String startTime, String stopTime) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverAlarmMsgList");
            json.put("params", params);
            params.put("onePageNum", Constants.OnePageNum);
            params.put("pageNo", pageNo);
            params.put("corpId", corpId);
            params.put("alarmType", type);
            params.put("processStatus", processStatus);
            params.put("beginDate", startTime);
            params.put("endDate", stopTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * userId is sent as "driverId".
     */
    public static String checkDriverMirrorLoginStatus(String userId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "checkDriverMirrorLoginStatus");
            json.put("params", params);
            params.put("driverId", userId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Coordinates are strings, and target is free text passed through.
     */
    public static String sendMirrorNavigation(String driverId, String target, String longitude, String latitude) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "sendMirrorNavigation");
            json.put("params", params);
            params.put("driverId", driverId);
            params.put("target", target);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Links a driver to a device, sending its push id as well.
     */
    public static String driverBindMirror(String driverId, String pushId, String deviceId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "driverBindMirror");
            json.put("params", params);
            params.put("driverId", driverId);
            params.put("pushId", pushId);
            params.put("deviceId", deviceId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The parameter str is the scanned code, so the result is held in strs.
     */
    public static String scanTwoBarCode(String str) {
        String strs = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "scanTwoBarCode");
            json.put("params", params);
            params.put("twoBarCode", str);
            strs = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strs;
    }

    // socket 发送语音，target 指定接收者类型、公司和部门
    public static String postVoice(String sendTime,String voiceStream,String targetType,String corpId,String deptId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // Uses "wsCmd" instead of "cmd" but still goes through autoAdd, so unlike the other
            // socket messages it carries auth. voiceStream is a string labelled "amr".
            json.put("wsCmd", "postVoice");
            json.put("params", params);
            params.put("sendTime", sendTime);
            params.put("voiceStream", voiceStream);
            params.put("voiceStreamType", "amr");
            // target groups the receiver type with the company and department scope.
            JSONObject json2 = new JSONObject();
            json2.put("targetType", targetType);
            json2.put("corpId", corpId);
            json2.put("deptId", deptId);
            params.put("target", json2);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * The command is "navigateTaskCompanyVehicleList", with plate, phone and name filters within a
     * company.
     */
    public static String navigateTaskMapVehicleListSearch(String plateNo,String mobilePhone,String idName,String corpId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "navigateTaskCompanyVehicleList");
            json.put("params", params);
            params.put("licensePlateNo", plateNo);
            params.put("mobilePhone", mobilePhone);
            params.put("idName", idName);
            params.put("corpId", corpId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * Sends the address, the sender's position and one receiver per index.
     */
    public static String startVehicleNavigateTaskGroup(String address,String longitude,String latitude,String userId,List<String> userIds,List<String> objIds){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "startVehicleNavigateTaskGroup");
            json.put("params", params);
            params.put("appName", Constants.APPNAME);
            params.put("address", address);
            params.put("memo", "");
            // 发送者位置及身份
            JSONObject json2 = new JSONObject();
            // sender is attached before its fields are set; they still appear because
            // serialization comes later.
            params.put("sender", json2);
            json2.put("longitude", longitude);
            json2.put("latitude", latitude);
            json2.put("userId", userId);

            // 接收者列表，userIds 与 objIds 一一对应
            JSONArray array = new JSONArray();
            // userIds and objIds are paired by position, e.g. [u1,u2] with [v1,v2] gives receivers
            // {u1,v1} and {u2,v2}. A shorter objIds throws IndexOutOfBoundsException, and a null
            // userIds throws NullPointerException; neither is caught.
            for(int i =0;i<userIds.size();i++){
                JSONObject json3 = new JSONObject();
                json3.put("userId", userIds.get(i));
                json3.put("vehicleId", objIds.get(i));
                // put at index i fills the array in order, because i runs upward from 0.
                array.put(i, json3);
            }
            params.put("receivers", array);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * No autoAdd, so the credentials passed in are the only ones sent. wifi goes out as "username"
     * and passWord as "password".
     */
    public static String vmanagerGetSaasapiUrl(String wifi, String passWord) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmanagerGetSaasapiUrl");
            json.put("params", params);
            params.put("password", passWord);
            params.put("username", wifi);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * type is an int, listType is sent as the page size "onePageNum", and scope is passed through.
     */
    public static String vmgOrgVehicleList(int type, String id, String scope, int listType, int pageNo) { // 根据公司或车队ID获取车辆列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgOrgVehicleList");
            json.put("params", params);
            params.put("type", type);
            params.put("orgId", id);
            params.put("onePageNum", listType);
            params.put("pageNo", pageNo);
            params.put("scope", scope);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same paging as vmgOrgVehicleList, without type.
     */
    public static String vmgOrgUserList(String id, String scope, int listType, int pageNo) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgOrgUserList");
            json.put("params", params);
            params.put("orgId", id);
            params.put("onePageNum", listType);
            params.put("pageNo", pageNo);
            params.put("scope", scope);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Empty params, so the whole area list is requested.
     */
    public static String standardAreaList() {// 行政区域
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "standardAreaList");
            json.put("params", params);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * mapType is "gaode" here in params, separate from the "google" in auth.
     */
    public static String areaMapBoundaryPoints(String code) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "areaMapBoundaryPoints");
            json.put("params", params);
            params.put("areaCode", code);
            params.put("mapType", "gaode");
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Counts the unhandled alarms of one vehicle.
     */
    public static String vmgAlarmUnHandleCount(String id) {// 车辆未处理的告警数量统计接口
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgAlarmUnHandleCount");
            json.put("params", params);
            params.put("vehicleId", id);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Handles one alarm, identified by recUid.
     */
    public static String vmgHandleAlarm(String id) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgHandleAlarm");
            json.put("params", params);
            params.put("recUid", id);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * type is an int, and orgId and scope pick the organisation and range.
     */
    public static String vmgMapVehicleCount(int type, String id, String scope) { // 根据公司或车队ID获取车辆统计数量
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgMapVehicleCount");
            json.put("params", params);
            params.put("type", type);
            params.put("orgId", id);
            params.put("scope", scope);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Counterpart of vmgMapVehicleCount for users, without type.
     */
    public static String vmgMapUserCount(String id, String scope) {// 根据公司或车队ID获取用户统计数量
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgMapUserCount");
            json.put("params", params);
            params.put("orgId", id);
            params.put("scope", scope);

            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * online is sent as "onlineStatus" and type as an int.
     */
    public static String vmgMapVehiclePosition(int type, String online, String id, String scope) {// 根据公司或车队ID获取车辆位置
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgMapVehiclePosition");
            json.put("params", params);
            params.put("type", type);
            params.put("onlineStatus", online);
            params.put("orgId", id);
            params.put("scope", scope);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * type is a string here and is sent as "roleType".
     */
    public static String vmgMapUserPosition(String type, String id, String scope) { // 根据公司或车队ID获取用户位置
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgMapUserPosition");
            json.put("params", params);
            params.put("roleType", type);
            params.put("orgId", id);
            params.put("scope", scope);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the vehicle id under "vehicleId".
     */
    public static String vmgVehicleDriverInfo(String objId) {// 车辆、司机列表及详情分享地址
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgVehicleDriverInfo");
            json.put("params", params);
            params.put("vehicleId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the id under "userId".
     */
    public static String vmgUserInfo(String objId) {// 用户信息及详情分享地址
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgUserInfo");
            json.put("params", params);
            params.put("userId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sends the id under "objId".
     */
    public static String vehicleDynamicInfo(String objId) {// 车辆在途状态
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleDynamicInfo");
            json.put("params", params);
            params.put("objId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * id is sent as corpId, id2 as deptId, and objId as the operating user "operUserId".
     */
    public static String orgList(String id, String id2, String objId) {// 公司部门组织架构
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "orgList");
            json.put("params", params);
            params.put("corpId", id);
            params.put("deptId", id2);
            params.put("operUserId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * online is sent as "scope".
     */
    public static String vmgSubOrgWithVehicleUserCount(String id, String online) {// 子机构车辆及成员数统计
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vmgSubOrgWithVehicleUserCount");
            json.put("params", params);
            params.put("orgId", id);
            params.put("scope", online);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Requests the camera channels of one vehicle.
     */
    public static String roadlensQueryVehicleComboCameras(String vehicleId) {// 根据车辆id获取对应的通道信息
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "roadlensQueryVehicleComboCameras");
            json.put("params", params);
            params.put("vehicleId", vehicleId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * type is an int sent as objType, and the window is the planned start and end time.
     */
    public static String vehicleResourcesForOrder(int type, String startTime, String endTime) { // 获取空闲车辆
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleResourcesForOrder");
            json.put("params", params);
            params.put("objType", type);
            params.put("planStartTime", startTime);
            params.put("planEndTime", endTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * token is sent as the "orderId".
     */
    public static String confirmVehicleOrder(String token) { // 确认用车
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "confirmVehicleOrder");
            json.put("params", params);
            params.put("orderId", token);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Identical request to vehicleDetail.
     */
    public static String vehicleProperty(String objId) {
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleProperty");
            json.put("params", params);
            params.put("objId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * Requests the exam events of one vehicle, sent as "vehicleId".
     */
    public static String getVehicleExamEvent(String objId){ // 体检事件列表
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getVehicleExamEvent");
            json.put("params", params);
            params.put("vehicleId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * 体检结果
     */
    public static String getLastVehicleExamV1(String objId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getLastVehicleExamV1");
            json.put("params", params);
            // The id is sent as "objId", whereas getVehicleExamEvent sends its id as "vehicleId".
            params.put("objId", objId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Paged 10 per page. carCode is sent as "tcCode", and the range as beginTime and endTime.
     */
    public static String getFaultHis(String objId,String start,String end,String carCode,int pageNo){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleTroubleCodeHis");
            json.put("params", params);
            params.put("vehicleId", objId);
            params.put("beginTime", start);
            params.put("endTime", end);
            params.put("tcCode", carCode);
            params.put("pageNo", pageNo);
            params.put("onePageNum", 10);
           str = autoAdd(json);
       } catch (JSONException e) {
           e.printStackTrace();
       }
        return str;
    }
    /**
     * Asks for a device's lock status, along with the vehicle and user ids.
     */
    public static String getDeviceLockStatus(String deviceId,String objId,String userId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getDeviceLockStatus");
            json.put("params", params);
            params.put("deviceId",deviceId);
            params.put("objId", objId);
            params.put("userId", userId);
          str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Sends the device id and the phone number as "phone"; loanApplyCommand sends the same phone
     * key together with a verifyCode.
     */
    public static String getDeviceLockMsg(String deviceId,String phoneNumber){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getDeviceLockMsg");
            json.put("params", params);
            params.put("deviceId",deviceId);
            params.put("phone", phoneNumber);
          str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Requests the result for one controlId.
     */
    public static String getDeviceLockResult(String controlId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getDeviceLockResult");
            json.put("params", params);
            params.put("controlId",controlId);
          str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * isLock chooses the cmdName and controlType pair: true gives "lockVehicleApply" with "0",
     * false gives "unlockVehicleApply" with "1". The outer cmd is always "loanApplyCommand".
     */
    public static String loanApplyCommand(String code,String number,String objId,String deviceId,String userId, boolean isLock){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "loanApplyCommand");
            json.put("params", params);
            params.put("verifyCode",code);
            params.put("objId", objId);
            params.put("userId", userId);
            params.put("deviceId", deviceId);
            params.put("phone", number);
            if (isLock) {
                params.put("cmdName", "lockVehicleApply");
                params.put("controlType", "0");
            } else {
                params.put("cmdName", "unlockVehicleApply");
                params.put("controlType", "1");
            }
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    
    /**
     * Socket message under "wsCmd" without auth; tid names the live task.
     */
    public static String shutdownLiveTask(String tid) { // 关闭直播
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("wsCmd", "shutdownLiveTask");
            json.put("params", params);
            params.put("tid",tid);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * No auth. userId goes out as "cid" and deviceId as "did", audio is fixed at "0", and the
     * stream protocol is fixed at "SH1".
     */
    public static String socketRemoteLive(String userId,String deviceId,String channel) {// 获取直播地址
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("wsCmd", "applyLiveStream");
            json.put("params", params);
            params.put("cid", userId);
            params.put("did", deviceId);
            params.put("cameraChannelId", channel);
            params.put("audio", "0");
            params.put("streamProtocol", "SH1");
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * Unlike postVoice, this socket message skips autoAdd; channel is sent as "cid".
     */
    public static String sendVoiceToDevice(String channel,String deviceId,String recode){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("wsCmd", "sendVoiceToDevice");
            json.put("params", params);
            params.put("deviceId",deviceId);
            params.put("cid", channel);
            params.put("voiceStreamType", "amr");
            params.put("voiceStream", recode);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 根据车辆Id获得时间段内的订单
     * @param vehicleId
     * @param startTime
     * @param endTime
     * @return
     */
    public static String vehicleTimeRangeOrderList(String vehicleId,String startTime,String endTime){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleTimeRangeOrderList");
            json.put("params", params);
            // The window keys here are startTime and endTime, not planStartTime and planEndTime as
            // in the order requests.
            params.put("vehicleId",vehicleId);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 获取审核人列表
     * @param objId
     * @return
     */
    
    public static String queryAuditUsersForReplacementOrder(String objId,String number){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "queryAuditUsersForReplacementOrder");
            json.put("params", params);
            // number is sent as "userName" together with the vehicle id.
            params.put("vehicleId",objId);
            params.put("userName", number);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 获得司机列表
     * @param number
     * @return
     */
    public static String queryDriversForReplacementOrder(String number){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "queryDriversForReplacementOrder");
            json.put("params", params);
            // number is sent as "driverName", as search text.
            params.put("driverName", number);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * 代驾订单
     */
    public static String addReplacementOrder(String name,String mobile,String start,String end,String driverId,String auditId,String vehicleId,String Longitude,String latitude,String x,String y,String time,String endtime,String mileage){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "addReplacementOrder");
            json.put("params", params);
            params.put("passengerName",name);
            params.put("passengerMobile", mobile);
            params.put("startPoint", start);
            params.put("endPoint", end);
            params.put("auditId", auditId);
            params.put("driverId", driverId);
            params.put("vehicleId", vehicleId);
            // All coordinates are strings here. Longitude and latitude are the start, x and y the
            // end, and mileage goes out as "mileAge".
            params.put("startLongitude", Longitude);
            params.put("startLatitude", latitude);
            params.put("endLongitude", x);
            params.put("endLatitude", y);
            params.put("planStartTime", time);
            params.put("planEndTime", endtime);
            params.put("mileAge", mileage);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 退出登录
     * @param userId
     * @return
     */
    public static String signout(String userId){
        String str = null;
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "signout");
            json.put("params", params);
            // autoAdd still attaches the saved credentials, so preferences must still hold them
            // when this request is built if auth is to carry them.
            params.put("userId",userId);
            str = autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
}
