package com.tordalia.roadlens.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.SuperInfo;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xcoding.commons.net.http.HttpConnectionManager;
import xcoding.commons.net.http.HttpResponseResultStream;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;

public class NetManager {

    private NetManager() {
    }

    /**
     * Command names that doPost writes into the envelope's "cmd" field to choose the server
     * operation.
     */
    public static final String   CMD_USER_RESOURCE                 = "roadlenUserResource";
    public static final String   CMD_FLUX_SERVICE                  = "roadlenObjFluxServiceContract";
    public static final String   CMD_FLUX_PKG_LIST                 = "roadlenAppGetVehicleAdditionFluxPackageList";
    public static final String   CMD_PAY                           = "roadlenStartAddFluxOrderPayment";
    public static final String   CMD_USER_FLOW_BUY                 = "roadlenVehicleUseAdditionFluxPackageLogList";
    public static final String   CMD_CHECK_CAMERA_NUM              = "roadlensQueryVehicleComboCameras";
    public static final String   CMD_NOTIFY_SAAS_PAYMENT           = "appUpdateOrderPayment";
    public static final String   CMD_FLUX_MONTH_RECORD             = "roadlenAppVehicleMonthFluxRecordList";
    public static final String   CMD_FLUX_DAY_RECORD               = "roadlenAppVehicleDailyFluxRecordList";
    public static final String   CMD_DEV_ONLINESTATUS              = "roadlenGetVehicleDeviceOnlineStatus";
    public static final String   CMD_GET_FILE_LIST                 = "roadlenDeviceResourceList";
    public static final String   CMD_GET_PLAYURL                   = "roadlenGetResourceURL";
    public static final String   CMD_MAPICON                       = "roadlenAppMapIconList";
    public static final String   CMD_USER_AD                       = "roadlenAppUserAdvertList";
    public static final String   CMD_GET_DEVICE_CID                = "getDeviceCid";
    public static final String   CMD_CHECK_TASK                    = "roadlenDeviceResourceRequestTaskStatus";
    public static final String   CMD_CAMERA                        = "roadlenDeviceResourceRequest";
    public static final String   CMD_DEL_FILES                     = "roadlenDelDeviceResources";
    public static final String   CMD_GET_LAST                      = "roadlenLocationLastResource";

    public static final String   CMD_SWITCH_CAMERA                 = "optSwitchCamera";
    public static final String   CMD_CAR_INFO                      = "roadlenDeviceVehicleOtherInfo";
    public static final String   CMD_CAR_COLLISION                 = "roadlenDeviceHitEventResourceList";

    public static final String   CMD_SHARE_LOCATION                = "roadlenResourceShareLocationRankList";

    public static final String   CMD_DrviceResourceExists          = "roadlenDrviceResourceExists";
    public static final String   CMD_SHARE                         = "roadlenGetVideoResourceShareURL";

    public static final String   CMD_GET_FILE_LIST2                = "vehicleAllDeviceResourceList";

    public static final String   CMD_SET_ROADLENS_SHARE            = "roadlenUpdateDeviceShare";

    public static final String   CMD_GLANCE_PKG                    = "roadlenAppGetTakealookPackageList";
    public static final String   CMD_GLANCE_COUNT_NOTITY           = "roadlenUserTakealookConsume";
    public static final String   CMD_GLANCE_BUG_PKG                = "roadlenStartAddTakealookCountOrderPayment";
    public static final String   CMD_GLANCE_BUG_PKG_RECORD         = "roadlenUserTakealookConsumeLogList";

    public static final String   CMD_UPDATE_ROADLENEXCHANGETACHOGRAPH = "roadlenExchangeTachograph";

    /**
     * Error code that requestUpdate puts on the CodeException it throws when a download fails with
     * IOException.
     */
    public static final String   CODE_IOEXCEPTION                  = "-100";
    public static String         CODE_DESC_IOEXCEPTION;
    /**
     * Timeout passed to every HttpConnectionManager call in this class.
     */
    private static final int     REQUEST_TIMEOUT                   = 10000;
    private static final Gson    GSON                              = new Gson();

