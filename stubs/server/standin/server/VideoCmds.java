/*
 * Backend stand-in (see SaasServer): the dash-cam cmds the roadlens NetManager sends: the cameras
 * of a vehicle (table cameras), remote photo / recording requests (table cameraCmds; each adds the photo or
 * clip it makes to table deviceResources) and the cloud album of device resources, from seed-video.json. It
 * starts VideoServer, the websockets and the device files. A device takes a command or streams only while its
 * vehicle is online (MapCmds.onlineStatus).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;

import static standin.server.State.s;

class VideoCmds {

    static void register(SaasServer server) {
        State st = server.state;
        VideoServer video = VideoServer.start(st);
        server.on("roadlensQueryVehicleComboCameras", req -> {
            JsonObject user = req.user();
            JsonObject vehicle = st.find("vehicles", "objId", req.str("vehicleId"));
            if (vehicle == null || !s(vehicle, "corpId").equals(s(user, "corpId"))) throw new SaasServer.Fail(1, "车辆不存在");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject camera : st.where("cameras", c -> s(c, "vehicleId").equals(s(vehicle, "objId")))) {
                JsonObject row = camera.deepCopy();
                row.addProperty("deviceId", s(vehicle, "deviceId"));
                String path = s(row, "playPath");
                row.remove("playPath");
                row.addProperty("playURL", path.isEmpty() ? "" : "rtmp://" + videoHost() + ":1935/" + path);
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("camerasLiveServerURL", videoHost() + ":6605");
            d.add("cameraList", list);
            return d;
        });
        // no auth: the user is named by the params
        server.on("roadlenDeviceResourceRequest", req -> {
            JsonObject vehicle = st.find("vehicles", "deviceId", req.str("deviceId"));
            if (vehicle == null) throw new SaasServer.Fail(1, "设备不存在");
            if (MapCmds.onlineStatus(st, vehicle) <= 0) throw new SaasServer.Fail(2, "设备不在线");
            String type = "2".equals(req.str("type")) ? "2" : "1";
            String now = VideoServer.now();
            JsonObject resource = new JsonObject();
            resource.addProperty("resourceId", st.newId("R"));
            resource.addProperty("deviceId", s(vehicle, "deviceId"));
            resource.addProperty("vehicleId", s(vehicle, "objId"));
            resource.addProperty("type", type);
            resource.addProperty("fileType", type);
            resource.addProperty("categoryType", "");
            resource.addProperty("bussinessType", req.str("requestBusinessType"));
            resource.addProperty("cameraChannelId", req.str("cameraChannelId"));
            resource.addProperty("date", now.substring(0, 10));
            resource.addProperty("time", now.substring(11));
            st.table("deviceResources").add(resource);
            JsonObject cmd = State.pick(req.params, "deviceId", "userId", "type", "cameraChannelId", "requestBusinessType");
            cmd.addProperty("time", now);
            cmd.addProperty("resourceId", s(resource, "resourceId"));
            st.table("cameraCmds").add(cmd);
            JsonObject d = new JsonObject();
            d.addProperty("requestId", s(resource, "resourceId"));
            return d;
        });
        // newest first; dataStartPoint ("date time" of a first page's first row) keeps later pages on the same list
        server.on("vehicleAllDeviceResourceList", req -> {
            String vehicleId = req.str("vehicleId");
            JsonObject user = st.find("users", "userId", req.str("userId"));
            if (vehicleId.isEmpty() && user == null) throw new SaasServer.Fail(1, "参数错误");
            String start = req.str("dataStartPoint");
            List<JsonObject> rows = st.where("deviceResources", r -> {
                if (!vehicleId.isEmpty() ? !vehicleId.equals(s(r, "vehicleId"))
                        : !s(user, "corpId").equals(s(st.find("vehicles", "objId", s(r, "vehicleId")), "corpId"))) return false;
                if (!req.str("fileType").isEmpty() && !req.str("fileType").equals(s(r, "type"))) return false;
                if (!req.str("resourceType").isEmpty() && !req.str("resourceType").equals(s(r, "categoryType"))) return false;
                return start.isEmpty() || (s(r, "date") + " " + s(r, "time")).compareTo(start) <= 0;
            });
            rows.sort((a, b) -> (s(b, "date") + s(b, "time")).compareTo(s(a, "date") + s(a, "time")));
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject r : rows) {
                JsonObject row = r.deepCopy();
                String file = video.origin() + "/files/" + s(r, "resourceId");
                if (!r.has("fileSize")) row.addProperty("fileSize", String.valueOf(("1".equals(s(r, "type")) ? video.photo : video.clip).length));
                row.addProperty("url", file);
                row.addProperty("thumbImageUrl", file + "/thumb");
                out.add(row);
            }
            return SaasServer.page(out, "resources", req.num("pageNo", 0), req.num("onePageNum", 50));
        });
    }

    /** The video server the app names by a fixed address: the setting xfinder.video.host. */
    static String videoHost() {
        return System.getProperty("xfinder.video.host", "127.0.0.1");
    }
}
