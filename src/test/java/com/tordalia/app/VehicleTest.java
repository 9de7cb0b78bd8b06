package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.CarTrailActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.activity.RealRecordTraceDataActivity;
import com.tordalia.app.activity.ReplenishBillActivity;
import com.tordalia.app.activity.ReplenishDriverActivity;
import com.tordalia.app.activity.ShowDriverMapActivity;
import com.tordalia.app.activity.ShowTraceSegActivity;
import com.tordalia.app.adapter.CarTrailAdapter;
import com.tordalia.app.adapter.RecordHistoryTracesAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.HistoryDockedLocationBean;
import com.tordalia.app.bean.SegTrackDataBean;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean.SegBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.host.Host;

/**
 * One vehicle's pages (J27-J36). They are opened the way the vehicle card (J19) opens them, through
 * LocationCarInfoSildeActivity.gotoActivity from the signed-in home; the screens nothing in the app opens
 * (J35) and those of other areas' callers (J33 from alarms/orders, J36 from order detail) start from the
 * intent those callers put. The stored track ends a minute or two before the start (V1 driving, V2 parked:
 * both online), so which trips fall on a day depends on the hour: the server's answer for the day is the
 * reference. Every table a test touches is restored afterwards.
 */
public class VehicleTest extends AppTest {

    private static final String[] TOUCHED = {"tracks", "alarms", "orders"};
    private final Map<String, List<JsonObject>> saved = new HashMap<>();

    @Before
    public void save() {
        for (String t : TOUCHED) saved.put(t, new ArrayList<>(server.state.table(t)));
    }

    @After
    public void restore() {
        synchronized (server.state) {
            for (String t : TOUCHED) {
                server.state.table(t).clear();
                server.state.table(t).addAll(saved.get(t));
            }
        }
    }

    // J27: tracking shows the newest position; as the server's position changes the marker moves and the path grows
    @Test
    public void trackingFollowsTheVehicle() {
        HomeActivity home = logIn("admin", "123456");
        LocationCarInfoSildeActivity.gotoActivity(home, 1, "V1", "京A10001", true, 2, null);
        ActivityController<LocationCarInfoSildeActivity> page = Robolectric.buildActivity(LocationCarInfoSildeActivity.class, Host.nextStarted(home)).setup();
        Activity a = page.get();
        AMap map = map(a, R.id.fragment_layout);
        Host.await(() -> "当前速度：23 km/h".equals(text(a, R.id.fresh_vehicle_speed)));
        assertEquals("车牌号：京A10001", text(a, R.id.fresh_vehicle_num));
        fresh("V1", 39.96, 116.41, 35);
        LatLng moved = new LatLng(39.96, 116.41);
        Host.await(() -> {
            List<LatLng> line = map.getPolylines().isEmpty() ? null : map.getPolylines().get(0).getPoints();
            return line != null && line.size() >= 2 && moved.equals(line.get(line.size() - 1));
        });
        assertEquals("状态：在线行驶", text(a, R.id.fresh_vehicle_status));
        assertEquals("当前速度：35 km/h", text(a, R.id.fresh_vehicle_speed));
        assertTrue(hasMarkerAt(map, moved));
        // leaving the page stops the polling
        page.pause().stop().destroy();
    }

    // J28: the vehicle archive (card "archive", carInfoNum 2)
    @Test
    public void archiveShowsTheVehicleRecord() {
        HomeActivity home = logIn("admin", "123456");
        Activity a = open(home, 2, "V1", 2);
        Host.await(() -> "京A10001".equals(text(a, R.id.car_record_car_code)));
        assertEquals("大众 帕萨特", text(a, R.id.car_record_brand_and_type));
        assertEquals("运输一部", text(a, R.id.car_record_belong_department));
        assertEquals(String.format(Locale.US, "%.1f", newest("V1").get("mileage").getAsDouble()), text(a, R.id.car_record_current_kile));
        assertEquals(server.state.find("vehicleInfo", "objId", "V1").get("insuraceDueTime").getAsString(), text(a, R.id.car_record_insure_date));
    }

