/*
 * Holds an AlertDialog.Builder and forwards the positive button, negative button and title to it.
 * None of its methods builds or shows a dialog, so the builder only collects settings.
 */
package com.tordalia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialog {
	AlertDialog.Builder builder;

	public ProgressDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public void setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}
	
	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}
	
	public void setTitle(String title) {
		builder.setTitle(title);
	}

}
