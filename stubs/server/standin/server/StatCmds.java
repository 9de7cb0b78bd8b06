/*
 * Backend stand-in (see SaasServer): statistics and reports. Every figure is
 * computed for the month asked from the stored tracks (mileage, fuel, driving and idle time, trips), the
 * alarms (anomalies by type, table `alarms`, none when absent), the vehicle costs (table `costs` and the
 * costs recorded on alarms) and the fleet (vehicles, users), for the company, a department (with its
 * sub-departments) or one vehicle.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static standin.server.State.s;

class StatCmds {

    /** A vehicle is online when its newest track row is at most this old. */
    private static final long ONLINE_MILLIS = 10 * 60 * 1000L;

    static void register(SaasServer server) {
        State st = server.state;
        server.on("comprehensiveStic", req -> {
            Scope scope = scope(st, req);
            String month = req.str("month");
            JsonObject d = figures(st, scope.vehicles, month);
            d.addProperty("corpName", scope.dept == null && scope.vehicle == null ? s(st.find("corps", "corpId", scope.corpId), "corpName") : "");
            d.addProperty("deptName", scope.vehicle != null ? s(scope.vehicle, "lpno") : s(scope.dept, "deptName"));
            int[] cars = new int[4], motos = new int[3];
            for (JsonObject v : scope.vehicles) {
                JsonObject last = newest(st, s(v, "objId"));
                int status = last == null || age(last) > ONLINE_MILLIS ? 2 : last.get("speed").getAsDouble() > 0 ? 0 : 1;
                if (isMoto(v)) {
                    motos[0]++;
                    motos[status == 2 ? 2 : 1]++;
                } else {
                    cars[0]++;
                    cars[status + 1]++;
                }
            }
            d.addProperty("vehicleCount", String.valueOf(cars[0]));
            d.addProperty("moveVehicleCount", String.valueOf(cars[1]));
            d.addProperty("staticVehicleCount", String.valueOf(cars[2]));
            d.addProperty("offlineVehicleCount", String.valueOf(cars[3]));
            d.addProperty("eletricalMotorCount", String.valueOf(motos[0]));
            d.addProperty("eletricalMotorOnlineCount", String.valueOf(motos[1]));
            d.addProperty("eletricalMotorOfflineCount", String.valueOf(motos[2]));
            int[] people = new int[3];
            for (JsonObject u : st.table("users")) {
                if (!scope.corpId.equals(s(u, "corpId")) || scope.vehicle != null || scope.dept != null && !scope.deptIds.contains(s(u, "deptId"))) continue;
                String role = s(u, "roleId");
                people["EntDriverV3".equals(role) ? 0 : "EntAdminV3".equals(role) ? 1 : 2]++;
            }
            d.addProperty("driverCount", String.valueOf(people[0]));
            d.addProperty("adminCount", String.valueOf(people[1]));
            d.addProperty("otherPersonnelCount", String.valueOf(people[2]));
            JsonArray depts = new JsonArray();
            for (JsonObject dept : scope.childDepts(st)) {
                JsonObject row = figures(st, vehiclesUnder(st, scope.corpId, s(dept, "deptId")), month);
                row.addProperty("deptId", s(dept, "deptId"));
                row.addProperty("deptName", s(dept, "deptName"));
                depts.add(row);
            }
            JsonArray vehicles = new JsonArray();
            for (JsonObject v : scope.ownVehicles()) {
                List<JsonObject> one = new ArrayList<>();
                one.add(v);
                JsonObject row = figures(st, one, month);
                JsonObject last = newest(st, s(v, "objId"));
                row.addProperty("vehicleId", s(v, "objId"));
                row.addProperty("vehiclePlateNo", s(v, "lpno"));
                row.addProperty("isOnline", last != null && age(last) <= ONLINE_MILLIS ? "1" : "0");
                vehicles.add(row);
            }
            d.add("deptDetail", depts);
            d.add("vehicleDetail", vehicles);
            return d;
        });
        server.on("distanceOilStic", req -> {
            Scope scope = scope(st, req);
            Map<String, Trips> days = new TreeMap<>();
            for (JsonObject v : scope.vehicles) {
                List<JsonObject> rows = tracks(st, s(v, "objId"));
                Set<String> seen = new TreeSet<>();
                for (JsonObject r : rows) if (s(r, "time").startsWith(req.str("startDate"))) seen.add(s(r, "time").substring(0, 10));
                for (String day : seen) days.computeIfAbsent(day, k -> new Trips()).sum(rows, day);
            }
            Trips total = new Trips();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Trips> e : days.entrySet()) {
                Trips t = e.getValue();
                JsonObject row = new JsonObject();
                row.addProperty("objValue", e.getKey());
                row.addProperty("distance", num(t.mile));
                row.addProperty("fuel", num(t.fuel));
                row.addProperty("transTime", num(t.driveSec / 3600));
                list.add(row);
                total.mile += t.mile;
                total.fuel += t.fuel;
                total.driveSec += t.driveSec;
            }
            JsonObject d = new JsonObject();
            d.add("dataList", list);
            d.addProperty("distanceTotal", num(total.mile));
            d.addProperty("fuelTotal", num(total.fuel));
            d.addProperty("timeTotal", num(total.driveSec / 3600));
            d.addProperty("hKMFuel", num(total.mile > 0 ? total.fuel * 100 / total.mile : 0));
            return d;
        });
        server.on("nmlsTransSummary", req -> {
            Scope scope = scope(st, req);
            JsonArray list = new JsonArray();
            for (JsonObject type : st.table("anomalyTypes")) {
                double[] n = anomalies(st, scope.vehicles, type, req.str("startDate"));
                JsonObject row = State.pick(type, "nmlsTransTypeId", "nmlsTransTypeName");
                row.addProperty("nmlsTransCount", String.valueOf((int) n[0]));
                row.addProperty("nmlsTransTime", "offhours".equals(s(type, "source")) ? String.valueOf((int) n[1]) : "");
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("summaryList", list);
            return d;
        });
        server.on("nmlsTransSummaryDetail", req -> {
            Scope scope = scope(st, req);
            JsonObject type = st.find("anomalyTypes", "nmlsTransTypeId", req.str("nmlsTransType"));
            if (type == null) throw new SaasServer.Fail(1, "未知的异常类型");
            String month = req.str("startDate");
            JsonArray depts = new JsonArray();
            for (JsonObject dept : scope.childDepts(st)) {
                double[] n = anomalies(st, vehiclesUnder(st, scope.corpId, s(dept, "deptId")), type, month);
                JsonObject row = State.pick(dept, "deptId", "deptName");
                row.addProperty("nmlsTransNum", String.valueOf((int) n[0]));
                row.addProperty("nmlsTransTime", num(n[1]));
                depts.add(row);
            }
            JsonArray vehicles = new JsonArray();
            for (JsonObject v : scope.ownVehicles()) {
                List<JsonObject> one = new ArrayList<>();
                one.add(v);
                double[] n = anomalies(st, one, type, month);
                JsonObject row = new JsonObject();
                row.addProperty("vehicleId", s(v, "objId"));
                row.addProperty("vehicleName", s(v, "lpno"));
                row.addProperty("nmlsTransNum", String.valueOf((int) n[0]));
                row.addProperty("nmlsTransTime", num(n[1]));
                vehicles.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("deptList", depts);
            d.add("vehicleList", vehicles);
            d.addProperty("nmlsTypeName", s(type, "nmlsTransTypeName"));
            d.addProperty("deptVecName", scope.vehicle != null ? s(scope.vehicle, "lpno") : scope.dept != null ? s(scope.dept, "deptName")
                    : s(st.find("corps", "corpId", scope.corpId), "corpName"));
            return d;
        });
        server.on("feeExpendStic", req -> {
            Scope scope = scope(st, req);
            List<JsonObject> fees = fees(st, scope.vehicles, req.str("startDate"));
            JsonArray list = new JsonArray();
            double total = 0;
            for (JsonObject type : st.table("feeTypes")) {
                double sum = 0;
                for (JsonObject f : fees) if (s(type, "feeType").equals(s(f, "feeType"))) sum += f.get("cost").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("objId", s(type, "feeType"));
                row.addProperty("objName", s(type, "feeTypeName"));
                row.addProperty("totalFee", num(sum));
                list.add(row);
                total += sum;
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalFee", total);
            d.add("expendList", list);
            return d;
        });
        server.on("feeExpendDetailStic", req -> {
            Scope scope = scope(st, req);
            JsonObject type = st.find("feeTypes", "feeType", req.str("feeType"));
            if (type == null) throw new SaasServer.Fail(1, "未知的费用类型");
            JsonArray list = new JsonArray();
            double total = 0;
            for (JsonObject v : scope.vehicles) {
                List<JsonObject> one = new ArrayList<>();
                one.add(v);
                double sum = 0;
                for (JsonObject f : fees(st, one, req.str("startDate"))) if (s(type, "feeType").equals(s(f, "feeType"))) sum += f.get("cost").getAsDouble();
                if (sum == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("objId", s(v, "objId"));
                row.addProperty("objName", s(v, "lpno"));
                row.addProperty("fee", num(sum));
                row.addProperty("feeTypeId", s(type, "feeType"));
                row.addProperty("feeTypeName", s(type, "feeTypeName"));
                list.add(row);
                total += sum;
            }
            JsonObject d = new JsonObject();
            d.addProperty("feeTypeName", s(type, "feeTypeName"));
            d.addProperty("totalFee", num(total));
            d.add("dataList", list);
            return d;
        });
        server.on("otherCarCostList", req -> {
            Scope scope = scope(st, req);
            String key = req.str("lpnoAlias");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.table("costs")) {
                JsonObject v = st.find("vehicles", "objId", s(c, "vehicleId"));
                if (!scope.vehicles.contains(v) || !key.isEmpty() && !s(v, "lpno").contains(key) && !s(v, "idName").contains(key)) continue;
                if (!req.str("personInCharge").isEmpty() && !req.str("personInCharge").equals(s(c, "personInCharge"))) continue;
                rows.add(costInfo(st, c));
            }
            rows.sort((a, b) -> s(b, "checkInDate").compareTo(s(a, "checkInDate")));
            JsonObject d = new JsonObject();
            d.add("dataList", State.array(rows));
            return d;
        });
    }

    /** A vehicle cost as the lists and its detail show it: with the vehicle, its department and the fee type. */
    static JsonObject costInfo(State st, JsonObject cost) {
        JsonObject r = cost.deepCopy();
        JsonObject v = st.find("vehicles", "objId", s(cost, "vehicleId"));
        r.addProperty("lpno", s(v, "lpno"));
        r.addProperty("IdName", s(v, "idName"));
        r.addProperty("deptName", s(st.find("depts", "deptId", s(v, "deptId")), "deptName"));
        r.addProperty("corpName", s(st.find("corps", "corpId", s(v, "corpId")), "corpName"));
        r.addProperty("feeTypeName", s(st.find("feeTypes", "feeType", s(cost, "feeType")), "feeTypeName"));
        r.addProperty("pic", "");
        return r;
    }

    /** The vehicles a request covers: the one its vehicleId names, its department's, or the user's company's (or own department's). */
    private static Scope scope(State st, SaasServer.Req req) throws SaasServer.Fail {
        JsonObject user = req.user();
        Scope scope = new Scope();
        scope.corpId = s(user, "corpId");
        String deptId = req.str("deptId").equals(scope.corpId) ? "" : req.str("deptId");
        if (deptId.isEmpty()) deptId = s(user, "deptId");
        if (!req.str("vehicleId").isEmpty()) {
            scope.vehicle = st.find("vehicles", "objId", req.str("vehicleId"));
            if (scope.vehicle == null || !scope.corpId.equals(s(scope.vehicle, "corpId"))) throw new SaasServer.Fail(1, "车辆不存在");
            scope.vehicles.add(scope.vehicle);
            return scope;
        }
        if (!deptId.isEmpty()) {
            scope.dept = st.find("depts", "deptId", deptId);
            if (scope.dept == null || !scope.corpId.equals(s(scope.dept, "corpId"))) throw new SaasServer.Fail(1, "部门不存在");
        }
        scope.deptIds = deptTree(st, scope.corpId, deptId);
        scope.vehicles = vehiclesUnder(st, scope.corpId, deptId);
        return scope;
    }

    static class Scope {
        String corpId;
        JsonObject dept;
        JsonObject vehicle;
        List<String> deptIds = new ArrayList<>();
        List<JsonObject> vehicles = new ArrayList<>();

        /** The departments one level under the scope (none for a vehicle). */
        List<JsonObject> childDepts(State st) {
            if (vehicle != null) return new ArrayList<>();
            String parent = dept == null ? "" : s(dept, "deptId");
            return st.where("depts", d -> corpId.equals(s(d, "corpId")) && parent.equals(s(d, "parentId")));
        }

        /** The vehicles placed in the scope itself, not in a sub-department. */
        List<JsonObject> ownVehicles() {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : vehicles) if (vehicle != null || s(v, "deptId").equals(dept == null ? "" : s(dept, "deptId"))) out.add(v);
            return out;
        }
    }

    /** A department and all under it ("" with the company's departments and the company itself). */
    private static List<String> deptTree(State st, String corpId, String deptId) {
        List<String> out = new ArrayList<>();
        out.add(deptId);
        for (JsonObject d : st.where("depts", r -> corpId.equals(s(r, "corpId")) && deptId.equals(s(r, "parentId")))) {
            out.addAll(deptTree(st, corpId, s(d, "deptId")));
        }
        return out;
    }

    private static List<JsonObject> vehiclesUnder(State st, String corpId, String deptId) {
        List<String> depts = deptTree(st, corpId, deptId);
        return st.where("vehicles", v -> corpId.equals(s(v, "corpId")) && (deptId.isEmpty() || depts.contains(s(v, "deptId"))));
    }

    /** Mileage, fuel, driving hours, idling and the alarm counters of some vehicles for a month. */
    private static JsonObject figures(State st, List<JsonObject> vehicles, String month) {
        Trips t = new Trips();
        int reporting = 0;
        for (JsonObject v : vehicles) {
            int before = t.stretches;
            t.sum(tracks(st, s(v, "objId")), month);
            if (t.stretches > before) reporting++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("mile", num(t.mile));
        d.addProperty("fuel", num(t.fuel));
        d.addProperty("hKMFuel", num(t.mile > 0 ? t.fuel * 100 / t.mile : 0));
        d.addProperty("onlinePercent", vehicles.isEmpty() ? "0%" : reporting * 100 / vehicles.size() + "%");
        d.addProperty("accumulativeDriveTime", num(t.driveSec / 3600));
        d.addProperty("idlespeedCount", String.valueOf(t.idles));
        d.addProperty("idlespeedTime", num(t.idleSec / 60));
        d.addProperty("vehicleUseCount", String.valueOf(t.trips));
        d.addProperty("alarmCount", String.valueOf(alarms(st, vehicles, month).size()));
        String[][] counters = {{"speedingCount", "24"}, {"unbindDriveCount", "20"}, {"efenceCount", "13"}, {"poweroffCount", "9"}, {"repairMaintCount", "1", "2"}};
        for (String[] c : counters) {
            int n = 0;
            for (JsonObject a : alarms(st, vehicles, month)) {
                for (int i = 1; i < c.length; i++) if (c[i].equals(s(a, "alarmTypeId"))) n++;
            }
            d.addProperty(c[0], String.valueOf(n));
        }
        return d;
    }

    /** Count and minutes of one anomaly type: driving outside working hours from the tracks, else the alarms of its type. */
    private static double[] anomalies(State st, List<JsonObject> vehicles, JsonObject type, String month) {
        if ("offhours".equals(s(type, "source"))) {
            Trips t = new Trips();
            for (JsonObject v : vehicles) t.sum(tracks(st, s(v, "objId")), month);
            return new double[] {t.offTrips, t.offSec / 60};
        }
        int n = 0;
        for (JsonObject a : alarms(st, vehicles, month)) if (s(type, "source").equals(s(a, "alarmTypeId"))) n++;
        return new double[] {n, 0};
    }

    private static List<JsonObject> alarms(State st, List<JsonObject> vehicles, String month) {
        List<String> ids = new ArrayList<>();
        for (JsonObject v : vehicles) ids.add(s(v, "objId"));
        return st.where("alarms", a -> ids.contains(s(a, "vehicleId")) && s(a, "alarmTime").startsWith(month));
    }

    /** The costs of some vehicles in a month: the filed costs and those recorded on alarms, each {feeType, cost}. */
    private static List<JsonObject> fees(State st, List<JsonObject> vehicles, String month) {
        List<String> ids = new ArrayList<>();
        for (JsonObject v : vehicles) ids.add(s(v, "objId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("costs", c -> ids.contains(s(c, "vehicleId")) && s(c, "checkInDate").startsWith(month))) {
            out.add(State.pick(c, "feeType", "cost"));
        }
        for (JsonObject a : alarms(st, vehicles, month)) {
            double cost = s(a, "cost").isEmpty() ? 0 : a.get("cost").getAsDouble();
            if (cost <= 0) continue;
            String feeType = s(st.find("alarmTypes", "alarmTypeId", s(a, "alarmTypeId")), "feeType");
            JsonObject f = new JsonObject();
            f.addProperty("feeType", feeType.isEmpty() ? "11" : feeType);
            f.addProperty("cost", cost);
            out.add(f);
        }
        return out;
    }

    /**
     * Sums over consecutive track rows (a, b): the stretch from a to b counts as a was then. Driving outside
     * working hours is driving that begins before 8:00, from 18:00 or on a weekend.
     */
    static class Trips {
        double mile, fuel, driveSec, idleSec, offSec;
        int idles, trips, offTrips, stretches;
        private boolean idling, driving;

        /** Adds the stretches of one vehicle's rows (oldest first) that begin within a period ("yyyy-MM" or a day). */
        void sum(List<JsonObject> rows, String period) {
            idling = false;
            driving = false;
            for (int i = 0; i + 1 < rows.size(); i++) {
                if (s(rows.get(i), "time").startsWith(period)) add(rows.get(i), rows.get(i + 1));
            }
        }

        private void add(JsonObject a, JsonObject b) {
            stretches++;
            mile += b.get("mileage").getAsDouble() - a.get("mileage").getAsDouble();
            fuel += b.get("fuel").getAsDouble() - a.get("fuel").getAsDouble();
            double sec = (time(s(b, "time")) - time(s(a, "time"))) / 1000.0;
            boolean on = "1".equals(s(a, "acc"));
            boolean moving = on && a.get("speed").getAsDouble() > 0;
            if (on && !moving) {
                idleSec += sec;
                if (!idling) idles++;
            }
            Calendar when = Calendar.getInstance();
            when.setTimeInMillis(time(s(a, "time")));
            int day = when.get(Calendar.DAY_OF_WEEK);
            boolean off = when.get(Calendar.HOUR_OF_DAY) < 8 || when.get(Calendar.HOUR_OF_DAY) >= 18 || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
            if (on && !driving) {
                trips++;
                if (off) offTrips++;
            }
            if (moving) driveSec += sec;
            if (moving && off) offSec += sec;
            idling = on && !moving;
            driving = on;
        }
    }

    /** A vehicle's track rows, oldest first. */
    private static List<JsonObject> tracks(State st, String objId) {
        List<JsonObject> rows = st.where("tracks", t -> objId.equals(s(t, "objId")));
        rows.sort((a, b) -> s(a, "time").compareTo(s(b, "time")));
        return rows;
    }

    private static JsonObject newest(State st, String objId) {
        List<JsonObject> rows = tracks(st, objId);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static long age(JsonObject track) {
        return System.currentTimeMillis() - time(s(track, "time"));
    }

    private static boolean isMoto(JsonObject v) {
        return "3".equals(s(v, "objType")) || "4".equals(s(v, "objType"));
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String num(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
