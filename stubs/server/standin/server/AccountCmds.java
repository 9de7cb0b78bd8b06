/*
 * Backend stand-in (see SaasServer): session and account cmds. The SMS and mail
 * gateway is a stand-in too: a code or a new password that the real server would send is kept in the state
 * (tables smsCodes {mobilePhone, code} and outbox {to, text}) where a test reads it. Each signin is logged
 * in table signins {userId, userName}.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Random;

import static standin.server.State.array;
import static standin.server.State.s;

class AccountCmds {

    private static final Random RANDOM = new Random();

    static void register(SaasServer server) {
        State st = server.state;
        server.on("vmanagerGetSaasapiUrl", req -> {
            if (st.find("users", "userName", req.str("username")) == null) throw new SaasServer.Fail(1, "用户不存在");
            JsonObject d = new JsonObject();
            d.addProperty("saasapiUrl", server.baseUrl());
            d.addProperty("dpeWsServerURL", System.getProperty("xfinder.ws", server.baseUrl().replaceFirst("^http", "ws")));
            d.addProperty("fileserverUrl", System.getProperty("xfinder.ws", server.baseUrl()).replaceFirst("^ws", "http"));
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
            st.table("signins").add(State.pick(user, "userId", "userName"));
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
        // a new password goes to the user's phone (flag 0) or mail (flag 1) when it matches the account's
        server.on("userPasswordReset", req -> {
            JsonObject user = st.find("users", "userName", req.str("userName"));
            if (user == null) throw new SaasServer.Fail(1, "用户不存在");
            boolean byMail = "1".equals(req.str("flag"));
            String to = req.str(byMail ? "email" : "mobile");
            if (to.isEmpty() || !to.equals(s(user, byMail ? "email" : "mobile"))) {
                throw new SaasServer.Fail(4, byMail ? "邮箱与账号不匹配" : "手机号码与账号不匹配");
            }
            String password = digits(6);
            user.addProperty("password", password);
            send(st, to, "您的新密码是" + password);
            return new JsonObject();
        });
        server.on("enterpriseRegisterSendSmsVerifyCode", req -> {
            String mobile = req.str("mobilePhone");
            if (!mobile.matches("1\\d{10}")) throw new SaasServer.Fail(1, "手机号码格式不正确");
            JsonObject row = st.find("smsCodes", "mobilePhone", mobile);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("mobilePhone", mobile);
                st.table("smsCodes").add(row);
            }
            String code = digits(6);
            row.addProperty("code", code);
            send(st, mobile, "您的注册验证码是" + code);
            JsonObject d = new JsonObject();
            d.addProperty("resultNote", "验证码已发送");
            return d;
        });
        // the company and its admin, whose login is the mobile and a new password; the code is used once
        server.on("enterpriseRegister", req -> {
            String mobile = req.str("mobilePhone");
            JsonObject sms = st.find("smsCodes", "mobilePhone", mobile);
            if (sms == null || !s(sms, "code").equals(req.str("smsVerifyCode"))) throw new SaasServer.Fail(5, "验证码错误");
            if (st.find("users", "userName", mobile) != null) throw new SaasServer.Fail(6, "该手机号码已注册");
            st.table("smsCodes").remove(sms);
            JsonObject corp = new JsonObject();
            corp.addProperty("corpId", st.newId("C"));
            corp.addProperty("corpName", req.str("enterpriseName"));
            corp.addProperty("appTopTitle", req.str("enterpriseAbbreviation"));
            corp.addProperty("corpType", req.str("enterpriseType"));
            corp.addProperty("location", req.str("enterpriseLocation"));
            corp.addProperty("operatorCorpId", "OP1");
            st.table("corps").add(corp);
            JsonObject user = new JsonObject();
            user.addProperty("userId", st.newId("U"));
            user.addProperty("userName", mobile);
            user.addProperty("password", digits(6));
            user.addProperty("realName", req.str("userName"));
            user.addProperty("roleId", "EntAdminV3");
            user.addProperty("roleName", "企业管理员");
            user.add("corpId", corp.get("corpId"));
            user.addProperty("deptId", "");
            user.addProperty("mobile", mobile);
            user.addProperty("demo", "0");
            st.table("users").add(user);
            JsonObject d = new JsonObject();
            d.add("userName", user.get("userName"));
            d.add("passWord", user.get("password"));
            d.add("userId", user.get("userId"));
            return d;
        });
        server.on("getFreeExpeIndustryType", req -> list(st, "industryTypes"));
        server.on("getFreeExpeVehicleNum", req -> list(st, "vehicleNumOptions"));
        server.on("addFreeExperience", req -> {
            if (st.find("industryTypes", "industryType", req.str("industryType")) == null
                    || st.find("vehicleNumOptions", "vehicleNum", req.str("vehicleNum")) == null) {
                throw new SaasServer.Fail(1, "请选择车辆数和行业");
            }
            st.table("freeExperiences").add(req.params.deepCopy());
            return new JsonObject();
        });
        server.on("changePassword", req -> {
            req.user();
            JsonObject user = st.find("users", "userName", req.str("userName"));
            if (user == null) throw new SaasServer.Fail(1, "用户不存在");
            if (!s(user, "password").equals(req.str("oldPassword"))) throw new SaasServer.Fail(7, "原密码错误");
            if (req.str("newPassword").isEmpty()) throw new SaasServer.Fail(1, "新密码不能为空");
            user.addProperty("password", req.str("newPassword"));
            return new JsonObject();
        });
        server.on("modUser", req -> {
            req.user();
            JsonObject user = st.find("users", "userName", req.str("userName"));
            if (user == null) throw new SaasServer.Fail(1, "用户不存在");
            user.addProperty("mobile", req.str("mobile"));
            return new JsonObject();
        });
    }

    /** A signin detail: the user's fields (no password) with the names of its company and department. */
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

    private static JsonObject list(State st, String table) {
        JsonObject d = new JsonObject();
        d.add("list", array(st.table(table)));
        return d;
    }

    /** What the SMS or mail gateway would deliver. */
    private static void send(State st, String to, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("to", to);
        msg.addProperty("text", text);
        st.table("outbox").add(msg);
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }
}
