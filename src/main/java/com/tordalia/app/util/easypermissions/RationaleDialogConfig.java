/*
 * Carries a permission rationale message, its request code and the permission names, and converts
 * them to and from a Bundle, so a dialog fragment can rebuild them after the system recreates it.
 * createDialog then builds the dialog from the same values.
 */
package com.tordalia.app.util.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * What a rationale dialog shows and which request it repeats; kept in the dialog fragment's
 * arguments.
 */
class RationaleDialogConfig {
    /**
     * toBundle and the Bundle constructor must use the same keys; renaming a key on only one side
     * loses that value on restore.
     */
    private static final String KEY_RATIONALE = "rationale";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    String rationale;
    int requestCode;
    String[] permissions;

    RationaleDialogConfig(String rationale, int requestCode, String[] permissions) {
        this.rationale = rationale;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    RationaleDialogConfig(Bundle bundle) {
        // Reads the keys written by toBundle. A missing requestCode reads as 0 and a missing
        // string or array reads as null.
        this(bundle.getString(KEY_RATIONALE), bundle.getInt(KEY_REQUEST_CODE), bundle.getStringArray(KEY_PERMISSIONS));
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RATIONALE, rationale);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    AlertDialog createDialog(Context context, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the button argument. Back
        // presses and outside touches can't dismiss the dialog, so the user must press one of the
        // two buttons.
        return new AlertDialog.Builder(context).setCancelable(false).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                .create();
    }
}
