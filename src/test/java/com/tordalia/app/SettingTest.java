/*
 * Drives the settings screen and the screens it leads to under Robolectric, logging in through
 * AppTest and checking the results against a server whose rows (server.state) and received
 * requests (server.received) the tests read. Most tests log in, reach the settings through the
 * settings helper, then tap an item and wait with Host for the started activity. After that they
 * compare views, toasts, started intents or server rows. The rescue-contact tests add or remove
 * rows in the rescuePhones table and undo the changes in finally blocks through resetRescue, which
 * leaves the built-in contact R1 as the one in use again.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordalia.app.activity.AboutActivity;
import com.tordalia.app.activity.CallAddActivity;
import com.tordalia.app.activity.CallPoliceActivity;
import com.tordalia.app.activity.FeedBackActivity;
import com.tordalia.app.activity.HelpActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.InsureWebActivity;
import com.tordalia.app.activity.ModifUserInfoActivity;
import com.tordalia.app.activity.SetNotifyMessageActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.activity.ShareAPPActivity;
import com.tordalia.app.activity.ShopMallWebActivity;
import com.tordalia.app.activity.WebViewActivity;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.db.MessageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.host.Host;

import static standin.server.State.s;

public class SettingTest extends AppTest {

    // J81: the gear opens the settings with the unread badge; each item opens its screen
    @Test
    public void settingsHub() {
        // The message below is stored for the same user name that logs in here, so the settings
        // badge is expected to count it: one inserted row shows "1".
        HomeActivity home = logIn("admin", "123456");
        // The local message database is opened on the home activity, the row is written and the
        // handle is closed, all before settings(home) creates the screen that reads the count.
        MessageDBHelper db = new MessageDBHelper();
        db.open(home);
        MessageInfo message = new MessageInfo();
        message.user = "admin";
        message.msgtype = 1;
        db.insert(message);
        db.close();
        SettingActivity setting = settings(home);
        assertEquals("1", ((TextView) setting.findViewById(R.id.messagecount)).getText().toString());
        // items and screens are parallel arrays: tap i clicks items[i] and expects screens[i] to
        // start. Share and about both lead to ShareAPPActivity, and buy-device and service rules
        // both lead to WebViewActivity.
        int[] items = {R.id.set_notify_message, R.id.set_manage_user, R.id.set_share_push, R.id.set_about,
                R.id.set_buy_device, R.id.set_help, R.id.set_service_rule, R.id.set_complaint_proposals};
        Class<?>[] screens = {SetNotifyMessageActivity.class, ModifUserInfoActivity.class, ShareAPPActivity.class, ShareAPPActivity.class,
                WebViewActivity.class, HelpActivity.class, WebViewActivity.class, FeedBackActivity.class};
        for (int i = 0; i < items.length; i++) {
            setting.findViewById(items[i]).performClick();
            // Host.nextStarted is read once per tap, so each click is checked against only the
            // intent it started. Only the component's class name is compared; the screen itself is
            // never created.
            assertEquals(screens[i].getName(), Host.nextStarted(setting).getComponent().getClassName());
        }
        // Changing user stays on the settings screen; the tap is expected to show a dialog, read
        // back as the latest dialog Robolectric recorded.
        setting.findViewById(R.id.set_change_user).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // J82: the user sends feedback; the server keeps it
    @Test
    public void sendFeedback() {
        FeedBackActivity feedback = open(settings(logIn("driver1", "123456")), R.id.set_complaint_proposals, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.contentEdit)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.commitButton).performClick();
        // The send completes later; the activity finishing marks that the reply came, so the toast
        // and the table are read only after it.
        Host.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.addfeddback_success), ShadowToast.getTextOfLatestToast());
        // The newest feedback is the table's last row; its userId is expected to be U2, the id the
        // server state holds for driver1.
        List<JsonObject> rows = server.state.table("feedbacks");
        assertEquals("希望增加夜间模式", s(rows.get(rows.size() - 1), "content"));
        assertEquals("U2", s(rows.get(rows.size() - 1), "userId"));
    }

    // J82: empty feedback and feedback over 120 characters are refused before any request
    @Test
    public void feedbackChecks() {
        FeedBackActivity feedback = open(settings(logIn("driver1", "123456")), R.id.set_complaint_proposals, FeedBackActivity.class);
        // The number of requests received so far is taken before the taps, so the final assertion
        // proves neither refused send reached the server.
        int before = server.received.size();
        ((EditText) feedback.findViewById(R.id.contentEdit)).setText("   ");
        feedback.findViewById(R.id.commitButton).performClick();
        // The text just set is three blanks, so the check treats whitespace alone as empty and
        // shows the not-null toast.
        assertEquals(feedback.getString(R.string.notNullSuggest), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.contentEdit)).setText(new String(new char[121]).replace('\0', '字'));
        // The text just set is 121 characters long: a char array of 121 '\0' values with each one
        // replaced, which is one past the 120 the screen allows.
        feedback.findViewById(R.id.commitButton).performClick();
        assertEquals(feedback.getString(R.string.lessThan120), ShadowToast.getTextOfLatestToast());
        // Idling first lets any request the two taps had queued go out, so the count comparison
        // below would catch it.
        Host.idle();
        assertEquals(before, server.received.size());
    }

    // J83: the help is the one of the user's role: a manager reads the manager's help, a driver the driver's
    @Test
    public void helpOfTheRole() throws IOException {
        HelpActivity manager = open(settings(logIn("admin", "123456")), R.id.set_help, HelpActivity.class);
        // The expected help is the whole raw resource decoded as UTF-8, compared with the help
        // text view's full text.
        assertEquals(raw(manager, R.raw.syshelp_admin), text(manager, R.id.shelp_txt));
        // Logging in again as driver1 builds a new home and settings, so this help screen reflects
        // the driver's role and not the admin session opened above.
        HelpActivity driver = open(settings(logIn("driver1", "123456")), R.id.set_help, HelpActivity.class);
        assertEquals(raw(driver, R.raw.syshelp_driver), text(driver, R.id.shelp_txt));
    }

    // J84: the share screen shows the version and shares the text with the link from init
    @Test
    public void shareApp() {
        ShareAPPActivity share = open(settings(logIn("admin", "123456")), R.id.set_share_push, ShareAPPActivity.class);
        assertEquals("v4.2.9", ((TextView) share.findViewById(R.id.version)).getText().toString());
        // Sharing is a menu action, so it is clicked through the activity's shadow rather than
        // through a view.
        shadowOf(share).clickMenuItem(R.id.dispatch);
        Intent chooser = Host.nextStarted(share);
        // The started intent is a chooser; the real send intent travels inside it as EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The link part is built from server.baseUrl(), so the expected text follows whatever
        // address the running server has.
        assertEquals("一款有魔力的软件，让您轻轻松松管理车队~" + server.baseUrl() + "/share.html", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // J85: the service terms and the buy-device page come from the server; the privacy page from the assets
    @Test
    public void webPages() {
        SettingActivity setting = settings(logIn("admin", "123456"));
        WebViewActivity terms = open(setting, R.id.set_service_rule, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/serviceitem.html", loaded(terms));
        WebViewActivity purchase = open(setting, R.id.set_buy_device, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/purchase.html", loaded(purchase));
        // The privacy page has no settings item, so WebViewActivity is started directly with
        // CATEGORY set to PRIVACY, and its address must point into the app's assets.
        WebViewActivity privacy = (WebViewActivity) Host.start(new Intent(Host.app(), WebViewActivity.class).putExtra(WebViewActivity.CATEGORY, WebViewActivity.PRIVACY));
        assertEquals("file:///android_asset/privacyitem1.html", loaded(privacy));
    }

    // J86: the settings open the mini program through WeChat, which is not installed
    @Test
    public void miniProgram() {
        SettingActivity setting = settings(logIn("admin", "123456"));
        setting.findViewById(R.id.miniProgram).performClick();
        // Reads back, through WXAPIFactory.getLastReq, the request the tap handed over and casts
        // it to a mini-program launch request.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.getLastReq();
        assertEquals("YOUR_MINI_PROGRAM_ID", req.userName);
        assertEquals(WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE, req.miniprogramType);
        // The tap must not start any activity; the launch goes only through the request checked
        // above.
        assertNull(Host.nextStarted(setting));
    }

    // J87: customer service opens the dialer with its number
    @Test
    public void callCustomerService() {
        SettingActivity setting = settings(logIn("driver1", "123456"));
        setting.findViewById(R.id.connect_kefu).performClick();
        Intent dial = Host.nextStarted(setting);
        // ACTION_DIAL opens the dialer with the number filled in but places no call; the number
        // arrives as a tel: URI in the intent data.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    // J88: the in-app browser shows the title and the page it is given
    @Test
    public void inAppBrowser() {
        String url = server.baseUrl() + "/serviceitem.html";
        // The title and the address come only from the title and url extras. They are read back
        // from the support action bar and from the WebView's last loaded URL.
        InsureWebActivity web = (InsureWebActivity) Host.start(new Intent(Host.app(), InsureWebActivity.class)
                .putExtra("title", "保险").putExtra("url", url));
        assertEquals("保险", web.getSupportActionBar().getTitle().toString());
        assertEquals(url, loaded(web));
    }

    // J89: the about screen shows the version and the copyright
    @Test
    public void about() {
        AboutActivity about = (AboutActivity) Host.start(new Intent(Host.app(), AboutActivity.class));
        // The expected version text begins with a space, and assertEquals compares exactly, so
        // that space is part of the check.
        assertEquals(" 版本：4.2.9", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("版权所有 © 车掌柜", ((TextView) about.findViewById(R.id.shelp_copyright_text)).getText().toString());
    }

    // J90: the mall page is the one the server names
    @Test
    public void shopMall() {
        logIn("driver1", "123456");
        ShopMallWebActivity mall = (ShopMallWebActivity) Host.start(new Intent(Host.app(), ShopMallWebActivity.class));
        // The mall address comes from the server after login, so the page may load after the
        // activity starts; the test waits for any URL before comparing.
        Host.await(() -> loaded(mall) != null);
        assertEquals(server.baseUrl() + "/mall.html", loaded(mall));
    }

    // J91: from the home's rescue button, the user adds a rescue contact and makes it the one in use
    @Test
    public void addRescueContact() {
        // finally resets the rescue rows even when an assertion fails, so the contact added here
        // does not stay in server.state.
        try {
            CallPoliceActivity police = rescue(logIn("admin", "123456"));
            ListView list = police.findViewById(R.id.ll_address);
            // R.id.ll is the add entry. Its intent is kept so the result can later be delivered
            // back for that same request.
            police.findViewById(R.id.ll).performClick();
            Intent addIntent = Host.nextStarted(police);
            // Robolectric only records started intents, so the add screen is created by hand from
            // the captured intent.
            CallAddActivity add = (CallAddActivity) Host.start(addIntent);
            ((EditText) add.findViewById(R.id.et_name)).setText("张师傅");
            ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
            add.findViewById(R.id.tv_send).performClick();
            Host.await(add::isFinishing);
            // The add screen's result code is handed back to the rescue screen as the platform
            // would on return; the list is then expected to reach two rows, the built-in contact
            // and the new one.
            shadowOf(police).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
            Host.await(() -> list.getAdapter().getCount() == 2);
            // Position 0 is the built-in contact, so position 1 is the new one. Clicking it
            // selects it, and tv_send makes it the contact in use.
            list.performItemClick(null, 1, 1);
            police.findViewById(R.id.tv_send).performClick();
            // The alert after sending marks that the server answered, so the rows are read only
            // after it appears.
            Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Status "1" marks the contact in use: after the switch the new contact holds it and
            // the built-in R1 drops to "0".
            assertEquals("1", s(server.state.find("rescuePhones", "remarkName", "张师傅"), "status"));
            assertEquals("0", s(server.state.find("rescuePhones", "recId", "R1"), "status"));
        } finally {
            resetRescue();
        }
    }

    // J91: a contact is edited and deleted from its long-press menu; the built-in one has no menu
    @Test
    public void editAndDeleteRescueContact() {
        // A non-built-in contact with status "0" goes straight into the server table before login,
        // so the screen lists two rows.
        JsonObject row = contact("R90", "李师傅", "13900000001", "0");
        server.state.table("rescuePhones").add(row);
        try {
            CallPoliceActivity police = rescue(logIn("admin", "123456"));
            ListView list = police.findViewById(R.id.ll_address);
            Host.await(() -> list.getAdapter().getCount() == 2);
            longPress(list, 0);
            // No alert has been shown yet in this test, so null proves the long press on the
            // built-in row at position 0 opened no menu.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            longPress(list, 1);
            // Menu entry 0 is edit; it starts CallAddActivity filled with that row's data.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            Intent editIntent = Host.nextStarted(police);
            CallAddActivity edit = (CallAddActivity) Host.start(editIntent);
            assertEquals("李师傅", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
            ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000002");
            edit.findViewById(R.id.tv_send).performClick();
            Host.await(edit::isFinishing);
            // row is the same object stored in the table, so this check relies on the server
            // updating that object in place.
            assertEquals("13900000002", s(row, "mobilePhone"));
            longPress(list, 1);
            // Menu entry 1 is delete; the wait ends once R90 is gone from the server table.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            Host.await(() -> server.state.find("rescuePhones", "recId", "R90") == null);
        } finally {
            resetRescue();
        }
    }

    // J91: deleting a user's last contact empties the list on screen
    @Test
    public void deletingTheLastContactEmptiesTheList() {
        List<JsonObject> phones = server.state.table("rescuePhones");
        JsonObject builtIn = server.state.find("rescuePhones", "recId", "R1");
        // R1 is taken out at its index and a single contact with status "1" is added, so the
        // admin's only contact is also the one in use.
        int at = phones.indexOf(builtIn);
        phones.remove(at);
        phones.add(contact("R91", "王师傅", "13900000003", "1"));
        try {
            CallPoliceActivity police = rescue(logIn("admin", "123456"));
            ListView list = police.findViewById(R.id.ll_address);
            longPress(list, 0);
            // Entry 1 of the long-press menu is delete, as in the test above.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            // the contact in use is deleted only once the user confirms
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
            Host.await(() -> list.getAdapter().getCount() == 0);
        } finally {
            // R1 goes back at its old index before resetRescue runs, because resetRescue looks R1
            // up and needs it present.
            phones.add(at, builtIn);
            resetRescue();
        }
    }

    // J91: a contact without a name or a number is refused before any request
    @Test
    public void rescueContactNeedsNameAndPhone() {
        CallPoliceActivity police = rescue(logIn("admin", "123456"));
        police.findViewById(R.id.ll).performClick();
        CallAddActivity add = (CallAddActivity) Host.start(Host.nextStarted(police));
        int before = server.received.size();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000000");
        add.findViewById(R.id.tv_send).performClick();
        Host.idle();
        assertEquals(add.getString(R.string.fill_information_submit), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received.size());
    }

    /**
     * Waits for the home's setting view, which may not exist right after login, then taps it and
     * returns the settings activity once Host sees it started.
     */
    private static SettingActivity settings(HomeActivity home) {
        Host.await(() -> home.findViewById(R.id.setting) != null);
        home.findViewById(R.id.setting).performClick();
        return Host.awaitStarted(home, SettingActivity.class);
    }

    /**
     * Generic tap-and-wait: clicks view item in from and returns the started activity of type cls,
     * so tests can chain home, settings and a screen.
     */
    private static <T extends Activity> T open(Activity from, int item, Class<T> cls) {
        from.findViewById(item).performClick();
        return Host.awaitStarted(from, cls);
    }

    /** Taps the home's rescue button: the rescue contacts, once listed. */
    private static CallPoliceActivity rescue(HomeActivity home) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "救援电话", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        CallPoliceActivity police = Host.awaitStarted(home, CallPoliceActivity.class);
        // The list fills after a reply, so waiting for at least one row lets callers read
        // positions right away.
        Host.await(() -> ((ListView) police.findViewById(R.id.ll_address)).getAdapter().getCount() > 0);
        return police;
    }

    private static void longPress(ListView list, int position) {
        // Calls the list's long-click listener directly with a null view and the position as id.
        // It throws NullPointerException if no listener is set.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** A rescue contact of the admin (U1) that is not built in; status "1" is the one in use. */
    private static JsonObject contact(String recId, String name, String phone, String status) {
        JsonObject row = new JsonObject();
        row.addProperty("recId", recId);
        row.addProperty("userId", "U1");
        row.addProperty("remarkName", name);
        row.addProperty("mobilePhone", phone);
        // isInit "0" is what resetRescue uses to tell an added contact from a built-in one.
        row.addProperty("isInit", "0");
        row.addProperty("status", status);
        return row;
    }

    private static void resetRescue() {
        // Drops every admin (U1) row whose isInit is not "1", that is each contact a test added,
        // then sets R1's status to "1" so it is the one in use again.
        server.state.table("rescuePhones").removeIf(r -> "U1".equals(s(r, "userId")) && !"1".equals(s(r, "isInit")));
        server.state.find("rescuePhones", "recId", "R1").addProperty("status", "1");
    }

    private static String loaded(Activity activity) {
        // Returns the last URL handed to the WebView with id webView through its shadow, or null
        // until anything is loaded; shopMall waits on that null.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String raw(Activity activity, int id) throws IOException {
        // Reads the whole raw resource and decodes it as UTF-8; try-with-resources closes the
        // stream even if the read throws.
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
