/*
 * Robolectric tests of the alarm features: the category grid and its badges, paged and searched
 * alarm lists, opening and handling an alarm, the handling queues, stored messages, notification
 * switches, and push, notification and polling paths. Each test drives screens through Host and
 * checks results against the rows of the shared server.state. Helpers count the expected rows
 * straight from that state under its lock. Server tables outlive a single test, so tests that
 * change rows put them back in a finally block.
 */
package com.tordalia.app;

import static com.tordalia.app.HealthTest.consentAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.CarMessageActivity;
import com.tordalia.app.activity.HadDealListActivity;
import com.tordalia.app.activity.HadDetailListActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.MessageDetailActivity;
import com.tordalia.app.activity.MessageGridActivity;
import com.tordalia.app.activity.MessageListActivity;
import com.tordalia.app.activity.MessageListItemActivity;
import com.tordalia.app.activity.SetNotifyMessageActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.activity.ShowTraceSegActivity;
import com.tordalia.app.activity.UserCarManagerActivity;
import com.tordalia.app.bdtts.TtsHelper;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.db.MessageInfo;
import com.tordalia.app.fragment.CarManagerContainerFragment;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.view.PullListVeiwContainer;
import com.tordalia.oxygen.widget.OFAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.host.Host;
import standin.server.AlarmCmds;
import standin.server.State;

public class AlarmTest extends AppTest {

    /** Open alarms of this type on the cars of company C1. */
    private static int open(String type) {
        // Counted under the same lock the tests hold while changing rows, so a count never sees a
        // change half made.
        synchronized (server.state) {
            // The company is found through each alarm's vehicle row, so only alarms on C1 vehicles
            // count.
            return server.state.where("alarms", a -> type.equals(State.s(a, "alarmTypeId")) && "0".equals(State.s(a, "processStatus"))
                    && "C1".equals(State.s(server.state.find("vehicles", "objId", State.s(a, "vehicleId")), "corpId"))).size();
        }
    }

    /** From home, the alarms tile: the alarm categories. */
    private static MessageGridActivity grid(HomeActivity home, int tile) {
        // The tile may not exist until home has finished loading, so the test waits for it before
        // clicking.
        Host.await(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        return Host.awaitStarted(home, MessageGridActivity.class);
    }

    /** Taps the category at this place of the grid: its alarm list. */
    private static MessageListActivity list(MessageGridActivity grid, int position) {
        GridView types = grid.findViewById(R.id.gridview);
        // No row view is passed; the position doubles as the item id.
        types.performItemClick(null, position, position);
        return Host.awaitStarted(grid, MessageListActivity.class);
    }

    private static ListView rows(Activity screen) {
        return ((PullListVeiwContainer) screen.findViewById(R.id.pullContainer)).getListView();
    }

    /** The alarm rows a list shows, without its header and footer. */
    private static int count(ListView list) {
        // For example, 20 alarms with one header and one footer give getCount 22, and this returns
        // 20.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The alarm in row i (from 0). */
    private static RuleViolationAlarmListBean.RuleDataBean row(ListView list, int i) {
        // getItemAtPosition counts header rows, so the index is shifted past them.
        return (RuleViolationAlarmListBean.RuleDataBean) list.getItemAtPosition(list.getHeaderViewsCount() + i);
    }

    private static String title(ListView list, int i) {
        // Builds a fresh row view from the adapter, so rows that are not drawn can be read too.
        return text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), R.id.title);
    }

    /** Alarms of this type on the cars of company C1 (open and handled). */
    private static int all(String type) {
        synchronized (server.state) {
            return server.state.where("alarms", a -> type.equals(State.s(a, "alarmTypeId"))
                    && "C1".equals(State.s(server.state.find("vehicles", "objId", State.s(a, "vehicleId")), "corpId"))).size();
        }
    }

