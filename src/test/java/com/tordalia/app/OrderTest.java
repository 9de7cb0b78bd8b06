/*
 * Robolectric tests of dispatch orders on the manager side and of tasks on the driver side, run
 * against the seeded orders table in server.state. Before each test save deep-copies that table;
 * afterwards restore puts the copies back, so orders made by order() and status changes made by
 * the app do not reach other tests. order() clones O504 under a fresh id. manager, tab and detail
 * walk from login to an order's detail screen. answer, returnResult and pickTime stand in for the
 * pickers the forms open. Row writes and status reads take the server.state lock.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.AutographActivity;
import com.tordalia.app.activity.ChooseAddressActivity;
import com.tordalia.app.activity.ChooseDriverActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.InputAddressActivity;
import com.tordalia.app.activity.MyTaskDetailActivity;
import com.tordalia.app.activity.MyTaskModuleActivity;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.activity.NewDispatchActivity;
import com.tordalia.app.activity.OrderChooseCarActivity;
import com.tordalia.app.activity.OrderDetailActivity;
import com.tordalia.app.activity.OrdersManagerActivity;
import com.tordalia.app.activity.ShowDriverMapActivity;
import com.tordalia.app.activity.ShowTraceSegActivity;
import com.tordalia.app.bean.DriverTaskEvent;
import com.tordalia.app.bean.IdleDriverListBean;
import com.tordalia.app.bean.ManageVehicleOrderListBean;
import com.tordalia.app.bean.VehicleOrderListBean;
import com.tordalia.app.fragment.ChooseAddressFragment;
import com.tordalia.app.fragment.DriverTaskFragment;
import com.tordalia.app.fragment.HomeDriverFragment;
import com.tordalia.app.fragment.HomeManagerFragment;
import com.tordalia.app.fragment.OrderChooseCarFragment;
import com.tordalia.app.fragment.OrdersFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.host.Host;

/** Dispatch orders (J55-J60) and the driver's tasks (J61, J62), against the orders of seed-order.json. */
public class OrderTest extends AppTest {

    /**
     * Deep copies, because tests and the app change the table's JsonObjects in place (for example
     * a status going to "3"); kept references would carry those changes into restore.
     */
    private final List<JsonObject> saved = new ArrayList<>();
    /**
     * Counter behind the ids T1, T2 and so on. JUnit makes a new instance for each test, so ids
     * restart at T1; restore has removed the earlier ones by then.
     */
    private int made;

    @Before
    public void save() {
        // Runs before any test body, so the copy is of the seeded table.
        for (JsonObject o : server.state.table("orders")) saved.add(o.deepCopy());
    }

    @After
    public void restore() {
        // The clear and refill happen under one lock, so the table is never seen half restored.
        synchronized (server.state) {
            server.state.table("orders").clear();
            server.state.table("orders").addAll(saved);
        }
    }

    /** An order of driver1 on V2 (a copy of O504) in the given status and window; its passenger is its id. */
    private JsonObject order(String status, String start, String end) {
        // The copy of O504 keeps that order's driver and vehicle fields, so the clone belongs to
        // driver1 on V2.
        JsonObject o = server.state.find("orders", "orderId", "O504").deepCopy();
        // The first call in a test gives "T1"; the id doubles as the passenger name.
        String id = "T" + (++made);
        o.addProperty("orderId", id);
        o.addProperty("passengerName", id);
        o.addProperty("status", status);
        o.addProperty("planStartTime", start);
        o.addProperty("planEndTime", end);
        // A done order ("3") also gets executeTime and endTime with seconds added: start
        // "2026-12-16 08:55" becomes "2026-12-16 08:55:00", the value passengerSignsADoneTask
        // expects as the track start.
        if ("3".equals(status)) {
            o.addProperty("executeTime", start + ":00");
            o.addProperty("endTime", end + ":00");
        }
        // The add is locked, like the other writes to the table.
        synchronized (server.state) {
            server.state.table("orders").add(o);
        }
        return o;
    }

    /**
     * Reads the status under the lock, since the app's requests may be changing the same object.
     */
    private static String status(JsonObject o) {
        synchronized (server.state) {
            return o.get("status").getAsString();
        }
    }


