/*
 * Builds an intent for the screen class, copies the optional bundle into its extras, and starts it
 * either plainly or for a result.
 */
package com.tordalia.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen with the bundle's values as intent extras.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(createIntent(context, cls, bundle));
    }

    /**
     * The context must be an Activity or the cast throws; the result comes back to that activity's
     * onActivityResult under requestCode.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(createIntent(context, cls, bundle), requestCode);
    }

    private static Intent createIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that isn't an Activity has no task to start into, so the new screen is given
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
