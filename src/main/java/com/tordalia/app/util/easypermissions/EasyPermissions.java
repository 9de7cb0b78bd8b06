/*
 * hasPermissions checks permissions; requestPermissions either asks the system at once or first
 * shows a rationale dialog chosen by host type. The host then hands the system result to
 * onRequestPermissionsResult, which splits it and calls the PermissionCallbacks receivers, and
 * somePermissionPermanentlyDenied reads the denied list to tell whether the settings page is the
 * only way left. Every host is an Object that must be a support Fragment or an Activity.
 */
package com.tordalia.app.util.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for an Activity or support Fragment host: check, ask (with a rationale
 * dialog first when the system advises one) and hand the result to the host's callbacks.
 */
public class EasyPermissions {
    /**
     * One tag for each rationale dialog, in whichever fragment manager shows it.
     */
    private static final String DIALOG_TAG = "RationaleDialogFragment";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True only if every permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        // The dialog is skipped unless the system advises a rationale for at least one permission;
        // on the very first ask it advises none, so the request goes straight out.
        if (!shouldShowRationale(host, perms)) {
            executePermissionsRequest(host, perms, requestCode);
            return;
        }
        RationaleDialogConfig config = new RationaleDialogConfig(rationale, requestCode, perms);
        // Checked in this order because a FragmentActivity is also an Activity: a support Fragment
        // uses its child manager, a FragmentActivity its support manager, and a plain Activity the
        // framework manager.
        if (host instanceof Fragment) {
            RationaleDialogFragmentCompat.newInstance(config).show(((Fragment) host).getChildFragmentManager(), DIALOG_TAG);
        } else if (host instanceof FragmentActivity) {
            RationaleDialogFragmentCompat.newInstance(config).show(((FragmentActivity) host).getSupportFragmentManager(), DIALOG_TAG);
        } else {
            RationaleDialogFragment.newInstance(config).show(((Activity) host).getFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * Splits the result into granted and denied permissions and tells each receiver that
     * implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // grantResults is read in step with permissions; a cancelled request can give empty
        // arrays, so neither list is filled and no callback fires.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers that don't implement the interface are skipped; each gets the granted list
        // before the denied one, and a callback only for a non-empty list. Example: CAMERA granted
        // and LOCATION denied call onPermissionsGranted with [CAMERA], then onPermissionsDenied
        // with [LOCATION].
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * After a denial, a permission the system no longer explains was denied with "don't ask
     * again": only the settings page can grant it now.
     */
    public static boolean somePermissionPermanentlyDenied(Object host, List<String> deniedPerms) {
        for (String perm : deniedPerms) {
            // Right after a denial, no rationale means the user chose not to be asked again; one
            // such permission is enough for true.
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    static void executePermissionsRequest(Object host, String[] perms, int requestCode) {
        // Fragment.requestPermissions sends the result to the fragment's own
        // onRequestPermissionsResult.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String... perms) {
        for (String perm : perms) {
            // A host that is neither a Fragment nor an Activity counts as needing no rationale.
            boolean show = host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : host instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            if (show) {
                return true;
            }
        }
        return false;
    }
}
