/*
 * Backend stand-in (see SaasServer): navigation tasks and car mirrors. A driver
 * binds a mirror by its scanned QR code (table `mirrors`: driverId, pushId, deviceId; the home's
 * checkDriverMirrorLoginStatus reads it); a destination sent to the driver's mirror is recorded in
 * `mirrorNavigations`, one sent by a manager to vehicles in `naviTasks`, one row per vehicle.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.State.s;

class NaviCmds {

    /** A vehicle is online when its newest track row is at most this old. */
    private static final long ONLINE_MILLIS = 10 * 60 * 1000L;

    static void register(SaasServer server) {
        State st = server.state;
        server.on("navigateTaskCompanyVehicleList", req -> {
            String corpId = s(req.user(), "corpId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.where("vehicles", r -> corpId.equals(s(r, "corpId")))) {
                JsonObject driver = st.find("users", "bindObjId", s(v, "objId"));
                if (!s(v, "lpno").contains(req.str("licensePlateNo")) || !s(v, "idName").contains(req.str("idName"))
                        || !s(driver, "mobile").contains(req.str("mobilePhone"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("vehicleId", s(v, "objId"));
                row.addProperty("idName", s(v, "idName"));
                row.addProperty("licensePlateNo", s(v, "lpno"));
                row.addProperty("userId", s(driver, "userId"));
                row.addProperty("ownerName", s(driver, "realName"));
                row.addProperty("mobilePhone", s(driver, "mobile"));
                row.addProperty("logoPath", "");
                row.addProperty("type", 1);
                JsonObject last = newest(st, s(v, "objId"));
                row.addProperty("status", last == null ? "0" : age(last) > ONLINE_MILLIS ? "1" : last.get("speed").getAsDouble() > 0 ? "3" : "2");
                if (last != null) {
                    row.add("longitude", last.get("lng"));
                    row.add("latitude", last.get("lat"));
                    row.addProperty("direction", last.has("direction") ? last.get("direction").getAsInt() : 0);
                }
                rows.add(row);
            }
            return SaasServer.page(rows, "vehicleList", 0, 0);
        });
        server.on("startVehicleNavigateTaskGroup", req -> {
            JsonObject user = req.user();
            JsonObject sender = req.params.has("sender") ? req.params.getAsJsonObject("sender") : new JsonObject();
            if (req.str("address").isEmpty() || s(sender, "longitude").isEmpty()) throw new SaasServer.Fail(1, "请输入终点");
            JsonElement receivers = req.params.get("receivers");
            if (receivers == null || !receivers.isJsonArray() || receivers.getAsJsonArray().size() == 0) throw new SaasServer.Fail(1, "请选择发送对象");
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement e : receivers.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                JsonObject v = st.find("vehicles", "objId", s(r, "vehicleId"));
                if (v == null || !s(user, "corpId").equals(s(v, "corpId"))) throw new SaasServer.Fail(1, "车辆不存在");
                JsonObject task = new JsonObject();
                task.addProperty("taskId", st.newId("NT"));
                task.addProperty("vehicleId", s(v, "objId"));
                task.addProperty("userId", s(r, "userId"));
                task.addProperty("address", req.str("address"));
                task.addProperty("longitude", s(sender, "longitude"));
                task.addProperty("latitude", s(sender, "latitude"));
                task.addProperty("senderId", s(user, "userId"));
                task.addProperty("time", now());
                tasks.add(task);
            }
            st.table("naviTasks").addAll(tasks);
            return new JsonObject();
        });
        server.on("sendMirrorNavigation", req -> {
            JsonObject mirror = st.find("mirrors", "driverId", self(req));
            if (mirror == null) throw new SaasServer.Fail(1, "视镜未登录");
            if (req.str("target").isEmpty() || req.str("longitude").isEmpty()) throw new SaasServer.Fail(1, "请输入终点");
            JsonObject nav = State.pick(mirror, "driverId", "pushId", "deviceId");
            for (String key : new String[] {"target", "longitude", "latitude"}) nav.addProperty(key, req.str(key));
            nav.addProperty("time", now());
            st.table("mirrorNavigations").add(nav);
            return new JsonObject();
        });
        server.on("driverBindMirror", req -> {
            String driverId = self(req);
            if (req.str("pushId").isEmpty() || req.str("deviceId").isEmpty()) throw new SaasServer.Fail(1, "二维码无效");
            st.table("mirrors").removeIf(m -> driverId.equals(s(m, "driverId")) || req.str("deviceId").equals(s(m, "deviceId")));
            JsonObject mirror = State.pick(req.params, "driverId", "pushId", "deviceId");
            mirror.addProperty("bindTime", now());
            st.table("mirrors").add(mirror);
            return new JsonObject();
        });
    }

    /** The driverId of a request, which must be the signed-in user. */
    private static String self(SaasServer.Req req) throws SaasServer.Fail {
        String userId = s(req.user(), "userId");
        if (!userId.equals(req.str("driverId"))) throw new SaasServer.Fail(1, "无权操作");
        return userId;
    }

    private static JsonObject newest(State st, String objId) {
        JsonObject last = null;
        for (JsonObject t : st.where("tracks", r -> objId.equals(s(r, "objId")))) {
            if (last == null || s(t, "time").compareTo(s(last, "time")) > 0) last = t;
        }
        return last;
    }

    private static long age(JsonObject track) {
        try {
            return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s(track, "time")).getTime();
        } catch (java.text.ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