    // J48: the categories show a badge (a dot beside the type's icon) where the manager's cars have open alarms; handled, it goes
    @Test
    public void alarmGridShowsUnhandledBadges() {
        HomeActivity home = logIn("admin", "123456");
        MessageGridActivity grid = grid(home, R.id.home_message_warn);
        GridView types = grid.findViewById(R.id.gridview);
        // The manager's grid has twelve categories.
        assertEquals(12, types.getCount());
        // Waits for the unhandled-count request, all twelve cells drawn, and the first cell's
        // badge visible. This relies on type "7" having open alarms in the seeded data.
        Host.await(() -> server.received.contains("vmgAlarmUnHandleCount") && types.getChildCount() == 12
                && types.getChildAt(0).findViewById(R.id.tipNum).isShown());
        // alarmTypeId of each grid cell, in grid order.
        String[] order = {"7", "1", "20", "13", "24", "9", "16", "2", "15", "8", "17", "10"};
        for (int i = 0; i < order.length; i++) {
            View badge = types.getChildAt(i).findViewById(R.id.tipNum);
            // A badge must be shown with a real size and background exactly when open(type) is
            // above zero. The type id is the failure message.
            assertEquals(order[i], open(order[i]) > 0, badge.isShown() && badge.getHeight() > 0 && badge.getBackground() != null);
            assertNull(((ImageView) types.getChildAt(i).findViewById(R.id.img_message)).getDrawable());
        }
        // Open type "7" alarms of every company, not only C1.
        List<JsonObject> crashes = server.state.where("alarms", a -> "7".equals(State.s(a, "alarmTypeId")) && "0".equals(State.s(a, "processStatus")));
        try {
            synchronized (server.state) {
                for (JsonObject a : crashes) a.addProperty("processStatus", "1");
            }
            // The grid is opened again so that it fetches fresh counts.
            GridView again = grid(home, R.id.home_message_warn).findViewById(R.id.gridview);
            // Cell 1's badge is used as the sign that the new counts have arrived.
            Host.await(() -> again.getChildCount() == 12 && again.getChildAt(1).findViewById(R.id.tipNum).isShown());
            assertFalse(again.getChildAt(0).findViewById(R.id.tipNum).isShown());
        } finally {
            synchronized (server.state) {
                // Restores the status so later tests see the seeded alarms unhandled.
                for (JsonObject a : crashes) a.addProperty("processStatus", "0");
            }
        }
    }

    // J49: a manager's alarms of one type, page by page; a new alarm's push reloads from the first page;
    // search by plate, whose next page keeps to the plate
    @Test
    public void alarmListRefreshesOnPushAndSearchesByPlate() {
        synchronized (server.state) {
            // Adds 21 handled type "7" alarms on V3, so the list needs more than one page of 20.
            for (int i = 0; i < 21; i++) {
                JsonObject copy = server.state.find("alarms", "recUid", "A2").deepCopy(); // a handled one
                copy.addProperty("recUid", server.state.newId("A"));
                copy.addProperty("vehicleId", "V3");
                copy.addProperty("driverId", "");
                server.state.table("alarms").add(copy);
            }
        }
        MessageListActivity screen = list(grid(consentAndLogIn("admin", "123456"), R.id.home_message_warn), 0);
        PullListVeiwContainer pages = screen.findViewById(R.id.pullContainer);
        ListView list = pages.getListView();
        // Waits for the first page and at least a few drawn rows before checking their dots.
        Host.await(() -> count(list) == 20 && list.getChildCount() > list.getHeaderViewsCount() + 2);
        // the drawn rows: an unread alarm shows its dot, a handled one doesn't
        java.util.Set<Boolean> seen = new java.util.HashSet<>();
        for (int i = 0; i < list.getChildCount() - list.getHeaderViewsCount() && i < 20; i++) {
            View dot = list.getChildAt(list.getHeaderViewsCount() + i).findViewById(R.id.unreadDot);
            boolean unread = "0".equals(row(list, i).processStatus);
            assertEquals(unread, dot.isShown() && dot.getHeight() > 0 && dot.getBackground() != null);
            seen.add(unread);
        }
        // The drawn rows must include both a read and an unread alarm, so each branch of the dot
        // check is exercised.
        assertEquals(2, seen.size());
        pages.onPullUpToRefresh(pages.getPullListView());
        // Paging on until every C1 alarm of type "7" is listed.
        Host.await(() -> count(list) == all("7"));
        // Recording an alarm pushes it to the app, which must reload from page one: back to 20
        // rows with the new alarm first.
        String recUid = State.s(AlarmCmds.record(server.state, "V3", "7", "车辆疑似发生碰撞", "北京市西城区"), "recUid");
        Host.await(() -> count(list) == 20 && recUid.equals(row(list, 0).recUid));
        assertTrue(title(list, 0).startsWith("车辆京B20003于"));
        assertTrue(title(list, 0).endsWith("在北京市西城区疑似发生了碰撞。"));
        pages.onPullUpToRefresh(pages.getPullListView());
        Host.await(() -> count(list) == all("7"));
        // After reload and paging, no alarm may be listed twice.
        assertEquals(all("7"), java.util.stream.IntStream.range(0, count(list)).mapToObj(i -> row(list, i).recUid).distinct().count());

        EditText plate = screen.findViewById(R.id.car_manage_car_name);
        plate.setText("京B");
        // The search is started by the Enter key on the plate field.
        plate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.await(() -> count(list) == 20);
        pages.onPullUpToRefresh(pages.getPullListView());
        // Every type "7" alarm on V3 must be listed over the two pages, and each row checked for
        // that plate.
        int ofPlate = server.state.where("alarms", a -> "7".equals(State.s(a, "alarmTypeId")) && "V3".equals(State.s(a, "vehicleId"))).size();
        Host.await(() -> count(list) == ofPlate);
        for (int i = 0; i < count(list); i++) assertEquals("京B20003", row(list, i).lpno);
    }

