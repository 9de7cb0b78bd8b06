/*
 * Checks the manager statistics screens against figures worked out from the same server.state
 * tables the app reads: tracks for mileage and days, costs and alarms for fees, and alarms for
 * anomaly counts. Each test logs in as admin, opens a screen from the home tile or starts it
 * directly with extras built by intent. It then waits through Host until an adapter or chart
 * container fills, and compares the displayed text or chart series with the helper sums. MONTH
 * filters every expected figure by the prefix of a row's date string. The department and vehicle
 * pick held in static MyApplication fields is cleared before each test, so one test's tree choice
 * does not carry into the next.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordalia.app.activity.BarChartActivity;
import com.tordalia.app.activity.BarSingleChartActivity;
import com.tordalia.app.activity.CostDetailActivity;
import com.tordalia.app.activity.DepartmentChartEngineActivity;
import com.tordalia.app.activity.DetailComprehensiveSticActivity;
import com.tordalia.app.activity.FeeOtherActivity;
import com.tordalia.app.activity.FeeOtherDetailActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.StatisticsAnalysisTabActivity;
import com.tordalia.app.activity.VehicleChartEngineActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.fragment.PieChartFragment;
import com.tordalia.app.util.TimeUtils;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

import standin.host.Host;

public class StatTest extends AppTest {

    /** The tree pick the statistics screens share (application-wide, as in the app), cleared as at a fresh start. */
    @Before
    public void freshStart() {
        // A tempTitle, tempDeptId or tempObjId left by an earlier test's tree click could
        // otherwise open a screen on that department or vehicle.
        MyApplication.tempTitle = null;
        MyApplication.tempDeptId = null;
        MyApplication.tempObjId = null;
    }

    /**
     * The month is produced by the app's own TimeUtils. YearMonth.parse reads it below, so it has
     * the yyyy-MM form that the startsWith filters match against.
     */
    private static final String MONTH = TimeUtils.formatMonth(TimeUtils.getNowYear(), TimeUtils.getNowMonth(), TimeUtils.getNowDay());

    // J69: the manager's statistics tile shows the company's month: fleet counts, totals and a row per department
    @Test
    public void companyMonthFigures() {
        DetailComprehensiveSticActivity stic = openStatistics();
        ListView rows = stic.findViewById(R.id.listview);
        // The total sums each vehicle's odometer span and prints it with a point decimal and two
        // places: spans of 10.5 and 4.25 give "14.75km".
        assertEquals(String.format(Locale.US, "%.2fkm", mileage("V1", "V2", "V3")), text(stic, R.id.total_mile));
        assertEquals("3", text(stic, R.id.vehicleCount));
        // Rows 1 and 2 are the two departments in order, so position 0 holds some other row and is
        // not checked.
        assertEquals("运输一部", ((TextView) row(rows, 1).findViewById(R.id.deptName)).getText().toString());
        assertEquals("运输二部", ((TextView) row(rows, 2).findViewById(R.id.deptName)).getText().toString());
    }

    // J69 -> J70: a department row opens its month, and a vehicle row its daily mileage, fuel and driving-time charts
    @Test
    public void departmentThenVehicleCharts() {
        DetailComprehensiveSticActivity corp = openStatistics();
        ListView rows = corp.findViewById(R.id.listview);
        // Department row 1 opens another DetailComprehensiveSticActivity for that department. Its
        // list then holds 3 rows, with V1 and V2 summed as its mileage.
        rows.performItemClick(row(rows, 1), 1, 1);
        DetailComprehensiveSticActivity dept = Host.awaitStarted(corp, DetailComprehensiveSticActivity.class);
        ListView deptRows = dept.findViewById(R.id.listview);
        Host.await(() -> deptRows.getAdapter().getCount() == 3);
        assertEquals(String.format(Locale.US, "%.2fkm", mileage("V1", "V2")), text(dept, R.id.total_mile));
        assertEquals("京A10001", ((TextView) row(deptRows, 1).findViewById(R.id.deptName)).getText().toString());
        deptRows.performItemClick(row(deptRows, 1), 1, 1);
        VehicleChartEngineActivity charts = Host.awaitStarted(dept, VehicleChartEngineActivity.class);
        // The chart view is added to its container only once data is in, so the wait is on the
        // child count. Series 0 must then hold one point per day that V1 has tracks.
        Host.await(() -> ((android.view.ViewGroup) charts.findViewById(R.id.mileageChartContainer)).getChildCount() == 1);
        GraphicalView mileageChart = (GraphicalView) ((android.view.ViewGroup) charts.findViewById(R.id.mileageChartContainer)).getChildAt(0);
        XYMultipleSeriesDataset data = mileageChart.getChart().getDataset();
        assertEquals(days("V1"), data.getSeriesAt(0).getItemCount());
    }

    // J70: on a device whose locale writes a decimal comma, the charts still hold each day's kilometres
    @Test
    public void chartsUnderCommaLocale() {
        Locale locale = Locale.getDefault();
        // The locale is switched to one with a decimal comma and restored in finally, so a failure
        // here leaves later tests on the original locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            logIn("admin", "123456");
            VehicleChartEngineActivity charts = (VehicleChartEngineActivity) Host.start(intent(VehicleChartEngineActivity.class)
                    .putExtra("mVehicleId", "V1").putExtra("mTitleName", "京A10001").putExtra("showMonth", MONTH));
            ViewGroup mileage = charts.findViewById(R.id.mileageChartContainer);
            Host.await(() -> mileage.getChildCount() == 1);
            XYSeries days = ((GraphicalView) mileage.getChildAt(0)).getChart().getDataset().getSeriesAt(0);
            // The expected points are the server's distanceOilStic reply for V1 and MONTH; each is
            // matched within 0.005, half of the hundredth the chart values are compared at.
            JsonArray rows = answer("distanceOilStic", "{vehicleId:'V1',startDate:'" + MONTH + "'}").getAsJsonArray("dataList");
            assertEquals(rows.size(), days.getItemCount());
            for (int i = 0; i < rows.size(); i++) {
                assertEquals(rows.get(i).getAsJsonObject().get("distance").getAsDouble(), days.getY(i), 0.005);
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    // J71 + J72: the "more" menu shows the month's anomalies by type; a type opens its ranking, which moves by month
    @Test
    public void anomaliesAndRanking() {
        DetailComprehensiveSticActivity corp = openStatistics();
        // "more" is a menu item, so it is clicked through the activity's shadow.
        shadowOf(corp).clickMenuItem(R.id.more);
        DepartmentChartEngineActivity anomalies = Host.awaitStarted(corp, DepartmentChartEngineActivity.class);
        GridView grid = anomalies.findViewById(R.id.myGrid);
        // The grid holds three tiles more than there are anomaly types, so the expected count
        // follows the anomalyTypes table.
        Host.await(() -> grid.getAdapter().getCount() == 3 + server.state.table("anomalyTypes").size());
        int speeding = 3;
        // Counts this month's alarms with alarmTypeId "24", the type the tile at position 3 is
        // taken to show.
        long alarms = server.state.where("alarms", a -> "24".equals(a.get("alarmTypeId").getAsString())
                && a.get("alarmTime").getAsString().startsWith(MONTH)).size();
        View tile = row(grid, speeding);
        // a month without any (its first hours hold little of the stored data) shows no badge
        assertEquals(alarms > 0 ? String.valueOf(alarms) : "", ((TextView) tile.findViewById(R.id.count)).getText().toString());
        // Tapping the tile opens the ranking for that type, which is expected to list two rows.
        grid.performItemClick(tile, speeding, speeding);
        BarSingleChartActivity ranking = Host.awaitStarted(anomalies, BarSingleChartActivity.class);
        ListView bars = ranking.findViewById(R.id.listView);
        Host.await(() -> bars.getAdapter().getCount() == 2);
        // Taking the request count before the left arrow lets the wait end once the screen asks
        // for the earlier month. The date then reads MONTH minus one, so January shows December of
        // the year before.
        int before = server.received.size();
        ranking.findViewById(R.id.tv_time_left).performClick();
        Host.await(() -> server.received.size() > before);
        assertEquals(java.time.YearMonth.parse(MONTH).minusMonths(1).toString(), text(ranking, R.id.date));
    }

    // J73: the statistics tabs open on the asked tab; picking a vehicle in the slide tree reloads the pages for it
    @Test
    public void tabsFollowTheTree() {
        logIn("admin", "123456");
        StatisticsAnalysisTabActivity tabs = (StatisticsAnalysisTabActivity) Host.start(intent(StatisticsAnalysisTabActivity.class).putExtra("statisticsnum", "two"));
        ViewPager pager = tabs.findViewById(R.id.location_service_viewpager);
        // statisticsnum "two" opens the pager on index 1, while index 0 remains the pie chart
        // page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof PieChartFragment);
        ListView tree = tabs.findViewById(R.id.location_behind_listview);
        Host.await(() -> tree.getAdapter().getCount() == 3);
        ((ViewGroup) row(tree, 1).findViewById(R.id.treeview_leaf_checkboxarea)).getChildAt(0).performClick();
        // The first child of row 1's checkbox area is clicked before row 2 is picked. The pick is
        // then expected to set the title to that vehicle's plate and the id to V1.
        tree.performItemClick(row(tree, 2), 2, 2);
        assertEquals("京A10001", tabs.getSupportActionBar().getTitle().toString());
        assertEquals("V1", tabs.getVehicleId());
        ViewGroup mileage = tabs.findViewById(R.id.mileageChartContainer);
        // The tab pages reload for V1, so the wait holds until the mileage series has one point
        // per track day of V1.
        Host.await(() -> mileage.getChildCount() == 1 && ((GraphicalView) mileage.getChildAt(0)).getChart().getDataset().getSeriesAt(0).getItemCount() == days("V1"));
    }

    // J74: the fee pie shows the month's total and its largest category, which opens the costs per vehicle
    @Test
    public void feePieAndCategoryDetail() {
        logIn("admin", "123456");
        StatisticsAnalysisTabActivity tabs = (StatisticsAnalysisTabActivity) Host.start(intent(StatisticsAnalysisTabActivity.class).putExtra("statisticsnum", "one"));
        // The total stays empty until the reply arrives, hence the wait. The expected value is
        // fees over all types, printed with two decimals and a point.
        Host.await(() -> !text(tabs, R.id.tv_total_value).isEmpty());
        assertEquals(String.format(Locale.US, "%.2f", fees(null)), text(tabs, R.id.tv_total_value));
        JsonObject largest = null;
        // Keeps the fee type with the largest month sum. On a tie the earlier type in table order
        // stays, since only a strictly larger sum replaces it.
        for (JsonObject t : server.state.table("feeTypes")) {
            if (largest == null || fees(t.get("feeType").getAsString()) > fees(largest.get("feeType").getAsString())) largest = t;
        }
        double most = fees(largest.get("feeType").getAsString());
        assertEquals(String.format(Locale.US, "%.2f", most), text(tabs, R.id.tv_category_value));
        tabs.findViewById(R.id.ll_category).performClick();
        CostDetailActivity detail = Host.awaitStarted(tabs, CostDetailActivity.class);
        ListView rows = detail.findViewById(R.id.listview);
        Host.await(() -> rows.getAdapter().getCount() > 0);
        // The detail screen repeats that largest category's sum with "元" appended.
        assertEquals(String.format(Locale.US, "%.2f元", most), text(detail, R.id.tv_category_value));
        assertEquals(largest.get("feeTypeName").getAsString(), text(detail, R.id.tv_category_name));
    }

    // J75: the anomaly ranking with the tree ranks the departments, then the picked department's vehicles
    @Test
    public void anomalyRankingWithTree() {
        logIn("admin", "123456");
        // With deptId and vehicleId empty, the bars rank at the top level; the wait below expects
        // two rows.
        BarChartActivity bars = (BarChartActivity) Host.start(intent(BarChartActivity.class).putExtra("typeId", "5")
                .putExtra("deptId", "").putExtra("vehicleId", "").putExtra("currentMonth", MONTH));
        ListView rows = bars.findViewById(R.id.listView);
        Host.await(() -> rows.getAdapter().getCount() == 2);
        ListView tree = bars.findViewById(R.id.location_behind_listview);
        Host.await(() -> tree.getAdapter().getCount() == 3);
        // Picking department row 1 in the tree reloads the bars with that department's vehicles,
        // recognised by names starting with the plate prefix, and titles the screen with the
        // department.
        tree.performItemClick(row(tree, 1), 1, 1);
        Host.await(() -> rows.getAdapter().getCount() == 2 && ((BarSingleChartActivity.NmlsTransSummaryDetail) rows.getAdapter().getItem(0)).name.startsWith("京A"));
        assertEquals("运输一部", bars.getSupportActionBar().getTitle().toString());
    }

    // J76: other vehicle costs are listed newest first, searched by plate, and a row opens its detail
    @Test
    public void otherCostsListAndDetail() {
        logIn("admin", "123456");
        FeeOtherActivity fees = (FeeOtherActivity) Host.start(intent(FeeOtherActivity.class));
        ListView rows = ((PullToRefreshListView) fees.findViewById(R.id.fee_other_listView)).getRefreshableView();
        // The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter. Counts come
        // from the wrapped adapter so header rows are left out, while clicks use the list's own
        // positions, where row 1 is the first cost.
        ListAdapter shown = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Host.await(() -> shown.getCount() > 0);
        assertEquals(server.state.table("costs").size(), shown.getCount());
        EditText search = fees.findViewById(R.id.other_fee_car_name);
        search.setText("京B");
        // Enter in the search box runs the search; with the plate prefix typed, exactly one cost
        // is expected to remain.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.await(() -> shown.getCount() == 1);
        rows.performItemClick(row(rows, 1), 1, 1);
        FeeOtherDetailActivity detail = Host.awaitStarted(fees, FeeOtherDetailActivity.class);
        Host.await(() -> !text(detail, R.id.cost_no_add_text).isEmpty());
        assertEquals("京B20003", text(detail, R.id.fault_car_code));
        assertEquals("120元", text(detail, R.id.cost_no_add_text));
    }

    /**
     * Waits for the home tile after login, then for the list to hold more than one row, so callers
     * can read department rows at once.
     */
    private static DetailComprehensiveSticActivity openStatistics() {
        HomeActivity home = logIn("admin", "123456");
        Host.await(() -> home.findViewById(R.id.home_total_fee_statistics) != null);
        home.findViewById(R.id.home_total_fee_statistics).performClick();
        DetailComprehensiveSticActivity stic = Host.awaitStarted(home, DetailComprehensiveSticActivity.class);
        Host.await(() -> stic.findViewById(R.id.listview) != null && ((ListView) stic.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        return stic;
    }

    /** The month's kilometres of these vehicles by the odometer: last reading less first. */
    private static double mileage(String... ids) {
        double sum = 0;
        for (String id : ids) {
            // Per vehicle, first ends as the lowest and last as the highest odometer reading of
            // the month. With readings 100.0, 130.5 and 112.0 the vehicle adds 30.5.
            double first = Double.MAX_VALUE, last = 0;
            for (JsonObject t : server.state.where("tracks", t -> id.equals(t.get("objId").getAsString()) && t.get("time").getAsString().startsWith(MONTH))) {
                first = Math.min(first, t.get("mileage").getAsDouble());
                last = Math.max(last, t.get("mileage").getAsDouble());
            }
            // A vehicle with no track rows, or only zero readings, keeps last at 0 and adds
            // nothing.
            if (last > 0) sum += last - first;
        }
        return sum;
    }

    /** The days of the month a vehicle has track rows on. */
    private static long days(String id) {
        // Keeps the first ten characters of each track time, taken as its day, so several rows on
        // one day count once.
        return server.state.where("tracks", t -> id.equals(t.get("objId").getAsString()) && t.get("time").getAsString().startsWith(MONTH))
                .stream().map(t -> t.get("time").getAsString().substring(0, 10)).distinct().count();
    }

    /** The company's costs of the month (filed and on alarms), of one fee type or all. */
    private static double fees(String feeType) {
        // feeType null sums every type. Filed costs count by checkInDate and their own feeType.
        double sum = 0;
        for (JsonObject c : server.state.table("costs")) {
            if (c.get("checkInDate").getAsString().startsWith(MONTH) && (feeType == null || feeType.equals(c.get("feeType").getAsString()))) sum += c.get("cost").getAsDouble();
        }
        for (JsonObject a : server.state.table("alarms")) {
            JsonObject type = server.state.find("alarmTypes", "alarmTypeId", a.get("alarmTypeId").getAsString());
            // An alarm's fee type comes from its alarm type, or "11" when that type is missing or
            // carries no feeType. Alarms of V9, alarms without a cost and alarms outside MONTH are
            // left out.
            String fee = type != null && type.has("feeType") ? type.get("feeType").getAsString() : "11";
            boolean ours = !"V9".equals(a.get("vehicleId").getAsString()) && a.has("cost") && a.get("alarmTime").getAsString().startsWith(MONTH);
            if (ours && (feeType == null || feeType.equals(fee))) sum += a.get("cost").getAsDouble();
        }
        return sum;
    }


    /** The row a list or grid shows at a position (its adapter's view, as the list lays it out). */
    private static View row(AbsListView list, int position) {
        // getView with a null convertView builds a new row from the adapter instead of taking an
        // on-screen child, so it works whether or not the list has been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Explicit intent for cls on the application context; tests add extras to it and start the
     * screen directly.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(Host.app(), cls);
    }
}
