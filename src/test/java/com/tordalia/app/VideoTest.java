/*
 * End-to-end Robolectric tests drive the app's live video, talk, cloud album and push-to-talk
 * screens, then check what reached the server by reading its shared table store, server.state. The
 * helpers chain: card logs in, opens the map from the manager home and clicks one vehicle's
 * marker, and live then starts the live ring on that card. Tests that change shared tables note
 * their changes in taken and made, and restore undoes them after each test. Each Colleague opens
 * an extra push-to-talk websocket for another user, and restore closes it.
 */
package com.tordalia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.PlavVideo.NewVideoFullScreen;
import com.tordalia.app.PlavVideo.RemoteLiveSocket;
import com.tordalia.app.PlavVideo.WebSocketPlayerView;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LocationServiceMapActivity;
import com.tordalia.app.activity.RoadlensLiveActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.VmgMapVehiclePositionBean;
import com.tordalia.app.fragment.HomeManagerFragment;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.view.LiveVideoLayout;
import com.tordalia.app.voice.RecordVoiceView;
import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.VerticalActivity;
import com.tordalia.roadlens.fragment.VideoFullScreenActivity;
import com.tordalia.roadlens.service.PhotoDownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.host.Host;
import standin.server.State;

public class VideoTest extends AppTest {

    /**
     * Track rows a test removed from the shared "tracks" table; restore adds them back so later
     * tests see the seeded positions again.
     */
    private final List<JsonObject> taken = new ArrayList<>();
    /**
     * deviceResources rows a test caused the server to create; restore removes them so later file
     * counts start from the seeded set.
     */
    private final List<JsonObject> made = new ArrayList<>();
    /**
     * Every Colleague registers itself here in its constructor, so restore can close every socket
     * a test opened.
     */
    private final List<Colleague> colleagues = new ArrayList<>();

    @After
    public void restore() {
        // Uses the same lock as rows, so the undo never interleaves with another block
        // synchronized on server.state.
        synchronized (server.state) {
            server.state.table("tracks").addAll(taken);
            server.state.table("deviceResources").removeAll(made);
        }
        // Status 1000 is the websocket normal-closure code.
        for (Colleague c : colleagues) c.socket.close(1000, null);
    }

    /**
     * Returns the rows of a table whose key field equals value. value must be non-null, since
     * equals is called on it.
     */
    private static List<JsonObject> rows(String table, String key, String value) {
        synchronized (server.state) {
            return server.state.where(table, r -> value.equals(State.s(r, key)));
        }
    }

    /** Logs the admin in and waits for the app's own push-to-talk connection (an earlier test's may still be closing). */
    private static void logInTalking() {
        // Snapshots the voiceOnline rows that already exist for U1, so the wait below can tell a
        // new registration from one left over by an earlier test.
        List<JsonObject> earlier = rows("voiceOnline", "userId", "U1");
        logIn("admin", "123456");
        // Compares by identity (==), not equals, so a leftover row with the same content is not
        // taken for the new connection.
        Host.await(() -> rows("voiceOnline", "userId", "U1").stream().anyMatch(r -> earlier.stream().noneMatch(e -> e == r)));
    }

    private static JsonObject last(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        // The last matching row is taken as the newest. With no match, size 0 gives index -1 and
        // get throws.
        return found.get(found.size() - 1);
    }

    /** Manager home -> map -> the car's marker -> its card. */
    private static LocationServiceMapActivity card(String objId) {
        return card(logIn("admin", "123456"), objId);
    }

