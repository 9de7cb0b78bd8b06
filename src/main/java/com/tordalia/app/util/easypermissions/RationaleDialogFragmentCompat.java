/*
 * Shows the same rationale dialog on the support fragment classes. The callbacks come from the
 * parent fragment when the dialog is nested in one, and from the activity otherwise.
 */
package com.tordalia.app.util.easypermissions;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Rationale dialog for a support Fragment or FragmentActivity host.
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    static RationaleDialogFragmentCompat newInstance(RationaleDialogConfig config) {
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        fragment.setArguments(config.toBundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        RationaleDialogConfig config = new RationaleDialogConfig(getArguments());
        // A parent fragment takes precedence over the activity, so a fragment that asked for the
        // permissions gets the result even if its activity also implements the callbacks.
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        EasyPermissions.PermissionCallbacks callbacks = host instanceof EasyPermissions.PermissionCallbacks
                ? (EasyPermissions.PermissionCallbacks) host : null;
        // The dialog uses the activity as its context even when the callbacks go to a parent
        // fragment.
        return config.createDialog(getActivity(), new RationaleDialogClickListener(this, config, callbacks));
    }
}
