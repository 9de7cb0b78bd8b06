package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.ControlCarActivity;
import com.tordalia.app.activity.DetectionActivity;
import com.tordalia.app.activity.DetectionDetailsActivity;
import com.tordalia.app.activity.FaultHistoryListActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LockCarTempActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.bean.VmgMapVehiclePositionBean;
import com.tordalia.app.bean.VmgVehicleDriverInfoBean;
import com.tordalia.app.dialog.LocaCarDialog;
import com.tordalia.app.view.MoreMenuPop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.host.Host;
import standin.server.Pushes;
import standin.server.State;

public class HealthTest extends AppTest {

    /** Starts the app, reads the privacy page the splash opens (consent: push registers), and logs in. */
    static HomeActivity consentAndLogIn(String user, String password) {
        Activity splash = Host.launch();
        Intent privacy = Host.nextStarted(splash);
        LoginActivity login = Host.awaitStarted(splash, LoginActivity.class);
        Host.start(privacy);
        typeLogin(login, user, password);
        return Host.awaitStarted(login, HomeActivity.class);
    }

    /** The "more" menu of car V1's card, as the map card opens it; taps the item at this place of the car menu. */
    static void moreMenu(Activity home, int item) {
        VmgVehicleDriverInfoBean.Detail car = new VmgVehicleDriverInfoBean.Detail();
        car.vehicleId = "V1";
        car.deviceId = "DEV1";
        car.lpno = "京A10001";
        car.objType = 2;
        car.wrapData = new VmgMapVehiclePositionBean.ListBean();
        car.wrapData.vehicleId = "V1";
        new MoreMenuPop().createWindow(home, 1, car);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        grid.performItemClick(null, item, item);
    }

    // J37: the health check: score and grouped exam items from the stored fault codes, an item's detail, share, the scan
    @Test
    public void healthCheckShowsScoreItemsAndScan() {
        HomeActivity home = logIn("admin", "123456");
        moreMenu(home, 7);
        DetectionActivity exam = Host.awaitStarted(home, DetectionActivity.class);
        ListView list = exam.findViewById(R.id.listview);
        View head = list.getAdapter().getView(0, null, list);
        // V1: P0300 (-10) and U0100 (-5) are active; C0035 has gone
        Host.await(() -> "85".equals(text(head, R.id.car_score)) && list.getAdapter().getCount() == 7);
        assertEquals("爱车存在以下问题", text(head, R.id.tv_status_detail));
        // the battery as the OBD box reports it ("12.6V"): no deduction
        assertEquals("蓄电池电压 12.6V", text(list.getAdapter().getView(5, null, list), R.id.detail));
        assertTrue(head.findViewById(R.id.share_btn).isEnabled());

        list.performItemClick(null, 1, 1);
        DetectionDetailsActivity item = Host.awaitStarted(exam, DetectionDetailsActivity.class);
        assertEquals("扣10分", text(item.getWindow().getDecorView(), R.id.desc));
        assertEquals("检查火花塞和点火线圈", text(item.getWindow().getDecorView(), R.id.detail));

        head.findViewById(R.id.share_btn).performClick();
        Intent share = Host.nextStarted(exam);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("85"));

