/*
 * Shows a modal progress dialog with an optional message. Instances are made only through the
 * static show methods, which also record a thread name in shared static state. dismissCompleteHud
 * swaps the spinner for a checkmark and keeps the dialog up. It blocks ordinary dismiss() calls
 * until a delayed task clears the flag and dismisses the dialog DISSCOMELETE_TIME milliseconds
 * later.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordalia.oxygen2.R;

/**
 * 仿 iOS HUD
 */
public class OFProgressHUD extends Dialog {
	// 成功样式消失时间
	private static final int DISSCOMELETE_TIME = 2000;
	/**
	 * Static, so each show call overwrites it for every instance; the four-argument show stores an
	 * empty string.
	 */
	private static String mThreadName;
	private boolean misShowComplete = false;

	private OFProgressHUD(Context context) {
		super(context);
	}

	private OFProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	private OFProgressHUD(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static String getmThreadName() {
		return mThreadName;
	}

	public static OFProgressHUD show(Context context, String message, String mThreadName) {
		return show(context, message, mThreadName, false, null);
	}

	public static OFProgressHUD show(Context context, String message, boolean cancelable, OnCancelListener cancelListener) {
		return show(context, message, "", cancelable, cancelListener);
	}

	public static OFProgressHUD show(Context context, String message, String mThreadName, boolean cancelable, OnCancelListener cancelListener) {
		OFProgressHUD.mThreadName = mThreadName;
		OFProgressHUD dialog = new OFProgressHUD(context, R.style.OF_ProgressHUD);
		dialog.setContentView(R.layout.of_progress_hud);

		TextView msg = ((TextView) dialog.findViewById(R.id.hud_protext));
		// A null or empty message hides the text view.
		if (TextUtils.isEmpty(message)) msg.setVisibility(View.GONE);
		else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(message);
		}

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	@Override
	public void dismiss() {
		// Ignores outside dismiss calls while the completion state is shown.
		if (misShowComplete) return;
		super.dismiss();
	}

	public void dismissCompleteHud(String message) {
		// Runs before the flag is set, so this dismiss is not blocked; show() below brings the
		// dialog back with the checkmark.
		dismiss();
		misShowComplete = true;
		findViewById(R.id.hud_progress).setVisibility(View.INVISIBLE);
		findViewById(R.id.hud_checkmark).setVisibility(View.VISIBLE);

		TextView msg = ((TextView) findViewById(R.id.hud_protext));
		if (TextUtils.isEmpty(message)) msg.setVisibility(View.GONE);
		else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(message);
		}
		show();

		// new Handler() uses the calling thread's looper, so this must be called on a thread that
		// has one, normally the main thread. The flag is cleared first so the delayed dismiss goes
		// through.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				misShowComplete = false;
				dismiss();
			}
		}, DISSCOMELETE_TIME);
	}
}