    /**
     * Polls until a fragment of class cls with a view exists and, when arg is given, has argument
     * arg equal to value. The value's type must match the stored one: Integer 10 for "taskType",
     * String "0" for "status". When several match, the last in the list wins.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls, String arg, Object value) {
        Fragment[] found = new Fragment[1];
        Host.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && (arg == null || value.equals(f.getArguments().get(arg)))) found[0] = f;
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The rows (items) a list shows, without its header and footer views. */
    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null and Integer items are skipped as the header and footer entries, so the size
            // counts only order or car rows.
            if (item != null && !(item instanceof Integer)) out.add(item);
        }
        return out;
    }

    /** Taps the row whose item the test picks; returns the row's position. */
    private static int tap(ListView list, java.util.function.Predicate<Object> which) {
        // Waits until a matching row appears, then walks raw adapter positions, headers included,
        // so the index given to performItemClick is the one the list uses.
        Host.await(() -> rows(list).stream().anyMatch(which));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return i;
            }
        }
        // Reached only if the row vanished between the wait and the scan.
        throw new AssertionError();
    }

    /** Manager home -> "setting" tile: the dispatch orders screen (J55). */
    private static OrdersManagerActivity manager(String user) {
        HomeActivity home = logIn(user, "123456");
        // The dispatch screen opens from the manager fragment's setting tile, once that fragment
        // has a view.
        fragment(home, HomeManagerFragment.class, null, null).getView().findViewById(R.id.home_linear_setting).performClick();
        return Host.awaitStarted(home, OrdersManagerActivity.class);
    }

    /** The list of the orders tab that shows these statuses (the tab selected first). */
    private static ListView tab(OrdersManagerActivity m, int index, String statuses) {
        ((TabLayout) m.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // The fragment shown is the one whose "status" argument equals the tab's status list, for
        // example "3,4,5" for tab 3.
        OrdersFragment f = fragment(m, OrdersFragment.class, "status", statuses);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pListview)).getRefreshableView();
    }

    /** Taps an order in the manager's list: its detail screen (J57). */
    private static OrderDetailActivity detail(OrdersManagerActivity m, ListView list, String orderId) {
        // Only real order rows can match; header and footer entries fail the instanceof test.
        tap(list, o -> o instanceof ManageVehicleOrderListBean.Order && orderId.equals(((ManageVehicleOrderListBean.Order) o).orderId));
        OrderDetailActivity d = Host.awaitStarted(m, OrderDetailActivity.class);
        // Passes once the button bar is hidden or its left button reads something other than "取消",
        // so callers read the loaded order's buttons.
        Host.await(() -> d.findViewById(R.id.button_layout).getVisibility() != View.VISIBLE || !"取消".equals(text(d, R.id.button_left)));
        return d;
    }

    /** Hands what the picked screen returned back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity picked) {
        // The picked screen must have finished, or its result would not be set yet.
        assertTrue(picked.isFinishing());
        // The picked screen's own intent serves as the request, which the receiving screen is
        // expected to match.
        shadowOf(from).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        // Idling lets the work queued by the result handler run before the caller checks the form.
        Host.idle();
    }

    /** Clicks a view that asks another screen for a value, and answers it with this value under key. */
    private static void answer(Activity from, int id, String key, java.io.Serializable value) {
        from.findViewById(id).performClick();
        // The screen that was asked for is never started; only its request is taken so the result
        // can be answered.
        Intent asked = shadowOf(from).getNextStartedActivity();
        // A RESULT_OK with the single extra key→value is all the form reads back.
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(key, value));
        Host.idle();
    }

    /** Sets the wheels of the date-time picker the view opens to "yyyy-MM-dd HH:mm" and confirms. */
    private static void pickTime(Activity a, int id, String time) {
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.mins};
        // Wheel positions come from the time: year minus 1990, month and day minus 1, hour and
        // minute as they are. "2026-12-24 09:00" sets 36, 11, 23, 9, 0.
        int[] values = {Integer.parseInt(time.substring(0, 4)) - 1990, Integer.parseInt(time.substring(5, 7)) - 1,
                Integer.parseInt(time.substring(8, 10)) - 1, Integer.parseInt(time.substring(11, 13)), Integer.parseInt(time.substring(14, 16))};
        for (int i = 0; i < ids.length; i++) ((xthird.wheelview.WheelView) d.findViewById(ids[i])).setCurrentItem(values[i]);
        d.findViewById(R.id.button1).performClick();
        // The field must then show exactly the given time, so a wrong wheel offset fails here.
        assertEquals(time, text(a, id));
    }

    /**
     * Presses the positive button of the latest AlertDialog, then idles so the request it starts
     * is under way.
     */
    private static void confirmAlert() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static void confirmDialog() {
        // Custom dialogs carry their own button1 rather than an AlertDialog button; no idle
        // follows, so callers await the outcome.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
    }

    // J55: the manager's orders by status, newest first; with more than a page the rows keep their room above the
    // "load more" footer; a tap opens the order
    @Test
    public void managerSeesOrdersByStatus() {
        // Eleven extra running orders make more than one page for the running tab, which is then
        // expected to show 10 rows above the load-more footer.
        for (int i = 0; i < 11; i++) order("2", "2026-12-20 10:00", "2026-12-20 12:00");
        OrdersManagerActivity m = manager("admin");
        ListView waiting = tab(m, 0, "0");
        // The waiting tab holds the two seeded status-0 orders, O502 first as the newest.
        Host.await(() -> rows(waiting).size() == 2);
        assertEquals("O502", ((ManageVehicleOrderListBean.Order) rows(waiting).get(0)).orderId);
        // Position getHeaderViewsCount() is the first order row, past the header.
        View row = waiting.getAdapter().getView(waiting.getHeaderViewsCount(), null, waiting);
        assertEquals("钱七的用车", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        ListView running = tab(m, 2, "2");
        Host.await(() -> rows(running).size() == 10);
        View page = fragment(m, OrdersFragment.class, "status", "2").getView();
        assertTrue(page.findViewById(R.id.tv_getover).isShown());
        // The footer shows the "more data" text, not an end-of-list message, because another page
        // exists.
        assertEquals(m.getString(R.string.smooth_more_data), text(page, R.id.tv_getover));
        tapShownRow(running, o -> o instanceof ManageVehicleOrderListBean.Order);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        ListView done = tab(m, 3, "3,4,5");
        Host.await(() -> rows(done).size() == 1);
        // The done tab groups statuses 3, 4 and 5; only O506 is seeded there.
        assertEquals("O506", ((ManageVehicleOrderListBean.Order) rows(done).get(0)).orderId);
        OrderDetailActivity d = detail(m, done, "O506");
        Host.await(() -> "已完成".equals(text(d, R.id.use_status)));
        assertEquals("北京市东城区东长安街天安门广场", text(d, R.id.start_address));
        // The start time shown is executeTime cut to its first 16 characters, to the minute.
        assertEquals(server.state.find("orders", "orderId", "O506").get("executeTime").getAsString().substring(0, 16), text(d, R.id.start_time));
    }

    // J55: a leader may look but not open the new-order form
    @Test
    public void leaderCannotCreateOrders() {
        OrdersManagerActivity m = manager("leader");
        // The dispatch menu item for a leader only gives the no-permission toast and starts
        // nothing.
        shadowOf(m).clickMenuItem(R.id.dispatch);
        assertEquals(m.getString(R.string.role_no_premission), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }

    // J56: "+" -> the form: passenger, addresses, times, driver and car -> a new order waiting for its driver, who gets a push
    @Test
    public void managerCreatesAnOrder() {
        OrdersManagerActivity m = manager("admin");
        shadowOf(m).clickMenuItem(R.id.dispatch);
        NewDispatchActivity d = Host.awaitStarted(m, NewDispatchActivity.class);
        ((EditText) d.findViewById(R.id.use_car_man)).setText("陈十二");
        ((EditText) d.findViewById(R.id.telephone)).setText("13900000009");
        ((EditText) d.findViewById(R.id.input_reconition)).setText("机场接人");
        // Submitting with only passenger, phone and reason filled gives the incomplete-info toast;
        // addresses, times, driver and car are still empty.
        d.findViewById(R.id.newdispatch).performClick();
        assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
        ChooseAddressFragment.AddressLoc up = new ChooseAddressFragment.AddressLoc();
        up.address = "北京市东城区王府井大街";
        up.lat = 39.9147;
        up.lng = 116.4108;
        answer(d, R.id.up_car_address, "address", up);
        ChooseAddressFragment.AddressLoc down = new ChooseAddressFragment.AddressLoc();
        down.address = "北京市海淀区中关村大街";
        down.lat = 39.9834;
        down.lng = 116.316;
        answer(d, R.id.down_car_address, "address", down);
        pickTime(d, R.id.use_car_time, "2026-12-24 09:00");
        pickTime(d, R.id.back_time, "2026-12-24 12:00");
        // DriverList is an inner class, so it needs an IdleDriverListBean instance to be created.
        IdleDriverListBean.DriverList driver = new IdleDriverListBean().new DriverList();
        driver.driverId = "U32";
        driver.driverName = "李四";
        // Driver and car come back under the same "KEY_SERIAL_DATA" key, each as a DriverList.
        answer(d, R.id.select_driver, "KEY_SERIAL_DATA", driver);
        IdleDriverListBean.DriverList car = new IdleDriverListBean().new DriverList();
        car.vehicleId = "V3";
        car.lpno = "京B20003";
        answer(d, R.id.chooseCar, "KEY_SERIAL_DATA", car);
        assertEquals("李四", text(d, R.id.driver_name));
        d.findViewById(R.id.newdispatch).performClick();
        Host.await(d::isFinishing);
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = server.state.find("orders", "passengerName", "陈十二");
        // The saved order must read status 10 (waiting for the driver), driver U32, car V3, both
        // times, the start address and latitude, and U1 as the applying user.
        assertEquals("10|U32|V3|2026-12-24 09:00|2026-12-24 12:00|北京市东城区王府井大街|39.9147|U1", String.join("|", o.get("status").getAsString(),
                o.get("driverId").getAsString(), o.get("objId").getAsString(), o.get("planStartTime").getAsString(), o.get("planEndTime").getAsString(),
                o.get("startPoint").getAsString(), o.get("startLatitude").getAsString(), o.get("applyUserId").getAsString()));
        // The assigned driver must have received at least one push of type 27.
        assertTrue(server.state.where("pushes", p -> "U32".equals(p.get("userId").getAsString()) && "27".equals(p.get("msgType").getAsString())).size() > 0);
    }

    // J57, J58: dispatching a waiting order offers the drivers, a driver busy in its window marked; the chosen one gets it
    @Test
    public void dispatchOffersFreeDrivers() {
        JsonObject o504 = server.state.find("orders", "orderId", "O504");
        // Giving the new order O504's window leaves O504's driver busy at that time, so that
        // driver's row should show the occupied mark.
        JsonObject o = order("0", o504.get("planStartTime").getAsString(), o504.get("planEndTime").getAsString());
        OrdersManagerActivity m = manager("admin");
        OrderDetailActivity d = detail(m, tab(m, 0, "0"), o.get("orderId").getAsString());
        assertEquals("派单", text(d, R.id.button_right));
        d.findViewById(R.id.button_right).performClick();
        ChooseDriverActivity c = Host.awaitStarted(d, ChooseDriverActivity.class);
        ListView list = c.findViewById(R.id.listview);
        Host.await(() -> list.getAdapter().getCount() > 2);
        View busy = null, free = null;
        int freeAt = -1;
        // The last adapter entry is left out of the scan for driver rows.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.driver_name)).getText().toString();
            if ("李司机".equals(name)) busy = row;
            if ("李四".equals(name)) {
                free = row;
                freeAt = i;
            }
        }
        assertEquals(View.VISIBLE, busy.findViewById(R.id.occupy).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.occupy).getVisibility());
        // a busy driver's row, scrolled away and reused for the free driver, offers its box again
        assertEquals(View.VISIBLE, list.getAdapter().getView(freeAt, busy, list).findViewById(R.id.checkbox).getVisibility());
        list.performItemClick(free, freeAt, freeAt);
        returnResult(d, c);
        confirmAlert();
        Host.await(() -> "待确认".equals(text(d, R.id.use_status)));
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        // Dispatch should leave status 10 with U32 both on the server and on the detail screen.
        assertEquals("10|U32|李四", status(o) + "|" + o.get("driverId").getAsString() + "|" + text(d, R.id.driver_name));
    }

    // J57: rejecting a waiting order
    @Test
    public void managerRejectsAnOrder() {
        JsonObject o = order("0", "2026-12-25 10:00", "2026-12-25 12:00");
        OrdersManagerActivity m = manager("admin");
        OrderDetailActivity d = detail(m, tab(m, 0, "0"), o.get("orderId").getAsString());
        assertEquals("驳回", text(d, R.id.button_left));
        d.findViewById(R.id.button_left).performClick();
        confirmAlert();
        Host.await(() -> "已驳回".equals(text(d, R.id.use_status)));
        // Rejecting sets status "4", and the detail then hides its buttons.
        assertEquals("4", status(o));
        assertEquals(View.GONE, d.findViewById(R.id.button_layout).getVisibility());
    }

    // J57: cancelling an order before it runs; one the driver has finished meanwhile can't be cancelled
    @Test
    public void cancelOnlyBeforeTheTrip() {
        // Order a ("1") and order b ("10") both appear on tab 1, whose statuses are "1,10".
        JsonObject a = order("1", "2026-12-26 10:00", "2026-12-26 12:00");
        JsonObject b = order("10", "2026-12-27 10:00", "2026-12-27 12:00");
        OrdersManagerActivity m = manager("admin");
        ListView list = tab(m, 1, "1,10");
        OrderDetailActivity d = detail(m, list, a.get("orderId").getAsString());
        assertEquals("取消派单", text(d, R.id.button_right));
        d.findViewById(R.id.button_right).performClick();
        confirmAlert();
        Host.await(() -> "已取消".equals(text(d, R.id.use_status)));
        // Cancelling before the trip sets status "5".
        assertEquals("5", status(a));
        OrderDetailActivity late = detail(m, list, b.get("orderId").getAsString());
        // b is marked done on the server after its detail has loaded, so the screen still offers
        // cancel, and the server's refusal is what the test checks.
        synchronized (server.state) {
            b.addProperty("status", "3");
        }
        late.findViewById(R.id.button_right).performClick();
        confirmAlert();
        Host.await(() -> "订单已结束，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves b's status at "3".
        assertEquals("3", status(b));
    }

    // J57: a running order: call its driver, see where it is; a done one: its track and the passenger's signature
    @Test
    public void runningAndDoneOrderActions() {
        OrdersManagerActivity m = manager("admin");
        OrderDetailActivity running = detail(m, tab(m, 2, "2"), "O505");
        running.findViewById(R.id.button_left).performClick();
        // The left button on a running order first shows the driver's phone number in a dialog;
        // confirming opens the dialer for that number.
        assertEquals("13800000002", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirmAlert();
        Intent dial = shadowOf(running).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", dial.getAction() + " " + dial.getData());
        running.findViewById(R.id.button_right).performClick();
        Intent where = shadowOf(running).getNextStartedActivity();
        // The right button opens the live map for the order's vehicle, V2 for O505.
        assertEquals(ShowDriverMapActivity.class.getName() + " V2", where.getComponent().getClassName() + " " + where.getStringExtra("objId"));
        OrderDetailActivity done = detail(m, tab(m, 3, "3,4,5"), "O506");
        done.findViewById(R.id.button_left).performClick();
        Intent track = shadowOf(done).getNextStartedActivity();
        JsonObject o506 = server.state.find("orders", "orderId", "O506");
        // The track screen gets the vehicle and the order's executeTime and endTime as given,
        // without cutting them.
        assertEquals(ShowTraceSegActivity.class.getName() + " V3 " + o506.get("executeTime").getAsString() + " " + o506.get("endTime").getAsString(),
                track.getComponent().getClassName() + " " + track.getStringExtra("objId") + " " + track.getStringExtra("startTime") + " " + track.getStringExtra("endTime"));
        done.findViewById(R.id.button_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The right button on a done order shows the passenger's signature in a dialog holding an
        // image view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image) != null);
    }

    // J60: an address from the map centre, then one found by search, handed back to the form
    @Test
    public void addressFromMapOrSearch() {
        OrdersManagerActivity m = manager("admin");
        shadowOf(m).clickMenuItem(R.id.dispatch);
        NewDispatchActivity d = Host.awaitStarted(m, NewDispatchActivity.class);
        d.findViewById(R.id.up_car_address).performClick();
        ChooseAddressActivity c = Host.awaitStarted(d, ChooseAddressActivity.class);
        fragment(c, ChooseAddressFragment.class, null, null);
        // The picker first resolves its map centre to the Tiananmen address, before any search.
        Host.await(() -> "北京市东城区东长安街天安门广场".equals(text(c, R.id.curAddress)));
        c.findViewById(R.id.searchLayout).performClick();
        InputAddressActivity s = Host.awaitStarted(c, InputAddressActivity.class);
        ((EditText) s.findViewById(R.id.edit)).setText("国贸");
        ListView list = s.findViewById(R.id.listview);
        // The search for "国贸" is expected to give exactly one result.
        Host.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(c, s);
        Host.await(() -> "国贸大厦".equals(text(c, R.id.curAddress)));
        // The add-fence menu item confirms the shown address and finishes the picker, whose result
        // then goes to the form.
        shadowOf(c).clickMenuItem(R.id.action_add_fence);
        returnResult(d, c);
        assertEquals("国贸大厦", text(d, R.id.up_car_address));
    }

    // J60: reopened for an address that holds no coordinates, the picker starts at the user's position
    @Test
    public void addressWithoutCoordinatesStartsAtTheUser() {
        OrdersManagerActivity m = manager("admin");
        shadowOf(m).clickMenuItem(R.id.dispatch);
        NewDispatchActivity d = Host.awaitStarted(m, NewDispatchActivity.class);
        // Only the address is set, so the form holds an address with no coordinates.
        ChooseAddressFragment.AddressLoc none = new ChooseAddressFragment.AddressLoc();
        none.address = "北京市东城区王府井大街";
        answer(d, R.id.up_car_address, "address", none);
        d.findViewById(R.id.up_car_address).performClick();
        ChooseAddressActivity c = Host.awaitStarted(d, ChooseAddressActivity.class);
        fragment(c, ChooseAddressFragment.class, null, null);
        // With no coordinates to centre on, the picker is expected to resolve the same starting
        // address as in addressFromMapOrSearch.
        Host.await(() -> "北京市东城区东长安街天安门广场".equals(text(c, R.id.curAddress)));
    }

    // J59: the car chooser for the window marks a busy car; the picked car goes on the form
    @Test
    public void carChooserMarksBusyCars() {
        OrdersManagerActivity m = manager("admin");
        shadowOf(m).clickMenuItem(R.id.dispatch);
        NewDispatchActivity d = Host.awaitStarted(m, NewDispatchActivity.class);
        d.findViewById(R.id.chooseCar).performClick();
        // The car chooser refuses to open before a driver is picked.
        assertEquals("请先选择司机！", ShadowToast.getTextOfLatestToast());
        ChooseAddressFragment.AddressLoc any = new ChooseAddressFragment.AddressLoc();
        any.address = "北京市东城区王府井大街";
        answer(d, R.id.up_car_address, "address", any);
        answer(d, R.id.down_car_address, "address", any);
        JsonObject busy = server.state.find("orders", "orderId", "O504");
        // O504's window makes its car 京A10002 busy, so that row alone should show the occupied
        // mark.
        pickTime(d, R.id.use_car_time, busy.get("planStartTime").getAsString());
        pickTime(d, R.id.back_time, busy.get("planEndTime").getAsString());
        IdleDriverListBean.DriverList driver = new IdleDriverListBean().new DriverList();
        driver.driverId = "U32";
        driver.driverName = "李四";
        answer(d, R.id.select_driver, "KEY_SERIAL_DATA", driver);
        d.findViewById(R.id.chooseCar).performClick();
        OrderChooseCarActivity c = Host.awaitStarted(d, OrderChooseCarActivity.class);
        // The chooser's fragment is matched by its Integer "car_type" argument 1.
        OrderChooseCarFragment f = fragment(c, OrderChooseCarFragment.class, "car_type", 1);
        ListView rows = ((com.tordalia.app.view.PullListVeiwContainer) f.getView().findViewById(R.id.pullContainer)).getListView();
        Host.await(() -> rows(rows).size() == 3);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof IdleDriverListBean.DriverList) {
                String lpno = ((IdleDriverListBean.DriverList) rows.getAdapter().getItem(i)).lpno;
                int shown = rows.getAdapter().getView(i, null, rows).findViewById(R.id.occupy).getVisibility();
                // The plate number is the assert message, so a failure names the row.
                assertEquals(lpno, "京A10002".equals(lpno) ? View.VISIBLE : View.GONE, shown);
            }
        }
        tap(rows, o -> o instanceof IdleDriverListBean.DriverList && "V3".equals(((IdleDriverListBean.DriverList) o).vehicleId));
        returnResult(d, c);
        assertEquals("京B20003", text(d, R.id.car_lpno_name));
    }

    // J61: the driver's tasks by status from the driver home; a DriverTaskEvent reloads them; with more than a page
    // the rows keep their room above the footer; a tap opens the task
    @Test
    public void driverSeesTasksByStatus() {
        // Twenty-one extra status-1 orders make the to-run list expect one page of 20 rows with
        // the footer shown.
        for (int i = 0; i < 21; i++) order("1", "2026-12-20 10:00", "2026-12-20 12:00");
        HomeActivity home = logIn("driver1", "123456");
        fragment(home, HomeDriverFragment.class, null, null).getView().findViewById(R.id.home_driver_task_layout).performClick();
        MyTaskModuleActivity t = Host.awaitStarted(home, MyTaskModuleActivity.class);
        ListView toAccept = ((PullToRefreshListView) fragment(t, DriverTaskFragment.class, "taskType", 10).getView().findViewById(R.id.pListview))
                .getRefreshableView();
        // Before the new order, the to-accept list holds one row.
        Host.await(() -> rows(toAccept).size() == 1);
        JsonObject o = order("10", "2026-12-28 10:00", "2026-12-28 12:00");
        // Posting a DriverTaskEvent makes the list reload, so the order just added shows up as the
        // second row.
        EventBus.getDefault().post(new DriverTaskEvent());
        Host.await(() -> rows(toAccept).size() == 2);
        ((ViewPager) t.findViewById(R.id.pager)).setCurrentItem(3);
        ListView done = ((PullToRefreshListView) fragment(t, DriverTaskFragment.class, "taskType", 3).getView().findViewById(R.id.pListview))
                .getRefreshableView();
        Host.await(() -> rows(done).size() == 1 && "O506".equals(((VehicleOrderListBean.VehicleOrderBean) rows(done).get(0)).orderId));
        tap(toAccept, r -> r instanceof VehicleOrderListBean.VehicleOrderBean
                && o.get("orderId").getAsString().equals(((VehicleOrderListBean.VehicleOrderBean) r).orderId));
        Intent next = shadowOf(t).getNextStartedActivity();
        // Tapping a task starts the next screen with that task's orderId as an extra.
        assertEquals(o.get("orderId").getAsString(), next.getStringExtra("orderId"));
        ((ViewPager) t.findViewById(R.id.pager)).setCurrentItem(1);
        View page = fragment(t, DriverTaskFragment.class, "taskType", 1).getView();
        ListView toRun = ((PullToRefreshListView) page.findViewById(R.id.pListview)).getRefreshableView();
        Host.await(() -> rows(toRun).size() == 20);
        assertTrue(page.findViewById(R.id.tv_getover).isShown());
        tapShownRow(toRun, r -> r instanceof VehicleOrderListBean.VehicleOrderBean);
        assertEquals(MyTaskDetailActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    // J62: the driver accepts, starts (warned before the planned start) and completes a task
    @Test
    public void driverRunsATask() {
        // The planned start is far in the future, so starting the task shows the not-yet-time
        // warning.
        JsonObject o = order("10", "2099-01-01 09:00", "2099-01-01 11:00");
        logIn("driver1", "123456");
        MyTaskDetailActivity a = (MyTaskDetailActivity) Host.start(new Intent(Host.app(), MyTaskDetailActivity.class)
                .putExtra("orderId", o.get("orderId").getAsString()));
        // The button label moves from "确认接单" to "开始执行" as the status goes from 10 to 1; after the
        // warning the status goes to 2, and completing sets 3.
        Host.await(() -> "确认接单".equals(text(a, R.id.start_perform)));
        a.findViewById(R.id.start_perform).performClick();
        Host.await(() -> "开始执行".equals(text(a, R.id.start_perform)));
        assertEquals("1", status(o));
        a.findViewById(R.id.start_perform).performClick();
        assertEquals(a.getString(R.string.not_time_confirm_execute_task),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Confirming the warning dialog starts the task anyway.
        confirmDialog();
        Host.await(() -> a.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        assertEquals("2", status(o));
        a.findViewById(R.id.confirm).performClick();
        confirmDialog();
        Host.await(() -> a.findViewById(R.id.passenger_autograph).isShown());
        assertEquals(a.getString(R.string.is_over), text(a, R.id.status));
        assertEquals("3", status(o));
        // Completing must fill endTime.
        assertFalse(o.get("endTime").getAsString().isEmpty());
    }

    // J62: on a done task: navigate, view the track, and the passenger signs
    @Test
    public void passengerSignsADoneTask() {
        // A done order gets executeTime "2026-12-16 08:55:00" from order(), which the track intent
        // below must carry.
        JsonObject o = order("3", "2026-12-16 08:55", "2026-12-16 09:15");
        logIn("driver1", "123456");
        MyTaskDetailActivity a = (MyTaskDetailActivity) Host.start(new Intent(Host.app(), MyTaskDetailActivity.class)
                .putExtra("orderId", o.get("orderId").getAsString()));
        Host.await(() -> a.findViewById(R.id.passenger_autograph).isShown());
        a.findViewById(R.id.end_navi).performClick();
        assertEquals(NaviActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.check_track).performClick();
        Intent track = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowTraceSegActivity.class.getName() + " 2026-12-16 08:55:00", track.getComponent().getClassName() + " " + track.getStringExtra("startTime"));
        a.findViewById(R.id.passenger_autograph).performClick();
        AutographActivity g = Host.awaitStarted(a, AutographActivity.class);
        // The drawing view is the pad's first child, and it receives the touch events.
        View pad = ((ViewGroup) g.findViewById(R.id.autograph_pad)).getChildAt(0);
        // One timestamp serves the whole down-move-up stroke, so the signature is not empty when
        // confirmed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
        g.findViewById(R.id.autograph_confirm).performClick();
        Host.await(g::isFinishing);
        returnResult(a, g);
        // The signature button hides once the upload has gone through.
        Host.await(() -> !a.findViewById(R.id.passenger_autograph).isShown());
        synchronized (server.state) {
            // The stored eSignatureUrl must point under the server's /files/ path.
            assertTrue(o.get("eSignatureUrl").getAsString().startsWith(server.baseUrl() + "/files/"));
        }
    }

    // J62: a task that can't be loaded (it no longer exists): the track button does nothing
    @Test
    public void taskNotLoadedTrackDoesNothing() {
        logIn("driver1", "123456");
        // O999 is not in the orders table, so loading fails with the "订单不存在" toast.
        MyTaskDetailActivity a = (MyTaskDetailActivity) Host.start(new Intent(Host.app(), MyTaskDetailActivity.class).putExtra("orderId", "O999"));
        Host.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.check_track).performClick();
        // With no task loaded, tapping the track button starts no screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
