/*
 * Robolectric tests that drive the map, vehicle search and organisation screens against
 * server.state, a table store shared through AppTest. Each test seeds rows with add or rebinds
 * user U2, computes its expected counts from those same tables with count, then taps through the
 * screens and polls with Host.await until the views match. restore runs after every test to remove
 * the seeded rows and put back U2's original bindObjId. Every read or write of server.state in
 * this file holds the lock on that object.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.activity.LocationDriverServiceMapActivity;
import com.tordalia.app.activity.LocationServiceMapActivity;
import com.tordalia.app.activity.OrgannizatinActivity;
import com.tordalia.app.activity.OrgannizationCarActivity;
import com.tordalia.app.activity.ShowVehicleMapActivity;
import com.tordalia.app.activity.VehicleSearchActivity;
import com.tordalia.app.bean.VehicleListRow;
import com.tordalia.app.bean.VmgMapUserPositionBean;
import com.tordalia.app.bean.VmgMapVehiclePositionBean;
import com.tordalia.app.bean.VmgSubOriganBean;
import com.tordalia.app.fragment.HomeDriverFragment;
import com.tordalia.app.fragment.HomeManagerFragment;
import com.tordalia.app.fragment.LocationServiceViewpagerFragment;
import com.tordalia.app.fragment.OrgannizationPersonFragment;
import com.tordalia.app.fragment.VehilceListFragment;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.view.PullListVeiwContainer;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.host.Host;
import standin.server.State;

/**
 * logIn, text, tapShownRow and server are not declared or statically imported here, so they come
 * from AppTest or its supertypes.
 */
public class MapTest extends AppTest {

    /**
     * Rows seeded by the current test. restore tries each one against all three tables, so add
     * need not record which table a row went into.
     */
    private final List<JsonObject> added = new ArrayList<>();
    /**
     * U2's bindObjId as it was before a test rebound it. JUnit 4 makes a new instance per test, so
     * this starts null and restore leaves U2 alone unless the test set it.
     */
    private String bound;

    @After
    public void restore() {
        synchronized (server.state) {
            for (JsonObject row : added) {
                // Removes by the JsonObject that add stored, so a seeded row is found even if
                // other rows hold equal values.
                for (String table : new String[] {"tracks", "vehicles", "depts"}) server.state.table(table).remove(row);
            }
            // Put back only when a test recorded the old binding; tests that never touch U2 leave
            // it as it is.
            if (bound != null) server.state.find("users", "userId", "U2").addProperty("bindObjId", bound);
        }
    }

    private void add(String table, JsonObject row) {
        synchronized (server.state) {
            server.state.table(table).add(row);
        }
        // Recorded so that restore undoes the insert after the test.
        added.add(row);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Polls until a matching fragment has a view, then calls find again for the result. The
        // unchecked cast holds because find tests cls.isInstance.
        Host.await(() -> find(activity, cls) != null);
        return (T) find(activity, cls);
    }