    private static LocationServiceMapActivity card(HomeActivity home, String objId) {
        // The location button is clicked only after the manager fragment has a view.
        Host.await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeManagerFragment && f.getView() != null));
        home.findViewById(R.id.home_linear_location_service).performClick();
        LocationServiceMapActivity map = Host.awaitStarted(home, LocationServiceMapActivity.class);
        // get() throws if the map screen has no AMapFragment.
        AMapFragment amap = (AMapFragment) map.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AMapFragment).findFirst().get();
        // One-element array, so the lambda below can store the found marker (a lambda can only
        // capture effectively final locals).
        Marker[] marker = new Marker[1];
        Host.await(() -> {
            // The loop runs over all markers and keeps the last one that matches, not the first.
            for (Marker m : amap.getAMap().getMarkers()) {
                if (m.getObject() instanceof VmgMapVehiclePositionBean.ListBean && objId.equals(((VmgMapVehiclePositionBean.ListBean) m.getObject()).vehicleId)) marker[0] = m;
            }
            return marker[0] != null;
        });
        amap.getAMap().performMarkerClick(marker[0]);
        // The card counts as open only when both the panel and its voice button are visible.
        Host.await(() -> map.findViewById(R.id.carPanel).getVisibility() == View.VISIBLE && map.findViewById(R.id.vSendVoice).getVisibility() == View.VISIBLE);
        return map;
    }

    /** The card's live ring: the live view playing its first camera. */
    private static LiveVideoLayout live(LocationServiceMapActivity map) {
        map.findViewById(R.id.aniLayout).performClick();
        LiveVideoLayout live = map.findViewById(R.id.live_view);
        // Loading has finished once the progress layout is gone and the view holds play data.
        Host.await(() -> live.getVisibility() == View.VISIBLE && live.getCurPlayData() != null && live.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        return live;
    }

    private static void touch(View view, int action) {
        // Builds an event at (10, 10) with down time and event time both now and meta state 0.
        // Each call sends one action.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** The microphone: what it hears goes into the clip the recorder is writing. */
    private static byte[] speak(RecordVoiceView view, String words) throws IOException {
        // The clip that sorts last by file name is taken as the one the recorder is writing.
        // clips[0] throws if the folder is empty.
        File[] clips = new File(view.recorderPath).listFiles();
        File clip = clips[0];
        for (File f : clips) if (f.getName().compareTo(clip.getName()) > 0) clip = f;
        // "#!AMR\n" is the AMR file header, so the clip still reads as AMR. The bytes are returned
        // so a test can compare them with what the receiver decodes.
        byte[] said = ("#!AMR\n" + words).getBytes(StandardCharsets.UTF_8);
        // Overwrites whatever the recorder had written so far.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(said);
        }
        return said;
    }


    /** Another user's phone on the push-to-talk websocket. */
    private class Colleague extends WebSocketListener {
        /**
         * Copy-on-write, because onMessage adds on OkHttp's reader thread while the test thread
         * reads.
         */
        final List<JsonObject> heard = new CopyOnWriteArrayList<>();
        final WebSocket socket;
        /**
         * volatile, so the waiting test thread sees the flag that OkHttp's callback thread sets.
         */
        volatile boolean open;

        /**
         * The base URL comes from the system property xfinder.ws. The constructor returns only
         * once the socket is open.
         */
        Colleague(String userId) {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("xfinder.ws")
                    + "/websocket/chatroom/app?appName=test&userId=" + userId + "&userToken=&privilege=&pushId=").build(), this);
            colleagues.add(this);
            Host.await(() -> open);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            open = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            heard.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /**
         * Builds the postVoice command by string concatenation, so user and password go in
         * unescaped and must not contain quotes or backslashes. The clip is standard Base64, and
         * the target is type 0 for corp C1.
         */
        void say(String user, String password, byte[] clip) {
            socket.send("{\"wsCmd\":\"postVoice\",\"params\":{\"sendTime\":\"2026-12-17 10:00:00\",\"voiceStreamType\":\"amr\",\"voiceStream\":\""
                    + Base64.getEncoder().encodeToString(clip) + "\",\"target\":{\"targetType\":\"0\",\"corpId\":\"C1\",\"deptId\":\"\"}},"
                    + "\"auth\":{\"userName\":\"" + user + "\",\"password\":\"" + password + "\",\"appName\":\"test\"}}");
        }
    }

    // J41: the card's live ring shows the car's dash cameras; the first plays live at once
    @Test
    public void liveRingPlaysTheCarsCameras() {
        LiveVideoLayout live = live(card("V1"));
        RecyclerView cameras = live.findViewById(R.id.videoRecycleView);
        // The seeded car V1 has three cameras.
        assertEquals(3, cameras.getAdapter().getItemCount());
        assertTrue(server.received.contains("roadlensQueryVehicleComboCameras"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.ttVideoview).getVisibility());
        assertEquals("前摄像头", live.getCurPlayData().cameraName);
        // The speed text comes from V1's seeded position, 23.
        assertEquals("23km/h", ((TextView) live.findViewById(R.id.videoSpeedText)).getText().toString());
    }

    // J41: the demo account's online car opens its live video by itself when its card opens
    @Test
    public void demoCarOpensLiveVideoByItself() {
        // No click on the live ring here: the live view has to become visible by itself.
        LiveVideoLayout live = card(logIn("demo@sme", "000000"), "V9").findViewById(R.id.live_view);
        Host.await(() -> live.getVisibility() == View.VISIBLE && live.getCurPlayData() != null);
        assertEquals("演示摄像头", live.getCurPlayData().cameraName);
    }

    // J41: a camera that is not live is refused, a live one is switched to; an unanswered stream shows the tip at 290 s
    // and closes 10 s later
    @Test
    public void liveViewSwitchesCamerasAndTimesOut() {
        LiveVideoLayout live = live(card("V1"));
        RecyclerView cameras = live.findViewById(R.id.videoRecycleView);
        // The holder exists only for a bound position, so the list is scrolled there first and the
        // test waits for it.
        cameras.scrollToPosition(2);
        Host.await(() -> cameras.findViewHolderForAdapterPosition(2) != null);
        cameras.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("您没有查看该摄像头的权限哦", ShadowToast.getTextOfLatestToast());
        cameras.scrollToPosition(1);
        Host.await(() -> cameras.findViewHolderForAdapterPosition(1) != null);
        cameras.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("后摄像头", live.getCurPlayData().cameraName);
        // idleFor moves the main looper's clock forward and runs the delayed tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        assertEquals(View.VISIBLE, live.findViewById(R.id.tipLayout).getVisibility());
        // 290 + 11 = 301 s, past the point where the view closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, live.getVisibility());
    }

    // J43: the live view's photo button makes the dash camera take a photo, which joins the device's files;
    // an offline device fails the command
    @Test
    public void livePhotoAndRecordCommands() {
        LiveVideoLayout live = live(card("V1"));
        // The count before the photo, so the check below asks for exactly one new file.
        int files = rows("deviceResources", "deviceId", "DEV1").size();
        live.findViewById(R.id.screenphoto).performClick();
        Host.await(() -> "拍照指令下发成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject cmd = last("cameraCmds", "deviceId", "DEV1");
        assertEquals("1", State.s(cmd, "type"));
        assertEquals("1", State.s(cmd, "cameraChannelId"));
        assertEquals("U1", State.s(cmd, "userId"));
        assertEquals(files + 1, rows("deviceResources", "deviceId", "DEV1").size());
        // The file the photo created is noted so restore removes it.
        made.add(rows("deviceResources", "resourceId", State.s(cmd, "resourceId")).get(0));
        // the car's device goes silent: no position, offline
        taken.addAll(rows("tracks", "objId", "V1"));
        synchronized (server.state) {
            server.state.table("tracks").removeAll(taken);
        }
        live.findViewById(R.id.screenrecorder).performClick();
        Host.await(() -> "指令下发失败".equals(ShadowToast.getTextOfLatestToast()));
        // The newest command is still the photo command, so the failed record command left no row.
        assertEquals(cmd, last("cameraCmds", "deviceId", "DEV1"));
    }

    // J42: the card's talk button records a clip that goes to the car's device (sent when the 8 s are up)
    @Test
    public void talkToTheCarsDevice() throws IOException {
        LocationServiceMapActivity map = card("V1");
        // Granted before the click, so recording starts without a permission prompt.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.await(() -> RemoteLiveSocket.getInstance().isConnected());
        map.findViewById(R.id.vSendVoice).performClick();
        RecordVoiceView voice = (RecordVoiceView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        touch(voice.findViewById(R.id.voice_btn), MotionEvent.ACTION_DOWN);
        // Written after ACTION_DOWN, since the recorder has to have created the clip file first.
        byte[] said = speak(voice, "前方注意安全");
        // One second past the recorder's limit, so the timer ends the recording and sends the
        // clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RecordVoiceView.RECORDER_TIMER + 1));
        Host.await(() -> !rows("deviceVoices", "deviceId", "DEV1").isEmpty());
        JsonObject sent = last("deviceVoices", "deviceId", "DEV1");
        // The MIME decoder also accepts Base64 split over lines.
        assertArrayEquals(said, Base64.getMimeDecoder().decode(State.s(sent, "voiceStream")));
        assertEquals("U1", State.s(sent, "userId"));
        assertEquals("true", State.s(sent, "delivered"));
    }

    // J44, N11: the card's "more" menu opens the cloud album; a tapped photo is downloaded by the download service,
    // counted on the sync badge, listed in the sync list and shown in its cell
    @Test
    public void cloudAlbumDownloadsAPhoto() throws IOException {
        LocationServiceMapActivity map = card("V1");
        map.findViewById(R.id.menu4).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView menu = sheet.findViewById(R.id.gridView);
        // Item 6 of the card's menu sheet opens the album.
        menu.performItemClick(null, 6, 6);
        VerticalActivity album = Host.awaitStarted(map, VerticalActivity.class);
        Host.await(() -> find(album.getWindow().getDecorView(), GridView.class) != null);
        GridView cells = find(album.getWindow().getDecorView(), GridView.class);
        // Waits until every V1 file on the server is listed.
        Host.await(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == rows("deviceResources", "vehicleId", "V1").size());
        FileResource photo = (FileResource) cells.getAdapter().getItem(0);
        assertEquals("R11", photo.resourceId);
        cells.performItemClick(null, 0, 0);
        assertEquals("已加入同步列表", ShadowToast.getTextOfLatestToast());
        PopupWindow badge = shadowOf(Host.app()).getLatestPopupWindow();
        // The badge counts one file waiting to sync.
        assertEquals("1", ((TextView) badge.getContentView().findViewById(R.id.txt_size)).getText().toString());
        badge.getContentView().performClick();
        VerticalActivity sync = Host.awaitStarted(album, VerticalActivity.class);
        Host.await(() -> find(sync.getWindow().getDecorView(), GridView.class) != null
                && find(sync.getWindow().getDecorView(), GridView.class).getAdapter().getCount() == 1);
        // The intent of the started service is taken, and the service is built and started by hand
        // to run the download.
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(PhotoDownloadService.class.getName(), started.getComponent().getClassName());
        // Flags 0, start id 1.
        Robolectric.buildService(PhotoDownloadService.class, started).create().startCommand(0, 1);
        Host.await(() -> photo.path != null && !badge.isShowing());
        // The download must match the server's fixture file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/video/photo.jpg").toPath()), Files.readAllBytes(new File(photo.path).toPath()));
        cells.performItemClick(null, 0, 0);
        // A second tap on the same photo is recognised and not queued again.
        assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
    }

    // J45, N8: the floating talk button: a short press only explains; a held press sends the clip to the colleagues online
    @Test
    public void pushToTalkReachesColleagues() throws Exception {
        // Connected before login, so U2 is online when the clip is sent.
        Colleague driver = new Colleague("U2");
        HomeActivity home = logIn("admin", "123456");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.await(() -> MyApplication.voiceService != null);
        // The floating button is cached under the home activity's toString.
        View button = MyApplication.getApp(home).cacheWindow.get(home.toString());
        touch(button, MotionEvent.ACTION_DOWN);
        // A short press opens the record popup.
        touch(button, MotionEvent.ACTION_UP);
        RecordVoiceView voice = (RecordVoiceView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        View hold = voice.findViewById(R.id.voice_btn);
        touch(hold, MotionEvent.ACTION_DOWN);
        touch(hold, MotionEvent.ACTION_UP);
        // A short press on the hold button only shows this tip.
        assertEquals("长按此图标,给本部门在线员工发送语音消息", ShadowToast.getTextOfLatestToast());
        touch(hold, MotionEvent.ACTION_DOWN);
        byte[] said = speak(voice, "大家好");
        // Thread.sleep lets real time pass, which idleFor would not.
        Thread.sleep(1100);
        touch(hold, MotionEvent.ACTION_UP);
        Host.await(() -> !driver.heard.isEmpty());
        // Exactly one message arrives, with no duplicate.
        assertEquals(1, driver.heard.size());
        JsonObject params = driver.heard.get(0).getAsJsonObject("params");
        assertEquals("voiceBroadcast", State.s(driver.heard.get(0), "wsCmd"));
        assertEquals("U1", State.s(params, "senderUserId"));
        assertArrayEquals(said, Base64.getMimeDecoder().decode(State.s(params, "voiceStream")));
        JsonObject record = last("voiceMessages", "senderUserId", "U1");
        assertEquals("0", State.s(record, "targetType"));
        // Only U2 is listed as a receiver.
        assertEquals("[\"U2\"]", record.get("receivers").toString());
    }

    // J45, N8: a colleague's clips are saved and played one after the other
    @Test
    public void colleaguesClipsPlayInTurn() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every source reports a 1000 ms duration, and each new player's shadow is collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        logInTalking();
        Colleague driver = new Colleague("U2");
        driver.say("driver1", "123456", "一号".getBytes(StandardCharsets.UTF_8));
        driver.say("driver1", "123456", "二号".getBytes(StandardCharsets.UTF_8));
        File saved = new File(Host.app().getExternalCacheDir(), "voice");
        // Both clips are saved, but only the first player has started.
        Host.await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED && saved.list().length == 2);
        // Real time passes to show that no second player starts while the first still plays.
        Thread.sleep(300);
        assertEquals(1, players.size());
        // Two seconds passes the 1000 ms duration, so the first clip completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        // The played clip's file is gone, and one clip is left.
        assertEquals(1, saved.list().length);
    }

    // J45, N8: a clip that can't be played doesn't stop the next one from playing
    @Test
    public void unplayableClipDoesNotStopTheNext() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        File saved = new File(Host.app().getExternalCacheDir(), "voice");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // the first clip's file is unreadable
            if (players.isEmpty()) ShadowMediaPlayer.addException(DataSource.toDataSource(saved.listFiles()[0].getAbsolutePath()), new IOException("unreadable"));
            players.add(shadow);
        });
        logInTalking();
        Colleague driver = new Colleague("U2");
        driver.say("driver1", "123456", "一号".getBytes(StandardCharsets.UTF_8));
        // The second clip is sent only after this, so the exception is registered for the first
        // file alone.
        Host.await(() -> players.size() == 1);
        driver.say("driver1", "123456", "二号".getBytes(StandardCharsets.UTF_8));
        Host.await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
    }

    // J46: the multi-camera screen lists the cameras; the first plays; full screen plays it alone; each shortcut opens
    // its page of the vehicle (carInfoNum 0 stops, J31 ... 4 condition, J32) and the cloud album
    @Test
    public void multiCameraScreenPlaysAndGoesFullScreen() {
        HomeActivity home = logIn("admin", "123456");
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The vehicle is built by hand and passed as the KEY extra.
        CorpDeptVehicleListV1Bean.VehicleBean2 car = new CorpDeptVehicleListV1Bean.VehicleBean2();
        car.objId = "V1";
        car.deviceId = "DEV1";
        car.objType = 1;
        car.lpno = "京A10001";
        car.bindDevice = 1;
        RoadlensLiveActivity screen = (RoadlensLiveActivity) Host.start(new Intent(home, RoadlensLiveActivity.class).putExtra("KEY", car));
        assertEquals("京A10001", screen.getTitle().toString());
        RecyclerView list = screen.findViewById(com.tordalia.roadlens.R.id.recyclerView);
        // Three cameras, and at least one row laid out before the first child is read.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        Host.await(() -> first.findViewById(com.tordalia.roadlens.R.id.progress).getVisibility() == View.GONE);
        first.findViewById(com.tordalia.roadlens.R.id.screenfull).performClick();
        VideoFullScreenActivity full = Host.awaitStarted(screen, VideoFullScreenActivity.class);
        Host.await(() -> full.progress.getVisibility() == View.GONE);

        // The order matters: the i-th shortcut must send carInfoNum i.
        int[] bar = {R.id.info_window_car_condition, R.id.info_window_tracing_record, R.id.info_window_stop_park, R.id.info_window_car_trace, R.id.info_window_car_record};
        Intent page = null;
        for (int i = 0; i < bar.length; i++) {
            screen.findViewById(bar[i]).performClick();
            page = Host.nextStarted(screen);
            assertEquals("V1", page.getStringExtra("objId"));
            assertEquals(i, page.getIntExtra("carInfoNum", -1));
        }
        // The intent kept is the last shortcut's, carInfoNum 4, whose page shows the current
        // speed.
        android.app.Activity condition = Host.start(page);
        Host.await(() -> "23.0Km/h".equals(text(condition, R.id.text_current_speed))); // V1 drives at 23 in its newest seeded fix
        screen.findViewById(R.id.cloud_photo).performClick();
        // The cloud photo shortcut opens the album screen.
        assertEquals(VerticalActivity.class.getName(), Host.nextStarted(screen).getComponent().getClassName());
    }

    // J47, N9: the websocket player asks for the live stream, decodes from the first SPS frame on, shuts the task
    // down when the screen stops and asks again when the user comes back; an offline device's request is refused
    @Test
    public void websocketLiveStreamsAndStops() {
        HomeActivity home = logIn("admin", "123456");
        Host.await(() -> RemoteLiveSocket.getInstance().isConnected());
        CameraNumEntity.CameraListBean camera = new CameraNumEntity.CameraListBean();
        camera.deviceId = "DEV1";
        camera.cameraChannelId = 1;
        camera.cameraName = "前摄像头";
        camera.playType = "Live";
        CameraNumEntity.CameraNumBean cameras = new CameraNumEntity.CameraNumBean();
        cameras.cameraList = new ArrayList<>(java.util.Collections.singletonList(camera));
        ActivityController<NewVideoFullScreen> screen = Robolectric.buildActivity(NewVideoFullScreen.class,
                new Intent(home, NewVideoFullScreen.class).putExtra("KEY_SERIAL_DATA", cameras)).setup();
        WebSocketPlayerView player = screen.get().findViewById(R.id.ttVideoview);
        // Waits for the server's answer to the live request and for the first IDR frame.
        Host.await(() -> player.getLiveResult() != null && player.getFindIDRFrame());
        // r "0" means the request was accepted.
        assertEquals("0", player.getLiveResult().params.r);
        // the display gives the player its surface; the device decodes H.264
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        // The surface callback is called directly, as the display would call it.
        player.getVLiveView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 480, 360);
        Host.await(() -> player.getMDecoder() != null && player.getMDecoder().isStartDecoder());
        JsonObject task = last("liveTasks", "did", "DEV1");
        assertEquals("1", State.s(task, "cameraChannelId"));
        assertEquals("running", State.s(task, "state"));
        // Stopping the screen must stop the server's task.
        screen.pause().stop();
        Host.await(() -> "stopped".equals(State.s(task, "state")));
        screen.restart().resume();
        // Identity compare: coming back must create a new task, not revive the old one.
        Host.await(() -> last("liveTasks", "did", "DEV1") != task && "running".equals(State.s(last("liveTasks", "did", "DEV1"), "state")));
        JsonObject again = last("liveTasks", "did", "DEV1");
        screen.pause().stop();
        Host.await(() -> "stopped".equals(State.s(again, "state")));

        // DEV3 is offline. The same list is reused with its camera changed.
        camera.deviceId = "DEV3";
        WebSocketPlayerView offline = Robolectric.buildActivity(NewVideoFullScreen.class,
                new Intent(home, NewVideoFullScreen.class).putExtra("KEY_SERIAL_DATA", cameras)).setup().get().findViewById(R.id.ttVideoview);
        Host.await(() -> offline.getLiveResult() != null);
        // r "1" means refused. With no stream, no IDR frame is found.
        assertEquals("1", offline.getLiveResult().params.r);
        assertFalse(offline.getFindIDRFrame());
    }

    // J43, J47: with no cameras in the list, the photo button of the full screen does nothing
    @Test
    public void fullScreenWithoutCamerasIgnoresPhoto() {
        HomeActivity home = logIn("admin", "123456");
        CameraNumEntity.CameraNumBean cameras = new CameraNumEntity.CameraNumBean();
        cameras.cameraList = new ArrayList<>();
        // The count before the click, so any new command would show.
        int sent = rows("cameraCmds", "userId", "U1").size();
        Robolectric.buildActivity(NewVideoFullScreen.class, new Intent(home, NewVideoFullScreen.class).putExtra("KEY_SERIAL_DATA", cameras))
                .setup().get().findViewById(R.id.screenphoto).performClick();
        // With an empty camera list, no command is recorded.
        assertEquals(sent, rows("cameraCmds", "userId", "U1").size());
    }
}
