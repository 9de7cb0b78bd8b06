/*
 * Drives the driver's get-on and get-off flows end to end through the app's screens against the
 * in-process server, and checks both the app's saved preference and the server's user record. Each
 * test logs in as driver1, reaches the car tabs or the get-off screen from the driver home
 * fragment, taps list rows, confirms dialogs and awaits the screen finishing. The bind history
 * table and the bind fields of users U2 and U32 live on the shared server across tests, so save
 * copies the history before each test and restore puts it back and blanks those fields afterwards.
 * The holds helper seeds a binding straight into the server state, as if an earlier get-on had
 * happened.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.BindVehicleTabActivity;
import com.tordalia.app.activity.GetOffVehicleActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.SearchVehicleActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.MatchVehicleBean.MatchVehicle;
import com.tordalia.app.fragment.DepartmentVehicleFragment;
import com.tordalia.app.fragment.HomeDriverFragment;
import com.tordalia.app.fragment.MatchVehicleFragment;
import com.tordalia.app.fragment.NearbyVehicleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.host.Host;

/** A driver gets on a car (J63, J64) and off it (J65), from the driver home. */
public class BindTest extends AppTest {

    /**
     * The four user fields that make up a binding; holds writes them in this order and restore
     * blanks all four.
     */
    private static final String[] BIND = {"bindObjId", "bindLpno", "bindIdName", "bindTime"};
    /**
     * Deep copies, so rows the app edits in place during a test (driverGetsOff fills unbindTime on
     * its row) don't change the saved history.
     */
    private final List<JsonObject> history = new ArrayList<>();

    @Before
    public void save() {
        for (JsonObject h : server.state.table("bindHistory")) history.add(h.deepCopy());
    }

    @After
    public void restore() {
        // Every helper locks on the state object, so the server never sees the table half rebuilt.
        synchronized (server.state) {
            server.state.table("bindHistory").clear();
            server.state.table("bindHistory").addAll(history);
            // Only U2 (driver1) and U32 are bound by these tests, so only their bindings are
            // reset; a test binding any other user would leave that binding behind.
            for (String id : new String[] {"U2", "U32"}) for (String k : BIND) server.state.find("users", "userId", id).addProperty(k, "");
        }
    }

    /** Puts a driver on a car in the stand-in, as an earlier get-on would have. */
    private static void holds(String userId, String objId, String lpno, String idName) {
        synchronized (server.state) {
            JsonObject u = server.state.find("users", "userId", userId);
            // Values pair with BIND by index: holds("U32", "V3", ...) sets bindObjId to V3,
            // bindLpno to the plate, bindIdName to the car name and bindTime to the fixed time.
            String[] values = {objId, lpno, idName, "2026-12-17 08:00"};
            for (int i = 0; i < BIND.length; i++) u.addProperty(BIND[i], values[i]);
        }
    }

    private static String bound(String userId) {
        // Returns the server's bindObjId for the user, which is empty once the driver is off or
        // restore has run.
        synchronized (server.state) {
            return server.state.find("users", "userId", userId).get("bindObjId").getAsString();
        }
    }

    private static HomeDriverFragment driverHome(HomeActivity home) {
        // One-element array so the await lambda can hand its find back; if several resumed driver
        // fragments exist, the last one listed wins.
        Fragment[] f = new Fragment[1];
        Host.await(() -> {
            for (Fragment x : home.getSupportFragmentManager().getFragments()) if (x instanceof HomeDriverFragment && x.isResumed()) f[0] = x;
            return f[0] != null;
        });
        return (HomeDriverFragment) f[0];
    }

    /** Driver home -> "get on": the car tabs. */
    private static BindVehicleTabActivity getOn(HomeActivity home) {
        // Tapping this layout opens the car tabs while the driver is unbound; driverGetsOff taps
        // the same layout while bound and gets the get-off screen instead.
        driverHome(home).getView().findViewById(R.id.home_driver_get_car_layout).performClick();
        return Host.awaitStarted(home, BindVehicleTabActivity.class);
    }

