/*
 * Turns a click on a permission-rationale dialog into either a permission request or a denial
 * callback. The constructors pick the host that the request runs against. For the compat fragment
 * that host is its parent fragment if there is one, else its activity; for the plain fragment it
 * is always its activity. onClick then passes that host, the config's permissions and its request
 * code onward.
 */
package com.tordalia.app.util.easypermissions;

import android.content.DialogInterface;

import java.util.Arrays;

class RationaleDialogClickListener implements DialogInterface.OnClickListener {

	private Object mHost;
	private RationaleDialogConfig mConfig;
	private EasyPermissions.PermissionCallbacks mCallbacks;

	RationaleDialogClickListener(RationaleDialogFragmentCompat compatDialogFragment, RationaleDialogConfig config,
			EasyPermissions.PermissionCallbacks callbacks) {
		this.mHost = compatDialogFragment.getParentFragment() != null ? compatDialogFragment.getParentFragment()
				: compatDialogFragment.getActivity();
		this.mConfig = config;
		this.mCallbacks = callbacks;
	}

	RationaleDialogClickListener(RationaleDialogFragment compatDialogFragment, RationaleDialogConfig config,
			EasyPermissions.PermissionCallbacks callbacks) {
		this.mHost = compatDialogFragment.getActivity();
		this.mConfig = config;
		this.mCallbacks = callbacks;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Any button other than positive, such as negative or neutral, counts as a denial.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			EasyPermissions.executePermissionsRequest(this.mHost, this.mConfig.permissions, this.mConfig.requestCode);
		} else {
			this.notifyPermissionDenied();
		}

	}

	/**
	 * With null callbacks a denial is simply not reported.
	 */
	private void notifyPermissionDenied() {
		if (this.mCallbacks != null) {
			this.mCallbacks.onPermissionsDenied(this.mConfig.requestCode,
					Arrays.asList(this.mConfig.permissions));
		}

	}
}
