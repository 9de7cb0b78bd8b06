/*
 * Stand-in for the app's video and voice server and its dash-cam file server, which can't be had here: one
 * loopback server (okhttp's MockWebServer, answering every request from its own dispatcher) at the setting
 * xfinder.ws (a free port where the setting is absent, which then points it there). It serves
 *  - the websocket /websocket/chatroom/app (push-to-talk): a postVoice is relayed as voiceBroadcast to the
 *    other connected users of the sender's company (targetType "1": of its department), recorded in table
 *    voiceMessages; the users connected are in table voiceOnline;
 *  - the websocket /websocket/app/cmd: applyLiveStream answers appApplyLiveResult and, for an online device,
 *    streams the small H.264 clip it holds (video/live.h264 beside the seed) as binary frames (4-byte ssrc +
 *    one access unit) until shutdownLiveTask; the tasks are in table liveTasks; sendVoiceToDevice is recorded
 *    in table deviceVoices and answered sendVoiceToDeviceResult;
 *  - GET /files/<resourceId>[/thumb]: the bytes of a device resource (a photo is video/photo.jpg, a clip the
 *    H.264 clip, an upload what was uploaded);
 *  - POST /roadlens/upload: a multipart upload from a device, stored as a resource of that device.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static standin.server.State.s;

class VideoServer extends Dispatcher {

    private static final long FRAME_MS = 200;

    private final State st;
    private final MockWebServer http = new MockWebServer();
    /** The open push-to-talk sockets and the user each was opened for (null before login). */
    private final Map<WebSocket, JsonObject> talkers = new ConcurrentHashMap<>();
    /** The running live streams by task id. */
    private final Map<String, ScheduledFuture<?>> streams = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "video-standin");
        t.setDaemon(true);
        return t;
    });
    final byte[] photo;
    final byte[] clip;
    private final List<byte[]> frames = new ArrayList<>();
    private int nextSsrc = 1;

    private VideoServer(State st) throws IOException {
        this.st = st;
        File dir = new File(new File(System.getProperty("xfinder.seed", "stubs/server/seed.json")).getAbsoluteFile().getParentFile(), "video");
        photo = Files.readAllBytes(new File(dir, "photo.jpg").toPath());
        clip = Files.readAllBytes(new File(dir, "live.h264").toPath());
        // an access unit starts at each 4-byte start code that is not a PPS (NAL type 8)
        int start = 0;
        for (int i = 1; i + 4 < clip.length; i++) {
            if (clip[i] == 0 && clip[i + 1] == 0 && clip[i + 2] == 0 && clip[i + 3] == 1 && (clip[i + 4] & 0x1f) != 8) {
                frames.add(java.util.Arrays.copyOfRange(clip, start, i));
                start = i;
            }
        }
        frames.add(java.util.Arrays.copyOfRange(clip, start, clip.length));
    }

    static VideoServer start(State st) {
        try {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            VideoServer video = new VideoServer(st);
            // the setting, unless a stand-in of another class loader (another Robolectric sandbox) set it
            String setting = System.getProperty("xfinder.ws");
            if (setting != null && setting.equals(System.getProperty("xfinder.ws.standin"))) setting = null;
            video.http.setDispatcher(video);
            video.http.start(InetAddress.getByName("127.0.0.1"), setting == null ? 0 : URI.create(setting).getPort());
            if (setting == null) {
                System.setProperty("xfinder.ws", "ws://127.0.0.1:" + video.http.getPort());
                System.setProperty("xfinder.ws.standin", System.getProperty("xfinder.ws"));
            }
            return video;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The http origin of this server, for the urls of device files. */
    String origin() {
        return "http://127.0.0.1:" + http.getPort();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        JsonObject user;
        synchronized (st) {
            user = st.find("users", "userId", url.queryParameter("userId"));
        }
        if (path.equals("/websocket/chatroom/app")) return new MockResponse().withWebSocketUpgrade(new Talk(user));
        if (path.equals("/websocket/app/cmd")) return new MockResponse().withWebSocketUpgrade(new Cmd(user));
        if (path.equals("/roadlens/upload") && "POST".equals(request.getMethod())) {
            return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(upload(request).toString());
        }
        if (path.startsWith("/files/") && "GET".equals(request.getMethod())) {
            String[] parts = path.split("/");
            byte[] body = file(parts[2], parts.length > 3);
            if (body != null) return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(body));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The bytes of a resource (its thumbnail: a photo), or null. */
    private byte[] file(String resourceId, boolean thumb) {
        JsonObject row;
        synchronized (st) {
            row = st.find("deviceResources", "resourceId", resourceId);
        }
        if (row == null) return null;
        if (thumb) return photo;
        if (uploads.containsKey(resourceId)) return uploads.get(resourceId);
        return "1".equals(s(row, "type")) ? photo : clip;
    }

    /** A multipart upload: its text fields and its part "file" make a new resource of the device. */
    private JsonObject upload(RecordedRequest request) {
        JsonObject answer = new JsonObject();
        String type = request.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        Map<String, byte[]> parts = new HashMap<>();
        if (b >= 0) {
            byte[] body = request.getBody().readByteArray();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.substring(b + 9))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                parts.put(key, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String deviceId = parts.containsKey("deviceId") ? new String(parts.get("deviceId"), StandardCharsets.UTF_8) : "";
        synchronized (st) {
            JsonObject vehicle = st.find("vehicles", "deviceId", deviceId);
            if (vehicle == null || !parts.containsKey("file")) {
                answer.addProperty("result", "1");
                answer.addProperty("resultNote", vehicle == null ? "设备不存在" : "没有文件");
                return answer;
            }
            JsonObject row = new JsonObject();
            row.addProperty("resourceId", st.newId("R"));
            for (String key : new String[] {"fileName", "fileType", "bussinessType", "eventType", "md5", "fileCreateTime"}) {
                row.addProperty(key, parts.containsKey(key) ? new String(parts.get(key), StandardCharsets.UTF_8) : "");
            }
            String created = s(row, "fileCreateTime");
            row.addProperty("deviceId", deviceId);
            row.addProperty("vehicleId", s(vehicle, "objId"));
            row.addProperty("type", s(row, "fileType"));
            row.addProperty("categoryType", "");
            row.addProperty("date", created.length() >= 10 ? created.substring(0, 10) : now().substring(0, 10));
            row.addProperty("time", created.length() >= 19 ? created.substring(11, 19) : now().substring(11));
            row.addProperty("fileSize", String.valueOf(parts.get("file").length));
            uploads.put(s(row, "resourceId"), parts.get("file"));
            st.table("deviceResources").add(row);
            answer.addProperty("result", "0");
            answer.addProperty("resultNote", "");
            answer.addProperty("resourceId", s(row, "resourceId"));
        }
        return answer;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject message(String wsCmd, JsonObject params) {
        JsonObject m = new JsonObject();
        m.addProperty("wsCmd", wsCmd);
        m.add("params", params);
        return m;
    }

    private static JsonObject read(String text) {
        try {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            if (!m.has("params") || !m.get("params").isJsonObject()) m.add("params", new JsonObject());
            return m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A push-to-talk connection. */
    private class Talk extends WebSocketListener {
        private final JsonObject user;

        Talk(JsonObject user) {
            this.user = user;
        }

        private final JsonObject online = new JsonObject();

        @Override
        public void onOpen(WebSocket socket, Response response) {
            talkers.put(socket, user == null ? new JsonObject() : user);
            online.addProperty("userId", s(user, "userId"));
            online.addProperty("since", now());
            synchronized (st) {
                st.table("voiceOnline").add(online);
            }
        }

        private void gone(WebSocket socket) {
            talkers.remove(socket);
            synchronized (st) {
                st.table("voiceOnline").remove(online);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject m = read(text);
            if (m == null || !"postVoice".equalsIgnoreCase(s(m, "wsCmd"))) return;
            JsonObject p = m.getAsJsonObject("params");
            JsonObject auth = m.has("auth") && m.get("auth").isJsonObject() ? m.getAsJsonObject("auth") : new JsonObject();
            JsonObject target = p.has("target") && p.get("target").isJsonObject() ? p.getAsJsonObject("target") : new JsonObject();
            synchronized (st) {
                JsonObject sender = st.login(s(auth, "userName"), s(auth, "password"));
                if (sender == null) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("r", 1);
                    refused.addProperty("rn", "请先登录");
                    socket.send(refused.toString());
                    return;
                }
                JsonObject record = new JsonObject();
                record.addProperty("id", st.newId("VM"));
                record.addProperty("senderUserId", s(sender, "userId"));
                record.addProperty("corpId", s(sender, "corpId"));
                record.addProperty("targetType", s(target, "targetType"));
                record.addProperty("deptId", s(target, "deptId"));
                record.addProperty("sendTime", s(p, "sendTime"));
                record.addProperty("voiceStream", s(p, "voiceStream"));
                JsonObject out = new JsonObject();
                for (String key : new String[] {"voiceStream", "voiceStreamType", "sendTime"}) out.addProperty(key, s(p, key));
                out.addProperty("voiceType", "0");
                out.addProperty("voiceURL", "");
                out.addProperty("senderUserId", s(sender, "userId"));
                out.addProperty("senderUserName", s(sender, "realName"));
                out.addProperty("senderAppName", s(auth, "appName"));
                out.addProperty("id", s(record, "id"));
                String broadcast = message("voiceBroadcast", out).toString();
                com.google.gson.JsonArray receivers = new com.google.gson.JsonArray();
                for (Map.Entry<WebSocket, JsonObject> e : talkers.entrySet()) {
                    JsonObject to = e.getValue();
                    boolean inTarget = "1".equals(s(target, "targetType")) ? s(target, "deptId").equals(s(to, "deptId")) : true;
                    if (!s(to, "userId").isEmpty() && !s(to, "userId").equals(s(sender, "userId")) && s(to, "corpId").equals(s(sender, "corpId")) && inTarget) {
                        e.getKey().send(broadcast);
                        receivers.add(s(to, "userId"));
                    }
                }
                record.add("receivers", receivers);
                st.table("voiceMessages").add(record);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            gone(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            gone(socket);
        }
    }

    /** A live-video and device-voice connection. */
    private class Cmd extends WebSocketListener {
        private final JsonObject user;
        private final List<String> tasks = new ArrayList<>();

        Cmd(JsonObject user) {
            this.user = user;
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject m = read(text);
            if (m == null) return;
            JsonObject p = m.getAsJsonObject("params");
            String cmd = s(m, "wsCmd");
            synchronized (st) {
                if ("applyLiveStream".equalsIgnoreCase(cmd)) {
                    applyLive(socket, p);
                } else if ("shutdownLiveTask".equalsIgnoreCase(cmd)) {
                    stop(s(p, "tid"));
                } else if ("sendVoiceToDevice".equalsIgnoreCase(cmd)) {
                    JsonObject vehicle = st.find("vehicles", "deviceId", s(p, "deviceId"));
                    boolean online = vehicle != null && MapCmds.onlineStatus(st, vehicle) > 0;
                    JsonObject record = State.pick(p, "deviceId", "cid", "voiceStreamType", "voiceStream");
                    record.addProperty("userId", s(user, "userId"));
                    record.addProperty("delivered", online);
                    st.table("deviceVoices").add(record);
                    JsonObject out = State.pick(p, "cid");
                    out.addProperty("r", online ? "0" : "1");
                    out.addProperty("rn", online ? "" : "设备不在线");
                    socket.send(message("sendVoiceToDeviceResult", out).toString());
                }
            }
        }

        /** Answers a live request; an online device's stream starts right after the answer. */
        private void applyLive(WebSocket socket, JsonObject p) {
            JsonObject vehicle = st.find("vehicles", "deviceId", s(p, "did"));
            boolean online = vehicle != null && MapCmds.onlineStatus(st, vehicle) > 0;
            String tid = st.newId("T");
            int ssrc = nextSsrc++;
            JsonObject task = State.pick(p, "cid", "did", "cameraChannelId");
            task.addProperty("tid", tid);
            task.addProperty("userId", s(user, "userId"));
            task.addProperty("state", online ? "running" : "refused");
            st.table("liveTasks").add(task);
            JsonObject out = State.pick(p, "cid", "audio");
            out.addProperty("r", online ? "0" : "1");
            out.addProperty("rn", online ? "" : "设备不在线");
            out.addProperty("ssrc", ssrc);
            out.addProperty("tid", tid);
            out.addProperty("streamType", "0");
            out.addProperty("videoEncoding", "H264");
            out.addProperty("w", "160");
            out.addProperty("l", "120");
            socket.send(message("appApplyLiveResult", out).toString());
            if (!online) return;
            tasks.add(tid);
            int[] next = {0};
            streams.put(tid, timer.scheduleAtFixedRate(() -> {
                byte[] frame = frames.get(next[0]++ % frames.size());
                Buffer data = new Buffer().writeInt(ssrc).write(frame);
                if (!socket.send(data.readByteString())) stop(tid);
            }, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS));
        }

        private void stop(String tid) {
            ScheduledFuture<?> stream = streams.remove(tid);
            if (stream != null) stream.cancel(false);
            synchronized (st) {
                JsonObject task = st.find("liveTasks", "tid", tid);
                if (task != null && "running".equals(s(task, "state"))) task.addProperty("state", "stopped");
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            for (String tid : tasks) stop(tid);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            for (String tid : tasks) stop(tid);
        }
    }
}