    // J48 + J49 (driver): five categories; the alarms of the driver's own trips
    @Test
    public void driverSeesOwnAlarms() {
        // A driver reaches the grid through a different home tile.
        MessageGridActivity grid = grid(logIn("driver1", "123456"), R.id.home_driver_message_warn_layout);
        assertEquals(5, ((GridView) grid.findViewById(R.id.gridview)).getCount());
        ListView list = rows(list(grid, 0));
        int own = server.state.where("alarms", a -> "7".equals(State.s(a, "alarmTypeId")) && "U2".equals(State.s(a, "driverId"))).size();
        // Requiring own to be above zero keeps the check from passing on an empty list.
        Host.await(() -> count(list) == own && own > 0);
        assertTrue(title(list, 0).startsWith("您的车辆京A10001于"));
    }

    // J50: opening an alarm marks it handled (its badge goes) and shows its detail; "track" opens the track around it
    @Test
    public void openingAnAlarmHandlesItAndShowsDetail() {
        HomeActivity home = logIn("admin", "123456");
        // A fresh alarm on V2 becomes the newest, so it is the first row.
        JsonObject alarm = AlarmCmds.record(server.state, "V2", "7", "车辆疑似发生碰撞", "北京市朝阳区东三环中路");
        MessageListActivity screen = list(grid(home, R.id.home_message_warn), 0);
        ListView list = rows(screen);
        Host.await(() -> count(list) > 0 && State.s(alarm, "recUid").equals(row(list, 0).recUid));
        int before = open("7");
        // The first alarm row sits right after the header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        HadDetailListActivity detail = Host.awaitStarted(screen, HadDetailListActivity.class);
        View page = detail.getWindow().getDecorView();
        // Waits until the server has marked the alarm handled and the detail has loaded its plate.
        Host.await(() -> "1".equals(State.s(alarm, "processStatus")) && "京A10002".equals(text(page, R.id.fault_car_code)));
        assertEquals("王经理", State.s(alarm, "processer"));
        assertEquals(before - 1, open("7"));
        assertEquals("碰撞报警", text(page, R.id.warn_type_text));
        assertEquals("车辆疑似发生碰撞", text(page, R.id.describle_detail_text));

        detail.findViewById(R.id.trace_tracing_text).performClick();
        Intent track = Host.nextStarted(detail);
        assertEquals(ShowTraceSegActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("V2", track.getStringExtra("objId"));
        // Timestamps are compared as strings, so the track must start before the alarm time.
        assertTrue(track.getStringExtra("startTime").compareTo(State.s(alarm, "alarmTime")) < 0);
    }

    /** Alarms of a queue (violation, fault, audit) on company C1's cars with this status. */
    private static int queue(String category, String status) {
        synchronized (server.state) {
            // The queue is the alarm type's category in alarmTypes, further restricted to C1
            // vehicles.
            return server.state.where("alarms", a -> status.equals(State.s(a, "processStatus"))
                    && category.equals(State.s(server.state.find("alarmTypes", "alarmTypeId", State.s(a, "alarmTypeId")), "category"))
                    && "C1".equals(State.s(server.state.find("vehicles", "objId", State.s(a, "vehicleId")), "corpId"))).size();
        }
    }

    private static CarManagerContainerFragment queueList(android.support.v4.app.FragmentActivity screen, int dealType) {
        // A queue fragment may be top level or nested in a container, so both levels are searched.
        // The result is null until the fragment is attached.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            List<android.support.v4.app.Fragment> inner = f instanceof CarManagerContainerFragment ? java.util.Collections.singletonList(f)
                    : f.getChildFragmentManager().getFragments();
            for (android.support.v4.app.Fragment c : inner) {
                if (c instanceof CarManagerContainerFragment && ((CarManagerContainerFragment) c).dealInnerType == dealType) return (CarManagerContainerFragment) c;
            }
        }
        return null;
    }

