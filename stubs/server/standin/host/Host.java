/*
 * Stand-in for the Android system that hosts the app, on Robolectric: it starts activities the way the
 * system does (the launcher from the manifest, then each activity the app asks for), runs the main
 * looper while the app waits on the network, and writes pictures of screens. Used by StartApp (the
 * start command) and by the tests.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.activity.HomeActivity;
import com.tordalia.app.voice.VoiceConnectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

    private static final List<ActivityController<? extends Activity>> CONTROLLERS = new ArrayList<>();
    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the system does when the user taps the app. */
    public static Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    /**
     * Lets the app bind this service of its own: Robolectric hands a bound connection no binder unless told,
     * so the service is created and its onBind binder given to bindService, as the system does.
     */
    public static void bindable(Class<? extends Service> cls) {
        for (ServiceController<? extends Service> running : SERVICES) {
            if (cls.isInstance(running.get())) return;
        }
        Intent intent = new Intent(app(), cls);
        ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
        SERVICES.add(controller);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), cls), controller.get().onBind(intent));
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (cls == HomeActivity.class) bindable(VoiceConnectService.class); // the service the home screen binds
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            CONTROLLERS.add(controller);
            Activity activity = controller.setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts every activity the app asked for from this activity, in the order it asked (the last one on top). */
    public static List<Activity> startAll(Activity from) {
        List<Intent> asked = new ArrayList<>();
        for (Intent next; (next = nextStarted(from)) != null; ) asked.add(0, next);
        List<Activity> started = new ArrayList<>();
        for (Intent intent : asked) started.add(start(intent));
        return started;
    }

    /** Ends every activity and service started here, as the system does when the app's process goes. */
    public static void tearDown() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            try {
                CONTROLLERS.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused, stopped or destroyed by the app
            }
        }
        CONTROLLERS.clear();
        for (ServiceController<? extends Service> service : SERVICES) service.destroy();
        SERVICES.clear();
    }

    /** The next activity the app asked for (from this activity or the application context), or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = from == null ? null : shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper until the app asks for an activity of this class (waiting on the network), and starts it. */
    public static <T extends Activity> T awaitStarted(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = nextStarted(from)) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return cls.cast(start(found[0]));
    }

    /** Runs the main looper (and lets network threads work) until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a PNG of the activity's window to target/screens/<name>.png. */
    public static File shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        // Twice, as a device lays out again after the new size: views that size their children in
        // onSizeChanged (the pull-to-refresh lists) only show that size in the next pass.
        for (int pass = 0; pass < 2; pass++) {
            forceLayout(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }
}