    // J29: a person's record (carInfoNum 5, objType 5: no plate row)
    @Test
    public void personRecordShowsThePerson() {
        HomeActivity home = logIn("admin", "123456");
        Activity a = open(home, 5, "U2", 5);
        Host.await(() -> "李司机".equals(text(a, R.id.soilder_name)));
        assertEquals("男", text(a, R.id.soilder_sex));
        assertEquals("1985-06-12", text(a, R.id.soilder_brithday));
        assertEquals("运输一部", text(a, R.id.soilder_belong_department));
        assertTrue(!a.findViewById(R.id.soilder_car_code).isShown());
    }

    // J24 + J28: a driver's pages show his bound vehicle, whatever object the caller names
    @Test
    public void driverSeesHisBoundVehicle() {
        JsonObject driver = server.state.find("users", "userId", "U2");
        driver.addProperty("bindObjId", "V2");
        try {
            HomeActivity home = logIn("driver1", "123456");
            Host.await(() -> "V2".equals(MyApplication.getPref().bindObjId));
            Activity a = open(home, 2, "V1", 1);
            Host.await(() -> "京A10002".equals(text(a, R.id.car_record_car_code)));
        } finally {
            driver.addProperty("bindObjId", "");
        }
    }

    // J30: today's trips with km and fuel, split at the stops; no day after today; a trip or the whole day -> J33
    @Test
    public void tripsOfADay() {
        HomeActivity home = logIn("admin", "123456");
        Activity a = tripsOf(home);
        ListAdapter rows = rows(a, R.id.real_trace_data_listview);
        JsonObject today = trips(day(0) + " 00:00:00", day(0) + " 23:59:59");
        assertEquals(today.getAsJsonArray("segList").size(), rows.getCount());
        assertEquals("当日里程：" + today.get("totalMileAge").getAsString(), text(a, R.id.trace_run_kilo_text));
        SegBean first = (SegBean) rows.getItem(0);
        assertEquals(today.getAsJsonArray("segList").get(0).getAsJsonObject().get("startTime").getAsString(), first.startTime);
        ((ListView) a.findViewById(R.id.real_trace_data_listview)).performItemClick(null, 0, 0);
        Intent trip = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowTraceSegActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(first.endTime, trip.getStringExtra("endTime"));
        a.findViewById(R.id.track_layout).performClick();
        Intent whole = shadowOf(a).getNextStartedActivity();
        assertEquals(day(0) + " 00:00:00", whole.getStringExtra("startTime"));
        assertEquals("V1", whole.getStringExtra("objId"));
    }

    // J31: the stops of a day on the map, from ignition off to the next start (yesterday's, as the server holds them)
    @Test
    public void stopsOfADay() {
        HomeActivity home = logIn("admin", "123456");
        Activity a = open(home, 0, "V1", 2);
        AMap map = map(a, R.id.fragment_layout);
        TextView date = a.findViewById(R.id.date);
        List<String> today = stopsHeld(day(0));
        Host.await(() -> stops(map).equals(today)); // today's answer is drawn before the day is changed
        while (!day(-1).equals(date.getText().toString())) a.findViewById(R.id.preMonth).performClick();
        List<String> held = stopsHeld(day(-1));
        Host.await(() -> !held.isEmpty() && stops(map).equals(held));
    }

    /** The stops of V1 on the day as the server holds them, "begin-end" each. */
    private static List<String> stopsHeld(String day) {
        List<String> held = new ArrayList<>();
        for (JsonElement e : answer("historyDockedLocation", "{vehicleId:'V1',date:'" + day + "'}").getAsJsonArray("dataList")) {
            held.add(e.getAsJsonObject().get("beginTime").getAsString() + "-" + e.getAsJsonObject().get("endTime").getAsString());
        }
        return held;
    }