    private static Fragment find(FragmentActivity activity, Class<?> cls) {
        // Searches only the fragments of the activity's own support manager, not nested child
        // managers. The first instance whose view exists wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }


    private static String tab(View root, int index) {
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        // Expects the tab at this index to have a custom view containing R.id.tabtext; otherwise
        // this throws before any assertion runs.
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tabtext)).getText().toString();
    }

    /** Manager home -> "location service" tile: the live map (J18). */
    private static LocationServiceMapActivity openMap() {
        // Logs in as the admin and taps the location-service tile on the manager home, then waits
        // for the map screen to start.
        HomeActivity home = logIn("admin", "123456");
        fragment(home, HomeManagerFragment.class).getView().findViewById(R.id.home_linear_location_service).performClick();
        return Host.awaitStarted(home, LocationServiceMapActivity.class);
    }

    private static Marker marker(AMapFragment map, String id) {
        // Matches on the bean attached to each marker: vehicle beans by vehicleId and person beans
        // by userId. Returns null when no marker matches, which is why callers wrap it in
        // Host.await.
        for (Marker m : map.getAMap().getMarkers()) {
            Object o = m.getObject();
            if (o instanceof VmgMapVehiclePositionBean.ListBean && id.equals(((VmgMapVehiclePositionBean.ListBean) o).vehicleId)) return m;
            if (o instanceof VmgMapUserPositionBean.ListBean && id.equals(((VmgMapUserPositionBean.ListBean) o).userId)) return m;
        }
        return null;
    }

    private static JsonObject row(String json) {
        // Gson's parseString is lenient, which lets the seeds use single quotes and unquoted
        // names.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static int count(String table, java.util.function.Predicate<JsonObject> test) {
        synchronized (server.state) {
            // Only rows of company C1 are counted, so expected numbers follow the logged-in
            // company. For example, count("users", u -> true) is the number of C1 users.
            return server.state.where(table, r -> "C1".equals(State.s(r, "corpId")) && test.test(r)).size();
        }
    }

    // J18: the map shows the company's cars as markers with counts in the tabs, per tab and per type; the tip tells the cars
    // without a device
    @Test
    public void mapShowsMarkersAndCounts() {
        // A type-1 car with an empty deviceId, added for the unbound-device tip that is checked
        // below.
        add("vehicles", row("{objId:'M9',lpno:'M9',corpId:'C1',deptId:'D1',objType:'1',deviceId:''}"));
        // matches("[12]") accepts only the single-character types "1" and "2". placed keeps only
        // those cars that also have a tracks row, and it is read inside count's lock.
        int cars = count("vehicles", v -> State.s(v, "objType").matches("[12]"));
        int placed = count("vehicles", v -> State.s(v, "objType").matches("[12]") && server.state.find("tracks", "objId", State.s(v, "objId")) != null);
        LocationServiceMapActivity activity = openMap();
        AMapFragment map = fragment(activity, AMapFragment.class);
        View root = map.getView();
        // The map loads asynchronously, so this waits for both conditions: one marker for each car
        // with a track, and the first tab showing its label followed by the total number of cars.
        Host.await(() -> map.getAMap().getMarkers().size() == placed && tab(root, 0).equals("全部" + cars));
        int online = 2; // the seed's V1 and V2 report within the start's minute
        assertEquals("在线" + online, tab(root, 1));
        assertTrue(root.findViewById(R.id.carNumTip).isShown());
        root.findViewById(R.id.carNumTip).performClick();
        // The tip opens a popup, read through Robolectric's shadow of the application; its text
        // must end with the unbound label followed by 1.
        assertTrue(((TextView) shadowOf(Host.app()).getLatestPopupWindow().getContentView()).getText().toString().endsWith("未绑定设备1"));
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab filters the markers down to the online cars.
        Host.await(() -> map.getAMap().getMarkers().size() == online);
        assertTrue(marker(map, "V1") != null && marker(map, "V2") != null);
        ((RadioButton) root.findViewById(R.id.menuPerson)).setChecked(true);
        int people = count("users", u -> true);
        Host.await(() -> tab(root, 0).equals("全部" + people) && marker(map, "U1") != null);
        // The second person tab counts only C1 users whose roleId is EntAdminV3.
        assertEquals("管理员" + count("users", u -> State.s(u, "roleId").equals("EntAdminV3")), tab(root, 1));
    }

    // J19: tapping a car marker shows its card; a card action opens its screen; a person marker shows the person;
    // a car card after it shows its driver again; a tap on the card's background hides it
    @Test
    public void markerOpensCard() {
        // The old binding is saved into bound before U2 is bound to V2, and this happens before
        // openMap so that the card can load V2's driver.
        synchronized (server.state) {
            bound = State.s(server.state.find("users", "userId", "U2"), "bindObjId");
            server.state.find("users", "userId", "U2").addProperty("bindObjId", "V2");
        }
        LocationServiceMapActivity activity = openMap();
        AMapFragment map = fragment(activity, AMapFragment.class);
        Host.await(() -> marker(map, "V2") != null);
        // Taps the V2 marker programmatically; the card fills in asynchronously, hence the poll on
        // the plate text.
        map.getAMap().performMarkerClick(marker(map, "V2"));
        Host.await(() -> text(activity, R.id.lpnoText).equals("京A10002"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carPanel).getVisibility());
        assertEquals("北京市丰台区永外大街车站路12号", text(activity, R.id.locationText));
        activity.findViewById(R.id.menu2).performClick();
        // menu2 starts the car-info screen, and the test only inspects the Intent that was
        // started.
        Intent next = Host.nextStarted(activity);
        assertEquals(LocationCarInfoSildeActivity.class.getName(), next.getComponent().getClassName());
        ((RadioButton) activity.findViewById(R.id.menuPerson)).setChecked(true);
        Host.await(() -> marker(map, "U1") != null);
        map.getAMap().performMarkerClick(marker(map, "U1"));
        Host.await(() -> text(activity, R.id.lpnoText).equals("王经理"));
        ((RadioButton) activity.findViewById(R.id.menuCar)).setChecked(true);
        Host.await(() -> marker(map, "V2") != null);
        map.getAMap().performMarkerClick(marker(map, "V2"));
        Host.await(() -> text(activity, R.id.lpnoText).equals("京A10002"));
        // V2's card, shown again after a person card, must once more show U2 as the driver through
        // the binding set above.
        assertEquals("李司机", text(activity, R.id.driveName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driveName).getVisibility());
        View card = activity.findViewById(R.id.carPanel);
        View background = card.findViewById(R.id.rootLayout);
        // A DOWN and then an UP at the same point (2, 2), 50 ms apart, make a tap rather than a
        // drag on the card's background view.
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
        Host.await(() -> card.getVisibility() == View.GONE);
    }

    // J23: the card's dashboard button shows the car's live readings
    @Test
    public void dashboardShowsReadings() {
        LocationServiceMapActivity activity = openMap();
        AMapFragment map = fragment(activity, AMapFragment.class);
        Host.await(() -> marker(map, "V1") != null);
        map.getAMap().performMarkerClick(marker(map, "V1"));
        // The dashboard button appears only once the card has loaded, so the test waits for it
        // before clicking.
        Host.await(() -> activity.findViewById(R.id.dashboardBtn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.dashboardBtn).performClick();
        Host.await(() -> activity.findViewById(R.id.dashboardView).getVisibility() == View.VISIBLE);
        assertEquals("23", text(activity, R.id.speedText));
        assertEquals("62%", text(activity, R.id.oilText));
        assertEquals("12092.4 km", text(activity, R.id.drive_mileage));
    }

    // J25: a department's sub-departments and cars, hosted as the README shows; a sub-department opens its map
    @Test
    public void departmentListShowsSubDepartmentsAndCars() {
        // Adds sub-department DM under D1, so the list shows a sub-department row that can be
        // tapped.
        add("depts", row("{deptId:'DM',parentId:'D1',deptName:'测试组',corpId:'C1'}"));
        HomeActivity home = logIn("admin", "123456");
        VehilceListFragment list = VehilceListFragment.getInstance("D1", "运输一部");
        // Hosts the fragment directly in the home activity's content view; Host.idle lets the
        // commit and the first load run.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        Host.idle();
        ListView rows = list.getView().findViewById(R.id.vehicleList);
        // Waits for six adapter rows and for more than one laid-out child, so that getChildAt(0)
        // below exists.
        Host.await(() -> rows.getAdapter().getCount() == 6 && rows.getChildCount() > 1);
        assertEquals("子部门", ((TextView) rows.getChildAt(0)).getText().toString());
        // getView with a null convertView builds a fresh view for a row that may not be laid out
        // yet.
        assertEquals("部门车辆", ((TextView) rows.getAdapter().getView(2, null, rows)).getText().toString());
        assertEquals("京A10001 京A10002", text(rows.getAdapter().getView(3, null, rows), R.id.lpno) + " " + text(rows.getAdapter().getView(4, null, rows), R.id.lpno));
        tapShownRow(rows, r -> r instanceof VehicleListRow && "测试组".equals(((VehicleListRow) r).deptName));
        // Tapping DM starts a screen whose Intent carries DM as mDeptId.
        assertEquals("DM", Host.nextStarted(home).getStringExtra("mDeptId"));
    }

    // J26: the older map pager, hosted as the README shows: four tabs; a tap selects one and shows the map of its type
    @Test
    public void mapPagerSwitchesTabs() {
        HomeActivity home = logIn("admin", "123456");
        // The pager fragment, built with an empty argument and hosted in the same way as the
        // department list.
        LocationServiceViewpagerFragment pager = LocationServiceViewpagerFragment.getInstance("");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commit();
        Host.idle();
        ViewGroup tabs = pager.getView().findViewById(R.id.indicator);
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        Host.idle();
        // Only the tapped tab's first child is selected; the other three must not be.
        for (int i = 0; i < 4; i++) assertEquals(i == 2, ((ViewGroup) tabs.getChildAt(i)).getChildAt(0).isSelected());
        assertEquals("电动车", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());
        // After the tap, the child map fragment's arguments carry objType "4" for the third tab.
        assertEquals("4", pager.getChildFragmentManager().findFragmentById(R.id.map_fragment).getArguments().getString("objType"));
    }

    // J20: the search finds a car by plate and shows it on its own map; an unknown plate shows the empty result
    @Test
    public void searchByPlate() {
        LocationServiceMapActivity map = openMap();
        map.findViewById(R.id.right_layout).performClick();
        VehicleSearchActivity search = Host.awaitStarted(map, VehicleSearchActivity.class);
        PullToRefreshListView list = search.findViewById(R.id.vehicle_search_list);
        ListView rows = list.getRefreshableView();
        // Data rows are the adapter count minus header and footer views. The first page shows at
        // most 10 rows; with 7 vehicles it would wait for 7.
        Host.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == Math.min(10, count("vehicles", v -> true)));
        EditText edit = search.findViewById(R.id.vehicle_search_edit);
        edit.setText("京B");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        // List positions include header views, which the counts above subtract.
        rows.performItemClick(null, 1, 0);
        ShowVehicleMapActivity show = Host.awaitStarted(search, ShowVehicleMapActivity.class);
        AMapFragment one = fragment(show, AMapFragment.class);
        Host.await(() -> marker(one, "V3") != null && text(show, R.id.lpnoText).equals("京B20003"));
        // The same search field is reused after the map screen has started; the search activity is
        // still alive.
        edit.setText("京Z99999");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 0);
        // An empty result leaves the footer showing its no-more-data text.
        assertTrue(((com.tordalia.app.view.MyFootView) search.findViewById(R.id.container_footView)).getOverText().getText().toString()
                .contains("没有"));
    }

    // J17: the map's title is the user's organisation; a tap opens it, and a sub-organisation's title is its path
    @Test
    public void titleShowsOrganisationPath() {
        LocationServiceMapActivity map = openMap();
        assertEquals("示例物流有限公司", text(map, R.id.main_title));
        map.findViewById(R.id.ll_info).performClick();
        OrgannizatinActivity corp = Host.awaitStarted(map, OrgannizatinActivity.class);
        assertEquals("示例物流有限公司", text(corp, R.id.main_title));
        // openSubOrg clicks the row and returns the class, so awaitStarted waits for the second
        // organisation screen to start from corp.
        OrgannizatinActivity dept = Host.awaitStarted(corp, openSubOrg(corp, "运输一部"));
        assertEquals("../运输一部", text(dept, R.id.main_title));
    }

    /** Clicks the sub-organisation row of this name (when it shows) and hands back the screen class it opens. */
    private static Class<OrgannizatinActivity> openSubOrg(OrgannizatinActivity org, String name) {
        RecyclerView list = org.findViewById(R.id.recyclerView);
        // Polls over the laid-out children only and clicks inside the poll, so the click happens
        // once, on the first pass that finds the row. A row that is not laid out is never found.
        Host.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.sub_origan_name)).getText().toString().equals(name)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        return OrgannizatinActivity.class;
    }

    // J21: the organisation screen shows its own and total counts and its sub-organisations; "this org only" opens J22
    @Test
    public void organisationShowsCounts() {
        LocationServiceMapActivity map = openMap();
        map.findViewById(R.id.ll_info).performClick();
        OrgannizatinActivity org = Host.awaitStarted(map, OrgannizatinActivity.class);
        // The total must equal all C1 cars of types 1 and 2.
        Host.await(() -> text(org, R.id.car_all_num).equals(String.valueOf(count("vehicles", v -> State.s(v, "objType").matches("[12]")))));
        // The organisation's own count takes only cars with an empty deptId, meaning cars outside
        // any department.
        assertEquals(String.valueOf(count("vehicles", v -> State.s(v, "objType").matches("[12]") && State.s(v, "deptId").isEmpty())), text(org, R.id.car_num));
        assertEquals(String.valueOf(count("users", u -> true)), text(org, R.id.person_all_num));
        // One list item for each C1 department with an empty parentId, that is, each top-level
        // department.
        assertEquals(count("depts", d -> State.s(d, "parentId").isEmpty()), ((RecyclerView) org.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        org.findViewById(R.id.department_driect).performClick();
        OrgannizationCarActivity cars = Host.awaitStarted(org, OrgannizationCarActivity.class);
        // The direct-only button passes an org whose selectDriect is 0.
        assertEquals(0, ((VmgSubOriganBean.SubOriganItem) cars.getIntent().getSerializableExtra("org")).selectDriect);
    }

    // J22: an organisation's cars and staff, 20 a page; a car opens its map; the map icon opens J18 for the organisation
    @Test
    public void organisationListsCarsAndStaff() {
        LocationServiceMapActivity map = openMap();
        map.findViewById(R.id.ll_info).performClick();
        OrgannizatinActivity org = Host.awaitStarted(map, OrgannizatinActivity.class);
        org.findViewById(R.id.department_all).performClick();
        OrgannizationCarActivity screen = Host.awaitStarted(org, OrgannizationCarActivity.class);
        int cars = count("vehicles", v -> State.s(v, "objType").matches("[12]"));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        Host.await(() -> ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.title)).getText().toString().equals("汽车" + cars));
        ListView rows = ((PullListVeiwContainer) screen.findViewById(R.id.pullContainer)).getListView();
        // The list pages by 20, so it waits for the smaller of the car count and 20.
        Host.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == Math.min(cars, 20));
        rows.performItemClick(null, 1, 0);
        assertEquals(ShowVehicleMapActivity.class.getName(), Host.nextStarted(screen).getComponent().getClassName());
        // Tab index 2 holds the staff list; its fragment is created on selection, hence the wait
        // on find.
        tabs.getTabAt(2).select();
        Host.await(() -> find(screen, OrgannizationPersonFragment.class) != null);
        ListView people = ((PullListVeiwContainer) find(screen, OrgannizationPersonFragment.class).getView().findViewById(R.id.pullContainer)).getListView();
        Host.await(() -> people.getAdapter().getCount() - people.getHeaderViewsCount() - people.getFooterViewsCount() == Math.min(count("users", u -> true), 20));
        screen.findViewById(R.id.right_layout).performClick();
        Intent next = Host.nextStarted(screen);
        assertEquals(LocationServiceMapActivity.class.getName(), next.getComponent().getClassName());
        // The map icon reopens the live map for company C1, passed in mDeptId.
        assertEquals("C1", next.getStringExtra("mDeptId"));
    }

    // J24: a driver with a bound car sees it on the map with the own-car card
    @Test
    public void driverSeesOwnCar() {
        synchronized (server.state) {
            bound = State.s(server.state.find("users", "userId", "U2"), "bindObjId");
            server.state.find("users", "userId", "U2").addProperty("bindObjId", "V2");
        }
        HomeActivity home = logIn("driver1", "123456");
        HomeDriverFragment driver = fragment(home, HomeDriverFragment.class);
        // Waits until the app's prefs record V2 as the bound car before tapping; otherwise the
        // driver map may open without it.
        Host.await(() -> "V2".equals(com.tordalia.app.application.MyApplication.getPref().bindObjId));
        driver.getView().findViewById(R.id.home_driver_my_car_layout).performClick();
        LocationDriverServiceMapActivity activity = Host.awaitStarted(home, LocationDriverServiceMapActivity.class);
        AMapFragment map = fragment(activity, AMapFragment.class);
        Host.await(() -> marker(map, "V2") != null && text(activity, R.id.lpnoText).equals("京A10002"));
        assertEquals("李司机", text(activity, R.id.driveName));
        // The driver's own-car card shows menu6 and hides menu1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu6).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu1).getVisibility());
    }
}
