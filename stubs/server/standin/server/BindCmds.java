/*
 * Backend stand-in (see SaasServer): a driver gets on and off a car. The driver
 * on a car is the user whose bindObjId names it (with bindLpno, bindIdName, bindTime, as
 * checkDriverMirrorLoginStatus answers them); a car has at most one driver and a driver one car. Each
 * get-on is a row of the table "bindHistory" {driverId, objId, bindTime, unbindTime} (seed-bind.json),
 * from which a driver's recent cars come. A car is idle while no driver is on it; nearest is by the
 * distance from the given fix to the car's newest track row.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.State.s;

class BindCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("driverLatestVehList", req -> {
            req.user();
            List<JsonObject> history = st.where("bindHistory", h -> s(h, "driverId").equals(req.str("driverId")));
            history.sort((a, b) -> s(b, "bindTime").compareTo(s(a, "bindTime")));
            List<String> seen = new ArrayList<>();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : history) {
                JsonObject v = st.find("vehicles", "objId", s(h, "objId"));
                if (v == null || seen.contains(s(h, "objId")) || !matches(v, req.str("lpno"))) continue;
                seen.add(s(h, "objId"));
                JsonObject r = row(st, v);
                r.addProperty("bindTime", s(h, "bindTime"));
                r.addProperty("unbindTime", s(h, "unbindTime"));
                rows.add(r);
            }
            return SaasServer.page(rows, "vehicleList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("idleVehicleList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : idle(st, req)) rows.add(row(st, v));
            return SaasServer.page(rows, "vehicleList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("driverNearestVehList", req -> {
            double lat = Double.parseDouble(req.str("latitude")), lng = Double.parseDouble(req.str("longitude"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : idle(st, req)) {
                JsonObject pos = MapCmds.position(st, s(v, "objId"));
                if (pos == null) continue;
                JsonObject r = row(st, v);
                r.addProperty("distance", String.valueOf(Math.round(metres(lat, lng, pos.get("lat").getAsDouble(), pos.get("lng").getAsDouble()))));
                rows.add(r);
            }
            rows.sort((a, b) -> Long.compare(Long.parseLong(s(a, "distance")), Long.parseLong(s(b, "distance"))));
            return SaasServer.page(rows, "vehicleList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("bindDriverVehicleV3", req -> {
            JsonObject driver = driver(st, req);
            JsonObject v = st.find("vehicles", "objId", req.str("objId"));
            if (v == null || !s(v, "corpId").equals(s(driver, "corpId"))) throw new SaasServer.Fail(1, "车辆不存在");
            JsonObject holder = st.find("users", "bindObjId", s(v, "objId"));
            if (holder != null && holder != driver) throw new SaasServer.Fail(1, "该车辆已被" + s(holder, "realName") + "绑定");
            if (!s(driver, "bindObjId").isEmpty()) unbind(st, driver, req.str("bindTime"));
            driver.addProperty("bindObjId", s(v, "objId"));
            driver.addProperty("bindLpno", s(v, "lpno"));
            driver.addProperty("bindIdName", s(v, "idName"));
            driver.addProperty("bindTime", req.str("bindTime"));
            JsonObject h = new JsonObject();
            h.addProperty("driverId", s(driver, "userId"));
            h.addProperty("objId", s(v, "objId"));
            h.addProperty("bindTime", req.str("bindTime"));
            h.addProperty("unbindTime", "");
            st.table("bindHistory").add(h);
            return new JsonObject();
        });
        server.on("unbindDriverVehicleV3", req -> {
            JsonObject driver = driver(st, req);
            if (s(driver, "bindObjId").isEmpty() || !s(driver, "bindObjId").equals(req.str("objId"))) {
                throw new SaasServer.Fail(1, "您未绑定该车辆");
            }
            unbind(st, driver, req.str("unbindTime"));
            return new JsonObject();
        });
    }

    /** The driver the request names, who must be the signed-in user. */
    private static JsonObject driver(State st, SaasServer.Req req) throws SaasServer.Fail {
        JsonObject user = req.user();
        if (!s(user, "userId").equals(req.str("driverId"))) throw new SaasServer.Fail(1, "只能为自己绑定车辆");
        return user;
    }

    /** Takes the driver off the car, closing its history row. */
    private static void unbind(State st, JsonObject driver, String time) {
        for (JsonObject h : st.table("bindHistory")) {
            if (s(h, "driverId").equals(s(driver, "userId")) && s(h, "objId").equals(s(driver, "bindObjId")) && s(h, "unbindTime").isEmpty()) {
                h.addProperty("unbindTime", time);
            }
        }
        for (String k : new String[] {"bindObjId", "bindLpno", "bindIdName", "bindTime"}) driver.addProperty(k, "");
    }

    /** The cars of the request's company (and department, if given) that no driver is on and that match lpno. */
    private static List<JsonObject> idle(State st, SaasServer.Req req) throws SaasServer.Fail {
        String corpId = req.str("corpId").isEmpty() ? s(req.user(), "corpId") : req.str("corpId");
        return st.where("vehicles", v -> corpId.equals(s(v, "corpId")) && (req.str("deptId").isEmpty() || req.str("deptId").equals(s(v, "deptId")))
                && st.find("users", "bindObjId", s(v, "objId")) == null && matches(v, req.str("lpno")));
    }

    private static boolean matches(JsonObject v, String key) {
        return s(v, "lpno").contains(key) || s(v, "idName").contains(key);
    }

    private static JsonObject row(State st, JsonObject v) {
        JsonObject r = State.pick(v, "objId", "lpno", "idName");
        r.addProperty("logoPath", s(v, "brandLogo"));
        r.addProperty("onlineStatus", MapCmds.onlineStatus(st, v));
        return r;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
