package com.tordalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LoadingActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.fragment.HomeDriverFragment;
import com.tordalia.app.fragment.HomeManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.host.Host;

public class StartPathTest extends AppTest {

    // J01: the launcher is the splash screen, which leads to the login screen
    @Test
    public void launcherLeadsToLogin() {
        android.app.Activity splash = Host.launch();
        assertTrue(splash instanceof LoadingActivity);
        assertNotNull(Host.awaitStarted(splash, LoginActivity.class));
    }

    // J02: a manager logs in and sees the manager home
    @Test
    public void managerLogsInToManagerHome() {
        HomeActivity home = logIn("admin", "123456");
        Host.await(() -> findFragment(home, HomeManagerFragment.class));
        assertTrue(server.received.contains("syncPushId"));
        assertTrue(server.received.contains("orgList"));
    }

    // J02: a driver sees the driver home
    @Test
    public void driverLogsInToDriverHome() {
        HomeActivity home = logIn("driver1", "123456");
        Host.await(() -> findFragment(home, HomeDriverFragment.class));
    }

    // J02: a wrong password shows the server's note and stays on login
    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = loginScreen();
        typeLogin(login, "admin", "wrong");
        Host.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(null, Host.nextStarted(login));
    }

    // J02: an empty user name is refused before any request
    @Test
    public void emptyUserNameIsRefused() {
        LoginActivity login = loginScreen();
        int before = server.received.size();
        typeLogin(login, "", "123456");
        Host.idle();
        assertEquals(before, server.received.size());
        assertEquals(login.getString(com.ixmerio.xfinder4company.R.string.please_input_user_name), ShadowToast.getTextOfLatestToast());
    }

    // J02: with auto login ticked, the next start of the app logs in by itself
    @Test
    public void autoLoginOnNextStart() {
        LoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.login_check_auto_login)).setChecked(true);
        typeLogin(login, "driver1", "123456");
        Host.awaitStarted(login, HomeActivity.class);
        Host.tearDown();
        HomeActivity home = Host.awaitStarted(loginScreen(), HomeActivity.class);
        Host.await(() -> findFragment(home, HomeDriverFragment.class));
    }

    // J02: a remembered login is picked from the user name list: the first tap on the drop button opens it,
    // and its row fills the password
    @Test
    public void rememberedLoginIsPickedFromList() {
        LoginActivity first = loginScreen();
        ((CheckBox) first.findViewById(R.id.login_check_remeber_passwd)).setChecked(true);
        typeLogin(first, "driver1", "123456");
        Host.awaitStarted(first, HomeActivity.class);
        Host.await(() -> !savedLogins(Host.app()).isEmpty());
        Host.tearDown();
        LoginActivity login = loginScreen();
        EditText password = login.findViewById(R.id.login_user_passwd);
        password.setText("");
        login.findViewById(R.id.imagebtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow list = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        ((ListView) list.getContentView().findViewById(R.id.comlist)).performItemClick(null, 0, 0);
        assertEquals("123456", password.getText().toString());
    }

    // J16: pressing back twice on home leaves the app
    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = logIn("admin", "123456");
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    private static boolean findFragment(HomeActivity home, Class<?> cls) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isResumed()) return true;
        }
        return false;
    }
}
