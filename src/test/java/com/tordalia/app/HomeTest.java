/*
 * Exercises the home screen for a manager and a driver. Each test logs in, waits for the
 * asynchronously loaded banners, and then clicks tiles, dialogs or banner pages, or changes server
 * and local data. It checks both the views and the server's records or its log of received
 * commands. Tests that change a shared server record put it back in a finally block so later tests
 * see the seeded value. banners waits for the pager and its adapter, page picks one shown banner
 * page, and count tallies a command name in server.received.
 */
package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmerio.xfinder4company.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordalia.app.activity.ClipPictureActivity;
import com.tordalia.app.activity.DetailComprehensiveSticActivity;
import com.tordalia.app.activity.FenceListActivity;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LocationServiceMapActivity;
import com.tordalia.app.activity.MessageGridActivity;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.activity.OrdersManagerActivity;
import com.tordalia.app.activity.SettingActivity;
import com.tordalia.app.activity.WebViewActivity;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.db.MessageDBHelper;
import com.tordalia.app.db.MessageInfo;
import com.tordalia.app.util.SystemCameraUtil;
import com.tordalia.app.view.LoopViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;
import standin.host.Host;

import static standin.server.State.s;

public class HomeTest extends AppTest {

    // J11: the manager home shows the company title, the user's name and the banners, uploads its
    // position, and each tile opens its screen
    @Test
    public void managerHome() {
        HomeActivity home = logIn("admin", "123456");
        LoopViewPager pager = banners(home);
        assertEquals("示例车队", text(home, R.id.title_name));
        assertEquals("王经理", text(home, R.id.id_text));
        // the news N1, then the custom banner, which the admin may replace
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.imageViewOpen).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.imageViewOpen).getVisibility());
        // The home screen uploads the user's position on its own, so the test waits for the record
        // to appear.
        Host.await(() -> server.state.find("userPositions", "userId", "U1") != null);
        int[] tiles = {R.id.home_message_warn, R.id.home_total_fee_statistics, R.id.home_linear_location_service,
                R.id.home_linear_setting, R.id.setting, R.id.home_elec_fence, R.id.home_god_navi};
        Class<?>[] screens = {MessageGridActivity.class, DetailComprehensiveSticActivity.class, LocationServiceMapActivity.class,
                OrdersManagerActivity.class, SettingActivity.class, FenceListActivity.class, NaviActivity.class};
        // tiles and screens pair by index, and each click is checked against the class of the next
        // activity the home screen starts.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), Host.nextStarted(home).getComponent().getClassName());
        }
        home.findViewById(R.id.home_linear_car_search).performClick();
        // The car-search tile starts no activity; it sends a mini-program launch request, checked
        // by the last request's userName.
        assertEquals("gh_a9a1b6c67be1", ((WXLaunchMiniProgram.Req) WXAPIFactory.getLastReq()).userName);
    }

    // J12: the driver home shows the unread badge from the local messages, the banners and the
    // get-on/get-off state the server reports on resume
    @Test
    public void driverHome() {
        JsonObject driver = server.state.find("users", "userName", "driver1");
        // Binding the driver to V1 before login gives the get-on/get-off button its state.
        driver.addProperty("bindObjId", "V1");
        try {
            HomeActivity home = logIn("driver1", "123456");
            banners(home);
            Host.await(() -> "下车".equals(text(home, R.id.get_off_car)));
            // With no stored messages the badge stays hidden.
            assertEquals(View.GONE, home.findViewById(R.id.messagecount).getVisibility());
            MessageDBHelper db = new MessageDBHelper();
            db.open(home);
            MessageInfo message = new MessageInfo();
            message.user = "driver1";
            message.msgtype = 1;
            message.msgbody = "{}";
            // The message is stored under driver1 so it counts toward the logged-in user's badge.
            db.insert(message);
            db.close();
            // Posting MessageAEvent makes the home screen count again; Host.idle runs the
            // resulting main-thread work before the check.
            EventBus.getDefault().post(new MessageAEvent());
            Host.idle();
            assertEquals("1", text(home, R.id.messagecount));
        } finally {
            // Resets the binding so other tests log the driver in unbound.
            driver.addProperty("bindObjId", "");
        }
    }

    // J13: a banner opens its article: title, author and date from cmsInfoDetail, the page in the web view
    @Test
    public void bannerOpensArticle() {
        HomeActivity home = logIn("driver1", "123456");
        page(banners(home), 0).findViewById(R.id.new_pic).performClick();
        WebViewActivity article = Host.awaitStarted(home, WebViewActivity.class);
        Host.await(() -> "安全驾驶月".equals(text(article, R.id.marketing_detail_title)));
        assertEquals("运营中心", text(article, R.id.marketing_detail_author));
        // The shown date is the first ten characters of the news record's publishTime.
        assertEquals(server.state.find("news", "infoId", "N1").get("publishTime").getAsString().substring(0, 10), text(article, R.id.marketing_detail_date));
        WebView web = article.findViewById(R.id.webView);
        // The web view loads the article page from the server's base URL plus /news/N1.html.
        assertEquals(server.baseUrl() + "/news/N1.html", shadowOf(web).getLastLoadedUrl());
    }

    // J14: the manager renames the company title
    @Test
    public void renameTitle() {
        JsonObject corp = server.state.find("corps", "corpId", "C1");
        try {
            HomeActivity home = logIn("admin", "123456");
            home.findViewById(R.id.title_name).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The rename dialog holds one text field and one button; find locates each in its view
            // tree.
            find(dialog.getWindow().getDecorView(), EditText.class).setText("新车队");
            find(dialog.getWindow().getDecorView(), Button.class).performClick();
            Host.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("新车队", text(home, R.id.title_name));
            // Both the home title and the corp record must show the new name, so the request and
            // the view update are each covered.
            assertEquals("新车队", s(corp, "appTopTitle"));
        } finally {
            corp.addProperty("appTopTitle", "示例车队");
        }
    }

    // J14: a title over 10 characters is refused before any request
    @Test
    public void longTitleRefused() {
        HomeActivity home = logIn("admin", "123456");
        // The title icon opens the same rename dialog as the title text.
        home.findViewById(R.id.title_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int before = server.received.size();
        // Eleven characters, one over the limit.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("一二三四五六七八九十一");
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        Host.idle();
        assertEquals("标题长度不能超过10个字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Only requests received after the click are searched, so earlier title updates cannot
        // hide a sent one.
        assertFalse(server.received.subList(before, server.received.size()).contains("updateCorpAppTitle"));
    }

    // J15: the admin takes a photo for the custom banner, crops it and uploads it; the banner shows it
    @Test
    public void replaceCustomBanner() throws IOException {
        JsonObject corp = server.state.find("corps", "corpId", "C1");
        try {
            shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
            // one device, one storage: Robolectric gives each test its own, while the app keeps the first in statics
            ShadowEnvironment.setExternalStorageDirectory(SystemCameraUtil.PHOTO_DIR.getParentFile().getParentFile().toPath());
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            HomeActivity home = logIn("admin", "123456");
            LoopViewPager pager = banners(home);
            page(pager, 1).findViewById(R.id.new_pic).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            Intent camera = Host.nextStarted(home);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera writes its picture where it was asked to
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A 640x480 red JPEG is written to PHOTO_DIR under the last segment of the output URI,
            // where the app then reads it.
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            try (OutputStream os = new FileOutputStream(new File(SystemCameraUtil.PHOTO_DIR, out.getLastPathSegment()))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // The data intent is null because the picture is already in the file.
            shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
            Intent clipIntent = Host.nextStarted(home);
            ClipPictureActivity clip = (ClipPictureActivity) Host.start(clipIntent);
            View screen = clip.getWindow().getDecorView(); // the display draws a frame: the crop frame is placed
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            clip.findViewById(R.id.tv_up).performClick();
            Host.await(clip::isFinishing);
            // 10000 is the result code the crop screen sets after a successful upload.
            assertEquals(10000, shadowOf(clip).getResultCode());
            // The newest file record is the upload, and the corp's customBanner becomes the base
            // URL plus that file's path.
            JsonObject file = server.state.table("files").get(server.state.table("files").size() - 1);
            assertEquals(server.baseUrl() + s(file, "path"), s(corp, "customBanner"));
            // Counting banner-list requests before the result is handed back shows that the home
            // screen reloads its banners on it.
            int reloads = count("cmsVmanagerBannerList");
            shadowOf(home).receiveResult(clipIntent, 10000, shadowOf(clip).getResultIntent());
            Host.await(() -> count("cmsVmanagerBannerList") > reloads);
        } finally {
            // Clears the banner so later tests see the seeded empty value.
            corp.addProperty("customBanner", "");
        }
    }

    private static LoopViewPager banners(Activity home) {
        Host.await(() -> home.findViewById(R.id.view_pager_advertising) != null
                && ((LoopViewPager) home.findViewById(R.id.view_pager_advertising)).getAdapter() != null);
        return home.findViewById(R.id.view_pager_advertising);
    }

    /** The page view of the banner at this index of the server's list. */
    private static View page(LoopViewPager pager, int index) {
        // Jumps, without smooth scroll, to half the adapter's count plus the index; e.g. with a
        // count of 100, index 1 selects item 51.
        pager.setCurrentItem(pager.getAdapter().getCount() / 2 + index, false);
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge, less the scroll, sits exactly at the
            // left padding.
            if (child.getLeft() - pager.getScrollX() == pager.getPaddingLeft()) return child;
        }
        // Failing here names the index when no child sits at that spot.
        throw new AssertionError("no page " + index);
    }

    private static int count(String cmd) {
        int n = 0;
        // Counts exact matches only, so other commands in the log are not included.
        for (String c : server.received) if (c.equals(cmd)) n++;
        return n;
    }


}
