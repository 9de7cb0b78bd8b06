/*
 * A combo box made of an EditText and a drop-down button, backed by a popup ListView. A button tap
 * hides the soft keyboard and, through a delayed Handler message, toggles the popup. Picking a row
 * copies its name into the text, records its position and fires ItemClickListener.itemClick. The
 * inner adapter shows LoginInfo names and can show a per-row delete button. That button fires
 * btnClick, removes the row and shrinks the popup. The listener is shared in both directions
 * between setItemClickListener and setAdapter, so either may be called first.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.db.LoginInfo;
import com.tordalia.app.util.AndroidUtils;

import java.util.ArrayList;

public class Combox extends LinearLayout implements View.OnClickListener {

	private EditText mEditText;
	private ImageButton mButton;
	private LayoutInflater mInflater;
	private View mComboxLayout;
	private View popupContent;
	private ListView mListView;
	private PopupWindow mPopup;
	private ComboxListAdapter listAdapter;
	private ItemClickListener itemClickListener;
	private Context context;
	private int position = -1;
	private boolean editable = true;

	/**
	 * Any message toggles the popup; onClick posts one 100 ms after the keyboard hide request.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			dropPopupView();
		};
	};

	public Combox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public Combox(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On Enter key-up the soft input is toggled before normal dispatch continues.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public interface ItemClickListener {
		void itemClick(int index, String content);

		void btnClick(int index, String content);
	}

	public void init() {
		mInflater = LayoutInflater.from(getContext());
		mComboxLayout = mInflater.inflate(R.layout.combox, null);

		mEditText = (EditText) mComboxLayout.findViewById(R.id.edittext);
		mEditText.setOnClickListener(this);

		popupContent = mInflater.inflate(R.layout.popup_listview, null);
		mListView = (ListView) popupContent.findViewById(R.id.comlist);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the row's name String, which is why the cast holds.
				Combox.this.setText((String) listAdapter.getItem(position));
				Combox.this.position = position;
				mPopup.dismiss();
				if (itemClickListener != null) {
					itemClickListener.itemClick(position, (String) listAdapter.getItem(position));
				}
			}
		});

		// -1 is MATCH_PARENT for both width and height.
		this.addView(mComboxLayout, new LayoutParams(-1, -1));
		mButton = (ImageButton) mComboxLayout.findViewById(R.id.imagebtn);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the drop-down button opens the list; taps on the text field do nothing
		// here.
		if (v.getId() != mEditText.getId() && v.getId() == mButton.getId()) {
			hideSoftKeyboard(v);
			// The popup is opened only after the keyboard hide request, via the handler with a 100
			// ms delay.
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	private void hideSoftKeyboard(View v) {
		if (v == null) {
			return;
		}

		if (MyApplication.imm.isActive() && v.getWindowToken() != null) {
			MyApplication.imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public EditText getEditText() {
		return mEditText;
	}

	public int getPosition() {
		return position;
	}

	private void dropPopupView() {
		if (mPopup == null) {
			// The popup is built lazily on first use, with the layout's measured width at that
			// moment. The 150 height is replaced before it is ever shown.
			mPopup = new PopupWindow(popupContent, mComboxLayout.getMeasuredWidth(), 150);
			mPopup.setFocusable(true);
			// A non-null background lets a touch outside the popup dismiss it.
			mPopup.setBackgroundDrawable(new BitmapDrawable());
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mButton.setBackgroundResource(R.drawable.button2);
				}
			});
		}
		if (!mPopup.isShowing()) {
			mButton.setBackgroundResource(R.drawable.button1);
			// The height covers at most three 40dp rows; for example, five items give 120dp and
			// the list scrolls. An empty list shows no popup.
			if (mListView.getCount() > 0) {
				if (mListView.getCount() == 1) {
					mPopup.setHeight(AndroidUtils.dip2px(context, 40));
				} else if (mListView.getCount() == 2) {
					mPopup.setHeight(AndroidUtils.dip2px(context, 40) * 2);
				} else {
					mPopup.setHeight(AndroidUtils.dip2px(context, 40) * 3);
				}
				mPopup.showAsDropDown(mComboxLayout);
			}
		} else {
			// A second tap on the button closes an open popup, so the button works as a toggle.
			mPopup.dismiss();
			mButton.setBackgroundResource(R.drawable.button2);
		}
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus goes to the text field when editable, otherwise to the button, since the field is
		// then GONE.
		if (this.editable) {
			return mEditText.requestFocus();
		} else {
			return mButton.requestFocus();
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (editable) {
			mEditText.setVisibility(VISIBLE);
		} else {
			mEditText.setVisibility(GONE);
		}
	}

	private void setEditText(String text) {
		mEditText.setText(text);
	}

	public void setText(String text) {
		this.setEditText(text);
	}

	public String getText() {
		// Appending "" turns the Editable into a String.
		return mEditText.getText() + "";
	}

	public void setAdapter(ComboxListAdapter adapter) {
		this.listAdapter = adapter;
		if (adapter != null) {
			// The adapter uses the combo box's listener for its delete buttons; a null adapter
			// just clears the list.
			adapter.setItemListener(this.itemClickListener);
		}
		mListView.setAdapter(adapter);
	}

	public ItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		// If no adapter is set yet, setAdapter passes the listener on later.
		if (listAdapter != null) {
			listAdapter.setItemListener(this.itemClickListener);
		}
	}

	/**
	 * Holds the given list itself rather than a copy, so deletions through the row buttons also
	 * change the caller's list.
	 */
	public class ComboxListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<LoginInfo> items;
		private Context context;
		private ItemClickListener btnListener = null;
		boolean listCanEdit = false;

		/**
		 * Each name becomes a LoginInfo with an empty second field.
		 */
		public ComboxListAdapter(Context context, String users[]) {
			ArrayList<LoginInfo> tempItems = new ArrayList<LoginInfo>();
			for (String s : users) {
				LoginInfo users2 = new LoginInfo(s, "");
				tempItems.add(users2);
			}
			this.context = context;
			this.items = tempItems;
			inflater = LayoutInflater.from(context);
		}

		public boolean isListCanEdit() {
			return listCanEdit;
		}

		public ComboxListAdapter setListCanEdit(boolean listCanEdit) {
			this.listCanEdit = listCanEdit;
			return this;
		}

		public ComboxListAdapter(Context context, ArrayList<LoginInfo> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused, so every binding below must reset the text, the click
				// handler and the button visibility.
				convertView = inflater.inflate(R.layout.combox_list_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.itemtext);
			textView.setText(this.items.get(position).getName());

			Button btn = (Button) convertView.findViewById(R.id.itembtn);
			// The listener sees the position and name before the row is removed. The popup then
			// shrinks to one or two 40dp rows; with three or more left it keeps its height. For
			// example, deleting from four rows leaves three and no resize. At zero rows the list
			// view itself is hidden.
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (btnListener != null) {
						btnListener.btnClick(position, items.get(position).getName());
					}
					items.remove(position);
					if (items.size() == 1) {
						mPopup.update(mComboxLayout.getMeasuredWidth(), AndroidUtils.dip2px(context, 40));
					} else if (items.size() == 2) {
						mPopup.update(mComboxLayout.getMeasuredWidth(), AndroidUtils.dip2px(context, 40) * 2);
					}

					if (items.size() < 1) {
						parent.setVisibility(GONE);
					}

					ComboxListAdapter.this.notifyDataSetChanged();

				}
			});
			// INVISIBLE rather than GONE keeps the button's space, so row layout is the same
			// either way.
			if (isListCanEdit()) {
				btn.setVisibility(View.VISIBLE);
			} else {
				btn.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		private void setItemListener(ItemClickListener listener) {
			this.btnListener = listener;
		}

		/**
		 * Does not call notifyDataSetChanged; the list shows the new items only once that is
		 * called.
		 */
		public void setDate(ArrayList<LoginInfo> items) {
			this.items = items;
		}

	}

}
