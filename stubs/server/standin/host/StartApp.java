/*
 * The start command's host (see Host): runs the app under Robolectric as Android would. It starts the
 * backend stand-in, lets Robolectric create the Application from the manifest, starts the launcher
 * activity and follows the activities the app starts to the login screen, writing a PNG of each screen
 * to target/screens/. Given -Duser=... -Dpassword=..., it logs in and writes the home screen too.
 */
package standin.host;

import android.app.Activity;
import android.widget.EditText;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.view.Combox;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.SaasServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() {
        SaasServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch();
        System.out.println("screen: " + Host.shot(screen, screen.getClass().getSimpleName()));
        Activity login = null;
        while (login == null) {
            List<Activity> started = Host.startAll(screen);
            if (started.isEmpty()) return;
            for (Activity next : started) {
                System.out.println("screen: " + Host.shot(next, next.getClass().getSimpleName()));
                if (next instanceof LoginActivity) login = next;
            }
            screen = started.get(started.size() - 1);
        }
        screen = login;
        String user = System.getProperty("user", "");
        if (user.isEmpty() || user.startsWith("$")) return;
        ((Combox) screen.findViewById(R.id.user_name_combox)).setText(user);
        ((EditText) screen.findViewById(R.id.login_user_passwd)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.login_button).performClick();
        Activity home = Host.awaitStarted(screen, HomeActivity.class);
        System.out.println("screen: " + Host.shot(home, "HomeActivity"));
    }
}
