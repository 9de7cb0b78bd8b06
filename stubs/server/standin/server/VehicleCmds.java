/*
 * Backend stand-in (see SaasServer): one vehicle's real-time position, archive, trips, stops, OBD condition,
 * track playback and bill back-fill. Every answer is computed from the stored track
 * (table tracks, seed-track.json: time, position, speed, odometer, fuel used, ignition), the archive
 * (table vehicleInfo, seed-vehicle.json), the OBD box readings (table obd), the alarms and the orders.
 * A trip runs from an ignition-on row to the next ignition-off row; a stop lasts from that ignition-off
 * row to the next ignition-on row. Current position, online rule and addresses are MapCmds'.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.State.s;

class VehicleCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("serviceObjsRealTrack", req -> {
            JsonObject user = req.user();
            String id = req.str("paraValue");
            JsonObject o = new JsonObject();
            JsonObject v = vehicleOf(st, user, id);
            if (v != null) {
                JsonObject row = MapCmds.position(st, id);
                JsonObject driver = driverOf(st, id);
                o.addProperty("objId", id);
                o.addProperty("corpId", s(v, "corpId"));
                o.addProperty("lpno", s(v, "lpno"));
                o.addProperty("idName", s(v, "idName"));
                o.addProperty("objType", Integer.parseInt(s(v, "objType")));
                o.addProperty("deviceId", s(v, "deviceId"));
                o.addProperty("driverName", s(driver, "realName"));
                o.addProperty("driverTelephone", s(driver, "mobile"));
                o.addProperty("latitude", row == null ? 0 : row.get("lat").getAsDouble());
                o.addProperty("longitude", row == null ? 0 : row.get("lng").getAsDouble());
                o.addProperty("posTime", s(row, "time"));
                o.addProperty("posSpeed", row == null ? 0 : row.get("speed").getAsInt());
                o.addProperty("posDirection", row == null ? 0 : row.get("direction").getAsInt());
                o.addProperty("onlineStatus", Math.max(0, MapCmds.onlineStatus(st, v)));
            } else {
                JsonObject person = st.find("users", "userId", id);
                if (person == null || !s(person, "corpId").equals(s(user, "corpId"))) throw new SaasServer.Fail(1, "对象不存在");
                JsonObject pos = st.find("userPositions", "userId", id);
                o.addProperty("objId", id);
                o.addProperty("corpId", s(person, "corpId"));
                o.addProperty("lpno", "");
                o.addProperty("idName", s(person, "realName"));
                o.addProperty("objType", 5);
                o.addProperty("latitude", pos == null ? 0 : Double.parseDouble(s(pos, "latitude")));
                o.addProperty("longitude", pos == null ? 0 : Double.parseDouble(s(pos, "longitude")));
                o.addProperty("posTime", s(pos, "posTime"));
                o.addProperty("posSpeed", 0);
                o.addProperty("posDirection", pos == null || s(pos, "direction").isEmpty() ? 0 : (int) Double.parseDouble(s(pos, "direction")));
                o.addProperty("onlineStatus", pos != null && System.currentTimeMillis() - millis(s(pos, "posTime")) <= MapCmds.ONLINE_MS ? 1 : 0);
            }
            JsonArray list = new JsonArray();
            list.add(o);
            JsonObject d = new JsonObject();
            d.add("objList", list);
            return d;
        });
        server.on("vehiclePropertyV1", req -> {
            JsonObject user = req.user();
            String id = req.str("objId");
            JsonObject v = vehicleOf(st, user, id);
            JsonObject person = v != null ? driverOf(st, id) : st.find("users", "userId", id);
            if (v == null && (person == null || !s(person, "corpId").equals(s(user, "corpId")))) throw new SaasServer.Fail(1, "对象不存在");
            JsonObject d = new JsonObject();
            if (v != null) {
                JsonObject info = st.find("vehicleInfo", "objId", id);
                JsonObject row = MapCmds.position(st, id);
                d.addProperty("lpno", s(v, "lpno"));
                d.addProperty("idName", s(v, "idName"));
                d.addProperty("deptName", s(st.find("depts", "deptId", s(v, "deptId")), "deptName"));
                d.addProperty("currentMiles", row == null ? "" : num(row.get("mileage").getAsDouble()));
                for (String k : new String[] {"brandName", "productName", "maintainMile", "insuraceDueTime", "vehicleAuditTime",
                        "electricMotorcycleType", "electricMotorcyclePhone"}) {
                    d.addProperty(k, s(info, k));
                }
            } else {
                d.addProperty("deptName", s(st.find("depts", "deptId", s(person, "deptId")), "deptName"));
            }
            if (person != null) {
                JsonObject info = st.find("vehicleInfo", "objId", s(person, "userId"));
                d.addProperty("realName", s(person, "realName"));
                d.addProperty("mobilePhone", s(person, "mobile"));
                d.addProperty("sex", info == null ? "0" : s(info, "sex"));
                d.addProperty("birthday", s(info, "birthday"));
            }
            return d;
        });
        server.on("trackSegmentListWithTime", req -> {
            String id = vehicle(st, req, "objId");
            double km = 0, fuel = 0;
            JsonArray segs = new JsonArray();
            for (List<JsonObject> trip : trips(track(st, id, full(req.str("beginTime"), false), full(req.str("endTime"), true)))) {
                JsonObject a = trip.get(0), b = trip.get(trip.size() - 1);
                double tripKm = b.get("mileage").getAsDouble() - a.get("mileage").getAsDouble();
                km += tripKm;
                fuel += b.get("fuel").getAsDouble() - a.get("fuel").getAsDouble();
                JsonObject seg = new JsonObject();
                seg.addProperty("recUid", id + "@" + s(a, "time"));
                seg.addProperty("vehicleId", id);
                seg.addProperty("startTime", s(a, "time"));
                seg.addProperty("endTime", s(b, "time"));
                seg.addProperty("startLocation", address(st, a));
                seg.addProperty("endLocation", address(st, b));
                seg.addProperty("startLat", a.get("lat").getAsDouble());
                seg.addProperty("startLng", a.get("lng").getAsDouble());
                seg.addProperty("endLat", b.get("lat").getAsDouble());
                seg.addProperty("endLng", b.get("lng").getAsDouble());
                seg.addProperty("mileAge", num(tripKm));
                segs.add(seg);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalMileAge", num(km));
            d.addProperty("totalFuelAge", num(fuel));
            d.addProperty("averageFuel", num(km > 0 ? fuel / km * 100 : 0));
            d.add("segList", segs);
            return d;
        });
        server.on("historyDockedLocation", req -> {
            String id = vehicle(st, req, "vehicleId");
            String date = req.str("date");
            String dayEnd = date + " 23:59:59";
            if (dayEnd.compareTo(now()) > 0) dayEnd = now();
            List<JsonObject> all = track(st, id, "", "9");
            JsonArray list = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject r = all.get(i);
                // a stop begins where the ignition goes off on that day
                if (!s(r, "time").startsWith(date) || on(r) || i > 0 && !on(all.get(i - 1))) continue;
                int k = i + 1;
                while (k < all.size() && !on(all.get(k))) k++;
                String end = k < all.size() && s(all.get(k), "time").compareTo(dayEnd) < 0 ? s(all.get(k), "time") : dayEnd;
                JsonObject stop = new JsonObject();
                stop.addProperty("vehicleId", id);
                stop.addProperty("latitude", r.get("lat").getAsDouble());
                stop.addProperty("longitude", r.get("lng").getAsDouble());
                stop.addProperty("beginTime", s(r, "time").substring(11, 16));
                stop.addProperty("endTime", end.substring(11, 16));
                stop.addProperty("hour", num((millis(end) - millis(s(r, "time"))) / 3600000.0));
                stop.addProperty("endLocation", address(st, r));
                list.add(stop);
            }
            JsonObject d = new JsonObject();
            d.add("dataList", list);
            return d;
        });
        server.on("realTimeDetectV1", req -> {
            String id = vehicle(st, req, "vehicleId");
            JsonObject info = st.find("vehicleInfo", "objId", id);
            JsonObject obd = st.find("obd", "objId", id);
            List<JsonObject> all = track(st, id, "", "9");
            if (all.isEmpty() || obd == null) throw new SaasServer.Fail(1, "该车辆暂无车况数据");
            JsonObject first = all.get(0), row = all.get(all.size() - 1);
            double km = row.get("mileage").getAsDouble() - first.get("mileage").getAsDouble();
            double fuel = row.get("fuel").getAsDouble() - first.get("fuel").getAsDouble();
            int speed = row.get("speed").getAsInt();
            boolean running = MapCmds.onlineStatus(st, st.find("vehicles", "objId", id)) > 0 && on(row);
            JsonObject d = new JsonObject();
            d.addProperty("vehicleSpeed", running ? String.valueOf(speed) : "--");
            d.addProperty("engineRpm", running ? s(obd, "engineRpm") : "--");
            d.addProperty("storageBatteryVoltage", s(obd, "storageBatteryVoltage"));
            d.addProperty("fuelPressure", s(info, "fuelPressure"));
            d.addProperty("outsideAirTemp", s(info, "outsideAirTemp"));
            d.addProperty("vehicleTotalDistance", num(row.get("mileage").getAsDouble()));
            d.addProperty("totalFuelConsumption", num(row.get("fuel").getAsDouble()));
            d.addProperty("fuelConsumption", num(km > 0 ? fuel / km * 100 : 0));
            d.addProperty("posTime", s(row, "time"));
            return d;
        });
        server.on("segTrackData", req -> {
            String id = vehicle(st, req, "objId");
            String begin = full(req.str("beginTime"), false), end = full(req.str("endTime"), true);
            List<JsonObject> rows = track(st, id, begin, end);
            JsonArray points = new JsonArray();
            for (JsonObject r : rows) {
                JsonObject p = new JsonObject();
                p.addProperty("latitude", r.get("lat").getAsDouble());
                p.addProperty("longitude", r.get("lng").getAsDouble());
                p.addProperty("time", s(r, "time"));
                p.addProperty("direction", s(r, "direction"));
                p.addProperty("speed", s(r, "speed"));
                p.addProperty("onlineStatus", r.get("speed").getAsInt() > 0 ? "2" : "1");
                p.addProperty("posMethod", "1");
                p.addProperty("serviceStatus", "1");
                points.add(p);
            }
            String type = req.str("alarmType");
            JsonArray alarms = new JsonArray();
            for (JsonObject al : st.where("alarms", a -> id.equals(s(a, "vehicleId")) && s(a, "alarmTime").compareTo(begin) >= 0
                    && s(a, "alarmTime").compareTo(end) <= 0 && (type.isEmpty() || type.equals(s(a, "feeType")) || type.equals(s(a, "alarmTypeId"))))) {
                JsonObject at = nearest(rows, s(al, "alarmTime"));
                JsonObject m = new JsonObject();
                m.addProperty("latitude", al.has("latitude") ? al.get("latitude").getAsDouble() : at.get("lat").getAsDouble());
                m.addProperty("longitude", al.has("longitude") ? al.get("longitude").getAsDouble() : at.get("lng").getAsDouble());
                m.addProperty("alarmtime", s(al, "alarmTime"));
                m.addProperty("alarmType", s(al, "alarmTypeId"));
                m.addProperty("alarmTypeName", s(st.find("alarmTypes", "alarmTypeId", s(al, "alarmTypeId")), "alarmTypeText"));
                m.addProperty("alarmAddress", al.has("address") ? s(al, "address") : address(st, at));
                m.addProperty("alarmNote", s(al, "description"));
                alarms.add(m);
            }
            JsonObject d = new JsonObject();
            d.addProperty("compressType", "0");
            d.add("pointList", points);
            d.add("alarmMsgList", alarms);
            return d;
        });
        server.on("vehicleTimeRangeOrderList", req -> {
            String id = vehicle(st, req, "vehicleId");
            JsonObject d = new JsonObject();
            d.add("list", State.array(ordersOver(st, id, req.str("startTime"), req.str("endTime"))));
            return d;
        });
        server.on("queryDriversForReplacementOrder", req -> {
            String corpId = s(req.user(), "corpId");
            return SaasServer.page(people(st, corpId, true, req.str("driverName")), "list", 0, 0);
        });
        server.on("queryAuditUsersForReplacementOrder", req -> {
            String id = vehicle(st, req, "vehicleId");
            return SaasServer.page(people(st, s(st.find("vehicles", "objId", id), "corpId"), false, req.str("userName")), "list", 0, 0);
        });
        server.on("addReplacementOrder", req -> {
            JsonObject user = req.user();
            String id = vehicle(st, req, "vehicleId");
            JsonObject driver = st.find("users", "userId", req.str("driverId"));
            JsonObject auditor = st.find("users", "userId", req.str("auditId"));
            if (driver == null || !"EntDriverV3".equals(s(driver, "roleId")) || !s(driver, "corpId").equals(s(user, "corpId"))) {
                throw new SaasServer.Fail(1, "司机不存在");
            }
            if (auditor == null || "EntDriverV3".equals(s(auditor, "roleId")) || !s(auditor, "corpId").equals(s(user, "corpId"))) {
                throw new SaasServer.Fail(1, "审批人不存在");
            }
            String start = req.str("planStartTime"), end = req.str("planEndTime");
            if (!ordersOver(st, id, start, end).isEmpty()) throw new SaasServer.Fail(1, "该行程已被占用");
            JsonObject v = st.find("vehicles", "objId", id);
            JsonObject o = State.pick(req.params, "passengerName", "passengerMobile", "startPoint", "endPoint", "startLongitude", "startLatitude",
                    "endLongitude", "endLatitude", "driverId", "auditId", "mileAge");
            o.addProperty("orderId", st.newId("O"));
            o.addProperty("corpId", s(v, "corpId"));
            o.addProperty("deptId", s(v, "deptId"));
            o.addProperty("status", "3");
            o.addProperty("replacement", "1");
            o.addProperty("applySubject", "补填用车单据");
            o.addProperty("applyTime", now());
            o.addProperty("applyUserId", s(user, "userId"));
            o.addProperty("applyUserName", s(user, "realName"));
            o.addProperty("applyUserPhone", s(user, "mobile"));
            o.addProperty("planStartTime", start.length() > 16 ? start.substring(0, 16) : start);
            o.addProperty("planEndTime", end.length() > 16 ? end.substring(0, 16) : end);
            o.addProperty("executeTime", start);
            o.addProperty("endTime", end);
            o.addProperty("driverName", s(driver, "realName"));
            o.addProperty("driverPhone", s(driver, "mobile"));
            o.addProperty("objId", id);
            o.addProperty("licensePlateNo", s(v, "lpno"));
            st.table("orders").add(o);
            JsonObject d = new JsonObject();
            d.addProperty("orderId", s(o, "orderId"));
            return d;
        });
    }

    /** The vehicle the param names, of the signed-in user's company: its id; else the "not found" error. */
    private static String vehicle(State st, SaasServer.Req req, String key) throws SaasServer.Fail {
        String id = req.str(key);
        if (vehicleOf(st, req.user(), id) == null) throw new SaasServer.Fail(1, "车辆不存在");
        return id;
    }

    private static JsonObject vehicleOf(State st, JsonObject user, String id) {
        JsonObject v = st.find("vehicles", "objId", id);
        return v != null && s(v, "corpId").equals(s(user, "corpId")) ? v : null;
    }

    /** The driver bound to the vehicle, or null. */
    static JsonObject driverOf(State st, String objId) {
        return st.find("users", "bindObjId", objId);
    }

    /** Drivers (or, with drivers false, the other users: approvers) of a company whose name holds the text. */
    private static List<JsonObject> people(State st, String corpId, boolean drivers, String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.where("users", u -> corpId.equals(s(u, "corpId")) && drivers == "EntDriverV3".equals(s(u, "roleId"))
                && (s(u, "realName").contains(text) || s(u, "userName").contains(text)))) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", s(u, "userId"));
            p.addProperty("userName", s(u, "realName"));
            p.addProperty("deptName", s(st.find("depts", "deptId", s(u, "deptId")), "deptName"));
            p.addProperty("picUrl", s(u, "picUrl"));
            p.addProperty("phone", s(u, "mobile"));
            out.add(p);
        }
        return out;
    }

    /** The orders of the vehicle, neither rejected nor cancelled, whose time overlaps start..end. */
    private static List<JsonObject> ordersOver(State st, String objId, String start, String end) {
        String a = full(start, false), b = full(end, true);
        return st.where("orders", o -> objId.equals(s(o, "objId")) && !"4".equals(s(o, "status")) && !"5".equals(s(o, "status"))
                && full(or(s(o, "executeTime"), s(o, "planStartTime")), false).compareTo(b) <= 0
                && full(or(s(o, "endTime"), s(o, "planEndTime")), true).compareTo(a) >= 0);
    }

    /** The track of an object from begin to end ("yyyy-MM-dd HH:mm:ss", both included), oldest first. */
    static List<JsonObject> track(State st, String objId, String begin, String end) {
        List<JsonObject> rows = st.where("tracks", r -> objId.equals(s(r, "objId")) && s(r, "time").compareTo(begin) >= 0 && s(r, "time").compareTo(end) <= 0);
        rows.sort(Comparator.comparing(r -> s(r, "time")));
        return rows;
    }

    /** The trips among the rows: each from an ignition-on row to the next ignition-off row (or the last row). */
    static List<List<JsonObject>> trips(List<JsonObject> rows) {
        List<List<JsonObject>> trips = new ArrayList<>();
        List<JsonObject> cur = null;
        for (JsonObject r : rows) {
            if (cur == null && on(r)) {
                cur = new ArrayList<>();
                trips.add(cur);
            }
            if (cur != null) cur.add(r);
            if (!on(r)) cur = null;
        }
        trips.removeIf(t -> t.size() < 2);
        return trips;
    }

    private static boolean on(JsonObject row) {
        return "1".equals(s(row, "acc"));
    }

    /** The row nearest in time. */
    private static JsonObject nearest(List<JsonObject> rows, String time) {
        JsonObject best = null;
        for (JsonObject r : rows) {
            if (best == null || Math.abs(millis(s(r, "time")) - millis(time)) < Math.abs(millis(s(best, "time")) - millis(time))) best = r;
        }
        return best;
    }

    /** The address of a track row, as the geocoder stand-in gives it (the nearest known place). */
    static String address(State st, JsonObject row) {
        double lat = row.get("lat").getAsDouble(), lng = row.get("lng").getAsDouble();
        JsonObject place = MapCmds.nearestPlace(st, lat, lng);
        return place != null ? s(place, "address") : String.format(Locale.US, "%.5f,%.5f", lat, lng);
    }

    /** A time of a range in full "yyyy-MM-dd HH:mm:ss" form: a missing seconds or minutes part starts or ends it. */
    private static String full(String t, boolean end) {
        if (t.length() == 16) return t + (end ? ":59" : ":00");
        if (t.length() == 10) return t + (end ? " 23:59:59" : " 00:00:00");
        return t;
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String num(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