    private static int shown(CarManagerContainerFragment queue) {
        // Returns -1 while the fragment or its view is missing, so await keeps polling instead of
        // throwing. The two rows subtracted are not alarms.
        return queue == null || queue.getView() == null ? -1
                : ((PullToRefreshListView) queue.getView().findViewById(R.id.car_manage_listview)).getRefreshableView().getAdapter().getCount() - 2;
    }

    // J51: the vehicle-management queues (started from the manifest): the open violations, then those handled
    @Test
    public void vehicleManagementQueuesListOpenAndHandled() {
        HomeActivity home = logIn("admin", "123456");
        UserCarManagerActivity queues = (UserCarManagerActivity) Host.start(new Intent(home, UserCarManagerActivity.class));
        // Lets the main looper run for 100 ms so the queue fragments attach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.await(() -> shown(queueList(queues, 0)) == queue("violation", "0"));
        View page = queueList(queues, 0).getView();
        int done = queue("violation", "1");
        assertTrue(done > 0);
        assertTrue(text(page, R.id.have_deal_number).contains(String.valueOf(done)));
        page.findViewById(R.id.have_deal_layout).performClick();
        HadDealListActivity handled = Host.awaitStarted(queues, HadDealListActivity.class);
        Host.await(() -> shown(queueList(handled, 0)) == done);
    }

    /** The colour of a stored message's read/unread mark, which nothing covers. */
    private static int readMark(View row) {
        ImageView mark = row.findViewById(R.id.imageView1);
        // With no image drawable set, the mark's colour comes only from its background.
        assertNull(mark.getDrawable());
        return ((GradientDrawable) mark.getBackground()).getColor().getDefaultColor();
    }

    // J52: messages kept on the phone for one type: tap marks read, "clear" empties them (user name with capitals)
    @Test
    public void storedMessagesMarkReadAndClear() {
        // Logs in with capitals while the stored messages use a lower-case user, so stored
        // messages must still be found for the user.
        HomeActivity home = logIn("Fleet.Ops", "123456");
        MessageDBHelper db = new MessageDBHelper();
        db.open(home);
        for (int i = 0; i < 2; i++) {
            MessageInfo m = new MessageInfo();
            m.user = "fleet.ops";
            m.msgtype = 7;
            m.msgbody = "{\"msgType\":\"7\",\"msg\":\"京B20003疑似碰撞" + i + "\"}";
            // The minute grows with i, so the second message is newer and is listed first.
            m.localtime = "12-17 10:0" + i;
            db.insert(m);
        }
        db.close();
        MessageDetailActivity screen = (MessageDetailActivity) Host.start(new Intent(home, MessageDetailActivity.class).putExtra("msgType", "7"));
        ListView list = screen.findViewById(R.id.messagelist);
        // Two messages plus one extra row; after clearing, only that extra row remains.
        assertEquals(3, list.getCount());
        assertEquals("京B20003疑似碰撞1", text(list.getAdapter().getView(0, null, list), R.id.detail));
        int unread = readMark(list.getAdapter().getView(0, null, list));
        list.performItemClick(null, 0, 0);
        assertEquals(1, ((MessageInfo) list.getItemAtPosition(0)).isread);
        assertNotEquals(unread, readMark(list.getAdapter().getView(0, null, list)));

        shadowOf(screen).clickMenuItem(R.id.action_clear_message);
        // Confirms the clear in its dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals(1, list.getCount());
        db.open(home);
        assertTrue(db.getTypeMessage("7").isEmpty());
        db.close();
    }

