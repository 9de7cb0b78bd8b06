/*
 * Backend stand-in (see SaasServer): the dash-cam "glance" package purchase records that the roadlens
 * RoadLensGlancePkgRecordFragment pages through (GetGlanceRecordLoader), from table glancePackageLogs.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;

import static standin.server.State.s;

class MiscCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("roadlenUserTakealookConsumeLogList", req -> {
            String userId = req.str("userId").isEmpty() ? s(req.user(), "userId") : req.str("userId");
            List<JsonObject> rows = st.where("glancePackageLogs", r -> userId.equals(s(r, "userId")));
            rows.sort((a, b) -> (s(b, "addDate") + s(b, "addTime")).compareTo(s(a, "addDate") + s(a, "addTime")));
            return SaasServer.page(rows, "packageLogList", req.num("pageNo", 0), req.num("onePageNum", 20));
        });
    }
}
