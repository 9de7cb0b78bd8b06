/*
 * The start command's host (see Host): runs the app under Robolectric as Android would. It starts the
 * backend stand-in, lets Robolectric create the Application from the manifest, starts the launcher
 * activity and follows the activities the app starts to the login screen, writing a PNG of each screen
 * to target/screens/. Given -Duser=... -Dpassword=..., it logs in and writes the home screen too.
 */
package standin.host;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.view.Combox;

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
        Intent next;
        while (!(screen instanceof LoginActivity) && (next = Host.nextStarted(screen)) != null) {
            screen = Host.start(next);
            System.out.println("screen: " + Host.shot(screen, screen.getClass().getSimpleName()));
        }
        String user = System.getProperty("user", "");
        if (user.isEmpty() || user.startsWith("$")) return;
        ((Combox) screen.findViewById(R.id.user_name_combox)).setText(user);
        ((EditText) screen.findViewById(R.id.login_user_passwd)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.login_button).performClick();
        Activity home = Host.awaitStarted(screen, HomeActivity.class);
        System.out.println("screen: " + Host.shot(home, "HomeActivity"));
    }
}
