/*
 * Drives the fence screens end to end against the test server. Each test logs in through openList,
 * works the list or the add/edit screen by clicking views and menu items, and waits with
 * Host.await for the app's asynchronous loads. It then checks both the widgets and the "fences"
 * table read through state() and fence(). The helpers share one pattern: layout forces a measure,
 * layout and draw pass at 720x1280 so that list and recycler children exist. row, position and
 * areaRow then read those children, and mapOf and shapeOf reach into the map fragment. openEdit
 * pauses and resumes the list first so that a fence saved by an earlier step shows up before its
 * row is tapped.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.AMap;
import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.AddEfenceActivity;
import com.tordalia.app.activity.AddEfenceTouchTypeActivity;
import com.tordalia.app.activity.FenceListActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.app.fragment.ElectricFenceAddMapFragment;
import com.tordalia.app.view.FenceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;
import standin.server.State;

public class FenceTest extends AppTest {

    // J66: the manager's fence tile lists the company's fences; the switch turns one on; a long press deletes one
    @Test
    public void listSwitchAndDelete() {
        FenceListActivity list = openList("admin");
        ListView rows = list.findViewById(R.id.efence_listView);
        // The count is taken before the delete so the later wait can require exactly one row
        // fewer.
        int count = rows.getAdapter().getCount();
        // The row is found by its name rather than a fixed index, so the order the server returns
        // does not matter.
        row(rows, position(rows, "朝阳区围栏")).findViewById(R.id.item_efence_status).performClick();
        // Both conditions must hold: the server record EF2 proves the request went out, and the
        // adapter's bean proves the list took the new status.
        Host.await(() -> fence("EF2").get("efenceStatus").getAsInt() == 1
                && ((EFenceListBean.EfenceBean) rows.getAdapter().getItem(position(rows, "朝阳区围栏"))).efenceStatus == 1);
        int warehouse = position(rows, "仓库围栏");
        // The long-click listener is called directly, with the row's position passed as both
        // position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, warehouse), warehouse, warehouse);
        // Confirms the dialog that the long press opened by clicking its button1 view.
        ShadowDialog.getLatestDialog().findViewById(com.tordalia.oxygen2.R.id.button1).performClick();
        Host.await(() -> rows.getAdapter().getCount() == count - 1);
        // After the delete, the server no longer holds EF1 and no shown row carries its name, so
        // position returns -1.
        assertNull(fence("EF1"));
        assertEquals(-1, position(rows, "仓库围栏"));
    }

    // J66: a leader may not add a fence (the app's own check)
    @Test
    public void leaderCannotAdd() {
        FenceListActivity list = openList("leader");
        shadowOf(list).clickMenuItem(R.id.action_add_fence);
        // A null from Host.nextStarted means the menu click started no screen.
        assertNull(Host.nextStarted(list));
    }

    // J67 + J68: a new rectangle fence for one vehicle, triggered on leaving, returns to the list
    @Test
    public void addRectangleFence() {
        AddEfenceActivity add = openAdd(openList("admin"), "新仓库");
        FenceView shape = fenceView(add);
        add.findViewById(R.id.efence_touch_type).performClick();
        // The touch-type screen is started for a result, so its intent is kept to hand the result
        // back later.
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        AddEfenceTouchTypeActivity touch = (AddEfenceTouchTypeActivity) Host.start(asked);
        ((ToggleButton) touch.findViewById(R.id.fence_touch_out_image)).performClick();
        shadowOf(touch).clickMenuItem(R.id.action_ok);
        // 101 is the result code the touch-type screen sets on OK; receiveResult then replays it
        // into the add screen as onActivityResult would.
        assertEquals(101, shadowOf(touch).getResultCode());
        shadowOf(add).receiveResult(asked, 101, shadowOf(touch).getResultIntent());
        add.findViewById(R.id.efence_target).performClick();
        // The target tree loads asynchronously, so the wait needs both the list view and more than
        // two rows in its adapter.
        Host.await(() -> add.findViewById(R.id.location_behind_listview) != null
                && ((ListView) add.findViewById(R.id.location_behind_listview)).getAdapter().getCount() > 2);
        ListView tree = add.findViewById(R.id.location_behind_listview);
        // all start checked: untick the company, open department 1, tick its vehicle 2
        ((CheckBox) row(tree, 0).findViewById(R.id.tree_check_box)).performClick();
        ((ViewGroup) row(tree, 1).findViewById(R.id.treeview_leaf_checkboxarea)).getChildAt(0).performClick();
        ((CheckBox) row(tree, 3).findViewById(R.id.tree_check_box)).performClick();
        // OK on the tree closes it, and the target label then shows the chosen count.
        shadowOf(add).clickMenuItem(R.id.action_ok);
        // The label is the efence_target_count string formatted with 1 and 0, matching the single
        // ticked vehicle.
        assertEquals(add.getString(R.string.efence_target_count, 1, 0), ((TextView) add.findViewById(R.id.efence_target)).getText().toString());
        // A long press on the shape view places the shape; in the default mode it is a rectangle,
        // hence areaType 1 and four corner points below.
        shape.performLongClick();
        shadowOf(add).clickMenuItem(R.id.action_ok);
        Host.await(add::isFinishing);
        JsonObject f = state().find("fences", "efenceName", "新仓库");
        // triggerMode 2 comes from the toggle pressed on the touch-type screen, and vehicleIds
        // holds only V2 because every other box was cleared.
        assertEquals(2, f.get("triggerMode").getAsInt());
        assertEquals(1, f.getAsJsonObject("area").get("areaType").getAsInt());
        assertEquals(4, f.getAsJsonObject("area").getAsJsonArray("points").size());
        assertEquals("[\"V2\"]", f.get("vehicleIds").toString());
    }

    // J67: the target tree's search lists the vehicles whose plate holds the text
    @Test
    public void targetSearchListsMatchingVehicles() {
        AddEfenceActivity add = openAdd(openList("admin"), "搜索围栏");
        add.findViewById(R.id.efence_target).performClick();
        Host.await(() -> add.findViewById(R.id.location_behind_listview) != null
                && ((ListView) add.findViewById(R.id.location_behind_listview)).getAdapter().getCount() > 2);
        ((EditText) add.findViewById(R.id.location_service_car_name)).setText("A1000");
        add.findViewById(R.id.location_service_search).performClick();
        ListView found = add.findViewById(R.id.tree_search_listview);
        // Two vehicles hold the text, and the first row shown is plate 京A10001.
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("京A10001", ((TextView) row(found, 0).findViewById(R.id.item_efence_monitor_car_name)).getText().toString());
    }

    // J67: a circle fence is stored with its centre and radius and drawn again when opened for editing
    @Test
    public void circleFenceReadBackThroughEdit() {
        FenceListActivity list = openList("admin");
        AddEfenceActivity add = openAdd(list, "圆形围栏");
        FenceView shape = fenceView(add);
        // This switches the shape to a circle; the layout pass gives the new view a size before
        // the long press places it.
        add.findViewById(R.id.cricle).performClick();
        layout(add);
        shape.performLongClick();
        shadowOf(add).clickMenuItem(R.id.action_ok);
        Host.await(add::isFinishing);
        JsonObject area = state().find("fences", "efenceName", "圆形围栏").getAsJsonObject("area");
        assertEquals(2, area.get("areaType").getAsInt());
        double radius = area.get("radius").getAsDouble();
        // Only a positive radius is asserted, because its value follows from the laid-out size of
        // the view.
        assertTrue(radius > 0);
        AddEfenceActivity edit = openEdit(list, "圆形围栏");
        AMap map = mapOf(edit).getAMap();
        // The edit screen draws stored fences onto the map asynchronously, so the wait is for
        // exactly one circle.
        Host.await(() -> map.getCircles().size() == 1);
        assertEquals(radius, map.getCircles().get(0).getRadius(), 0.01);
        // The centre latitude must equal the stored startPoint within 1e-9, and the radius the
        // stored one within 0.01.
        assertEquals(area.getAsJsonObject("startPoint").get("lat").getAsDouble(), map.getCircles().get(0).getCenter().latitude, 1e-9);
        // renamed and saved: the same fence keeps its circle
        String id = state().find("fences", "efenceName", "圆形围栏").get("efenceId").getAsString();
        ((EditText) edit.findViewById(R.id.efence_name)).setText("圆形围栏2");
        shadowOf(edit).clickMenuItem(R.id.action_ok);
        Host.await(edit::isFinishing);
        // The lookup uses the id captured before the rename, so a matching name proves the
        // existing record was updated rather than a new one added.
        assertEquals("圆形围栏2", fence(id).get("efenceName").getAsString());
        assertEquals(radius, fence(id).getAsJsonObject("area").get("radius").getAsDouble(), 0.01);
    }

    // J67: a region fence is stored with its area codes and drawn as the district's outline when opened for editing
    @Test
    public void regionFenceReadBackThroughEdit() {
        FenceListActivity list = openList("admin");
        AddEfenceActivity add = openAdd(list, "东城区围栏");
        // Called only to wait until the map fragment and its shape view exist.
        fenceView(add);
        add.findViewById(R.id.fenceType).performClick();
        // The type choice opens as a popup window, so its region button is reached through the
        // app's latest popup.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.region_type).performClick();
        RecyclerView areas = add.findViewById(R.id.area_recycle);
        // Province, city and district are tapped in order, each after its row appears, because
        // each level's rows load after the previous tap.
        for (String name : new String[] {"北京市", "市辖区", "东城区"}) {
            Host.await(() -> areaRow(areas, name) != null);
            areaRow(areas, name).performClick();
        }
        add.findViewById(R.id.sureBtn).performClick();
        // Saving waits until the boundary request has reached the server, so the outline is in
        // hand before OK.
        Host.await(() -> server.received.contains("areaMapBoundaryPoints"));
        shadowOf(add).clickMenuItem(R.id.action_ok);
        Host.await(add::isFinishing);
        JsonObject area = state().find("fences", "efenceName", "东城区围栏").getAsJsonObject("area");
        // The stored code joins the three chosen levels' codes with commas.
        assertEquals("110000,110100,110101", area.get("areaCode").getAsString());
        AMap map = mapOf(openEdit(list, "东城区围栏")).getAMap();
        Host.await(() -> map.getPolygons().size() == 1);
        // Expects a five-point polygon whose second point lies at latitude 39.97.
        assertEquals(5, map.getPolygons().get(0).getPoints().size());
        assertEquals(39.97, map.getPolygons().get(0).getPoints().get(1).latitude, 1e-9);
    }

    // J67: saving without a name is refused before any request
    @Test
    public void nameIsRequired() {
        AddEfenceActivity add = openAdd(openList("admin"), "");
        fenceView(add).performLongClick();
        // The request count is taken after the long press, so an unchanged count shows that the
        // save itself sent nothing.
        int before = server.received.size();
        shadowOf(add).clickMenuItem(R.id.action_ok);
        assertEquals(before, server.received.size());
        assertEquals(add.getString(R.string.efence_name_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The list's add menu: the add screen with a name typed. */
    private static AddEfenceActivity openAdd(FenceListActivity list, String name) {
        // The name may be empty, as nameIsRequired needs.
        shadowOf(list).clickMenuItem(R.id.action_add_fence);
        AddEfenceActivity add = Host.awaitStarted(list, AddEfenceActivity.class);
        ((EditText) add.findViewById(R.id.efence_name)).setText(name);
        return add;
    }

    /** Back on the list, taps the fence of that name: the edit screen, once its map is there. */
    private static AddEfenceActivity openEdit(FenceListActivity list, String name) {
        // the list comes back to the front, as when the add screen closes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        ListView rows = list.findViewById(R.id.efence_listView);
        // The reload is asynchronous, so the fence's row is waited for before its position is
        // taken.
        Host.await(() -> position(rows, name) >= 0);
        int at = position(rows, name);
        rows.performItemClick(row(rows, at), at, at);
        AddEfenceActivity edit = Host.awaitStarted(list, AddEfenceActivity.class);
        // A filled name field shows the fence data has arrived; only then is the map fragment's
        // view waited for.
        Host.await(() -> name.equals(((EditText) edit.findViewById(R.id.efence_name)).getText().toString()));
        Host.await(() -> mapOf(edit) != null && mapOf(edit).getView() != null);
        return edit;
    }

    /**
     * Lays out again on every call so the recycler's children match its current data. Only shown
     * children are searched, and null means not yet shown, which Host.await keeps polling.
     */
    private static View areaRow(RecyclerView areas, String name) {
        layout((Activity) areas.getContext());
        for (int i = 0; i < areas.getChildCount(); i++) {
            TextView text = areas.getChildAt(i).findViewById(R.id.simple_text);
            if (name.equals(text.getText().toString())) return areas.getChildAt(i);
        }
        return null;
    }

    /**
     * Null until the fragment is attached to the container, which is why callers check it first.
     */
    private static ElectricFenceAddMapFragment mapOf(AddEfenceActivity add) {
        return (ElectricFenceAddMapFragment) add.getSupportFragmentManager().findFragmentById(R.id.efence_map_container);
    }

    private static FenceListActivity openList(String user) {
        // Every test user logs in with the same password.
        HomeActivity home = logIn(user, "123456");
        Host.await(() -> home.findViewById(R.id.home_elec_fence) != null);
        home.findViewById(R.id.home_elec_fence).performClick();
        FenceListActivity list = Host.awaitStarted(home, FenceListActivity.class);
        ListView rows = list.findViewById(R.id.efence_listView);
        // Waits until the server's fences have filled the adapter, so callers can look rows up at
        // once.
        Host.await(() -> rows.getAdapter().getCount() > 0);
        return list;
    }

    /** The map fragment's shape view, once the map has placed it. */
    private static FenceView fenceView(AddEfenceActivity add) {
        // The three checks are ordered so that each later call only runs once the earlier value is
        // non-null.
        Host.await(() -> mapOf(add) != null && mapOf(add).getView() != null && shapeOf(mapOf(add)) != null);
        layout(add);
        return shapeOf(mapOf(add));
    }

    private static FenceView shapeOf(ElectricFenceAddMapFragment map) {
        ViewGroup layer = map.getView().findViewById(R.id.ele_fence_add_layout_map);
        // The shape view is taken as the topmost child of the map layer; an empty layer or another
        // view on top gives null.
        View top = layer.getChildCount() == 0 ? null : layer.getChildAt(layer.getChildCount() - 1);
        return top instanceof FenceView ? (FenceView) top : null;
    }

    /** Lays out and draws the window, as the screen does. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 720x1280 specs fix the size of the whole window; drawing into a bitmap makes every
        // view's onDraw run as on a screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }

    /** The shown row at a position of a list, after a layout pass. */
    private static View row(ListView list, int position) {
        layout((Activity) list.getContext());
        // getChildAt counts only shown rows, so the adapter position is shifted by the first
        // visible position; a row outside the shown ones gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The position of the row showing a fence name, or -1. */
    private static int position(ListView list, String name) {
        // Every step calls row, which lays the window out again, so the loop works on the list as
        // it is after each pass.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.item_efence_name);
            if (name.equals(text.getText().toString())) return i;
        }
        return -1;
    }

    /**
     * The shared server's records, used to check what the app's requests stored.
     */
    private static State state() {
        return server.state;
    }

    /**
     * Null when no fence has that id, which listSwitchAndDelete relies on after a delete.
     */
    private static JsonObject fence(String id) {
        return state().find("fences", "efenceId", id);
    }
}
