/*
 * Shows a rationale dialog from an Activity-hosted DialogFragment. newInstance stores the config
 * in the arguments, and onCreateDialog rebuilds it and wires the buttons to the activity's
 * callbacks, if the activity has any.
 */
package com.tordalia.app.util.easypermissions;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Rationale dialog for a plain Activity host.
 */
public class RationaleDialogFragment extends DialogFragment {

    static RationaleDialogFragment newInstance(RationaleDialogConfig config) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        // Because the config is kept in the arguments and not in a field, the system can recreate
        // the fragment with the same contents.
        fragment.setArguments(config.toBundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        RationaleDialogConfig config = new RationaleDialogConfig(getArguments());
        // callbacks stays null when the activity doesn't implement PermissionCallbacks, and the
        // click listener receives it as is.
        EasyPermissions.PermissionCallbacks callbacks = getActivity() instanceof EasyPermissions.PermissionCallbacks
                ? (EasyPermissions.PermissionCallbacks) getActivity() : null;
        return config.createDialog(getActivity(), new RationaleDialogClickListener(this, config, callbacks));
    }
}
