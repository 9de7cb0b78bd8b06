package com.tordalia.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.db.LoginInfo;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.view.Combox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Predicate;

import standin.host.Host;
import standin.server.SaasServer;

/** Base of the app's tests: the backend stand-in runs in-process; the app starts from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SaasServer server;

    @BeforeClass
    public static void backend() {
        server = SaasServer.start();
    }

    /** The detail of the server's answer to the admin's request. */
    protected static JsonObject answer(String cmd, String params) {
        JsonObject ask = JsonParser.parseString("{auth:{userName:'admin',password:'123456'}}").getAsJsonObject();
        ask.addProperty("cmd", cmd);
        ask.add("params", JsonParser.parseString(params));
        return server.answer(ask.toString()).getAsJsonObject("detail");
    }

    /** The user names the login screen's list holds (the app's login database). */
    protected static List<String> savedLogins(Context context) {
        LoginUserDBHelper db = new LoginUserDBHelper();
        db.open(context);
        List<String> names = new java.util.ArrayList<>();
        for (LoginInfo info : db.getAllUsers()) names.add(info.getName());
        db.close();
        return names;
    }

    @After
    public void endActivities() {
        Host.tearDown();
        // FileProvider keeps the paths of the first test's storage; Robolectric gives each test its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** From the launcher to the login screen (and the privacy page the first start shows on top of it). */
    protected static LoginActivity loginScreen() {
        Activity splash = Host.launch();
        LoginActivity login = null;
        for (Activity a : Host.startAll(splash)) {
            if (a instanceof LoginActivity) login = (LoginActivity) a;
        }
        return login;
    }

    /** Types the user name and password on the login screen and taps login. */
    protected static void typeLogin(LoginActivity login, String user, String password) {
        ((Combox) login.findViewById(R.id.user_name_combox)).setText(user);
        ((EditText) login.findViewById(R.id.login_user_passwd)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** The text of a TextView of the activity. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of a TextView under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of this class in the tree under root, or null. */
    protected static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list to the item the test picks and taps its row where the list draws it (within the list's height). */
    protected static void tapShownRow(ListView list, Predicate<Object> which) {
        int[] position = {-1};
        Host.await(() -> {
            for (int p = list.getCount() - 1; p >= 0; p--) if (which.test(list.getItemAtPosition(p))) position[0] = p;
            return position[0] >= 0;
        });
        list.setSelection(position[0]);
        Host.await(() -> {
            View row = list.getChildAt(position[0] - list.getFirstVisiblePosition());
            if (row == null || row.getHeight() == 0 || row.getTop() >= list.getHeight()) return false;
            list.performItemClick(row, position[0], list.getItemIdAtPosition(position[0]));
            return true;
        });
    }

    /** Starts the app and logs in: the home screen. */
    protected static HomeActivity logIn(String user, String password) {
        LoginActivity login = loginScreen();
        typeLogin(login, user, password);
        return Host.awaitStarted(login, HomeActivity.class);
    }
}
