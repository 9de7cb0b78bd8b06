/*
 * Backend stand-in (see SaasServer): settings cmds: feedback, the car-service
 * mall page, and each user's rescue phone contacts (table rescuePhones {recId, userId, remarkName,
 * mobilePhone, isInit "1" built in, status "1" the one in use}).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.server.State.array;
import static standin.server.State.s;

class SettingCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("addFeedback", req -> {
            JsonObject user = req.user();
            String content = req.str("content").trim();
            if (content.isEmpty()) throw new SaasServer.Fail(1, "反馈内容不能为空");
            if (content.length() > 120) throw new SaasServer.Fail(1, "反馈内容不能超过120个字");
            JsonObject row = new JsonObject();
            row.addProperty("userId", s(user, "userId"));
            row.addProperty("clientType", req.str("clientType"));
            row.addProperty("content", req.str("content"));
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            st.table("feedbacks").add(row);
            return new JsonObject();
        });
        server.on("queryActiveMerchantUrl", req -> {
            req.user();
            JsonObject d = new JsonObject();
            d.addProperty("activeMerchantUrl", server.baseUrl() + "/mall.html");
            return d;
        });
        server.on("getRescueMobilePhoneList", req -> {
            String userId = s(req.user(), "userId");
            JsonObject d = new JsonObject();
            d.add("list", array(st.where("rescuePhones", r -> userId.equals(s(r, "userId")))));
            return d;
        });
        server.on("addRescueMobilePhone", req -> {
            JsonObject user = req.user();
            JsonObject row = State.pick(req.params, "remarkName", "mobilePhone");
            if (s(row, "remarkName").isEmpty() || s(row, "mobilePhone").isEmpty()) throw new SaasServer.Fail(1, "请填写完整信息");
            row.addProperty("recId", st.newId("R"));
            row.addProperty("userId", s(user, "userId"));
            row.addProperty("isInit", "0");
            row.addProperty("status", "0");
            st.table("rescuePhones").add(row);
            return new JsonObject();
        });
        server.on("modRescueMobilePhone", req -> {
            JsonObject row = own(st, req, true);
            if (req.str("remarkName").isEmpty() || req.str("mobilePhone").isEmpty()) throw new SaasServer.Fail(1, "请填写完整信息");
            row.addProperty("remarkName", req.str("remarkName"));
            row.addProperty("mobilePhone", req.str("mobilePhone"));
            return new JsonObject();
        });
        // when the contact in use is deleted, the built-in one is used again
        server.on("delRescueMobilePhone", req -> {
            JsonObject row = own(st, req, true);
            st.table("rescuePhones").remove(row);
            if ("1".equals(s(row, "status"))) {
                for (JsonObject r : st.where("rescuePhones", r -> s(r, "userId").equals(s(row, "userId")) && "1".equals(s(r, "isInit")))) {
                    r.addProperty("status", "1");
                }
            }
            return new JsonObject();
        });
        server.on("setRescueMobilePhone", req -> {
            JsonObject row = own(st, req, false);
            for (JsonObject r : st.where("rescuePhones", r -> s(r, "userId").equals(s(row, "userId")))) {
                r.addProperty("status", r == row ? "1" : "0");
            }
            return new JsonObject();
        });
    }

    /** The signed-in user's rescue contact that recId names; a built-in one only when it may be. */
    private static JsonObject own(State st, SaasServer.Req req, boolean change) throws SaasServer.Fail {
        String userId = s(req.user(), "userId");
        JsonObject row = st.find("rescuePhones", "recId", req.str("recId"));
        if (row == null || !userId.equals(s(row, "userId"))) throw new SaasServer.Fail(1, "联系人不存在");
        if (change && "1".equals(s(row, "isInit"))) throw new SaasServer.Fail(1, "默认救援电话不能修改");
        return row;
    }
}
