/*
 * Backend stand-in (see SaasServer): electronic fences, the administrative area tree with its boundaries,
 * and the company/department/vehicle tree. Fences are kept per company in
 * the table `fences`; areas (province -> city -> district, with boundary points) in `areas`.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.State.s;

class FenceCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("listEfence", req -> {
            String corpId = s(req.user(), "corpId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.where("fences", r -> corpId.equals(s(r, "corpId")))) {
                rows.add(State.pick(f, "efenceId", "efenceName", "efenceStatus", "efenceFamilyId", "is4Mobile"));
            }
            int pageNo = req.body.has("pageNo") ? req.body.get("pageNo").getAsInt() : 0;
            int size = req.body.has("onePageNum") ? req.body.get("onePageNum").getAsInt() : 10;
            return SaasServer.page(rows, "efenceList", pageNo, size);
        });
        server.on("activeEfence", req -> {
            fence(st, req, req.params).addProperty("efenceStatus", 1);
            return new JsonObject();
        });
        server.on("deactiveEfence", req -> {
            fence(st, req, req.params).addProperty("efenceStatus", 0);
            return new JsonObject();
        });
        server.on("deleteEfence", req -> {
            st.table("fences").remove(fence(st, req, req.params));
            return new JsonObject();
        });
        server.on("viewEfenceV1", req -> detail(fence(st, req, req.params)));
        server.on("createEfenceV1", req -> {
            JsonObject user = req.user();
            JsonObject f = new JsonObject();
            f.addProperty("efenceId", st.newId("EF"));
            f.addProperty("corpId", s(user, "corpId"));
            f.addProperty("efenceStatus", 1);
            f.addProperty("efenceFamilyId", "");
            f.addProperty("is4Mobile", "0");
            store(st, f, req.params);
            st.table("fences").add(f);
            JsonObject d = new JsonObject();
            d.addProperty("efenceId", s(f, "efenceId"));
            return d;
        });
        server.on("modifyEfenceV1", req -> {
            JsonObject f = fence(st, req, req.params.getAsJsonObject("basic"));
            store(st, f, req.params);
            return new JsonObject();
        });
        server.on("standardAreaList", req -> {
            req.user();
            JsonObject d = new JsonObject();
            d.add("areas", subAreas(st, ""));
            return d;
        });
        server.on("areaMapBoundaryPoints", req -> {
            req.user();
            JsonObject area = st.find("areas", "areaCode", req.str("areaCode"));
            if (area == null) throw new SaasServer.Fail(1, "区域不存在");
            JsonObject d = new JsonObject();
            d.addProperty("areaName", s(area, "name"));
            d.addProperty("areaCode", s(area, "areaCode"));
            d.add("points", boundary(area));
            return d;
        });
        server.on("corpDeptVehTree", req -> {
            JsonObject user = req.user();
            String corpId = s(user, "corpId");
            boolean boundOnly = "1".equals(req.str("isBind"));
            JsonObject d = new JsonObject();
            JsonObject dept = st.find("depts", "deptId", s(user, "deptId"));
            if (dept != null) {
                d.addProperty("deptId", s(dept, "deptId"));
                d.addProperty("deptName", s(dept, "deptName"));
                d.add("subDepts", treeNodes(st, corpId, s(dept, "deptId"), boundOnly));
            } else {
                d.addProperty("corpId", corpId);
                d.addProperty("corpName", s(st.find("corps", "corpId", corpId), "corpName"));
                d.add("subDepts", treeNodes(st, corpId, "", boundOnly));
            }
            return d;
        });
    }

    /** The fence of the signed-in user's company that the params name (efenceId: [id]). */
    private static JsonObject fence(State st, SaasServer.Req req, JsonObject params) throws SaasServer.Fail {
        String corpId = s(req.user(), "corpId");
        JsonElement ids = params == null ? null : params.get("efenceId");
        String id = ids == null ? "" : ids.isJsonArray() && ids.getAsJsonArray().size() > 0 ? ids.getAsJsonArray().get(0).getAsString() : ids.isJsonPrimitive() ? ids.getAsString() : "";
        JsonObject f = st.find("fences", "efenceId", id);
        if (f == null || !corpId.equals(s(f, "corpId"))) throw new SaasServer.Fail(1, "电子围栏不存在");
        return f;
    }

    /** Copies a create/modify request into the fence row: name, shape, trigger, time window, targets. */
    private static void store(State st, JsonObject f, JsonObject params) throws SaasServer.Fail {
        JsonObject basic = params.has("basic") ? params.getAsJsonObject("basic") : new JsonObject();
        JsonObject area = params.has("area") ? params.getAsJsonObject("area") : new JsonObject();
        String name = s(basic, "efenceName").trim();
        if (name.isEmpty()) throw new SaasServer.Fail(1, "电子围栏名称不能为空");
        JsonObject shape = shape(st, area);
        f.addProperty("efenceName", name);
        f.addProperty("triggerMode", area.has("triggerMode") ? area.get("triggerMode").getAsInt() : 0);
        f.add("area", shape);
        JsonObject time = params.has("time") ? params.getAsJsonObject("time") : new JsonObject();
        f.addProperty("timeStart", s(time, "timeStart"));
        f.addProperty("timeEnd", s(time, "timeEnd"));
        JsonObject object = params.has("object") ? params.getAsJsonObject("object") : new JsonObject();
        JsonObject target = object.has("target") ? object.getAsJsonObject("target") : new JsonObject();
        for (String key : new String[] {"vehicleIds", "deptIds", "corpIds"}) {
            f.add(key, target.has(key) ? target.get(key) : new JsonArray());
        }
    }

    /**
     * The stored shape (a FenceArea) of a request's area: a rectangle (1) gets its four corners, a circle
     * (2) its centre and radius, a region (4) the outline of the last area code it names; a polygon (3)
     * keeps the points it was given.
     */
    private static JsonObject shape(State st, JsonObject area) throws SaasServer.Fail {
        int type = area.has("areaType") ? area.get("areaType").getAsInt() : 0;
        JsonObject start = area.has("startPoint") ? area.getAsJsonObject("startPoint") : null;
        JsonObject end = area.has("endPoint") ? area.getAsJsonObject("endPoint") : null;
        JsonObject out = new JsonObject();
        out.addProperty("areaType", type);
        out.addProperty("zoomLevel", s(area, "zoomLevel"));
        JsonArray points = new JsonArray();
        if (type == 4) {
            String codes = s(area, "areaCode");
            JsonObject region = st.find("areas", "areaCode", codes.substring(codes.lastIndexOf(',') + 1));
            if (region == null) throw new SaasServer.Fail(1, "请选择行政区域");
            out.addProperty("areaCode", codes);
            out.addProperty("areaName", s(region, "name"));
            out.addProperty("districtAreaCode", s(region, "areaCode"));
            double[] box = {90, 180, -90, -180};
            for (JsonElement p : boundary(region)) {
                JsonObject pt = p.getAsJsonObject();
                double lat = pt.get("lat").getAsDouble(), lng = pt.get("lng").getAsDouble();
                points.add(point(lng, lat));
                box = new double[] {Math.min(box[0], lat), Math.min(box[1], lng), Math.max(box[2], lat), Math.max(box[3], lng)};
            }
            start = point(box[1], box[0]);
            end = point(box[3], box[2]);
        } else if (type < 1 || type > 3 || start == null || end == null) {
            throw new SaasServer.Fail(1, "请设置围栏区域");
        } else if (type == 1) {
            double[] a = {num(start, "lng"), num(start, "lat")}, b = {num(end, "lng"), num(end, "lat")};
            points.add(point(a[0], a[1]));
            points.add(point(a[0], b[1]));
            points.add(point(b[0], b[1]));
            points.add(point(b[0], a[1]));
        } else if (type == 2) {
            double radius = area.has("radius") ? area.get("radius").getAsDouble() : 0;
            if (radius <= 0) throw new SaasServer.Fail(1, "请设置围栏区域");
            out.addProperty("radius", s(area, "radius"));
        } else if (area.get("points") != null && area.get("points").isJsonArray()) {
            points = area.getAsJsonArray("points");
        }
        out.add("startPoint", start);
        out.add("endPoint", end);
        out.add("points", points);
        return out;
    }

    /** viewEfenceV1's detail of a stored fence. */
    private static JsonObject detail(JsonObject f) {
        JsonObject shape = f.getAsJsonObject("area");
        JsonObject basic = State.pick(f, "efenceId", "efenceName", "efenceFamilyId");
        basic.addProperty("status", f.get("efenceStatus").getAsInt());
        basic.addProperty("efenceMode", 1);
        basic.addProperty("hasAreaFactor", 1);
        basic.addProperty("hasTimeFactor", 1);
        basic.addProperty("hasPropFactor", 1);
        JsonObject area = State.pick(shape, "districtAreaCode", "startPoint", "endPoint", "zoomLevel", "areaType");
        area.addProperty("triggerMode", f.get("triggerMode").getAsInt());
        JsonObject one = new JsonObject();
        one.addProperty("areaId", s(f, "efenceId") + "-1");
        one.addProperty("areaName", s(shape, "areaName"));
        one.addProperty("areaNote", "");
        one.add("areaInfo", shape);
        JsonArray areas = new JsonArray();
        areas.add(one);
        area.add("areas", areas);
        JsonObject time = State.pick(f, "timeStart", "timeEnd");
        JsonObject target = State.pick(f, "vehicleIds", "deptIds", "corpIds");
        JsonObject object = new JsonObject();
        object.add("target", target);
        JsonObject d = new JsonObject();
        d.add("basic", basic);
        d.add("area", area);
        d.add("time", time);
        d.add("object", object);
        return d;
    }

    /** The areas under a parent code ("" for the provinces), each with its own sub-areas ([] for a district). */
    private static JsonArray subAreas(State st, String parentCode) {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.where("areas", r -> parentCode.equals(s(r, "parentCode")))) {
            JsonObject node = State.pick(a, "id", "areaCode", "name", "level");
            node.add("subAreas", subAreas(st, s(a, "areaCode")));
            out.add(node);
        }
        return out;
    }

    /** An area's boundary as [{lat, lng}], from its stored [[lat, lng], ...]. */
    private static JsonArray boundary(JsonObject area) {
        JsonArray out = new JsonArray();
        for (JsonElement p : area.getAsJsonArray("points")) {
            JsonObject pt = new JsonObject();
            pt.addProperty("lat", p.getAsJsonArray().get(0).getAsDouble());
            pt.addProperty("lng", p.getAsJsonArray().get(1).getAsDouble());
            out.add(pt);
        }
        return out;
    }

    /**
     * The departments under a parent ("" for the top) with their sub-departments and vehicles; at the top
     * also the company's vehicles without a department. boundOnly keeps vehicles with a device.
     */
    static JsonArray treeNodes(State st, String corpId, String parentId, boolean boundOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject dept : st.where("depts", r -> corpId.equals(s(r, "corpId")) && parentId.equals(s(r, "parentId")))) {
            JsonObject node = State.pick(dept, "deptId", "deptName", "displayOrder");
            node.addProperty("type", 2);
            JsonArray children = treeNodes(st, corpId, s(dept, "deptId"), boundOnly);
            children.addAll(vehicleNodes(st, corpId, s(dept, "deptId"), boundOnly));
            node.add("subDepts", children);
            out.add(node);
        }
        if (parentId.isEmpty()) out.addAll(vehicleNodes(st, corpId, "", boundOnly));
        return out;
    }

    private static JsonArray vehicleNodes(State st, String corpId, String deptId, boolean boundOnly) {
        List<JsonObject> rows = st.where("vehicles", v -> corpId.equals(s(v, "corpId")) && deptId.equals(s(v, "deptId"))
                && (!boundOnly || !s(v, "deviceId").isEmpty()));
        JsonArray out = new JsonArray();
        for (JsonObject v : rows) {
            JsonObject node = State.pick(v, "objId", "lpno", "idName");
            node.addProperty("type", 3);
            out.add(node);
        }
        return out;
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static JsonObject point(double lng, double lat) {
        JsonObject p = new JsonObject();
        p.addProperty("lng", lng);
        p.addProperty("lat", lat);
        return p;
    }
}