    /**
     * When true, doPost and doCareyesPost log each request URL, request body and raw response.
     */
    private static boolean       isDebug                           = true;
    /**
     * Application context stored by init; while it is null, doPost and doCareyesPost throw
     * IllegalStateException.
     */
    private static Context       APP_CONTEXT                       = null;

    /**
     * Must run before any doPost or doCareyesPost call. It binds HttpConnectionManager to the
     * context, turns off cookie handling and keeps the application context, not the context passed
     * in.
     */
    public static void init(Context context){
        HttpConnectionManager.bindApplicationContext(context);
        HttpConnectionManager.setAcceptCookie(false);
        APP_CONTEXT = context.getApplicationContext();

    }

    /**
     * Same as the four-argument doPost with no auth object, so the envelope has no "auth" field.
     */
    public static <T extends SuperInfo> T doPost(String cmd, Object params, Class<T> classOfT) throws IOException, CodeException {
        return doPost(cmd, params, classOfT, null);
    }

    /**
     * Builds {"cmd", "params", "auth"}, leaving out an empty cmd and null params or auth. Params
     * go through Gson and are re-parsed into a JSONObject so they nest as an object, not a string.
     * If the Gson output is not a JSON object, the JSONException is only printed and the envelope
     * is sent without params.
     */
    public static <T extends SuperInfo> T doPost(String cmd, Object params, Class<T> classOfT, Object authObj)
            throws IOException, CodeException {
        if (APP_CONTEXT == null) {
            throw new IllegalStateException("call init(context) first.");
        }
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(cmd)) {
                json.put("cmd", cmd);
            }
            if (params != null) {
                JSONObject jo = new JSONObject(GSON.toJson(params));
                json.put("params", jo);
            }
            if (authObj != null) {
                json.put("auth", authObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The logged copy is parsed again from the string, so removing "auth" from it leaves the
        // envelope that is sent unchanged.
        if (isDebug) {
            String url = Constants.APP_ROADLENS_ENVIRONMENT;
            // 日志中不输出auth中的账号密码
            String request;
            try {
                JSONObject logged = new JSONObject(json.toString());
                logged.remove("auth");
                request = logged.toString();
            } catch (JSONException e) {
                request = "";
            }
            LogManager.logE(NetManager.class, "url :" + url + "--dopost request =" + request);
        }

        // The envelope goes out as UTF-8 bytes and the reply is read back as a UTF-8 string.
        String result = HttpConnectionManager.doPost(Constants.APP_ROADLENS_ENVIRONMENT, true, REQUEST_TIMEOUT, null,
                new ByteArrayInputStream(json.toString().getBytes("UTF-8")), true).getDataString("UTF-8");
        if (isDebug) {
            LogManager.logE(NetManager.class, "dopost result =" + result);
        }

        // Gson returns null for an empty body, which becomes CodeException "UNKNOWN". Only result
        // "0" counts as success. For example, result "5" with resultNote null throws code "5" with
        // the default message.
        T res = GSON.fromJson(result, classOfT);
        if (res == null) {
            throw new CodeException("UNKNOWN", "发生错误，请稍后再试");
        }
        if (!"0".equals(res.result)) {
            String code = (res.result == null) ? "UNKNOWN" : res.result;
            String desc = (res.resultNote == null) ? "发生错误，请稍后再试" : res.resultNote;
            throw new CodeException(code, desc);
        }
        return res;
    }

    public static <T extends CareyesSuperInfo> T doCareyesPost(String cmd, Object params, Class<T> classOfT)
            throws IOException, CodeException {
        if (APP_CONTEXT == null) {
            throw new IllegalStateException("call init(context) first.");
        }

        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(GSON.toJson(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isDebug) {
            String request = json.toString();
            LogManager.logE(NetManager.class, "dopost careyes request =" + request);
            LogManager.logE(NetManager.class, "dopost careyes url =" + PLANT_CAREYES_ROOT + CAREYES_IP + CAREYES_PORT + cmd);
        }

        String result = HttpConnectionManager.doPost(PLANT_CAREYES_ROOT + CAREYES_IP + CAREYES_PORT + cmd, true, REQUEST_TIMEOUT, null,
                new ByteArrayInputStream(json.toString().getBytes("UTF-8")), true).getDataString("UTF-8");
        if (isDebug) {
            LogManager.logE(NetManager.class, "dopost careyes result =" + result);
        }

        T res = GSON.fromJson(result, classOfT);
        if (res == null) {
            throw new CodeException("UNKNOWN", "发生错误，请稍后再试");
        }
        // Success means code "0". On failure the decoded response is attached to the
        // CodeException, so callers can still read its other fields.
        if (!"0".equals(res.code)) {
            String code = (res.code == null) ? "UNKNOWN" : res.code;
            String desc = (res.desc == null) ? "发生错误，请稍后再试" : res.desc;
            throw new CodeException(code, desc, res);
        }
        return res;
    }

    /**
     * Paged overload: copies the caller's map, so the original is not modified, then adds pageNo
     * and onePageNum and sends through the three-argument doPost.
     */
    public static <T extends SuperInfo> T doPost(String cmd, Map<String, String> params, String findCursor,
            String pageSize, Class<T> classOfT) throws IOException, CodeException {
        Map<String, String> map = (params == null) ? new HashMap<String, String>() : new HashMap<String, String>(params);
        map.put("pageNo", findCursor);
        map.put("onePageNum", pageSize);
        return doPost(cmd, map, classOfT);
    }

    /**
     * Like the paged overload but sets only pageNo; a null params map starts an empty one.
     */
    public static <T extends SuperInfo> T doPost(String cmd, Map<String, String> params, String pageNo,
            Class<T> classOfT) throws IOException, CodeException {
        Map<String, String> map = (params == null) ? new HashMap<String, String>() : new HashMap<String, String>(params);
        map.put("pageNo", pageNo);
        return doPost(cmd, map, classOfT);
    }

    /**
     * 以流的方式下载升级包；retry为true时，IO失败后再重试一次
     */
    public static HttpResponseResultStream requestUpdate(String url, boolean retry) throws CodeException {
        url = url.trim();
        try {
            return HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
        } catch (IOException e) {
            if (retry) {
                LogManager.logE(NetManager.class, "download  IOException occurred,would try again...", e);
                try {
                    return HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
                } catch (IOException e1) {
                    throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e1);
                }
            } else {
                throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e);
            }
        }
    }

