package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.State.s;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.ixmerio.xfinder4personal.wxapi.WXEntryActivity;
import com.tordalia.app.activity.ForgetPasswdActivity;
import com.tordalia.app.activity.FreeExperienceActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.activity.ModifUserInfoActivity;
import com.tordalia.app.activity.RegisteredActivity;
import com.tordalia.app.activity.RegisteredSucessActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.dialog.ListDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.host.Host;

public class AccountTest extends AppTest {

    // J03, N10: WeChat is not installed: the app's dialog leads to WeChat's download page; the callback activity is declared
    @Test
    public void weChatNotInstalledOffersDownload() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.img_weixin).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent browser = Host.nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://weixin.qq.com/", browser.getDataString());
        login.getPackageManager().getActivityInfo(new ComponentName(login, WXEntryActivity.class), 0);
    }

    // J03: with WeChat present the app asks for WeChat authorisation; the sign-in service's failure shows the app's note
    @Test
    public void weChatAuthorisationFailureShowsNote() {
        LoginActivity login = loginScreen();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(login.getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.img_weixin).performClick();
        Host.idle();
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.get(login).getLastAuthPlatform());
        assertEquals(login.getString(R.string.unknow_wating), ShadowToast.getTextOfLatestToast());
    }

    // J04: a forgotten password is reset by the account's phone: a new password goes to that phone, the screen closes
    @Test
    public void forgottenPasswordIsResetByPhone() {
        ForgetPasswdActivity reset = forgetScreen();
        type(reset, R.id.reset_user_name, "lisi");
        type(reset, R.id.reset_user_phone, "13800000032");
        shadowOf(reset).clickMenuItem(R.id.action_putup);
        Host.await(reset::isFinishing);
        String password = s(server.state.find("users", "userName", "lisi"), "password");
        assertNotEquals("123456", password);
        JsonObject sent = last(server.state.table("outbox"));
        assertEquals("13800000032", s(sent, "to"));
        assertTrue(s(sent, "text").contains(password));
    }

    // J04: a user who ticks the email box and unticks it again resets by phone
    @Test
    public void untickedEmailBoxResetsByPhone() {
        ForgetPasswdActivity reset = forgetScreen();
        CheckBox byMail = reset.findViewById(R.id.reset_from_email);
        byMail.setChecked(true);
        byMail.setChecked(false);
        type(reset, R.id.reset_user_name, "lisi");
        type(reset, R.id.reset_user_phone, "13800000032");
        shadowOf(reset).clickMenuItem(R.id.action_putup);
        Host.await(reset::isFinishing);
        assertEquals("13800000032", s(last(server.state.table("outbox")), "to"));
    }

    // J04: an email that is not the account's is refused with the server's note; an empty name is refused before sending
    @Test
    public void resetChecksNameAndEmail() {
        ForgetPasswdActivity reset = forgetScreen();
        ((CheckBox) reset.findViewById(R.id.reset_from_email)).setChecked(true);
        type(reset, R.id.reset_user_phone, "someone@example.com");
        int before = server.received.size();
        shadowOf(reset).clickMenuItem(R.id.action_putup);
        assertEquals(reset.getString(R.string.input_loginName), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received.size());
        type(reset, R.id.reset_user_name, "wangwu");
        shadowOf(reset).clickMenuItem(R.id.action_putup);
        Host.await(() -> "邮箱与账号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        assertEquals("123456", s(server.state.find("users", "userName", "wangwu"), "password"));
    }

    // J05: a company registers with the SMS code the server sent and gets its own login
    @Test
    public void companyRegistersWithSmsCode() {
        RegisteredSucessActivity done = register("13900000051");
        JsonObject user = server.state.find("users", "userName", "13900000051");
        assertEquals("张经理", s(user, "realName"));
        assertEquals("新星运输有限公司", s(server.state.find("corps", "corpId", s(user, "corpId")), "corpName"));
        assertEquals("新星运输有限公司", text(done, R.id.tv_unit));
        assertEquals("13900000051", text(done, R.id.username));
        assertEquals(s(user, "password"), text(done, R.id.password));
        assertNull(server.state.find("smsCodes", "mobilePhone", "13900000051"));
    }

    // J05: an empty SMS code is refused before sending; a wrong one is refused by the server and nothing is created
    @Test
    public void registrationChecksSmsCode() {
        RegisteredActivity reg = registrationForm("13900000052");
        int before = server.received.size();
        reg.findViewById(R.id.registerBtn).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received.size());
        type(reg, R.id.vrification, s(server.state.find("smsCodes", "mobilePhone", "13900000052"), "code") + "1");
        reg.findViewById(R.id.registerBtn).performClick();
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.state.find("users", "userName", "13900000052"));
        assertFalse(reg.isFinishing());
    }

    // J06: after registering, the user copies the login name and logs in; the login is kept on the device
    @Test
    public void newAccountCopiesNameAndLogsIn() {
        RegisteredSucessActivity done = register("13900000061");
        done.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900000061", clip.getPrimaryClip().getItemAt(0).getText().toString());
        done.findViewById(R.id.btn_login).performClick();
        Host.awaitStarted(done, HomeActivity.class);
        assertEquals("13900000061", MyApplication.getPref().userName);
        Host.await(() -> savedLogins(done).contains("13900000061"));
    }

    // J06: "change password" after registering logs in and opens the account screen
    @Test
    public void newAccountGoesOnToChangePassword() {
        RegisteredSucessActivity done = register("13900000062");
        done.findViewById(R.id.btn_modifypw).performClick();
        ModifUserInfoActivity modify = Host.awaitStarted(done, ModifUserInfoActivity.class);
        assertEquals("13900000062", text(modify, R.id.set_username));
    }

    // J07: "skip" on the registration screen logs in with the shared demo account
    @Test
    public void skipLogsInWithDemoAccount() {
        RegisteredActivity reg = registrationScreen();
        reg.findViewById(R.id.skip).performClick();
        Host.awaitStarted(reg, HomeActivity.class);
        assertEquals("demo@sme", MyApplication.getPref().userName);
        assertEquals("1", MyApplication.getPref().demo);
    }

    // J08: the free-trial form (nothing opens it: started from its manifest entry) stores the application, then the demo login
    @Test
    public void freeTrialIsStoredThenDemoLogin() {
        FreeExperienceActivity trial = (FreeExperienceActivity) Host.start(new Intent(Host.app(), FreeExperienceActivity.class));
        type(trial, R.id.fleet_name, "顺达车队");
        pick(trial, R.id.vehicle_quantity, 1);
        pick(trial, R.id.industry_type, 0);
        assertEquals("10-50辆", text(trial, R.id.vehicle_quantity));
        type(trial, R.id.userName, "赵先生");
        type(trial, R.id.phone, "13700000008");
        trial.findViewById(R.id.free_experience).performClick();
        Host.awaitStarted(trial, HomeActivity.class);
        JsonObject row = last(server.state.table("freeExperiences"));
        assertEquals("顺达车队", s(row, "orgName"));
        assertEquals("2", s(row, "vehicleNum"));
        assertEquals("1", s(row, "industryType"));
        assertEquals("demo@sme", MyApplication.getPref().userName);
    }

    // J09: Settings > manage user: a new mobile is stored, then a new password; home restarts and the password is kept
    @Test
    public void mobileAndPasswordAreChanged() {
        ModifUserInfoActivity modify = manageUser("zhangsan");
        type(modify, R.id.set_mobleNo, "13911112222");
        modify.findViewById(R.id.set_modifyNum).performClick();
        Host.await(() -> modify.getString(R.string.success_modifphone).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = server.state.find("users", "userName", "zhangsan");
        assertEquals("13911112222", s(user, "mobile"));
        changePassword(modify, "123456", "654321", "654321");
        Host.awaitStarted(modify, HomeActivity.class);
        assertEquals("654321", s(user, "password"));
        assertEquals("654321", MyApplication.getPref().passWd);
    }

    // J09: new passwords that differ are refused before sending; a wrong old password is refused by the server
    @Test
    public void passwordChangeChecksInput() {
        ModifUserInfoActivity modify = manageUser("wangwu");
        int before = server.received.size();
        changePassword(modify, "123456", "654321", "654320");
        assertEquals(modify.getString(R.string.twicenoequal), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received.size());
        changePassword(modify, "000000", "654321", "654321");
        Host.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", s(server.state.find("users", "userName", "wangwu"), "password"));
        assertFalse(modify.isFinishing());
    }

    // J10: "change user" in Settings signs out and goes back to login, finishing every other screen; login stays (even with auto login)
    @Test
    public void changeUserSignsOutToLogin() {
        LoginActivity first = loginScreen();
        ((CheckBox) first.findViewById(R.id.login_check_auto_login)).setChecked(true);
        typeLogin(first, "admin", "123456");
        HomeActivity home = Host.awaitStarted(first, HomeActivity.class);
        SettingActivity settings = settings(home);
        settings.findViewById(R.id.set_change_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tordalia.oxygen2.R.id.button1).performClick();
        LoginActivity login = Host.awaitStarted(settings, LoginActivity.class);
        assertTrue(server.received.contains("signout"));
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        long quiet = System.currentTimeMillis() + 1000;
        Host.await(() -> System.currentTimeMillis() > quiet);
        assertNull(Host.nextStarted(login));
        assertFalse(login.isFinishing());
    }

    private static ForgetPasswdActivity forgetScreen() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_forget_passwd).performClick();
        return Host.awaitStarted(login, ForgetPasswdActivity.class);
    }

    private static RegisteredActivity registrationScreen() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_customer_login_button).performClick();
        return Host.awaitStarted(login, RegisteredActivity.class);
    }

    /** The registration form filled in, the SMS code sent (its countdown running), the code not typed. */
    private static RegisteredActivity registrationForm(String mobile) {
        RegisteredActivity reg = registrationScreen();
        type(reg, R.id.fleet_name, "新星运输有限公司");
        type(reg, R.id.fleet_relname, "新星运输");
        type(reg, R.id.userName, "张经理");
        type(reg, R.id.phone, mobile);
        reg.findViewById(R.id.send_code).performClick();
        Host.await(() -> "120s".equals(text(reg, R.id.send_code)));
        return reg;
    }

    private static RegisteredSucessActivity register(String mobile) {
        RegisteredActivity reg = registrationForm(mobile);
        type(reg, R.id.vrification, s(server.state.find("smsCodes", "mobilePhone", mobile), "code"));
        reg.findViewById(R.id.registerBtn).performClick();
        return Host.awaitStarted(reg, RegisteredSucessActivity.class);
    }

    private static SettingActivity settings(HomeActivity home) {
        Host.await(() -> home.findViewById(R.id.setting) != null);
        home.findViewById(R.id.setting).performClick();
        return Host.awaitStarted(home, SettingActivity.class);
    }

    private static ModifUserInfoActivity manageUser(String user) {
        SettingActivity settings = settings(logIn(user, "123456"));
        settings.findViewById(R.id.set_manage_user).performClick();
        return Host.awaitStarted(settings, ModifUserInfoActivity.class);
    }

    private static void changePassword(ModifUserInfoActivity modify, String old, String pw, String again) {
        type(modify, R.id.set_oldpw, old);
        type(modify, R.id.set_newpw, pw);
        type(modify, R.id.set_newpwagain, again);
        modify.findViewById(R.id.set_modifypw).performClick();
    }

    /** Taps a field that opens a list dialog, waits for its rows from the server and picks one. */
    private static void pick(Activity activity, int field, int row) {
        activity.findViewById(field).performClick();
        ListView list = ((ListDialog) ShadowDialog.getLatestDialog()).getListView();
        Host.await(() -> list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }


    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }
}