    /** The stops the map shows. */
    private static List<String> stops(AMap map) {
        List<String> stops = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof HistoryDockedLocationBean.DockedLocationBean) stops.add(((HistoryDockedLocationBean.DockedLocationBean) m.getObject()).title());
        }
        return stops;
    }

    // J32: real-time OBD condition of an online vehicle
    @Test
    public void conditionOfAnOnlineVehicle() {
        HomeActivity home = logIn("admin", "123456");
        JsonObject now = newest("V1");
        Activity a = open(home, 4, "V1", 2);
        Host.await(() -> String.format(Locale.US, "%.1f", now.get("mileage").getAsDouble()).equals(text(a, R.id.drive_mileage)));
        assertEquals("23.0Km/h", text(a, R.id.text_current_speed));
        assertEquals("-2", text(a, R.id.temperature_outside_car));
    }

    // J32: a vehicle without an OBD box has no condition: the server's note shows
    @Test
    public void conditionWithoutObdShowsTheNote() {
        HomeActivity home = logIn("admin", "123456");
        open(home, 4, "V3", 1);
        Host.await(() -> "该车辆暂无车况数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J33: playback of a stored range, as an alarm detail opens it (objId, startTime, endTime, alarmType)
    @Test
    public void playbackDrawsTrackFlagsAndAlarms() {
        logIn("admin", "123456");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String begin = f.format(new Date(System.currentTimeMillis() - 30 * 60000)), end = f.format(new Date());
        List<JsonObject> rows = server.state.where("tracks", r -> "V1".equals(r.get("objId").getAsString())
                && r.get("time").getAsString().compareTo(begin) >= 0 && r.get("time").getAsString().compareTo(end) <= 0);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("vehicleId", "V1");
        alarm.addProperty("alarmTime", rows.get(3).get("time").getAsString());
        alarm.addProperty("alarmTypeId", "13");
        alarm.addProperty("feeType", "13");
        alarm.addProperty("alarmType", "超速");
        server.state.table("alarms").add(alarm);
        Intent intent = new Intent(Host.app(), ShowTraceSegActivity.class).putExtra("objId", "V1").putExtra("startTime", begin)
                .putExtra("endTime", end).putExtra("alarmType", "13");
        Activity a = Host.start(intent);
        AMap map = map(a, R.id.trace_seg_container);
        Host.await(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().size() == rows.size());
        List<String> flags = new ArrayList<>();
        LatLng alarmAt = null;
        for (Marker m : map.getMarkers()) {
            if (m.getObject() instanceof Path.Flag) flags.add(m.getTitle() + "@" + m.getSnippet());
            if (m.getObject() instanceof SegTrackDataBean.AlarmMsgBean) alarmAt = m.getPosition();
        }
        assertEquals("[起点@" + rows.get(0).get("time").getAsString() + ", 终点@" + rows.get(rows.size() - 1).get("time").getAsString() + "]", flags.toString());
        assertEquals(new LatLng(rows.get(3).get("lat").getAsDouble(), rows.get(3).get("lng").getAsDouble()), alarmAt);
    }

    // J34: back-fill a bill for a trip: pick driver and approver (search), submit -> stored order; the trip is then taken
    @Test
    public void backFillABillForATrip() {
        HomeActivity home = logIn("admin", "123456");
        Activity a = tripsOf(home);
        ListView list = a.findViewById(R.id.real_trace_data_listview);
        SegBean trip = (SegBean) rows(a, R.id.real_trace_data_listview).getItem(0);
        rows(a, R.id.real_trace_data_listview).getView(0, null, list).findViewById(R.id.vReplentish).performClick();
        ReplenishBillActivity bill = Host.awaitStarted(a, ReplenishBillActivity.class);
        ((EditText) bill.findViewById(R.id.vUseCarPerson)).setText("张三");
        ((EditText) bill.findViewById(R.id.vUseCarPhone)).setText("13900000000");
        pick(bill, R.id.vDriveLayout, null, "李司机");
        pick(bill, R.id.vApproveLayout, "赵", "赵领导");
        assertEquals("李司机", text(bill, R.id.vDrive));
        bill.findViewById(R.id.vSubmit).performClick();
        Host.await(() -> "补单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bill.isFinishing());
        JsonObject order = server.state.find("orders", "executeTime", trip.startTime);
        assertEquals("V1|U2|U3|张三", order.get("objId").getAsString() + "|" + order.get("driverId").getAsString() + "|"
                + order.get("auditId").getAsString() + "|" + order.get("passengerName").getAsString());
        rows(a, R.id.real_trace_data_listview).getView(0, null, list).findViewById(R.id.vReplentish).performClick();
        Host.await(() -> "该行程已被占用!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J35: CarTrailActivity lists the trips of a planned period (started from its manifest entry); a trip -> J33
    @Test
    public void carTrailListsPlannedTrips() {
        logIn("admin", "123456");
        Activity a = Host.start(new Intent(Host.app(), CarTrailActivity.class).putExtra("objId", "V1")
                .putExtra("planStartTime", day(-1) + " 00:00:00").putExtra("planEndTime", day(0) + " 23:59:59"));
        ListView list = a.findViewById(R.id.listView);
        int n = trips(day(-1) + " 00:00:00", day(0) + " 23:59:59").getAsJsonArray("segList").size();
        Host.await(() -> list.getAdapter().getCount() == n && n > 1);
        list.performItemClick(null, n - 1, n - 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(((SegBean) list.getAdapter().getItem(n - 1)).startTime, next.getStringExtra("startTime"));
        // a trip's end drops the region it shares with its start, also where only the last character differs
        assertEquals("建国路9", ((CarTrailAdapter) list.getAdapter()).handleAddress("北京市朝阳区建国路8", "北京市朝阳区建国路9")[1]);
    }

    // J35: RealRecordTraceDataActivity pages the days of a planned period, clipping its first and last day
    @Test
    public void recordTraceDataPagesThePlannedDays() {
        logIn("admin", "123456");
        Activity a = Host.start(new Intent(Host.app(), RealRecordTraceDataActivity.class).putExtra("objId", "V1")
                .putExtra("planStartTime", day(-2) + " 12:00:00").putExtra("planEndTime", day(0) + " 12:00:00"));
        String[][] pages = {{day(0) + " 00:00:00", day(0) + " 12:00:00"}, {day(-1) + " 00:00:00", day(-1) + " 23:59:59"},
                {day(-2) + " 12:00:00", day(-2) + " 23:59:59"}};
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) a.findViewById(R.id.pre_day).performClick();
            int n = trips(pages[i][0], pages[i][1]).getAsJsonArray("segList").size();
            Host.await(() -> !text(a, R.id.trace_run_kilo_text).contains("--") && rows(a, R.id.real_trace_data_listview).getCount() == n);
        }
        a.findViewById(R.id.pre_day).performClick();
        assertEquals(a.getString(R.string.date_out), ShadowToast.getTextOfLatestToast());
        assertEquals("建国路9", ((RecordHistoryTracesAdapter) rows(a, R.id.real_trace_data_listview))
                .handleAddress("北京市朝阳区建国路8", "北京市朝阳区建国路9")[1]);
    }

    // J36: where an order's vehicle is now, as order detail opens it (extra objId): one marker
    @Test
    public void orderVehiclePositionShowsOneMarker() {
        logIn("admin", "123456");
        JsonObject now = newest("V2");
        Activity a = Host.start(new Intent(Host.app(), ShowDriverMapActivity.class).putExtra("objId", "V2"));
        AMap map = map(a, R.id.driver_map_container);
        Host.await(() -> map.getMarkers().size() == 1);
        assertTrue(hasMarkerAt(map, new LatLng(now.get("lat").getAsDouble(), now.get("lng").getAsDouble())));
    }

    /** Opens one of the vehicle's pages the way the vehicle card does. */
    private static Activity open(HomeActivity home, int page, String objId, int objType) {
        LocationCarInfoSildeActivity.gotoActivity(home, page, objId, "京A10001", true, objType, null);
        return Host.awaitStarted(home, LocationCarInfoSildeActivity.class);
    }

    /** V1's trips page (card "trips"): it opens on today, with the trips of the stored track, and no next day. */
    private static Activity tripsOf(HomeActivity home) {
        Activity a = open(home, 3, "V1", 2);
        Host.await(() -> !text(a, R.id.trace_run_kilo_text).contains("--") && rows(a, R.id.real_trace_data_listview).getCount() > 0);
        assertEquals(day(0), text(a, R.id.date));
        a.findViewById(R.id.last_day).performClick();
        assertEquals(a.getString(R.string.date_out), ShadowToast.getTextOfLatestToast());
        return a;
    }

    /** A day from today (0 today, -1 yesterday), "yyyy-MM-dd". */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** V1's trips from begin to end as the server answers them (totalMileAge, segList). */
    private static JsonObject trips(String begin, String end) {
        return answer("trackSegmentListWithTime", "{objId:'V1',beginTime:'" + begin + "',endTime:'" + end + "'}");
    }

    /** Taps a picker row of the bill, searches (if given), picks the first row and hands the result back. */
    private static void pick(ReplenishBillActivity bill, int layout, String search, String name) {
        bill.findViewById(layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(bill).getNextStartedActivityForResult();
        Activity picker = Host.start(asked.intent);
        ListAdapter rows = rows(picker, R.id.listview);
        Host.await(() -> rows.getCount() > 0);
        if (search != null) {
            EditText box = picker.findViewById(R.id.vehicle_search_edit);
            box.setText(search);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Host.await(() -> rows.getCount() == 1);
        }
        assertTrue(picker instanceof ReplenishDriverActivity);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(bill).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(name, text(bill, layout == R.id.vDriveLayout ? R.id.vDrive : R.id.vApprove));
    }

    /** A fresh position of the object now (so it is online), one km on from its newest row. */
    private static JsonObject fresh(String objId, double lat, double lng, int speed) {
        JsonObject last = newest(objId);
        JsonObject r = new JsonObject();
        r.addProperty("objId", objId);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("lat", lat);
        r.addProperty("lng", lng);
        r.addProperty("speed", speed);
        r.addProperty("direction", 90);
        r.addProperty("mileage", last.get("mileage").getAsDouble() + 1);
        r.addProperty("fuel", last.get("fuel").getAsDouble() + 0.1);
        r.addProperty("acc", "1");
        synchronized (server.state) {
            server.state.table("tracks").add(r);
        }
        return r;
    }

    private static JsonObject newest(String objId) {
        JsonObject best = null;
        for (JsonObject r : server.state.where("tracks", r -> objId.equals(r.get("objId").getAsString()))) {
            if (best == null || r.get("time").getAsString().compareTo(best.get("time").getAsString()) >= 0) best = r;
        }
        return best;
    }

    private static AMap map(Activity a, int container) {
        return ((AMapFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentById(container)).getAMap();
    }

    private static boolean hasMarkerAt(AMap map, LatLng at) {
        for (Marker m : map.getMarkers()) if (at.equals(m.getPosition())) return true;
        return false;
    }

    /** The rows of a list, without its footer. */
    private static ListAdapter rows(Activity a, int list) {
        ListAdapter adapter = ((ListView) a.findViewById(list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }


    private static int count(String cmd) {
        int n = 0;
        for (String c : server.received) if (c.equals(cmd)) n++;
        return n;
    }
}
