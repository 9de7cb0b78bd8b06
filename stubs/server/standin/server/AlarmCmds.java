/*
 * Backend stand-in (see SaasServer): alarms, their handling and costs, notification settings and the
 * device message queue (msgList). Alarms are rows of the table "alarms" per
 * vehicle {recUid, alarmCostId, vehicleId, alarmTypeId, alarmTime, address, driverId, description,
 * processStatus "0" open / "1" handled, processer, processTime, cost, ...}; "alarmTypes" gives each type's
 * text and its queue (violation, fault, audit). A manager sees the alarms of his company's (or his
 * department's) vehicles, a driver those of his own trips. record() is how a device's alarm arrives: it
 * is stored and pushed to the users concerned.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static standin.server.State.s;

public class AlarmCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("vmgAlarmUnHandleCount", req -> {
            List<JsonObject> open = filter(st, req.user(), a -> "0".equals(s(a, "processStatus"))
                    && (req.str("vehicleId").isEmpty() || req.str("vehicleId").equals(s(a, "vehicleId"))));
            JsonArray datas = new JsonArray();
            for (JsonObject type : st.table("alarmTypes")) {
                String id = s(type, "alarmTypeId");
                JsonObject d = new JsonObject();
                d.addProperty("pushMsgType", pushType(st, id));
                d.addProperty("alarmType", id);
                d.addProperty("alarmTypeText", s(type, "alarmTypeText"));
                d.addProperty("unHandleCount", open.stream().filter(a -> id.equals(s(a, "alarmTypeId"))).count());
                datas.add(d);
            }
            JsonObject d = new JsonObject();
            d.add("datas", datas);
            return d;
        });
        server.on("ruleViolationAlarmList", req -> list(st, req, "violation", req.str("processStatus")));
        server.on("vmgMaintainAlarmList", req -> list(st, req, "audit", req.str("processStatus")));
        server.on("driverAlarmMsgList", req -> list(st, req, "", req.str("processStatus")));
        server.on("troubleRepairAlarmList", req -> list(st, req, "fault", req.str("processStatus")));
        server.on("insuranceAuditAlarmListForApp", req -> list(st, req, "audit", "1".equals(req.str("processStatue")) ? "1" : "0"));
        server.on("vmgHandleAlarm", req -> {
            JsonObject user = req.user();
            JsonObject alarm = one(st, user, "recUid", req.str("recUid"));
            if ("0".equals(s(alarm, "processStatus"))) {
                alarm.addProperty("processStatus", "1");
                alarm.addProperty("processer", s(user, "realName"));
                alarm.addProperty("processTime", HealthCmds.now());
            }
            return new JsonObject();
        });
        server.on("alarmCostInfo", req -> {
            JsonObject user = req.user();
            String id = req.str("recUid");
            // a filed vehicle cost without an alarm (table costs)
            JsonObject cost = st.find("costs", "recUid", id);
            if (cost != null && s(user, "corpId").equals(s(st.find("vehicles", "objId", s(cost, "vehicleId")), "corpId"))) return StatCmds.costInfo(st, cost);
            JsonObject alarm = st.find("alarms", "alarmCostId", id) != null ? one(st, user, "alarmCostId", id) : one(st, user, "recUid", id);
            JsonObject d = row(st, alarm);
            JsonObject type = st.find("alarmTypes", "alarmTypeId", s(alarm, "alarmTypeId"));
            JsonObject vehicle = st.find("vehicles", "objId", s(alarm, "vehicleId"));
            d.addProperty("corpName", s(st.find("corps", "corpId", s(vehicle, "corpId")), "corpName"));
            d.addProperty("driverName", s(d, "driver"));
            d.addProperty("feeType", type.has("feeType") ? s(type, "feeType") : s(alarm, "alarmTypeId"));
            double miles = 0;
            for (JsonObject t : st.where("tracks", t -> s(alarm, "vehicleId").equals(s(t, "objId")))) {
                miles = Math.max(miles, t.get("mileage").getAsDouble());
            }
            d.addProperty("currentMiles", String.format(Locale.US, "%.0f", miles));
            if (!s(alarm, "mileageLeft").isEmpty()) {
                d.addProperty("nextMaintainMileage", String.format(Locale.US, "%.0f", miles + Double.parseDouble(s(alarm, "mileageLeft"))));
            }
            d.addProperty("nextInsuranceTime", s(alarm, "dueTime"));
            d.addProperty("nextAuditTime", s(alarm, "dueTime"));
            return d;
        });
        server.on("getSingleSoldierMsgById", req -> {
            JsonObject alarm = one(st, req.user(), "recUid", req.str("mgsId"));
            JsonObject vehicle = st.find("vehicles", "objId", s(alarm, "vehicleId"));
            JsonArray list = new JsonArray();
            list.add(State.pick(vehicle, "objId", "lpno", "idName", "deviceId", "deptId", "objType"));
            JsonObject d = new JsonObject();
            d.add("vehicleList", list);
            return d;
        });
        server.on("queryUserRemindCfg", req -> remindCfg(st, self(req)));
        server.on("userRemindCfg", req -> {
            String userId = self(req);
            JsonElement list = req.params.get("cfgList");
            if (list == null || !list.isJsonArray()) throw new SaasServer.Fail(1, "参数错误");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject cfg = e.getAsJsonObject();
                String type = s(cfg, "serviceId");
                if (st.find("alarmTypeMap", "pushMsgType", type) == null) throw new SaasServer.Fail(1, "未知的提醒类型: " + type);
                JsonObject row = null;
                for (JsonObject r : st.table("remindCfg")) {
                    if (userId.equals(s(r, "userId")) && type.equals(s(r, "serviceId"))) row = r;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("userId", userId);
                    row.addProperty("serviceId", type);
                    st.table("remindCfg").add(row);
                }
                row.addProperty("isRemind", s(cfg, "isRemind"));
            }
            return remindCfg(st, userId);
        });
        // The device message queue that MessageService polls (APP_URL?q=msgList&appName=..&pushId=<IMEI>):
        // the messages queued for that device (table "messages" {pushId, username, msgType, msg, caseId,
        // orderId}) that it has not fetched yet. No request ties an IMEI to a user: the polling device is the
        // one of the last signin (table "signins"), so it also takes the messages Pushes queued for that user.
        server.on("msgList", req -> {
            List<JsonObject> signins = st.table("signins");
            String user = signins.isEmpty() ? "" : s(signins.get(signins.size() - 1), "userName");
            JsonArray list = new JsonArray();
            for (JsonObject m : st.where("messages", m -> (req.str("pushId").equals(s(m, "pushId")) || !user.isEmpty() && user.equals(s(m, "username")))
                    && !m.has("fetched"))) {
                m.addProperty("fetched", HealthCmds.now());
                JsonObject out = m.deepCopy();
                out.remove("pushId");
                out.remove("fetched");
                list.add(out);
            }
            JsonObject d = new JsonObject();
            d.add("msgList", list);
            return d;
        });
    }

    /**
     * A device reports an alarm: it is stored, open, and pushed to the vehicle's driver (the driver bound to
     * it) and the managers of its company or department. Returns the stored row.
     */
    public static JsonObject record(State st, String vehicleId, String alarmTypeId, String description, String address) {
        synchronized (st) {
            JsonObject vehicle = st.find("vehicles", "objId", vehicleId);
            JsonObject driver = st.find("users", "bindObjId", vehicleId);
            JsonObject alarm = new JsonObject();
            String recUid = st.newId("A");
            alarm.addProperty("recUid", recUid);
            alarm.addProperty("alarmCostId", "C" + recUid);
            alarm.addProperty("vehicleId", vehicleId);
            alarm.addProperty("alarmTypeId", alarmTypeId);
            alarm.addProperty("alarmTime", HealthCmds.now());
            alarm.addProperty("address", address);
            alarm.addProperty("driverId", s(driver, "userId"));
            alarm.addProperty("description", description);
            alarm.addProperty("processStatus", "0");
            alarm.addProperty("processer", "");
            alarm.addProperty("processTime", "");
            alarm.addProperty("cost", "0");
            st.table("alarms").add(alarm);
            String text = "车辆" + s(vehicle, "lpno") + "于" + s(alarm, "alarmTime") + "发生"
                    + s(st.find("alarmTypes", "alarmTypeId", alarmTypeId), "alarmTypeText") + "，请及时关注。";
            for (JsonObject user : st.table("users")) {
                boolean manager = !isDriver(user) && s(user, "corpId").equals(s(vehicle, "corpId"))
                        && (s(user, "deptId").isEmpty() || s(user, "deptId").equals(s(vehicle, "deptId")));
                if (manager || user == driver) {
                    Pushes.toUser(st, user, pushType(st, alarmTypeId), text, "relationId", recUid);
                }
            }
            return alarm;
        }
    }

    /** One page of the alarms the user sees, of one type (alarmType) or else of the queue, newest first. */
    private static JsonObject list(State st, SaasServer.Req req, String queue, String processStatus) throws SaasServer.Fail {
        String type = req.str("alarmType");
        String plate = req.str("lpnoAlias");
        Predicate<JsonObject> match = a -> {
            JsonObject vehicle = st.find("vehicles", "objId", s(a, "vehicleId"));
            return (type.isEmpty() ? queue.isEmpty() || queue.equals(s(st.find("alarmTypes", "alarmTypeId", s(a, "alarmTypeId")), "category"))
                    : type.equals(s(a, "alarmTypeId")))
                    && (req.str("deptId").isEmpty() || req.str("deptId").equals(s(vehicle, "deptId")))
                    && (req.str("vehicleId").isEmpty() || req.str("vehicleId").equals(s(a, "vehicleId")))
                    && (plate.isEmpty() || s(vehicle, "lpno").contains(plate) || s(vehicle, "idName").contains(plate));
        };
        List<JsonObject> all = filter(st, req.user(), match);
        List<JsonObject> rows = new ArrayList<>();
        int done = 0;
        for (JsonObject a : all) {
            if ("1".equals(s(a, "processStatus"))) done++;
            if (processStatus.isEmpty() || processStatus.equals(s(a, "processStatus"))) rows.add(0, row(st, a));
        }
        // newest first; of two in the same second, the one recorded later
        rows.sort((a, b) -> s(b, "alarmTime").compareTo(s(a, "alarmTime")));
        JsonObject d = SaasServer.page(rows, "dataList", req.num("pageNo", 0), req.num("onePageNum", 20));
        d.addProperty("hasDoneNum", done);
        return d;
    }

    /** The alarms the user sees that pass the test. */
    private static List<JsonObject> filter(State st, JsonObject user, Predicate<JsonObject> test) {
        return st.where("alarms", a -> {
            if (isDriver(user)) return s(user, "userId").equals(s(a, "driverId")) && test.test(a);
            JsonObject vehicle = st.find("vehicles", "objId", s(a, "vehicleId"));
            return s(user, "corpId").equals(s(vehicle, "corpId"))
                    && (s(user, "deptId").isEmpty() || s(user, "deptId").equals(s(vehicle, "deptId"))) && test.test(a);
        });
    }

    private static JsonObject one(State st, JsonObject user, String key, String id) throws SaasServer.Fail {
        List<JsonObject> found = filter(st, user, a -> !id.isEmpty() && id.equals(s(a, key)));
        if (found.isEmpty()) throw new SaasServer.Fail(1, "报警记录不存在");
        return found.get(0);
    }

    /** An alarm as the lists show it: with its vehicle, department, driver and type text. */
    private static JsonObject row(State st, JsonObject alarm) {
        JsonObject r = alarm.deepCopy();
        JsonObject vehicle = st.find("vehicles", "objId", s(alarm, "vehicleId"));
        JsonObject type = st.find("alarmTypes", "alarmTypeId", s(alarm, "alarmTypeId"));
        String driver = s(st.find("users", "userId", s(alarm, "driverId")), "realName");
        r.addProperty("lpno", s(vehicle, "lpno"));
        r.addProperty("alias", s(vehicle, "idName"));
        r.addProperty("deptId", s(vehicle, "deptId"));
        r.addProperty("deptName", s(st.find("depts", "deptId", s(vehicle, "deptId")), "deptName"));
        r.addProperty("driver", driver);
        r.addProperty("personInCharge", driver);
        r.addProperty("alarmType", s(type, "alarmTypeText"));
        r.addProperty("feeType", s(type, "feeType"));
        r.addProperty("feeTypeName", s(type, "feeTypeName"));
        r.addProperty("pic", "");
        return r;
    }

    /** The user's switches, one per alarm push type: on unless switched off. */
    private static JsonObject remindCfg(State st, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject map : st.table("alarmTypeMap")) {
            String type = s(map, "pushMsgType");
            JsonObject cfg = new JsonObject();
            cfg.addProperty("serviceId", type);
            cfg.addProperty("isRemind", 1);
            for (JsonObject r : st.table("remindCfg")) {
                if (userId.equals(s(r, "userId")) && type.equals(s(r, "serviceId"))) cfg.addProperty("isRemind", r.get("isRemind").getAsInt());
            }
            list.add(cfg);
        }
        JsonObject d = new JsonObject();
        d.add("cfgList", list);
        return d;
    }

    /** The userId of the request, which must be the signed-in user's own. */
    private static String self(SaasServer.Req req) throws SaasServer.Fail {
        String userId = s(req.user(), "userId");
        if (!userId.equals(req.str("userId"))) throw new SaasServer.Fail(1, "无权操作其他用户的设置");
        return userId;
    }

    private static String pushType(State st, String alarmTypeId) {
        JsonObject map = st.find("alarmTypeMap", "alarmType", alarmTypeId);
        return map == null ? alarmTypeId : s(map, "pushMsgType");
    }

    private static boolean isDriver(JsonObject user) {
        return "EntDriverV3".equals(s(user, "roleId"));
    }
}
