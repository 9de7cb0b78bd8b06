/*
 * Backend stand-in (see SaasServer): home screen, CMS and organisation cmds.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static standin.server.State.array;
import static standin.server.State.s;

class HomeCmds {

    /** The custom banner of a company that has not replaced it: a row of table files in seed-home.json. */
    static final String DEFAULT_BANNER = "/files/banner-default.jpg";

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
            // a company that has not replaced its custom banner gets the default one
            String banner = s(corp, "customBanner");
            d.addProperty("customBanner", banner.isEmpty() ? server.baseUrl() + DEFAULT_BANNER : banner);
            return d;
        });
        server.on("cmsInfoDetail", req -> {
            req.user();
            JsonObject news = st.find("news", "infoId", req.str("infoId"));
            if (news == null) throw new SaasServer.Fail(1, "资讯不存在");
            JsonObject d = State.pick(news, "infoTitle", "title", "publishTime", "carrierDepteName");
            JsonArray content = new JsonArray();
            for (JsonElement text : news.has("infoContent") ? news.getAsJsonArray("infoContent") : new JsonArray()) {
                JsonObject part = new JsonObject();
                part.addProperty("contentType", "1");
                part.addProperty("contentString", text.getAsString());
                content.add(part);
            }
            d.add("infoContent", content);
            d.addProperty("infoUrl", server.baseUrl() + "/news/" + s(news, "infoId") + ".html");
            return d;
        });
        server.on("updateCorpAppTitle", req -> {
            JsonObject corp = st.find("corps", "corpId", s(req.user(), "corpId"));
            if (!req.str("corpId").equals(s(corp, "corpId"))) throw new SaasServer.Fail(1, "无权操作该公司");
            String title = req.str("corpAppTitle").trim();
            if (title.isEmpty()) throw new SaasServer.Fail(1, "请输入修改的标题");
            if (title.length() > 10) throw new SaasServer.Fail(1, "标题长度不能超过10个字");
            corp.addProperty("appTopTitle", title);
            return new JsonObject();
        });
        // an uploaded file is kept as a row of table files {path, fileType, fileContent (standard Base64), userId}
        server.on("saveFile", req -> {
            JsonObject user = req.user();
            byte[] bytes;
            try {
                bytes = Base64.getUrlDecoder().decode(req.str("fileContent").replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) throw new SaasServer.Fail(1, "文件内容错误");
            JsonObject file = new JsonObject();
            file.addProperty("path", "/files/" + st.newId("F") + "." + req.str("fileType"));
            file.addProperty("fileType", req.str("fileType"));
            file.addProperty("fileContent", Base64.getEncoder().encodeToString(bytes));
            file.addProperty("userId", s(user, "userId"));
            st.table("files").add(file);
            JsonObject d = new JsonObject();
            d.addProperty("fileUrl", server.baseUrl() + s(file, "path"));
            return d;
        });
        server.on("addVmanagerCustomBanner", req -> {
            JsonObject user = req.user();
            if (req.str("bannerImgs").isEmpty()) throw new SaasServer.Fail(1, "请上传图片");
            st.find("corps", "corpId", s(user, "corpId")).addProperty("customBanner", req.str("bannerImgs"));
            return new JsonObject();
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
