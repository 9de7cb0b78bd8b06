/*
 * Backend stand-in (see SaasServer): dispatch order cmds. Orders are rows of the
 * table "orders" (seed-order.json): applicant, passenger, subject, pick-up and drop-off with positions,
 * planned and actual times, driver, vehicle, signature URL and status: 0 waiting for dispatch, 10 waiting
 * for the driver, 1 to execute, 2 executing, 3 done, 4 rejected, 5 cancelled. A cmd moves an order only
 * from the statuses it allows. A driver or vehicle is busy in a window when an order of status 10, 1 or 2
 * overlaps it. A dispatch pushes msgType 27 with the orderId to the driver (Pushes).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static standin.server.State.s;

class OrderCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("vehicleOrderListV2", req -> {
            JsonObject user = req.user();
            List<String> statuses = Arrays.asList(req.str("status").split(","));
            List<JsonObject> rows = st.where("orders", o -> s(o, "corpId").equals(s(user, "corpId"))
                    && (req.str("deptId").isEmpty() || req.str("deptId").equals(s(o, "deptId")))
                    && statuses.contains(s(o, "status")) && s(o, "passengerName").contains(req.str("passengerName")));
            rows.sort((a, b) -> s(b, "applyTime").compareTo(s(a, "applyTime")));
            return SaasServer.page(rows, "orderList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("vehicleOrderInfoV2", req -> order(st, req, null).deepCopy());
        server.on("addVehicleOrderV2", req -> {
            JsonObject user = req.user();
            String start = req.str("planStartTime"), end = req.str("planEndTime");
            if (start.isEmpty() || end.compareTo(start) <= 0) throw new SaasServer.Fail(1, "请选择正确的用车和返回时间");
            if (req.str("startPoint").isEmpty() || req.str("endPoint").isEmpty()) throw new SaasServer.Fail(1, "请选择上下车地点");
            JsonObject o = State.pick(req.params, "applySubject", "passengerName", "passengerMobile", "passengerInfo", "startPoint", "endPoint");
            for (String k : new String[] {"startLatitude", "startLongitude", "endLatitude", "endLongitude"}) o.addProperty(k, req.str(k));
            o.addProperty("orderId", st.newId("O"));
            o.addProperty("corpId", s(user, "corpId"));
            o.addProperty("applyUserId", s(user, "userId"));
            o.addProperty("applyUserName", s(user, "realName"));
            o.addProperty("applyUserPhone", s(user, "mobile"));
            o.addProperty("applyTime", now("yyyy-MM-dd HH:mm"));
            o.addProperty("planStartTime", start);
            o.addProperty("planEndTime", end);
            o.addProperty("executeTime", "");
            o.addProperty("endTime", "");
            o.addProperty("eSignatureUrl", "");
            assign(st, o, user, req.str("driverId"), req.str("vehicleId"));
            st.table("orders").add(o);
            JsonObject d = new JsonObject();
            d.addProperty("orderId", s(o, "orderId"));
            return d;
        });
        server.on("auditVehicleOrderDriver", req -> {
            JsonObject o = order(st, req, "0");
            if ("0".equals(req.str("audit"))) {
                o.addProperty("status", "4");
                o.addProperty("auditNote", req.str("auditNote"));
            } else {
                assign(st, o, req.user(), req.str("driverId"), req.str("vehicleId"));
            }
            return new JsonObject();
        });
        server.on("cancelVehicleOrderV2", req -> {
            JsonObject o = order(st, req, null);
            String status = s(o, "status");
            if ("2".equals(status)) throw new SaasServer.Fail(1, "订单执行中，不能取消");
            if (!"0".equals(status) && !"1".equals(status) && !"10".equals(status)) throw new SaasServer.Fail(1, "订单已结束，不能取消");
            o.addProperty("status", "5");
            return new JsonObject();
        });
        server.on("driverResourcesForOrder", req -> {
            JsonObject user = req.user();
            String start = req.str("planStartTime"), end = req.str("planEndTime");
            List<JsonObject> drivers = st.where("users", u -> "EntDriverV3".equals(s(u, "roleId")) && s(u, "corpId").equals(s(user, "corpId"))
                    && (req.str("deptId").isEmpty() || req.str("deptId").equals(s(u, "deptId"))) && s(u, "realName").contains(req.str("driverName"))
                    && s(u, "bindLpno").contains(req.str("lpno")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : drivers) {
                JsonObject r = new JsonObject();
                r.addProperty("driverId", s(u, "userId"));
                r.addProperty("driverName", s(u, "realName"));
                r.addProperty("driverPhone", s(u, "mobile"));
                r.addProperty("driverMobile", s(u, "mobile"));
                r.addProperty("driverUserName", s(u, "userName"));
                r.addProperty("picUrl", s(u, "picUrl"));
                r.addProperty("hasOrder", busy(st, "driverId", s(u, "userId"), start, end) ? 1 : 0);
                JsonObject v = st.find("vehicles", "objId", s(u, "bindObjId"));
                if (v != null) {
                    r.addProperty("vehicleId", s(v, "objId"));
                    r.addProperty("lpno", s(v, "lpno"));
                    r.addProperty("idName", s(v, "idName"));
                    r.addProperty("brandName", s(v, "brandName"));
                    r.addProperty("brandLogo", s(v, "brandLogo"));
                }
                rows.add(r);
            }
            return SaasServer.page(rows, "dataList", req.num("pageNo", 0), req.num("onePageNum", 10));
        });
        server.on("vehicleResourcesForOrder", req -> {
            JsonObject user = req.user();
            List<String> types = req.num("objType", 1) == 4 ? Arrays.asList("3", "4") : Arrays.asList("1", "2");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.where("vehicles", v -> s(v, "corpId").equals(s(user, "corpId")) && types.contains(s(v, "objType")))) {
                JsonObject r = State.pick(v, "lpno", "idName", "brandLogo");
                r.addProperty("vehicleId", s(v, "objId"));
                r.addProperty("hasOrder", busy(st, "objId", s(v, "objId"), req.str("planStartTime"), req.str("planEndTime")) ? 1 : 0);
                JsonObject driver = st.find("users", "bindObjId", s(v, "objId"));
                if (driver != null) {
                    r.addProperty("driverId", s(driver, "userId"));
                    r.addProperty("driverName", s(driver, "realName"));
                    r.addProperty("driverPhone", s(driver, "mobile"));
                }
                rows.add(r);
            }
            return SaasServer.page(rows, "dataList", 0, 0);
        });
        server.on("vehicleOrderListForAppV2", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = st.where("orders", o -> s(o, "driverId").equals(s(user, "userId")) && s(o, "status").equals(req.str("status")));
            rows.sort((a, b) -> s(b, "planStartTime").compareTo(s(a, "planStartTime")));
            JsonObject d = SaasServer.page(rows, "orderList", req.num("pageNo", 0), req.num("onePageNum", 20));
            d.addProperty("onePageNum", req.num("onePageNum", 20));
            return d;
        });
        server.on("confirmVehicleOrder", req -> {
            driverOrder(st, req, "10").addProperty("status", "1");
            return new JsonObject();
        });
        server.on("driverExecuteVehicleOrder", req -> {
            JsonObject o = driverOrder(st, req, "1");
            o.addProperty("status", "2");
            o.addProperty("executeTime", now("yyyy-MM-dd HH:mm:ss"));
            return o.deepCopy();
        });
        server.on("driverCompleteVehicleOrder", req -> {
            JsonObject o = driverOrder(st, req, "2");
            o.addProperty("status", "3");
            o.addProperty("endTime", now("yyyy-MM-dd HH:mm:ss"));
            return o.deepCopy();
        });
        server.on("uploadOrderEsignature", req -> {
            if (req.str("eSignatureUrl").isEmpty()) throw new SaasServer.Fail(1, "请上传签名");
            driverOrder(st, req, "3").addProperty("eSignatureUrl", req.str("eSignatureUrl"));
            return new JsonObject();
        });
    }

    /** The order of the request's orderId in the user's company, which must have the given status (null: any). */
    static JsonObject order(State st, SaasServer.Req req, String status) throws SaasServer.Fail {
        JsonObject o = st.find("orders", "orderId", req.str("orderId"));
        if (o == null || !s(o, "corpId").equals(s(req.user(), "corpId"))) throw new SaasServer.Fail(1, "订单不存在");
        if (status != null && !status.equals(s(o, "status"))) throw new SaasServer.Fail(1, "订单状态已变更，请刷新");
        return o;
    }

    /** An order of the signed-in driver in the given status. */
    private static JsonObject driverOrder(State st, SaasServer.Req req, String status) throws SaasServer.Fail {
        JsonObject o = order(st, req, null);
        if (!s(o, "driverId").equals(s(req.user(), "userId"))) throw new SaasServer.Fail(1, "这不是您的出车任务");
        if (!status.equals(s(o, "status"))) throw new SaasServer.Fail(1, "订单状态已变更，请刷新");
        return o;
    }

    /** Gives the order a driver of the company (and a vehicle, if named): it then waits for the driver, who gets a push. */
    private static void assign(State st, JsonObject o, JsonObject manager, String driverId, String vehicleId) throws SaasServer.Fail {
        JsonObject driver = st.find("users", "userId", driverId);
        if (driver == null || !"EntDriverV3".equals(s(driver, "roleId")) || !s(driver, "corpId").equals(s(o, "corpId"))) {
            throw new SaasServer.Fail(1, "请选择司机");
        }
        JsonObject v = st.find("vehicles", "objId", vehicleId);
        if (!vehicleId.isEmpty() && (v == null || !s(v, "corpId").equals(s(o, "corpId")))) throw new SaasServer.Fail(1, "车辆不存在");
        o.addProperty("status", "10");
        o.addProperty("driverId", driverId);
        o.addProperty("driverName", s(driver, "realName"));
        o.addProperty("driverPhone", s(driver, "mobile"));
        o.addProperty("driverPicUrl", s(driver, "picUrl"));
        o.addProperty("deptId", s(driver, "deptId"));
        o.addProperty("objId", vehicleId);
        o.addProperty("licensePlateNo", s(v, "lpno"));
        o.addProperty("contactPhone", s(manager, "mobile"));
        Pushes.toUser(st, driver, "27", "您有新的出车任务：" + s(o, "startPoint") + " 至 " + s(o, "endPoint"), "orderId", s(o, "orderId"),
                "username", s(driver, "userName"));
    }

    /** Whether the driver (key driverId) or vehicle (key objId) has an order of status 10, 1 or 2 overlapping start..end. */
    static boolean busy(State st, String key, String id, String start, String end) {
        if (start.isEmpty() || end.isEmpty()) return false;
        return !st.where("orders", o -> id.equals(s(o, key)) && Arrays.asList("10", "1", "2").contains(s(o, "status"))
                && s(o, "planStartTime").compareTo(end) < 0 && s(o, "planEndTime").compareTo(start) > 0).isEmpty();
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
