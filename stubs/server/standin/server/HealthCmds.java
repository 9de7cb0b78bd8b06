/*
 * Backend stand-in (see SaasServer): vehicle health check, fault-code history and remote lock/unlock.
 * The exam is computed from the stored fault codes (table troubleCodes, active
 * while tcDisappearTime is empty) and the OBD box's battery voltage (obd.storageBatteryVoltage); the lock
 * devices (table lockDevices) take a command only with the SMS code the stand-in issued to the user's
 * mobile (table smsCodes: the SMS itself is not sent), run it a moment later when the vehicle is online,
 * and push the result to the user (Pushes.custom, msgType 74).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static standin.server.State.s;

public class HealthCmds {

    /** How long a lock device takes to run a command, in ms. */
    static final long DEVICE_DELAY_MS = 800;
    /** How long an SMS code stays valid, in ms (the app's countdown is 120 s). */
    static final long CODE_VALID_MS = 120_000;
    static final String[][] GROUPS = {{"P", "power", "动力系统"}, {"C", "chassis", "底盘系统"}, {"B", "body", "车身系统"},
            {"U", "genericNetwork", "网络通讯"}};

    private static final ScheduledExecutorService DEVICES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lock-device-standin");
        t.setDaemon(true);
        return t;
    });
    private static final Random RANDOM = new Random();

    static void register(SaasServer server) {
        State st = server.state;
        server.on("getVehicleExamEvent", req -> {
            JsonObject vehicle = vehicle(st, req, req.str("vehicleId"));
            JsonObject d = new JsonObject();
            for (String[] g : GROUPS) d.add(g[1], new JsonArray());
            d.add("other", new JsonArray());
            for (JsonObject code : activeCodes(st, s(vehicle, "objId"))) {
                String[] g = group(s(code, "tcCode"));
                d.getAsJsonArray(g[1]).add(examItem(g[2], s(code, "tcCode") + " " + s(code, "tcMsg"),
                        "扣" + penalty(s(code, "tcCode")) + "分", s(code, "tcComment"), s(code, "tcCode"), 1));
            }
            for (String[] g : GROUPS) {
                if (d.getAsJsonArray(g[1]).size() == 0) d.getAsJsonArray(g[1]).add(examItem(g[2], "正常", "无异常", "未发现故障码", "", 0));
            }
            JsonArray other = d.getAsJsonArray("other");
            String voltage = battery(st, s(vehicle, "objId"));
            if (voltage.isEmpty()) {
                other.add(examItem("其他事项", "暂无车况数据", "无", "设备未上报蓄电池电压", "", 0));
            } else if (lowBattery(voltage)) {
                other.add(examItem("其他事项", "蓄电池电压 " + voltage + "V", "扣5分", "电压偏低，请及时打火充电", "battery", 1));
            } else {
                other.add(examItem("其他事项", "蓄电池电压 " + voltage + "V", "无异常", "电压正常", "battery", 0));
            }
            d.add("hisTroubleCode", new JsonArray());
            return d;
        });
        server.on("getLastVehicleExamV1", req -> {
            JsonObject vehicle = vehicle(st, req, req.str("objId"));
            JsonObject d = new JsonObject();
            d.addProperty("examTime", now());
            if (s(vehicle, "deviceId").isEmpty()) {
                d.addProperty("examResultType", "0");
                d.addProperty("note", "车辆未安装设备");
                return d;
            }
            List<JsonObject> codes = activeCodes(st, s(vehicle, "objId"));
            int score = 100;
            for (JsonObject code : codes) score -= penalty(s(code, "tcCode"));
            if (lowBattery(battery(st, s(vehicle, "objId")))) score -= 5;
            double fuelFirst = -1, fuelLast = 0;
            for (JsonObject t : st.where("tracks", t -> s(vehicle, "objId").equals(s(t, "objId")))) {
                double fuel = t.get("fuel").getAsDouble();
                if (fuelFirst < 0 || fuel < fuelFirst) fuelFirst = fuel;
                fuelLast = Math.max(fuelLast, fuel);
            }
            d.addProperty("examResultType", "1");
            d.addProperty("examScore", String.valueOf(Math.max(score, 0)));
            d.addProperty("carbonEmission", String.format(Locale.US, "%.1fkg", fuelFirst < 0 ? 0 : (fuelLast - fuelFirst) * 2.33));
            d.addProperty("tCodeNum", String.valueOf(codes.size()));
            d.addProperty("maintain", "");
            d.addProperty("note", "");
            return d;
        });
        server.on("vehicleTroubleCodeHis", req -> {
            String objId = s(vehicle(st, req, req.str("vehicleId")), "objId");
            String code = req.str("tcCode").toUpperCase(Locale.ROOT);
            String begin = req.str("beginTime"), end = req.str("endTime");
            List<JsonObject> rows = st.where("troubleCodes", r -> objId.equals(s(r, "vehicleId"))
                    && s(r, "tcCode").startsWith(code)
                    && (begin.isEmpty() || s(r, "tcReportTime").compareTo(begin) >= 0)
                    && (end.isEmpty() || s(r, "tcReportTime").compareTo(end) <= 0));
            rows.sort((a, b) -> s(b, "tcReportTime").compareTo(s(a, "tcReportTime")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) out.add(State.pick(r, "tcCode", "tcMsg", "tcReportTime", "tcDisappearTime", "tcComment"));
            return SaasServer.page(out, "troubleCodeList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("getDeviceLockStatus", req -> {
            JsonObject device = lockDevice(st, req, req.str("objId"), req.str("deviceId"));
            JsonObject d = State.pick(device, "lockStatus", "activeStatus", "controlType");
            d.addProperty("roleId", s(req.user(), "roleId"));
            return d;
        });
        server.on("getDeviceLockMsg", req -> {
            JsonObject user = req.user();
            String deviceId = req.str("deviceId");
            if (st.find("lockDevices", "deviceId", deviceId) == null) throw new SaasServer.Fail(1, "该车辆不支持远程控车");
            if (!req.str("phone").equals(s(user, "mobile"))) throw new SaasServer.Fail(1, "手机号与账号绑定的号码不一致");
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", req.str("phone"));
            sms.addProperty("deviceId", deviceId);
            sms.addProperty("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
            sms.addProperty("sentAt", System.currentTimeMillis());
            sms.addProperty("used", false);
            st.table("smsCodes").add(sms);
            return new JsonObject();
        });
        server.on("loanApplyCommand", req -> {
            JsonObject user = req.user();
            JsonObject device = lockDevice(st, req, req.str("objId"), req.str("deviceId"));
            JsonObject sms = null;
            for (JsonObject r : st.table("smsCodes")) {
                if (req.str("phone").equals(s(r, "phone")) && s(device, "deviceId").equals(s(r, "deviceId"))) sms = r;
            }
            if (sms == null || sms.get("used").getAsBoolean() || !s(sms, "code").equals(req.str("verifyCode"))) {
                throw new SaasServer.Fail(1, "验证码错误");
            }
            if (System.currentTimeMillis() - sms.get("sentAt").getAsLong() > CODE_VALID_MS) throw new SaasServer.Fail(1, "验证码已过期");
            sms.addProperty("used", true);
            JsonObject cmd = new JsonObject();
            String controlId = st.newId("CTL");
            cmd.addProperty("controlId", controlId);
            cmd.addProperty("vehicleId", s(device, "vehicleId"));
            cmd.addProperty("deviceId", s(device, "deviceId"));
            cmd.addProperty("userId", s(user, "userId"));
            cmd.addProperty("cmdName", req.str("cmdName"));
            cmd.addProperty("controlType", req.str("controlType"));
            cmd.addProperty("applyTime", now());
            cmd.addProperty("resultTime", "");
            cmd.addProperty("lockFlag", "");
            cmd.addProperty("lockResult", "处理中");
            st.table("lockCommands").add(cmd);
            DEVICES.schedule(() -> runCommand(st, device, cmd), DEVICE_DELAY_MS, TimeUnit.MILLISECONDS);
            JsonObject d = new JsonObject();
            d.addProperty("applyTime", s(cmd, "applyTime"));
            d.addProperty("applyResult", "1");
            return d;
        });
        server.on("getDeviceLockResult", req -> {
            String corpId = s(req.user(), "corpId");
            JsonObject cmd = st.find("lockCommands", "controlId", req.str("controlId"));
            JsonObject vehicle = cmd == null ? null : st.find("vehicles", "objId", s(cmd, "vehicleId"));
            if (vehicle == null || !corpId.equals(s(vehicle, "corpId"))) throw new SaasServer.Fail(1, "控车记录不存在");
            JsonObject d = State.pick(cmd, "applyTime", "resultTime", "lockFlag", "lockResult");
            d.addProperty("plateNo", s(vehicle, "lpno"));
            return d;
        });
    }

    /** The device runs the command: done when its vehicle is online, else failed; the user gets the result by push. */
    static void runCommand(State st, JsonObject device, JsonObject cmd) {
        synchronized (st) {
            boolean lock = "lockVehicleApply".equals(s(cmd, "cmdName"));
            if (online(st, s(device, "vehicleId"))) {
                device.addProperty("lockStatus", lock ? "1" : "0");
                cmd.addProperty("lockFlag", "0");
                cmd.addProperty("lockResult", lock ? "锁止成功" : "解锁成功");
            } else {
                cmd.addProperty("lockFlag", "1");
                cmd.addProperty("lockResult", "设备不在线，" + (lock ? "锁止" : "解锁") + "失败");
            }
            cmd.addProperty("resultTime", now());
            Pushes.custom(st, st.find("users", "userId", s(cmd, "userId")), "74", s(cmd, "controlId"));
        }
    }

    /** A vehicle is online when its newest track row is at most 10 minutes old. */
    static boolean online(State st, String objId) {
        String newest = "";
        for (JsonObject t : st.where("tracks", t -> objId.equals(s(t, "objId")))) {
            if (s(t, "time").compareTo(newest) > 0) newest = s(t, "time");
        }
        try {
            return !newest.isEmpty() && System.currentTimeMillis() - format().parse(newest).getTime() <= 10 * 60_000;
        } catch (ParseException e) {
            return false;
        }
    }

    /** A vehicle of the signed-in user's company, by objId or vehicleId. */
    static JsonObject vehicle(State st, SaasServer.Req req, String id) throws SaasServer.Fail {
        String corpId = s(req.user(), "corpId");
        JsonObject v = st.find("vehicles", "objId", id);
        if (v == null || !corpId.equals(s(v, "corpId"))) throw new SaasServer.Fail(1, "车辆不存在");
        return v;
    }

    private static JsonObject lockDevice(State st, SaasServer.Req req, String objId, String deviceId) throws SaasServer.Fail {
        String vehicleId = s(vehicle(st, req, objId), "objId");
        for (JsonObject d : st.table("lockDevices")) {
            if (vehicleId.equals(s(d, "vehicleId")) && deviceId.equals(s(d, "deviceId"))) return d;
        }
        throw new SaasServer.Fail(1, "该车辆不支持远程控车");
    }

    private static List<JsonObject> activeCodes(State st, String objId) {
        return st.where("troubleCodes", r -> objId.equals(s(r, "vehicleId")) && s(r, "tcDisappearTime").isEmpty());
    }

    private static String[] group(String code) {
        for (String[] g : GROUPS) if (code.startsWith(g[0])) return g;
        return new String[] {"", "other", "其他事项"};
    }

    /** Points an active fault code costs: network faults 5, the others 10. */
    private static int penalty(String code) {
        return code.startsWith("U") ? 5 : 10;
    }

    /** The battery voltage the OBD box reports (e.g. "12.6V"), without its unit; "" when it reports none. */
    private static String battery(State st, String objId) {
        return s(st.find("obd", "objId", objId), "storageBatteryVoltage").replaceAll("[^0-9.]", "");
    }

    private static boolean lowBattery(String voltage) {
        return !voltage.isEmpty() && Double.parseDouble(voltage) < 12.0;
    }

    private static JsonObject examItem(String group, String value, String penaltyDesc, String detail, String name, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("paramName", group);
        item.addProperty("paramValue", value);
        item.addProperty("penaltyDesc", penaltyDesc);
        item.addProperty("detail", detail);
        item.addProperty("name", name);
        item.addProperty("title", group);
        item.addProperty("type", type);
        item.addProperty("contenttype", 0);
        return item;
    }

    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }

    public static String now() {
        return format().format(new Date());
    }
}
