/*
 * Backend stand-in (see SaasServer): session and account cmds (spec/api.md section 1).
 */
package standin.server;

import com.google.gson.JsonObject;

import static standin.server.State.s;

class AccountCmds {

    static void register(SaasServer server) {
        State st = server.state;
        server.on("vmanagerGetSaasapiUrl", req -> {
            if (st.find("users", "userName", req.str("username")) == null) throw new SaasServer.Fail(1, "用户不存在");
            JsonObject d = new JsonObject();
            d.addProperty("saasapiUrl", server.baseUrl());
            d.addProperty("dpeWsServerURL", server.baseUrl().replaceFirst("^http", "ws"));
            d.addProperty("fileserverUrl", server.baseUrl());
            return d;
        });
        server.on("init", req -> {
            JsonObject sys = new JsonObject();
            sys.addProperty("VecIconDomain", server.baseUrl());
            sys.addProperty("VecIconPath", "/files/");
            sys.addProperty("Domain", server.baseUrl());
            sys.addProperty("ApiURL", server.baseUrl() + "/saasapi");
            sys.addProperty("examTime", "3");
            sys.addProperty("rescuePhone", st.table("config").isEmpty() ? "" : s(st.table("config").get(0), "rescuePhone"));
            sys.addProperty("purchaseUrl", server.baseUrl() + "/purchase.html");
            sys.addProperty("picShowInterval", "5");
            JsonObject d = new JsonObject();
            d.add("sysConfig", sys);
            d.addProperty("czgAppShareHtml", server.baseUrl() + "/share.html");
            return d;
        });
        server.on("signin", req -> {
            JsonObject user = st.login(req.str("userName"), req.str("password"));
            if (user == null) throw new SaasServer.Fail(3, "用户名或密码错误");
            return userDetail(st, user);
        });
        server.on("syncPushId", req -> {
            JsonObject user = st.find("users", "userId", req.str("userId"));
            if (user == null) throw new SaasServer.Fail(1, "用户不存在");
            user.addProperty("pushId", req.str("pushId"));
            return new JsonObject();
        });
        server.on("signout", req -> {
            req.user().addProperty("signedOut", true);
            return new JsonObject();
        });
    }

    /** A user's signin detail: the user's fields (no password) with the names of its company and department. */
    static JsonObject userDetail(State st, JsonObject user) {
        JsonObject d = user.deepCopy();
        d.remove("password");
        JsonObject corp = st.find("corps", "corpId", s(user, "corpId"));
        JsonObject dept = st.find("depts", "deptId", s(user, "deptId"));
        d.addProperty("corpName", s(corp, "corpName"));
        d.addProperty("appTopTitle", s(corp, "appTopTitle"));
        d.addProperty("operatorCorpId", s(corp, "operatorCorpId"));
        d.addProperty("deptName", s(dept, "deptName"));
        return d;
    }
}
