/*
 * Backend stand-in (see SaasServer): live map, organisation browsing and vehicle/person info cmds,
 * and the AMap search stand-in's geocoder and POI cmds amapRegeocode and
 * amapPoiSearch, answered from the table "places" of seed-map.json. Positions come from the tables
 * "tracks" (vehicles) and "userPositions" (people). The counting rule is here: a vehicle without a
 * device is unbound (-1); a bound one is online when its newest track row is at most 10 minutes old
 * (1 static, 2 moving when its speed > 0), else offline (0), with or without a position. The dashboard's
 * engine readings come from the table "obd", the company POIs of InterPOIList from "interPois".
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static standin.server.State.array;
import static standin.server.State.s;

class MapCmds {

    static final long ONLINE_MS = 10 * 60 * 1000L;

    static void register(SaasServer server) {
        State st = server.state;
        server.on("vmgMapVehicleCount", req -> {
            req.user();
            int total = 0, online = 0, offline = 0, noPosition = 0, unbound = 0;
            for (JsonObject v : vehicles(st, req.str("orgId"), req.str("scope"), req.num("type", 1))) {
                int status = onlineStatus(st, v);
                total++;
                if (status < 0) unbound++;
                else if (status > 0) online++;
                else if (position(st, s(v, "objId")) == null) noPosition++;
                else offline++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", total);
            d.addProperty("onlineCount", online);
            d.addProperty("offlineCount", offline);
            d.addProperty("offlineWithoutPositionCount", noPosition);
            d.addProperty("unBindCount", unbound);
            return d;
        });
        server.on("vmgMapVehiclePosition", req -> {
            req.user();
            String want = req.str("onlineStatus");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : vehicles(st, req.str("orgId"), req.str("scope"), req.num("type", 1))) {
                JsonObject pos = position(st, s(v, "objId"));
                int status = onlineStatus(st, v);
                if (pos == null || ("online".equals(want) && status <= 0) || ("offline".equals(want) && status != 0)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("vehicleId", s(v, "objId"));
                row.addProperty("latitude", s(pos, "lat"));
                row.addProperty("longitude", s(pos, "lng"));
                row.addProperty("direction", (int) num(pos, "direction"));
                row.addProperty("onlineStatus", status);
                row.addProperty("objType", (int) num(v, "objType"));
                row.addProperty("isLive", isLive(v, status));
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("list", array(list));
            return d;
        });
        server.on("vmgMapUserCount", req -> {
            req.user();
            String[] roles = {"", "EntAdminV3", "EntDriverV3", null};
            String[] keys = {"total", "admin", "driver", "other"};
            JsonObject d = new JsonObject();
            for (int i = 0; i < roles.length; i++) {
                String role = roles[i];
                int count = 0, noPosition = 0;
                for (JsonObject u : users(st, req.str("orgId"), req.str("scope"))) {
                    String r = s(u, "roleId");
                    if (role == null ? r.equals(roles[1]) || r.equals(roles[2]) : !role.isEmpty() && !role.equals(r)) continue;
                    count++;
                    if (st.find("userPositions", "userId", s(u, "userId")) == null) noPosition++;
                }
                d.addProperty(keys[i] + "Count", count);
                d.addProperty(keys[i] + "WithoutPositionCount", noPosition);
            }
            return d;
        });
        server.on("vmgMapUserPosition", req -> {
            req.user();
            String role = req.str("roleType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users(st, req.str("orgId"), req.str("scope"))) {
                String r = s(u, "roleId");
                boolean admin = "EntAdminV3".equals(r), driver = "EntDriverV3".equals(r);
                if (("ADMIN".equals(role) && !admin) || ("DRIVER".equals(role) && !driver) || ("OTHER".equals(role) && (admin || driver))) continue;
                JsonObject pos = st.find("userPositions", "userId", s(u, "userId"));
                if (pos == null) continue;
                JsonObject row = State.pick(pos, "userId", "latitude", "longitude");
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("list", array(list));
            return d;
        });
        server.on("vmgVehicleDriverInfo", req -> {
            req.user();
            JsonObject v = vehicle(st, req.str("vehicleId"));
            JsonObject pos = position(st, s(v, "objId"));
            int status = onlineStatus(st, v);
            JsonObject driver = st.find("users", "bindObjId", s(v, "objId"));
            JsonObject d = State.pick(v, "lpno", "idName", "deviceId", "picUrl", "productImagUrl", "brandLogo", "brandName");
            d.addProperty("vehicleId", s(v, "objId"));
            d.addProperty("productName", s(v, "productName"));
            d.addProperty("objType", (int) num(v, "objType"));
            d.addProperty("bindStatus", status < 0 ? 0 : 1);
            d.addProperty("onlineStatus", String.valueOf(status));
            d.addProperty("isLive", String.valueOf(isLive(v, status)));
            d.addProperty("taskStatus", onTask(st, "vehicleId", s(v, "objId")));
            if (pos != null) {
                d.addProperty("latitude", s(pos, "lat"));
                d.addProperty("longitude", s(pos, "lng"));
                d.addProperty("posTime", s(pos, "time"));
                d.addProperty("posSpeed", s(pos, "speed"));
                d.addProperty("posLocation", s(nearestPlace(st, num(pos, "lat"), num(pos, "lng")), "address"));
            }
            if (driver != null) {
                d.addProperty("driverId", s(driver, "userId"));
                d.addProperty("driverRealName", s(driver, "realName"));
                d.addProperty("driverPhone", s(driver, "mobile"));
                d.addProperty("driverBelongOrg", orgName(st, driver));
                d.addProperty("driverBelongOrgWithParent", orgPath(st, driver));
            }
            return d;
        });
        server.on("vmgUserInfo", req -> {
            req.user();
            JsonObject u = st.find("users", "userId", req.str("userId"));
            if (u == null) throw new SaasServer.Fail(1, "用户不存在");
            return userRow(st, u, "phone");
        });
        server.on("vehicleDynamicInfo", req -> {
            req.user();
            JsonObject v = vehicle(st, req.str("objId"));
            JsonObject d = new JsonObject();
            JsonObject obd = st.find("obd", "objId", s(v, "objId"));
            for (String k : new String[] {"engineRpm", "engineCoolliquidTemp", "storageBatteryVoltage", "storageBatteryVoltageDesc", "remainOilPercent"}) {
                d.addProperty(k, s(obd, k));
            }
            d.addProperty("objId", s(v, "objId"));
            d.addProperty("onlineStatus", String.valueOf(onlineStatus(st, v)));
            List<JsonObject> rows = st.where("tracks", t -> s(v, "objId").equals(s(t, "objId")));
            JsonObject pos = position(st, s(v, "objId"));
            if (pos != null) {
                JsonObject first = rows.get(0);
                for (JsonObject t : rows) if (s(t, "time").compareTo(s(first, "time")) < 0) first = t;
                double km = num(pos, "mileage") - num(first, "mileage");
                d.addProperty("latitude", num(pos, "lat"));
                d.addProperty("longitude", num(pos, "lng"));
                d.addProperty("posTime", s(pos, "time"));
                d.addProperty("speed", s(pos, "speed"));
                d.addProperty("direction", s(pos, "direction"));
                d.addProperty("dashboardDistance", s(pos, "mileage") + " km");
                d.addProperty("distanceTotal", s(pos, "mileage") + " km");
                if (km > 0) {
                    double litres = num(pos, "fuel") - num(first, "fuel");
                    d.addProperty("fuleConsumption", String.format(Locale.US, "%.1fL/100Km", litres * 100 / km));
                }
            }
            return d;
        });
        server.on("searchVehicle", req -> {
            JsonObject user = req.user();
            String text = req.str("idNameOrLpno");
            String org = req.str("deptId").isEmpty() ? s(user, "corpId") : req.str("deptId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : vehicles(st, org, "sub", 0)) {
                if (!s(v, "lpno").contains(text) && !s(v, "idName").contains(text)) continue;
                JsonObject row = State.pick(v, "objId", "lpno", "idName", "deptId", "corpId", "deviceId");
                JsonObject pos = position(st, s(v, "objId"));
                row.addProperty("objType", (int) num(v, "objType"));
                row.addProperty("onlineStatus", onlineStatus(st, v));
                row.addProperty("deptName", orgName(st, v));
                row.addProperty("latitude", pos == null ? 0 : num(pos, "lat"));
                row.addProperty("longitude", pos == null ? 0 : num(pos, "lng"));
                row.addProperty("speed", pos == null ? 0 : (int) num(pos, "speed"));
                row.addProperty("direction", pos == null ? 0 : (int) num(pos, "direction"));
                rows.add(row);
            }
            return SaasServer.page(rows, "objList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("vmgSubOrgWithVehicleUserCount", req -> {
            req.user();
            String orgId = req.str("orgId");
            JsonObject d = orgCounts(st, orgId, req.str("scope"), true);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject dept : children(st, orgId)) list.add(orgCounts(st, s(dept, "deptId"), "sub", false));
            d.add("list", array(list));
            return d;
        });
        server.on("vmgOrgVehicleList", req -> {
            req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : vehicles(st, req.str("orgId"), req.str("scope"), req.num("type", 1))) {
                JsonObject pos = position(st, s(v, "objId"));
                int status = onlineStatus(st, v);
                JsonObject row = State.pick(v, "lpno", "idName", "productImagUrl", "brandName");
                row.addProperty("vehicleId", s(v, "objId"));
                row.addProperty("objType", (int) num(v, "objType"));
                row.addProperty("onlineStatus", status);
                row.addProperty("isLive", isLive(v, status));
                row.addProperty("latitude", pos == null ? 0 : num(pos, "lat"));
                row.addProperty("longitude", pos == null ? 0 : num(pos, "lng"));
                rows.add(row);
            }
            return SaasServer.page(rows, "list", req.num("pageNo", 0), req.num("onePageNum", 20));
        });
        server.on("vmgOrgUserList", req -> {
            req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : users(st, req.str("orgId"), req.str("scope"))) rows.add(userRow(st, u, "dirverPhone"));
            return SaasServer.page(rows, "list", req.num("pageNo", 0), req.num("onePageNum", 20));
        });
        server.on("mobVecTree", req -> {
            JsonObject user = req.user();
            String org = req.str("deptId").isEmpty() ? s(user, "corpId") : req.str("deptId");
            JsonObject d = new JsonObject();
            d.add("orgList", array(children(st, org)));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : vehicles(st, org, "direct", 0)) list.add(vehicleRow(st, v));
            d.add("vehicleList", array(list));
            return d;
        });
        server.on("corpDeptVehicleListNew", req -> {
            JsonObject user = req.user();
            String org = req.str("deptId").isEmpty() ? s(user, "corpId") : req.str("deptId");
            String objId = req.str("objId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : vehicles(st, org, "sub", req.num("objType", 0))) {
                if (onlineStatus(st, v) < 0 || (!objId.isEmpty() && !objId.equals(s(v, "objId")))) continue;
                JsonObject row = vehicleRow(st, v);
                if (req.params.has("leftBottomLatitude") && !inBounds(req, row)) continue;
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("vehicleList", array(list));
            return d;
        });
        server.on("corpDeptDriverLocation", req -> {
            JsonObject user = req.user();
            String org = req.str("deptId").isEmpty() ? s(user, "corpId") : req.str("deptId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users(st, org, "sub")) {
                JsonObject pos = st.find("userPositions", "userId", s(u, "userId"));
                if (!"EntDriverV3".equals(s(u, "roleId")) || pos == null) continue;
                JsonObject row = State.pick(pos, "userId", "direction", "posTime");
                row.addProperty("userName", s(u, "realName"));
                row.addProperty("phone", s(u, "mobile"));
                row.addProperty("latitude", num(pos, "latitude"));
                row.addProperty("longitude", num(pos, "longitude"));
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("list", array(list));
            return d;
        });
        server.on("InterPOIList", req -> {
            JsonObject user = req.user();
            JsonObject d = new JsonObject();
            d.add("poiList", array(st.where("interPois", p -> s(p, "corpId").equals(s(user, "corpId")))));
            return d;
        });
        // Returns the address of whichever row of the table places lies nearest, however far away
        // it is, or "" when that table is empty, whereas the AMap reverse geocoder this stands in
        // for builds an address for the given point from its own map data.
        server.on("amapRegeocode", req -> {
            JsonObject place = nearestPlace(st, num(req.params, "latitude"), num(req.params, "longitude"));
            JsonObject d = new JsonObject();
            d.addProperty("formatAddress", place == null ? "" : s(place, "address"));
            return d;
        });
        // Searches only the seeded rows of the table places, by plain substring on name plus
        // address and on category, and by city code or a city-name prefix, whereas AMap's POI
        // search queries its own online place data.
        server.on("amapPoiSearch", req -> {
            String keyword = req.str("keyword"), category = req.str("category"), city = req.str("city");
            List<JsonObject> pois = new ArrayList<>();
            for (JsonObject p : st.table("places")) {
                if (!(s(p, "name") + s(p, "address")).contains(keyword) || !s(p, "category").contains(category)
                        || !(city.isEmpty() || city.equals(s(p, "cityCode")) || s(p, "city").startsWith(city))) continue;
                JsonObject poi = State.pick(p, "poiId", "latitude", "longitude");
                poi.addProperty("title", s(p, "name"));
                poi.addProperty("snippet", s(p, "address"));
                pois.add(poi);
            }
            int size = Math.max(1, req.num("pageSize", 20));
            int from = Math.min(pois.size(), req.num("pageNum", 0) * size);
            JsonObject d = new JsonObject();
            d.add("pois", array(pois.subList(from, Math.min(pois.size(), from + size))));
            return d;
        });
    }

    /** The newest track row of a vehicle (its current position), or null. */
    public static JsonObject position(State st, String objId) {
        JsonObject newest = null;
        for (JsonObject t : st.table("tracks")) {
            if (objId.equals(s(t, "objId")) && (newest == null || s(t, "time").compareTo(s(newest, "time")) > 0)) newest = t;
        }
        return newest;
    }

    /** A number field of a row (0 when absent or not a number). */
    static double num(JsonObject row, String key) {
        try {
            return Double.parseDouble(s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** -1 unbound (no device), 0 offline, 1 online and static, 2 online and moving. */
    public static int onlineStatus(State st, JsonObject vehicle) {
        if (s(vehicle, "deviceId").isEmpty()) return -1;
        JsonObject pos = position(st, s(vehicle, "objId"));
        if (pos == null) return 0;
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(pos, "time")).getTime();
            if (age > ONLINE_MS) return 0;
        } catch (ParseException e) {
            return 0;
        }
        return num(pos, "speed") > 0 ? 2 : 1;
    }

    /** 1 when the vehicle or driver has an order waiting for it or under way (statuses 10, 1, 2 of OrderCmds), else 0. */
    static int onTask(State st, String key, String id) {
        return st.where("orders", o -> id.equals(s(o, key)) && Arrays.asList("10", "1", "2").contains(s(o, "status"))).isEmpty() ? 0 : 1;
    }

    /** A dash-cam car (objType 2) that is online streams live. */
    static int isLive(JsonObject vehicle, int status) {
        return "2".equals(s(vehicle, "objType")) && status > 0 ? 1 : 0;
    }

    static JsonObject vehicle(State st, String objId) throws SaasServer.Fail {
        JsonObject v = st.find("vehicles", "objId", objId);
        if (v == null) throw new SaasServer.Fail(1, "车辆不存在");
        return v;
    }

    /**
     * Rows of an organisation: orgId is a corp or a dept; "direct" takes the rows right under it (for a corp,
     * those of no dept), else the rows of its whole subtree.
     */
    static List<JsonObject> inOrg(State st, String table, String orgId, String scope, Predicate<JsonObject> test) {
        boolean corp = st.find("corps", "corpId", orgId) != null;
        return st.where(table, r -> test.test(r) && (corp ? orgId.equals(s(r, "corpId")) && (!"direct".equals(scope) || s(r, "deptId").isEmpty())
                : "direct".equals(scope) ? orgId.equals(s(r, "deptId")) : under(st, s(r, "deptId"), orgId)));
    }

    /** Vehicles of an organisation of a map type: 1 cars (objType 1, 2), 2 dash-cam cars, 4 e-motos (3, 4), 0 all. */
    static List<JsonObject> vehicles(State st, String orgId, String scope, int type) {
        return inOrg(st, "vehicles", orgId, scope, v -> {
            String t = s(v, "objType");
            return type == 0 || (type == 1 ? "1".equals(t) || "2".equals(t) : type == 4 ? "3".equals(t) || "4".equals(t) : String.valueOf(type).equals(t));
        });
    }

    static List<JsonObject> users(State st, String orgId, String scope) {
        return inOrg(st, "users", orgId, scope, u -> true);
    }

    /** Whether the dept deptId is orgId or lies below it. */
    static boolean under(State st, String deptId, String orgId) {
        for (int depth = 0; !deptId.isEmpty() && depth < 50; depth++) {
            if (deptId.equals(orgId)) return true;
            deptId = s(st.find("depts", "deptId", deptId), "parentId");
        }
        return false;
    }

    /** The depts right under a corp (those without parent) or a dept. */
    static List<JsonObject> children(State st, String orgId) {
        boolean corp = st.find("corps", "corpId", orgId) != null;
        return st.where("depts", d -> corp ? orgId.equals(s(d, "corpId")) && s(d, "parentId").isEmpty() : orgId.equals(s(d, "parentId")));
    }

    static JsonObject orgCounts(State st, String orgId, String scope, boolean asText) {
        JsonObject dept = st.find("depts", "deptId", orgId);
        JsonObject o = new JsonObject();
        o.addProperty("orgId", orgId);
        o.addProperty("orgName", dept != null ? s(dept, "deptName") : s(st.find("corps", "corpId", orgId), "corpName"));
        int[] n = {vehicles(st, orgId, scope, 1).size(), vehicles(st, orgId, scope, 4).size(), users(st, orgId, scope).size()};
        String[] keys = {"vehicleCount", "electricMotorcycleCount", "userCount"};
        for (int i = 0; i < n.length; i++) {
            if (asText) o.addProperty(keys[i], String.valueOf(n[i]));
            else o.addProperty(keys[i], n[i]);
        }
        return o;
    }

    /** Name of the dept of a row, else of its corp. */
    static String orgName(State st, JsonObject row) {
        JsonObject dept = st.find("depts", "deptId", s(row, "deptId"));
        return dept != null ? s(dept, "deptName") : s(st.find("corps", "corpId", s(row, "corpId")), "corpName");
    }

    /** Corp name and the dept chain of a row, e.g. "示例物流有限公司/运输一部". */
    static String orgPath(State st, JsonObject row) {
        StringBuilder path = new StringBuilder();
        for (JsonObject d = st.find("depts", "deptId", s(row, "deptId")); d != null; d = st.find("depts", "deptId", s(d, "parentId"))) {
            path.insert(0, "/" + s(d, "deptName"));
        }
        return s(st.find("corps", "corpId", s(row, "corpId")), "corpName") + path;
    }

    static JsonObject userRow(State st, JsonObject u, String phoneKey) {
        JsonObject row = State.pick(u, "userId", "realName", "email", "picUrl", "note");
        row.addProperty(phoneKey, s(u, "mobile"));
        row.addProperty("systemRoleId", s(u, "roleId"));
        row.addProperty("belongOrgName", orgName(st, u));
        row.addProperty("belongOrgWithParent", orgPath(st, u));
        row.addProperty("vehicleId", s(u, "bindObjId"));
        row.addProperty("lpno", s(u, "bindLpno"));
        if ("EntDriverV3".equals(s(u, "roleId"))) row.addProperty("driverId", s(u, "userId"));
        row.addProperty("taskStatus", onTask(st, "driverId", s(u, "userId")));
        JsonObject pos = st.find("userPositions", "userId", s(u, "userId"));
        if (pos != null) {
            row.add("latitude", pos.get("latitude"));
            row.add("longitude", pos.get("longitude"));
            row.add("posTime", pos.get("posTime"));
            row.addProperty("posLocation", s(nearestPlace(st, num(pos, "latitude"), num(pos, "longitude")), "address"));
        }
        return row;
    }

    static JsonObject vehicleRow(State st, JsonObject v) {
        JsonObject row = State.pick(v, "objId", "lpno", "idName", "deptId", "deviceId", "productName", "picture");
        JsonObject pos = position(st, s(v, "objId"));
        JsonObject driver = st.find("users", "bindObjId", s(v, "objId"));
        int status = onlineStatus(st, v);
        row.addProperty("objType", (int) num(v, "objType"));
        row.addProperty("onlineStatus", status);
        row.addProperty("isLive", isLive(v, status));
        row.addProperty("bindDevice", status < 0 ? 0 : 1);
        row.addProperty("corpName", s(st.find("corps", "corpId", s(v, "corpId")), "corpName"));
        row.addProperty("driverName", s(driver, "realName"));
        row.addProperty("driverTelephone", s(driver, "mobile"));
        if (pos != null) {
            row.add("latitude", pos.get("lat"));
            row.add("longitude", pos.get("lng"));
            row.add("direction", pos.get("direction"));
            row.addProperty("speed", s(pos, "speed"));
            row.addProperty("posTime", s(pos, "time"));
        }
        return row;
    }

    static boolean inBounds(SaasServer.Req req, JsonObject row) {
        if (!row.has("latitude")) return false;
        double lat = num(row, "latitude"), lng = num(row, "longitude");
        return lat >= num(req.params, "leftBottomLatitude") && lat <= num(req.params, "rightTopLatitude")
                && lng >= num(req.params, "leftBottomLongitude") && lng <= num(req.params, "rightTopLongitude");
    }

    /** The place of the table "places" nearest to a point (GCJ-02), or null when there is none. */
    static JsonObject nearestPlace(State st, double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject p : st.table("places")) {
            double dLat = num(p, "latitude") - lat;
            double dLng = (num(p, "longitude") - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        return best;
    }
}
