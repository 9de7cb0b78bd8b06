/*
 * Shows a title-less, cancellable dialog holding one ListView and sized to 80% of the screen
 * width. Callers fill it through setAdapter or by using the list directly.
 */
package com.tordalia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;

public class ListDialog extends Dialog {

	public ListDialog(Context context) {
		super(context);
		init(context);
	}

	public ListDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public ListView listView;

	private void init(Context context) {
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// This must run before setContentView below, because requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
		listView = (ListView) view.findViewById(R.id.lv_rescue_item);
		this.setContentView(view);

		// The context must be an Activity, because its window manager is read here. For example, a
		// 1080-pixel-wide display gives a dialog 864 pixels wide.
		@SuppressWarnings("deprecation")
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p);
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}
}