    // J52: a live-alarm message screen left within its first second does not offer the live view afterwards
    @Test
    public void liveAlarmScreenLeftAtOnceOffersNothing() {
        HomeActivity home = logIn("admin", "123456");
        // Type "62" with a case id is the live-alarm screen. Back is pressed before any delay can
        // run.
        Activity screen = Host.start(new Intent(home, MessageDetailActivity.class).putExtra("msgType", "62").putExtra("caseId", "A1"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Moves the clock past the first second so any delayed dialog would have appeared by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog() instanceof OFAlertDialog);
    }

    // J53: notification switches: one switched off is saved for the user and stops that alarm's pushes; an error reverts a switch
    @Test
    public void notifySwitchesSaveAndRevertOnError() {
        HomeActivity home = consentAndLogIn("leader", "123456");
        JsonObject leader = server.state.find("users", "userName", "leader");
        try {
            home.findViewById(R.id.setting).performClick();
            SettingActivity settings = Host.awaitStarted(home, SettingActivity.class);
            settings.findViewById(R.id.set_notify_message).performClick();
            SetNotifyMessageActivity screen = Host.awaitStarted(settings, SetNotifyMessageActivity.class);
            ListView list = screen.findViewById(R.id.listview);
            Host.await(() -> toggle(list, 1).isChecked() && toggle(list, 2).isChecked());
            toggle(list, 1).performClick();
            // Toggle 1 is type "7": switching it off writes isRemind "0" for user U3.
            Host.await(() -> "0".equals(State.s(remind("U3", "7"), "isRemind")));

            // Changing the password on the server makes the app's next request, sent with the old
            // password, fail. The switch must then flip back and nothing be stored.
            leader.addProperty("password", "changed-elsewhere");
            toggle(list, 2).performClick();
            assertFalse(toggle(list, 2).isChecked());
            Host.await(() -> toggle(list, 2).isChecked());
            assertEquals(null, remind("U3", "1"));
            leader.addProperty("password", "123456");

            int leaderPushes = pushes("U3"), adminPushes = pushes("U1");
            AlarmCmds.record(server.state, "V1", "7", "车辆疑似发生碰撞", "北京市东城区");
            // With type "7" switched off, a new type "7" alarm pushes to U1 but not to U3.
            assertEquals(leaderPushes, pushes("U3"));
            assertEquals(adminPushes + 1, pushes("U1"));
            // the user leaves the screen: it stops listening for message events
            screen.finish();
            // Runs the destroy callback so the screen stops listening for message events before
            // the test ends.
            new Instrumentation().callActivityOnDestroy(screen);
        } finally {
            synchronized (server.state) {
                leader.addProperty("password", "123456");
                // Removes U3's switch rows so later tests start with the default settings.
                server.state.table("remindCfg").removeIf(r -> "U3".equals(State.s(r, "userId")));
            }
        }
    }

    private static ToggleButton toggle(ListView list, int i) {
        return list.getAdapter().getView(i, null, list).findViewById(R.id.my_toogle);
    }

    private static JsonObject remind(String userId, String type) {
        synchronized (server.state) {
            List<JsonObject> rows = server.state.where("remindCfg", r -> userId.equals(State.s(r, "userId")) && type.equals(State.s(r, "serviceId")));
            // Null when the user has no row for that type.
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static int pushes(String userId) {
        synchronized (server.state) {
            return server.state.where("pushes", p -> userId.equals(State.s(p, "userId"))).size();
        }
    }

    // J54: the message list screen started from its manifest entry lists the alarms of its type
    @Test
    public void messageListItemScreenListsItsType() {
        HomeActivity home = logIn("admin", "123456");
        // An empty vehicleId lists the type's alarms of all vehicles.
        Activity screen = Host.start(new Intent(home, MessageListItemActivity.class).putExtra("msgType", "24").putExtra("vehicleId", ""));
        ListView list = rows(screen);
        Host.await(() -> count(list) == all("24") && all("24") > 0);
        assertTrue(title(list, 0).contains("限定速度"));

        // started for one vehicle, it lists that vehicle's alarms alone
        JsonObject other = server.state.find("alarms", "recUid", "A4").deepCopy();
        // A copy of A4 on another vehicle, so the single-vehicle list must leave it out.
        other.addProperty("recUid", "A99");
        other.addProperty("vehicleId", "V1");
        synchronized (server.state) {
            server.state.table("alarms").add(other);
        }
        try {
            ListView ofV3 = rows(Host.start(new Intent(home, MessageListItemActivity.class).putExtra("msgType", "24").putExtra("vehicleId", "V3")));
            Host.await(() -> count(ofV3) > 0);
            assertEquals(1, count(ofV3));
            assertEquals("V3", row(ofV3, 0).vehicleId);
        } finally {
            synchronized (server.state) {
                // Takes the copy out again whether or not the assertions passed.
                server.state.table("alarms").remove(other);
            }
        }
    }

    // N3 + N2: an alarm's push is spoken and shown as a notification; tapping it opens the list of its type
    @Test
    public void alarmPushIsSpokenShownAndOpensItsList() throws Exception {
        HomeActivity home = consentAndLogIn("admin", "123456");
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        // Notification count before the push, so the wait can detect the new one.
        int before = shadowOf(notifications).size();
        AlarmCmds.record(server.state, "V1", "8", "蓄电池电压11.5V", "北京市东城区");
        Host.await(() -> shadowOf(notifications).size() > before);
        // The engine is read from a private field. The shadow reports it ready only once its init
        // listener is called, so the test calls it by hand.
        java.lang.reflect.Field engine = TtsHelper.class.getDeclaredField("mTts");
        engine.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) engine.get(TtsHelper.getInstance(home));
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Host.await(() -> String.valueOf(shadowOf(tts).getLastSpokenText()).contains("京A10001"));

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Taps the newest notification by sending its PendingIntent.
        shown.get(shown.size() - 1).contentIntent.send();
        Host.idle();
        Intent open = Host.nextStarted(home);
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8", open.getStringExtra("msgType"));
    }

    // N5: a vendor-channel notification tap opens the message list of its type
    @Test
    public void vendorNotificationOpensMessageList() {
        // The body carries the message type inside "extra".
        Activity tap = Host.start(new Intent(Host.app(), CarMessageActivity.class).putExtra("body", "{\"extra\":{\"msgType\":\"13\"}}"));
        Intent open = Host.nextStarted(tap);
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13", open.getStringExtra("msgType"));
        assertTrue(tap.isFinishing());
    }

    // N6 + N7: an alarm the server records is queued for the signed-in user's device; the message service's poll
    // stores and notifies it; the tap reaches the receiver
    @Test
    public void messageServicePollsStoresNotifiesAndTapOpensDetail() throws Exception {
        // The permission and device id let the app identify the device that the server queues
        // messages for.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000017");
        HomeActivity home = logIn("admin", "123456");
        String caseId = AlarmCmds.record(server.state, "V2", "9", "设备被拔出", "北京市朝阳区东三环中路").get("recUid").getAsString();
        String text = State.s(server.state.find("messages", "caseId", caseId), "msg");
        // The next scheduled alarm is the message service's poll.
        PendingIntent poll = shadowOf(Host.app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
        assertTrue(shadowOf(poll).isService());
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        // Runs the service directly with the poll's intent instead of waiting for the alarm to
        // fire.
        Robolectric.buildService(MessageService.class, shadowOf(poll).getSavedIntent()).create().startCommand(0, 1);
        // A one-slot array lets the lambda hand back the notification it finds.
        Notification[] ours = new Notification[1];
        Host.await(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                // Picks out this alarm's notification by the case id in its tap intent.
                String msg = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msg");
                if (msg != null && msg.contains(caseId)) ours[0] = n;
            }
            return ours[0] != null;
        });
        MessageDBHelper db = new MessageDBHelper();
        db.open(home);
        // The stored message body must hold both the case id and the server's text.
        assertTrue(db.getTypeMessage("9").stream().anyMatch(m -> m.msgbody.contains(caseId) && m.msgbody.contains(text)));
        db.close();

        ours[0].contentIntent.send();
        Host.idle();
        Intent open = Host.nextStarted(home);
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(caseId, open.getStringExtra("caseId"));
    }
}
