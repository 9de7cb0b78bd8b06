/*
 * Backend stand-in (see SaasServer): the server side of push delivery. The real backend pushes through
 * Umeng's push service; here a push goes straight to the Umeng push stand-in of this process
 * (com.umeng.message.PushAgent.deliver), addressed by the user's device token (users[].pushId, stored by
 * syncPushId at login). Each push is recorded in the table "pushes" {msgId, userId, pushId, displayType,
 * msgType, text, delivered}. A user who switched a type off (table "remindCfg") gets no push of it.
 * A notification is also queued for the user's device on the channel MessageService polls (table
 * "messages", AlarmCmds' msgList): {pushId, username, msgType, msg, caseId (an alarm's id) or orderId}.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import static standin.server.State.s;

public final class Pushes {

    private Pushes() {
    }

    /**
     * A notification for the user: title and text shown, extra {msgType, msg: text, voiceOpen "1", recvUserId}
     * plus the given key/value pairs (e.g. "orderId", id); a tap runs the app's click handler (after_open
     * go_custom), which routes by msgType. Returns whether the user's device got it.
     */
    public static boolean toUser(State st, JsonObject user, String msgType, String text, String... extra) {
        try {
            JSONObject ext = new JSONObject().put("msgType", msgType).put("msg", text).put("voiceOpen", "1")
                    .put("recvUserId", s(user, "userId"));
            JsonObject queued = new JsonObject();
            queued.addProperty("pushId", s(user, "pushId"));
            queued.addProperty("username", s(user, "userName"));
            queued.addProperty("msgType", msgType);
            queued.addProperty("msg", text);
            for (int i = 0; i + 1 < extra.length; i += 2) {
                ext.put(extra[i], extra[i + 1]);
                queued.addProperty("relationId".equals(extra[i]) ? "caseId" : extra[i], extra[i + 1]);
            }
            JSONObject body = new JSONObject().put("title", "消息提醒").put("text", text).put("ticker", text)
                    .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM);
            return send(st, user, UMessage.DISPLAY_TYPE_NOTIFICATION, msgType, text, body, ext, queued);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A custom message, handled by the app itself: body.custom = {msgType, msg} (e.g. 74 with a lock controlId). */
    public static boolean custom(State st, JsonObject user, String msgType, String msg) {
        try {
            JSONObject body = new JSONObject().put("custom", new JSONObject().put("msgType", msgType).put("msg", msg).toString());
            return send(st, user, UMessage.DISPLAY_TYPE_CUSTOM, msgType, msg, body, new JSONObject(), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean send(State st, JsonObject user, String displayType, String msgType, String text,
                                JSONObject body, JSONObject extra, JsonObject queued) throws JSONException {
        String userId = s(user, "userId");
        for (JsonObject cfg : st.table("remindCfg")) {
            if (userId.equals(s(cfg, "userId")) && msgType.equals(s(cfg, "serviceId")) && "0".equals(s(cfg, "isRemind"))) {
                return false;
            }
        }
        if (queued != null) st.table("messages").add(queued);
        String msgId = st.newId("P");
        UMessage msg = new UMessage(new JSONObject().put("msg_id", msgId).put("display_type", displayType)
                .put("body", body).put("extra", extra));
        boolean delivered = PushAgent.deliver(s(user, "pushId"), msg);
        JsonObject row = new JsonObject();
        row.addProperty("msgId", msgId);
        row.addProperty("userId", userId);
        row.addProperty("pushId", s(user, "pushId"));
        row.addProperty("displayType", displayType);
        row.addProperty("msgType", msgType);
        row.addProperty("text", text);
        row.addProperty("delivered", delivered);
        st.table("pushes").add(row);
        return delivered;
    }
}