    private static View page(BindVehicleTabActivity a, Class<? extends Fragment> cls) {
        // The pager builds its pages lazily, so this waits for a fragment of the class that
        // already has a view.
        View[] v = new View[1];
        Host.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) v[0] = f.getView();
            return v[0] != null;
        });
        return v[0];
    }

    private static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.recentused)).getRefreshableView();
    }

    /**
     * Reads through the adapter and keeps only MatchVehicle items, so header and footer rows of
     * the list are skipped and the plates keep list order.
     */
    private static List<String> plates(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MatchVehicle) out.add(((MatchVehicle) item).lpno);
        }
        return out;
    }

    /** Taps the car with this plate where the list shows it on screen; returns the get-on question it asks. */
    private static String ask(ListView list, String lpno) {
        // The tap must wait for the server's answer to fill the list, or the row search would find
        // nothing.
        Host.await(() -> plates(list).contains(lpno));
        tapShownRow(list, item -> item instanceof MatchVehicle && lpno.equals(((MatchVehicle) item).lpno));
        // Assumes the tap opened a dialog and that it is the latest one; its message is the
        // question asserted by the tests.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Taps the car with this plate and confirms the get-on question; returns the question. */
    private static String pick(ListView list, String lpno) {
        String question = ask(list, lpno);
        // button1 is the dialog's positive button, which sends the get-on request.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        return question;
    }

    // J63: the recent cars; a tap -> confirm -> the driver is on the car, the screen closes and the home offers "get off"
    @Test
    public void driverGetsOnARecentCar() {
        HomeActivity home = logIn("driver1", "123456");
        BindVehicleTabActivity a = getOn(home);
        ListView recent = list(page(a, MatchVehicleFragment.class));
        // Waits for both recent cars before asserting their order.
        Host.await(() -> plates(recent).size() == 2);
        assertEquals("[京A10002, 京B20003]", plates(recent).toString());
        assertEquals("确定要绑定车辆2号车吗？", pick(recent, "京A10002"));
        Host.await(a::isFinishing);
        // The app preference and the server record must both show V2.
        assertEquals("V2|V2", MyApplication.getPref().bindObjId + "|" + bound("U2"));
        assertEquals(home.getString(R.string.get_off_car), ((TextView) driverHome(home).getView().findViewById(R.id.get_off_car)).getText().toString());
    }

    // J63: the department tab lists its idle cars, the nearby tab the idle cars nearest first, each on screen above the
    // footer and tappable; the search box looks company-wide
    @Test
    public void departmentNearbyAndSearch() {
        HomeActivity home = logIn("driver1", "123456");
        // The nearby tab checked below needs the map center the app sets after login, so this
        // waits before the tabs open.
        Host.await(() -> MyApplication.mDefaultCenter != null);
        BindVehicleTabActivity a = getOn(home);
        ((ViewPager) a.findViewById(R.id.bind_viewpager)).setCurrentItem(1);
        View dept = page(a, DepartmentVehicleFragment.class);
        Host.await(() -> plates(list(dept)).size() == 2);
        assertEquals("[京A10001, 京A10002]", plates(list(dept)).toString());
        assertEquals("确定要绑定车辆1号车吗？", ask(list(dept), "京A10001"));
        // Dismissing instead of confirming leaves the driver unbound, so the rest of the test
        // still runs on the tab screen.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) dept.findViewById(R.id.searchcorpvehicletext)).setText("京B");
        ((Button) dept.findViewById(R.id.searchcorpvehiclebtn)).performClick();
        // The search replaces the department list with the company-wide match for the prefix, here
        // a single plate.
        Host.await(() -> plates(list(dept)).toString().equals("[京B20003]"));
        ((ViewPager) a.findViewById(R.id.bind_viewpager)).setCurrentItem(2);
        ListView near = list(page(a, NearbyVehicleFragment.class));
        Host.await(() -> plates(near).size() == 2);
        assertEquals("[京A10002, 京A10001]", plates(near).toString());
        // Builds the first data row through the adapter, past the header rows, to check that its
        // text is a distance in metres.
        View first = near.getAdapter().getView(near.getHeaderViewsCount(), null, near);
        assertTrue(((TextView) first.findViewById(R.id.newinfo)).getText().toString().matches("距离：\\d+米"));
        assertEquals("确定要绑定车辆2号车吗？", ask(near, "京A10002"));
    }

    // J64: searching any company car (one another driver is on is not offered) and getting on it closes both screens
    @Test
    public void searchAndGetOn() {
        // With U32 on V3, the company search offers only the two free cars.
        holds("U32", "V3", "京B20003", "3号车");
        HomeActivity home = logIn("driver1", "123456");
        BindVehicleTabActivity a = getOn(home);
        shadowOf(a).clickMenuItem(R.id.search_vehicle);
        SearchVehicleActivity s = Host.awaitStarted(a, SearchVehicleActivity.class);
        ((EditText) s.findViewById(R.id.searchcorpvehicletext)).setText("京");
        s.findViewById(R.id.searchcorpvehiclebtn).performClick();
        ListView list = ((PullToRefreshListView) s.findViewById(R.id.recentused)).getRefreshableView();
        Host.await(() -> plates(list).size() == 2);
        assertEquals("[京A10001, 京A10002]", plates(list).toString());
        pick(list, "京A10001");
        Host.await(s::isFinishing);
        // Robolectric doesn't deliver the search screen's result by itself; handing it to the tab
        // screen makes that screen finish too.
        shadowOf(a).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(a.isFinishing());
        assertEquals("V1|V1|1号车", MyApplication.getPref().bindObjId + "|" + bound("U2") + "|" + MyApplication.getPref().bindIdName);
    }

    // J63: a car another driver is on can't be taken
    @Test
    public void carHeldByAnotherDriverIsRefused() {
        holds("U32", "V3", "京B20003", "3号车");
        HomeActivity home = logIn("driver1", "123456");
        BindVehicleTabActivity a = getOn(home);
        // The held car is still listed among the recent cars, so the refusal only comes from the
        // server after the confirm.
        pick(list(page(a, MatchVehicleFragment.class)), "京B20003");
        Host.await(() -> "该车辆已被李四绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // U2 stays unbound and U32 keeps V3.
        assertEquals("|V3", bound("U2") + "|" + bound("U32"));
    }

    // J65: getting off shows the car; after confirming the driver is off and the car is free again
    @Test
    public void driverGetsOff() {
        holds("U2", "V1", "京A10001", "1号车");
        // An open history row with an empty unbindTime, matching the binding held above; the
        // get-off is expected to close it.
        JsonObject open = new JsonObject();
        open.addProperty("driverId", "U2");
        open.addProperty("objId", "V1");
        open.addProperty("bindTime", "2026-12-17 08:00");
        open.addProperty("unbindTime", "");
        synchronized (server.state) {
            server.state.table("bindHistory").add(open);
        }
        HomeActivity home = logIn("driver1", "123456");
        // Waits for login to sync the binding into the preferences, so the tap below opens the
        // get-off screen rather than the car tabs.
        Host.await(() -> "V1".equals(MyApplication.getPref().bindObjId));
        driverHome(home).getView().findViewById(R.id.home_driver_get_car_layout).performClick();
        GetOffVehicleActivity g = Host.awaitStarted(home, GetOffVehicleActivity.class);
        assertEquals("京A10001 1号车 2026-12-17 08:00", ((TextView) g.findViewById(R.id.bindLpno)).getText() + " "
                + ((TextView) g.findViewById(R.id.bindIdName)).getText() + " " + ((TextView) g.findViewById(R.id.bindTime)).getText());
        g.findViewById(R.id.getoff_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Host.await(g::isFinishing);
        assertEquals("", MyApplication.getPref().bindObjId);
        assertEquals("", bound("U2"));
        // open is the very object added to the table, so the server's in-place update to the row
        // shows here.
        assertFalse(open.get("unbindTime").getAsString().isEmpty());
    }
}
