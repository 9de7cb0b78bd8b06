/*
 * Stand-in for the app's backend ("saasapi"), which can't be had here. A small in-process HTTP server
 * on loopback: POST <base>/saasapi with a raw JSON body, dispatch on "cmd",
 * check the "auth" user and password, answer {"cmd","result","resultNote","detail",...} with result 0
 * on success. Every answer is computed from the in-memory State (seeded from stubs/server/seed.json).
 * Each area registers its cmds from its own *Cmds class.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SaasServer {

    /** What a cmd does with a request: returns the answer's detail; throws Fail for an error answer. */
    public interface Cmd {
        JsonObject handle(Req req) throws Fail;
    }

    /** An error answer: result != 0 with its note. */
    public static class Fail extends Exception {
        final int result;

        public Fail(int result, String note) {
            super(note);
            this.result = result;
        }
    }

    /** One request: its cmd, params, the whole body, and the user its auth block names (null without auth). */
    public static class Req {
        public final String cmd;
        public final JsonObject body;
        public final JsonObject params;
        public final JsonObject user;

        Req(String cmd, JsonObject body, JsonObject user) {
            this.cmd = cmd;
            this.body = body;
            this.params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
            this.user = user;
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int num(String key, int def) {
            String s = str(key);
            try {
                return s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user, for cmds that need one. */
        public JsonObject user() throws Fail {
            if (user == null) throw new Fail(2, "请先登录");
            return user;
        }
    }

    /** The areas whose <Area>Cmds.register(SaasServer) add their cmds. */
    static final String[] AREAS = {"Account", "Home", "Map", "Vehicle", "Health", "Video", "Alarm", "Order", "Bind", "Fence", "Stat", "Navi", "Setting", "Misc"};

    private static SaasServer instance;

    public final State state;
    /** The cmds received, in order (tests check what the app asked). */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final Map<String, Cmd> cmds = new HashMap<>();

    /**
     * The one server of this class loader, started on first use on the port of the setting
     * xfinder.server (a free loopback port where the setting is absent, which then points it there).
     */
    public static synchronized SaasServer start() {
        if (instance == null) {
            try {
                instance = new SaasServer(State.load());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    SaasServer(State state) throws IOException {
        this.state = state;
        // the setting, unless a stand-in of another class loader (another Robolectric sandbox) set it
        String setting = System.getProperty("xfinder.server");
        if (setting != null && setting.equals(System.getProperty("xfinder.server.standin"))) setting = null;
        int port = setting == null ? 0 : URI.create(setting).getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "saas-standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        if (setting == null) {
            System.setProperty("xfinder.server", baseUrl());
            System.setProperty("xfinder.server.standin", baseUrl());
        }
        for (String area : AREAS) {
            try {
                Class.forName("standin.server." + area + "Cmds").getDeclaredMethod("register", SaasServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // an area whose cmds are not written
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Origin of this server, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String cmd, Cmd handler) {
        cmds.put(cmd, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        if (path.endsWith("/saasapi") && "POST".equals(ex.getRequestMethod())) {
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getQuery();
            out = (query != null && query.startsWith("q=") ? queryAnswer(query) : answer(raw)).toString().getBytes(StandardCharsets.UTF_8);
        } else {
            String page;
            JsonObject file;
            synchronized (state) {
                page = state.page(path);
                file = state.find("files", "path", path);
            }
            if (page != null) {
                out = page.getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            } else if (file != null) {
                // an uploaded or seeded file: table files {path, fileType, fileContent (Base64)}
                out = java.util.Base64.getMimeDecoder().decode(State.s(file, "fileContent"));
                type = "image/" + State.s(file, "fileType");
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to one raw request body. */
    public JsonObject answer(String raw) {
        JsonObject body;
        try {
            body = JsonParser.parseString(raw).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope("", 1, "请求格式错误", null);
        }
        String cmd = body.has("cmd") ? body.get("cmd").getAsString() : "";
        received.add(cmd);
        Cmd handler = cmds.get(cmd);
        if (handler == null) return envelope(cmd, 404, "未知命令: " + cmd, null);
        synchronized (state) {
            try {
                JsonObject user = null;
                if (body.has("auth") && body.get("auth").isJsonObject()) {
                    JsonObject auth = body.getAsJsonObject("auth");
                    String name = auth.has("userName") ? auth.get("userName").getAsString() : "";
                    String password = auth.has("password") ? auth.get("password").getAsString() : "";
                    user = state.login(name, password);
                }
                JsonObject detail = handler.handle(new Req(cmd, body, user));
                // a success note (e.g. "sent") travels in the detail's resultNote
                String note = detail.has("resultNote") ? detail.remove("resultNote").getAsString() : "";
                JsonObject env = envelope(cmd, 0, note, detail);
                for (String key : new String[] {"pageNo", "pages", "totalRecordNum"}) {
                    if (detail.has(key)) env.add(key, detail.get(key));
                }
                return env;
            } catch (Fail f) {
                return envelope(cmd, f.result, f.getMessage(), null);
            }
        }
    }

    /** The answer to a query-string request (?q=cmd&key=value...), with the detail's fields at the top level. */
    JsonObject queryAnswer(String query) {
        JsonObject body = new JsonObject();
        JsonObject params = new JsonObject();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if ("q".equals(key)) body.addProperty("cmd", value);
            else params.addProperty(key, value);
        }
        body.add("params", params);
        JsonObject env = answer(body.toString());
        for (Map.Entry<String, JsonElement> e : env.getAsJsonObject("detail").entrySet()) env.add(e.getKey(), e.getValue());
        return env;
    }

    static JsonObject envelope(String cmd, int result, String note, JsonObject detail) {
        JsonObject env = new JsonObject();
        env.addProperty("cmd", cmd);
        env.addProperty("result", result);
        env.addProperty("resultNote", note);
        env.addProperty("note", result == 0 ? "" : note);
        env.add("detail", detail == null ? new JsonObject() : detail);
        return env;
    }

    /** A paged answer of rows: page pageNo (0-based) of onePageNum rows, under the key listKey. */
    public static JsonObject page(List<JsonObject> rows, String listKey, int pageNo, int onePageNum) {
        int size = onePageNum <= 0 ? Math.max(rows.size(), 1) : onePageNum;
        int pages = (rows.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = pageNo * size; i < Math.min(rows.size(), (pageNo + 1) * size); i++) list.add(rows.get(i));
        JsonObject detail = new JsonObject();
        detail.add(listKey, list);
        detail.addProperty("pageNo", pageNo);
        detail.addProperty("pages", pages);
        detail.addProperty("totalRecordNum", rows.size());
        return detail;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