        // the scan runs through the raw fault-code table, then shows the result again
        ListView scan = exam.findViewById(R.id.trouble);
        head.findViewById(R.id.detect_layout).performClick();
        Host.await(() -> scan.getCount() > 0 && exam.findViewById(R.id.scanning_rl).getVisibility() == View.VISIBLE);
        Host.await(() -> scan.getCount() == 0 && exam.findViewById(R.id.ll_trouble).getVisibility() == View.VISIBLE);
    }

    // J38: fault-code history of a car, newest first, ten a page
    @Test
    public void faultHistoryListsCodesByPage() {
        synchronized (server.state) {
            for (int i = 10; i < 20; i++) {
                JsonObject code = new JsonObject();
                code.addProperty("vehicleId", "V3");
                code.addProperty("tcCode", "P01" + i);
                code.addProperty("tcMsg", "历史故障" + i);
                code.addProperty("tcReportTime", "2026-11-" + i + " 08:00");
                code.addProperty("tcDisappearTime", "2026-11-" + i + " 18:00");
                server.state.table("troubleCodes").add(code);
            }
        }
        HomeActivity home = logIn("admin", "123456");
        // the card's condition button (CarPanel menu6) for car V3
        home.startActivity(new Intent(home, DetectionActivity.class).putExtra("objId", "V3"));
        DetectionActivity exam = Host.awaitStarted(home, DetectionActivity.class);
        exam.findViewById(R.id.tv_history).performClick();
        FaultHistoryListActivity history = Host.awaitStarted(exam, FaultHistoryListActivity.class);
        ListView list = history.findViewById(R.id.listview);
        Host.await(() -> list.getCount() == 11);
        assertEquals("B1000", ((FaultListBean.Fault) list.getItemAtPosition(0)).tcCode);

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        Host.await(() -> list.getCount() == 12);
        assertEquals("P0110", ((FaultListBean.Fault) list.getItemAtPosition(10)).tcCode);
    }

    /** Opens remote control of car V1 from its card and its advanced popup, and asks for an SMS code: the code sent. */
    private static String openLockPopup(ControlCarActivity[] out) {
        HomeActivity home = consentAndLogIn("admin", "123456");
        ControlCarActivity control;
        synchronized (server.state) {
            // as on a device, the screen's first frame (and its menu) comes before the server's answer
            moreMenu(home, 8);
            control = Host.awaitStarted(home, ControlCarActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        out[0] = control;
        Host.await(() -> control.getMyMenu() != null && control.getMyMenu().findItem(R.id.action_save) != null);
        shadowOf(control).clickMenuItem(R.id.action_save);
        assertEquals("未锁止", control.getVStatus().getText().toString());
        int sent = server.state.table("smsCodes").size();
        control.getVCountBtn().performClick();
        Host.await(() -> server.state.table("smsCodes").size() > sent);
        List<JsonObject> codes = server.state.table("smsCodes");
        return State.s(codes.get(codes.size() - 1), "code");
    }

    // J39 + N4: lock a car with the SMS code; the device's result comes back as a push and shows in a dialog
    @Test
    public void lockCarWithSmsCodeAndPushedResult() {
        try {
            ControlCarActivity[] control = new ControlCarActivity[1];
            String code = openLockPopup(control);
            control[0].getVLockEdittext().setText(code);
            control[0].getVLockBtn().performClick();
            Host.await(() -> ShadowDialog.getLatestDialog() instanceof LocaCarDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog sent = ShadowDialog.getLatestDialog();
            assertEquals(control[0].getString(R.string.lockcar_tip1), text(sent.getWindow().getDecorView(), R.id.tip_text));
            Host.await(() -> ShadowDialog.getLatestDialog() instanceof LocaCarDialog && ShadowDialog.getLatestDialog() != sent);
            Dialog result = ShadowDialog.getLatestDialog();
            assertFalse(sent.isShowing());
            assertEquals("操作成功", text(result.getWindow().getDecorView(), R.id.operate_text));
            assertEquals("京A10001", text(result.getWindow().getDecorView(), R.id.lpno));
            assertEquals("1", State.s(server.state.find("lockDevices", "vehicleId", "V1"), "lockStatus"));
        } finally {
            synchronized (server.state) {
                server.state.find("lockDevices", "vehicleId", "V1").addProperty("lockStatus", "0");
            }
        }
    }

    // J39: a wrong SMS code is refused and no command is sent to the car
    @Test
    public void wrongSmsCodeIsRefused() {
        ControlCarActivity[] control = new ControlCarActivity[1];
        String code = openLockPopup(control);
        int commands = server.state.table("lockCommands").size();
        control[0].getVLockEdittext().setText("000000".equals(code) ? "111111" : "000000");
        control[0].getVLockBtn().performClick();
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(commands, server.state.table("lockCommands").size());
    }

    // J40 + N4: a lock result pushed while remote control is not open opens its own screen with the result
    @Test
    public void pushedLockResultOpensResultScreen() {
        HomeActivity home = consentAndLogIn("admin", "123456");
        JsonObject cmd = new JsonObject();
        cmd.addProperty("controlId", "CTL-J40");
        cmd.addProperty("vehicleId", "V2");
        cmd.addProperty("applyTime", "2026-12-16 10:00:00");
        cmd.addProperty("resultTime", "2026-12-16 10:00:05");
        cmd.addProperty("lockFlag", "1");
        cmd.addProperty("lockResult", "设备不在线，锁止失败");
        synchronized (server.state) {
            server.state.table("lockCommands").add(cmd);
            assertTrue(Pushes.custom(server.state, server.state.find("users", "userName", "admin"), "74", "CTL-J40"));
        }
        LockCarTempActivity result = Host.awaitStarted(home, LockCarTempActivity.class);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof LocaCarDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设备不在线，锁止失败", text(dialog.getWindow().getDecorView(), R.id.operate_text));
        assertEquals("京A10002", text(dialog.getWindow().getDecorView(), R.id.lpno));
        dialog.findViewById(R.id.okBtn).performClick();
        Host.idle();
        assertTrue(result.isFinishing());
    }
}
