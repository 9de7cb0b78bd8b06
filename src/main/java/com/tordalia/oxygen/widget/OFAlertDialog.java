/*
 * Builds a styled alert dialog from a layout that holds a title, an icon, a divider, a message or
 * custom panel, and up to three buttons. The constructor looks up every view once and routes all
 * three buttons through one shared click handler. That handler calls the caller's stored listener
 * for the clicked button and then always dismisses the dialog. The setters return the dialog so
 * they can be chained before show(). The message and custom-view setters switch which content
 * panel is visible, so the last one called wins.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.oxygen2.R;

/** 自定义 AlertDialog */
public class OFAlertDialog extends Dialog {

	private Context mContext;

	private ImageView mIcon;
	private TextView mTitle;
	private View mDivider;
	private View mContentPanel;
	private TextView mMessage;
	private View mCustomPanel;

	private Button mPositiveBtn;
	private Button mNegativeBtn;
	private Button mNeutralBtn;

	private View.OnClickListener mPositionBtnListener;
	private View.OnClickListener mNegativeBtnListener;
	private View.OnClickListener mNeutralBtnListener;

	public OFAlertDialog(Context context) {
		this(context, R.layout.of_alert_dialog);
	}

	/**
	 * The given layout must contain the ids looked up below, and the three buttons must exist,
	 * because their click listeners are set without a null check.
	 */
	public OFAlertDialog(Context context, int layoutId) {
		super(context, R.style.OF_AlertDialog);
		mContext = context;
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.alertTitle);
		mIcon = (ImageView) findViewById(R.id.icon);
		mDivider = findViewById(R.id.titleDivider);// 分隔符
		mMessage = (TextView) findViewById(R.id.message);
		mContentPanel = findViewById(R.id.contentPanel);// 内容
		mCustomPanel = findViewById(R.id.customPanel);

		mPositiveBtn = (Button) findViewById(R.id.button1);// 确定
		mNegativeBtn = (Button) findViewById(R.id.button2);// 取消
		mNeutralBtn = (Button) findViewById(R.id.button3);// 中间

		// mButtonListener is already assigned here because field initializers run right after
		// super() and before the rest of the constructor body.
		mPositiveBtn.setOnClickListener(mButtonListener);
		mNegativeBtn.setOnClickListener(mButtonListener);
		mNeutralBtn.setOnClickListener(mButtonListener);
	}

	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are told apart by identity, and a null stored listener just skips the
			// callback.
			if (v.equals(mPositiveBtn)) {
				if (mPositionBtnListener != null) mPositionBtnListener.onClick(v);
			} else if (v.equals(mNegativeBtn)) {
				if (mNegativeBtnListener != null) mNegativeBtnListener.onClick(v);
			} else if (v.equals(mNeutralBtn)) {
				if (mNeutralBtnListener != null) mNeutralBtnListener.onClick(v);
			}
			// Runs after the callback for every button click, so a listener cannot keep the dialog
			// open.
			dismiss();
		}
	};

	// ------------------------------以下为 Dialog 可设置的所有内容------------------------------

	/** 设置 Icon */
	public OFAlertDialog setIcon(int resId) {
		// Passing 0 hides the icon instead of loading a resource.
		if (resId != 0) mIcon.setImageResource(resId);
		else mIcon.setVisibility(View.GONE);
		return this;
	}

	/** 设置 Divider color */
	public OFAlertDialog setDividerColor(String color) {
		// Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
		// for unknown ones.
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/** 设置 Title text */
	public OFAlertDialog setTitles(CharSequence text) {
		mTitle.setText(text);
		return this;
	}

	/** 设置 Title text */
	public OFAlertDialog setTitles(int resId) {
		mTitle.setText(resId);
		return this;
	}

	/** 设置 Message text */
	public OFAlertDialog setMessage(CharSequence message) {
		// Showing the message panel hides the custom panel, which undoes an earlier setCustomView.
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);
		mMessage.setText(message);
		return this;
	}

	/** 设置 Message text */
	public OFAlertDialog setMessage(int resId) {
		mContentPanel.setVisibility(View.VISIBLE);
		mCustomPanel.setVisibility(View.GONE);
		mMessage.setText(resId);
		return this;
	}

	/** 自定义 Message View */
	public OFAlertDialog setCustomView(int layoutResId) {
		mContentPanel.setVisibility(View.GONE);
		mCustomPanel.setVisibility(View.VISIBLE);
		// The layout is inflated without a parent and then appended, so each call adds another
		// child beside any added before. The panel must be a FrameLayout or the cast throws.
		View customView = View.inflate(mContext, layoutResId, null);
		((FrameLayout) mCustomPanel).addView(customView);
		return this;
	}

	/**
	 * 获得自定义布局视图，可在里面添加控件间的点击事件。
	 * 
	 * @return 在外部添加监听事件用
	 */
	public View getCustomView() {
		// Returns the container panel, not the inflated layout, so callers reach their custom
		// controls with findViewById on it.
		return mCustomPanel;
	}

	/** 设置 Positive Button */
	public OFAlertDialog setPositiveButton(int resId, View.OnClickListener positionBtnListener) {
		// Always shows the button and replaces any stored listener, even with null.
		mPositiveBtn.setVisibility(View.VISIBLE);
		mPositiveBtn.setText(resId);
		mPositionBtnListener = positionBtnListener;
		return this;
	}

	public OFAlertDialog setPositiveButton(String text) {
		// A null or empty text hides the button, and the stored listener is left as it was.
		if (TextUtils.isEmpty(text)) mPositiveBtn.setVisibility(View.GONE);
		else {
			mPositiveBtn.setVisibility(View.VISIBLE);
			mPositiveBtn.setText(text);
		}
		return this;
	}

	/**
	 * Only stores the callback; the button's text and visibility are unchanged.
	 */
	public OFAlertDialog setPositiveButtonListener(View.OnClickListener positionBtnListener) {
		mPositionBtnListener = positionBtnListener;
		return this;
	}

	public Button getOkButton() {
		return mPositiveBtn;
	}

	/** 设置 Negative Button */
	public OFAlertDialog setNegativeButton(int resId, View.OnClickListener negativeBtnListener) {
		mNegativeBtn.setVisibility(View.VISIBLE);
		mNegativeBtn.setText(resId);
		mNegativeBtnListener = negativeBtnListener;
		return this;
	}

	public OFAlertDialog setNegativeButton(String text) {
		if (TextUtils.isEmpty(text)) mNegativeBtn.setVisibility(View.GONE);
		else {
			mNegativeBtn.setVisibility(View.VISIBLE);
			mNegativeBtn.setText(text);
		}
		return this;
	}

	public OFAlertDialog setNegativeButtonListener(View.OnClickListener negativeBtnListener) {
		mNegativeBtnListener = negativeBtnListener;
		return this;
	}

	/** 设置 Neutral Button */
	public OFAlertDialog setNeutralButton(int resId, View.OnClickListener neutralBtnListener) {
		mNeutralBtn.setVisibility(View.VISIBLE);
		mNeutralBtn.setText(resId);
		mNeutralBtnListener = neutralBtnListener;
		return this;
	}

	public OFAlertDialog setNeutralButton(String text) {
		if (TextUtils.isEmpty(text)) mNeutralBtn.setVisibility(View.GONE);
		else {
			mNeutralBtn.setVisibility(View.VISIBLE);
			mNeutralBtn.setText(text);
		}
		return this;
	}

	public OFAlertDialog setNeutralButtonListener(View.OnClickListener neutralBtnListener) {
		mNeutralBtnListener = neutralBtnListener;
		return this;
	}
}
