/*
 * Robolectric tests for the route page and the link between a driver and a mirror. Every test logs
 * in through logIn, walks to a screen by clicking tiles or buttons, and then checks either the
 * view state or the rows in server.state that the app's requests read and write. bindMirror and
 * table edits seed or clear a driver's mirror row before the screen asks about it. openNavi and
 * typeEnd lead to a route search. sendButton finds the floating button among the window's views.
 * scanned and qrFrame push a generated QR image through the camera screen into the mirror login.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.view.PoiInputSearchWidget;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.InsureWebActivity;
import com.tordalia.app.activity.LoginLuYanActivity;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.activity.SearchCarListActivity;
import com.tordalia.app.camera.QrCodeActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.host.Host;

public class NaviTest extends AppTest {

    /**
     * Mirror-login link whose pushId PM1 and deviceId DM1 are the values driverBindsMirrorByQrCode
     * expects on the bound row; bindMirror seeds the same two values.
     */
    private static final String MIRROR = "http://mirror.example/login?pushId=PM1&deviceId=DM1&v=1";

    // J77: the manager's navigation tile opens the route page; the app hides its way-point button
    @Test
    public void managerOpensRoutePage() {
        NaviActivity navi = openNavi("admin", R.id.home_god_navi);
        // The search widget is the route page's view; its child at index 2 is the way-point button
        // the test expects hidden.
        PoiInputSearchWidget widget = (PoiInputSearchWidget) navi.getSearchResult().getView();
        assertEquals(View.GONE, widget.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, sendButton(navi).getVisibility());
    }

    // J78: a driver whose mirror is logged in sends the typed destination to it
    @Test
    public void driverSendsDestinationToMirror() {
        // Seeded before the screen opens, so the mirror status check the page makes finds a
        // logged-in mirror for U2, the id these tests pair with driver1.
        bindMirror("U2");
        NaviActivity navi = openNavi("driver1", R.id.home_driver_navi);
        // The button turns visible only after that status check answers, so the test waits rather
        // than asserting at once.
        Host.await(() -> sendButton(navi).getVisibility() == View.VISIBLE);
        // The keyword "天安门" is expected to resolve to "天安门广场", which is the target checked below.
        typeEnd(navi, "天安门");
        sendButton(navi).performClick();
        Host.await(() -> "发送导航信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The send should have written one mirrorNavigations row for the driver, carrying the
        // seeded deviceId DM1.
        JsonObject sent = server.state.find("mirrorNavigations", "driverId", "U2");
        assertEquals("天安门广场", sent.get("target").getAsString());
        assertEquals("DM1", sent.get("deviceId").getAsString());
    }

    // J78: without a logged-in mirror the driver gets no send button
    @Test
    public void noMirrorNoButton() {
        // Drops U2's mirror row so the status check finds no logged-in mirror.
        server.state.table("mirrors").removeIf(m -> "U2".equals(m.get("driverId").getAsString()));
        NaviActivity navi = openNavi("driver1", R.id.home_driver_navi);
        // Waits until the server has seen the status request, so the visibility check below runs
        // after the screen asked rather than before.
        Host.await(() -> server.received.contains("checkDriverMirrorLoginStatus"));
        assertEquals(View.GONE, sendButton(navi).getVisibility());
    }

    // J79: a manager sends the destination to the vehicles picked from the list, the first one preselected
    @Test
    public void managerSendsDestinationToVehicles() {
        NaviActivity navi = openNavi("admin", R.id.home_god_navi);
        typeEnd(navi, "国贸");
        sendButton(navi).performClick();
        // For a manager the send click opens the vehicle picker for a result instead of sending;
        // Host.start brings that picker up so the test can drive it.
        Intent asked = shadowOf(navi).getNextStartedActivityForResult().intent;
        SearchCarListActivity pick = (SearchCarListActivity) Host.start(asked);
        ListView rows = ((com.tordalia.app.view.PullListVeiwContainer) pick.findViewById(R.id.pullContainer)).getListView();
        // Waits for more than three adapter entries so that position 2 exists before it is
        // clicked.
        Host.await(() -> rows.getAdapter().getCount() > 3);
        // Clicking position 2 adds a second vehicle to the preselected first, so two naviTasks
        // rows for "国贸大厦" are expected, one of them for V2.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        pick.findViewById(R.id.tv_send_object).performClick();
        // The picker's result is handed back to the route page by hand, because the test delivers
        // results itself.
        shadowOf(navi).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        Host.await(() -> "发送导航信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.state.where("naviTasks", t -> "国贸大厦".equals(t.get("address").getAsString())).size());
        assertNotNull(server.state.find("naviTasks", "vehicleId", "V2"));
    }

    // J80: the driver scans the mirror's QR code, confirms, and the mirror is bound to the driver
    @Test
    public void driverBindsMirrorByQrCode() {
        // Clearing U2's mirror first means the row found below can only come from this scan.
        server.state.table("mirrors").removeIf(m -> "U2".equals(m.get("driverId").getAsString()));
        LoginLuYanActivity login = scanned(MIRROR);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the sign that the bind request went through.
        Host.await(login::isFinishing);
        JsonObject mirror = server.state.find("mirrors", "driverId", "U2");
        assertEquals("PM1", mirror.get("pushId").getAsString());
        assertEquals("DM1", mirror.get("deviceId").getAsString());
    }

    // J80: a scanned link that is no mirror login opens as a web page
    @Test
    public void otherLinkOpensWebPage() {
        // A link without the mirror-login shape is expected to go to the web screen with the link
        // in its "url" extra, and the login screen closes.
        LoginLuYanActivity login = scanned("https://www.example.com/notice");
        Intent web = Host.nextStarted(login);
        assertEquals(InsureWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/notice", web.getStringExtra("url"));
        assertTrue(login.isFinishing());
    }

    /** The driver home's scan: the camera screen reads a frame holding the code and hands it to the mirror login. */
    private static LoginLuYanActivity scanned(String text) {
        // The scan button lives on the driver home, so the flow starts from driver1's login.
        HomeActivity home = logIn("driver1", "123456");
        // Camera permission is granted before the click, so the app finds it already held.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        Host.await(() -> home.findViewById(R.id.scan) != null);
        home.findViewById(R.id.scan).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        QrCodeActivity camera = (QrCodeActivity) Host.start(asked);
        // Frame and decode size are both 240×240, matching qrFrame; the assert requires a
        // successful decode.
        assertTrue(camera.decodeFrame(qrFrame(text), 240, 240));
        // The camera's result code and intent are passed back to the home screen, which then
        // starts the mirror login with the scanned text.
        shadowOf(home).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return Host.awaitStarted(home, LoginLuYanActivity.class);
    }

    /** A camera preview frame (NV21: the luminance plane, then the colour plane) showing the code. */
    private static byte[] qrFrame(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            // 240·240·3/2 = 86400 bytes: 57600 of luminance, then 28800 for the interleaved colour
            // plane.
            byte[] frame = new byte[240 * 240 * 3 / 2];
            // 128 is the neutral colour value, so the colour plane adds no tint; the luminance
            // bytes are overwritten next.
            java.util.Arrays.fill(frame, (byte) 128);
            // Row-major walk: i maps to x = i % 240 and y = i / 240, so i = 241 is pixel (1, 1). A
            // dark module becomes 0 and a light one 255.
            for (int i = 0; i < 240 * 240; i++) frame[i] = matrix.get(i % 240, i / 240) ? 0 : (byte) 255;
            return frame;
        } catch (com.google.zxing.WriterException e) {
            // The checked encoder failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void bindMirror(String driverId) {
        // Old rows for the driver go first, so a later find by driverId meets this row and no
        // earlier one.
        server.state.table("mirrors").removeIf(m -> driverId.equals(m.get("driverId").getAsString()));
        JsonObject mirror = new JsonObject();
        mirror.addProperty("driverId", driverId);
        mirror.addProperty("pushId", "PM1");
        mirror.addProperty("deviceId", "DM1");
        server.state.table("mirrors").add(mirror);
    }

    private static NaviActivity openNavi(String user, int tile) {
        HomeActivity home = logIn(user, "123456");
        // The tile is looked up only once the home view has it, because the home content fills in
        // after login.
        Host.await(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        return Host.awaitStarted(home, NaviActivity.class);
    }

    /** Types the end on the route page and runs its search. */
    private static void typeEnd(NaviActivity navi, String keyword) {
        // The end field sits inside the search widget that the route page exposes through
        // getSearchResult().
        EditText end = ((PoiInputSearchWidget) navi.getSearchResult().getView()).getEndInput();
        end.setText(keyword);
        // Sending the search editor action is what starts the lookup; setting the text alone does
        // not.
        end.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blocks until the search result holds a value, so callers can act on a resolved
        // destination.
        Host.await(() -> navi.getSearchResult().f() != null);
    }

    /** The floating "send navigation" button the screen puts over the route page. */
    private static TextView sendButton(NaviActivity navi) {
        // The button is added through the window manager, not the activity's layout, so it is
        // looked for among the window views the shadow records; null is returned when no view
        // carries that text.
        ShadowWindowManagerImpl windows = Shadow.extract(navi.getWindowManager());
        for (View v : windows.getViews()) {
            if (v instanceof TextView && "发送导航到视镜".equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }
}
