/*
 * Backend stand-in (see SaasServer): home screen, CMS and organisation cmds (spec/api.md section 2).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;

import static standin.server.State.array;
import static standin.server.State.s;

class HomeCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("pushAlarmTypeMapList", req -> {
            req.user();
            JsonObject d = new JsonObject();
            d.add("dataList", array(st.table("alarmTypeMap")));
            return d;
        });
        server.on("orgList", req -> {
            String corpId = s(req.user(), "corpId");
            JsonObject corp = st.find("corps", "corpId", corpId);
            JsonObject d = new JsonObject();
            d.addProperty("corpId", corpId);
            d.addProperty("corpName", s(corp, "corpName"));
            List<JsonObject> depts = st.where("depts", r -> corpId.equals(s(r, "corpId")));
            for (JsonObject dept : depts) {
                String deptId = s(dept, "deptId");
                dept.addProperty("vehicleNum", st.where("vehicles", v -> deptId.equals(s(v, "deptId"))).size());
            }
            d.add("orgList", array(depts));
            return d;
        });
        server.on("cmsVmanagerBannerList", req -> {
            JsonObject user = req.user();
            String carrier = req.str("carrierId");
            JsonObject d = new JsonObject();
            d.add("dataList", array(st.where("news", n -> carrier.equals(s(n, "carrierId")) && req.str("infoTypeId").equals(s(n, "infoTypeId")))));
            JsonObject corp = st.find("corps", "corpId", s(user, "corpId"));
            d.addProperty("customBanner", s(corp, "customBanner"));
            return d;
        });
        server.on("checkDriverMirrorLoginStatus", req -> {
            req.user();
            JsonObject driver = st.find("users", "userId", req.str("driverId"));
            if (driver == null) throw new SaasServer.Fail(1, "司机不存在");
            JsonObject d = new JsonObject();
            d.addProperty("login", st.find("mirrors", "driverId", req.str("driverId")) == null ? "0" : "1");
            d.addProperty("bindVehicleId", s(driver, "bindObjId"));
            d.addProperty("lpno", s(driver, "bindLpno"));
            d.addProperty("idName", s(driver, "bindIdName"));
            d.addProperty("bindTime", s(driver, "bindTime"));
            return d;
        });
        server.on("uploadDriverLocation", req -> {
            JsonObject user = req.user();
            JsonObject pos = State.pick(req.params, "longitude", "latitude", "direction", "posTime");
            pos.addProperty("userId", s(user, "userId"));
            st.table("userPositions").removeIf(p -> s(p, "userId").equals(s(user, "userId")));
            st.table("userPositions").add(pos);
            return new JsonObject();
        });
    }
}