    /**
     * Builds the same URL shape that doCareyesPost posts to; the path should start with "/".
     */
    public static String getCareyesUrl(String path) {
        return PLANT_CAREYES_ROOT + CAREYES_IP + CAREYES_PORT + path;
    }

    /**
     * Paths appended after the port to form Careyes request URLs.
     */
    public static final String SERVICE_CAREYES_AUTH = "/careyes/auth";
    public static final String SERVICE_CAREYES_SWITCH_LIVE = "/careyes/live";
    public static final String SERVICE_CAREYES_QUERY_PARAM = "/careyes/query_param";
    public static final String SERVICE_CAREYES_SET_PARAM = "/careyes/set_param";
    public static final String SERVICE_CAREYES_GET_WIFI_AP_INFO = "/careyes/get_wifi_ap_info";
    public static final String SERVICE_CAREYES_SET_WIFI_AP_PWD = "/careyes/set_wifi_ap_pwd";
    public static final String SERVICE_CAREYES_GET_VOLUME = "/careyes/get_volume";
    public static final String SERVICE_CAREYES_SET_VOLUME = "/careyes/set_volume";
    public static final String SERVICE_CAREYES_VIDEO_LIST = "/careyes/video_list";
    public static final String SERVICE_CAREYES_GET_SPEED = "/careyes/get_speed";
    public static final String SERVICE_CAREYES_TAKE_MEDIA = "/careyes/take_media";
    public static final String SERVICE_CAREYES_DEL_VIDEO = "/careyes/delete_video";
    public static final String SERVICE_CAREYES_MED_COUNT = "/careyes/media_count";
    public static final String SERVICE_CAREYES_GET_ADDRESS = "/careyes/gps_message";
    public static final String SERVICE_CAREYES_QUERY_TASK = "/careyes/query_task";

    private static final String PLANT_CAREYES_ROOT = "http://";
    private static final String CAREYES_PORT = ":7777";
    public static String CAREYES_IP = System.getProperty("xfinder.dashcam.host", "127.0.0.1");
}
