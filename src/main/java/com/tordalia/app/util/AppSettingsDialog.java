/*
 * The Builder collects the host, rationale, title, button texts, negative listener and request
 * code, and build() copies them into a dialog with final fields. show() opens an alert whose
 * positive button opens this app's details page in system settings. The host's type decides which
 * startActivityForResult is used, so the return reaches the same fragment or activity that built
 * the dialog.
 */
package com.tordalia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Explains a permanently denied permission and offers the app's system settings page. The
 * return from settings arrives in the host's onActivityResult under the request code.
 */
public class AppSettingsDialog {
    private final Object mHost;
    private final Context mContext;
    private final String mRationale;
    private final String mTitle;
    private final String mPositiveButton;
    private final String mNegativeButton;
    private final DialogInterface.OnClickListener mNegativeListener;
    private final int mRequestCode;

    private AppSettingsDialog(Builder builder) {
        mHost = builder.mHost;
        // A support Fragment gives its activity, which is null while the fragment is detached; any
        // other host must be an Activity, or this cast throws.
        mContext = mHost instanceof Fragment ? ((Fragment) mHost).getActivity() : (Activity) mHost;
        mRationale = builder.mRationale;
        mTitle = builder.mTitle;
        mPositiveButton = builder.mPositiveButton;
        mNegativeButton = builder.mNegativeButton;
        mNegativeListener = builder.mNegativeListener;
        mRequestCode = builder.mRequestCode;
    }

    public void show() {
        // Not cancellable, so back or a tap outside cannot close it; the user has to choose one of
        // the two buttons, and either button closes the dialog.
        new AlertDialog.Builder(mContext).setCancelable(false).setTitle(mTitle).setMessage(mRationale)
                .setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                    }
                }).setNegativeButton(mNegativeButton, mNegativeListener).show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        // Starting from the Fragment itself, not from its activity, sends the result to the
        // Fragment's own onActivityResult.
        if (mHost instanceof Fragment) {
            ((Fragment) mHost).startActivityForResult(intent, mRequestCode);
        } else {
            ((Activity) mHost).startActivityForResult(intent, mRequestCode);
        }
    }

    public static class Builder {
        private final Object mHost;
        private final String mRationale;
        private String mTitle;
        private String mPositiveButton;
        private String mNegativeButton;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Stays 0 unless setRequestCode is called.
         */
        private int mRequestCode;

        /**
         * host is the Activity or support Fragment whose onActivityResult gets the return.
         */
        public Builder(Object host, String rationale) {
            mHost = host;
            mRationale = rationale;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveButton = text;
            return this;
        }

        /**
         * The listener runs when the negative button is tapped, in place of opening settings.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeButton = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
