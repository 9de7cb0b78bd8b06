/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.ToastManager), which is not served:
 * shows a short or long Toast.
 */
package xcoding.commons.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    private ToastManager() {
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
