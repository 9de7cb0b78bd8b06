/*
 * Shows a draggable floating bubble in a PopupWindow, holding a circular progress ring and a
 * remaining-count label, and opens the list screen when tapped. setData turns a shrinking count
 * into animated progress steps, and initPop resets them. The touch listener moves the popup while
 * dragging, snaps it to the nearer side edge on release, and saves that position. showAtLocation
 * later reads the saved position back through MyFloatView.
 */
package com.tordalia.roadlens.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.fragment.BaseFragment;

import xcoding.commons.util.LogManager;

public class MyFloatWindow {

	private PopupWindow window;
	private Activity activity;
	private MyFloatView mFloatView;
	private SharedPreferences sp;
	private int screenWidth;// 获取屏幕宽高
	private int screenHeight;
	private TextView text_size;
	private CustomInstrumentPanelProgress customprogress;
	private View popupView;

	private int total;// 保存第一次传递过来的总数量
	private int one;// 保存第一次总数量的进度大小
	private int count=0;// 记录添加大小数量，得知添加总数量，记录总数量

	public MyFloatWindow(Activity activity, BaseFragment fragment) {
		this.activity = activity;
		mFloatView = new MyFloatView(activity, fragment);
		popupView = mFloatView.createNewView();
		popupView.setOnTouchListener(new TouchListener());
		//跳转到列表
		popupView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseFragment.startVerticalActivity(MyFloatWindow.this.activity, "同步列表", Constants.TYPE_FRAGMENT_DOWN, null);
			}
		});
		
		// Must run before the first startAnim, since it finds the progress view the animations
		// drive.
		initParams(activity);
		
		window = new PopupWindow(popupView, activity.getResources().getDimensionPixelSize(R.dimen.index_float_widthHeight),
				activity.getResources().getDimensionPixelSize(R.dimen.index_float_widthHeight));
		window.setFocusable(false); // 设置PopupWindow不可获得焦点
		window.setOutsideTouchable(false); // 设置PopupWindow外部不可触摸
		sp = activity.getSharedPreferences("floatViewPosition", Context.MODE_PRIVATE);
		
		startAnim(0.0f,0.0f,customprogress);
		
	}

	/**添加大小，以及动画效果
	 */
	public void setData(int size) {
		// The first call takes size as the total, and the share per item is 100 / size in
		// integers, so size must be positive. With total 4 (one = 25), setData(4) animates 0→25,
		// setData(3) 25→50, setData(2) 50→75 and setData(1) 75→100.
		if (count == 0) {
			total =size;
			one=100/size; //保存一个数量的大小
			startAnim(0.0f,one,customprogress);
		}else{
			int num=total-size;
			
			// The last item goes to 100, covering the integer remainder: with total 3, one is 33
			// and setData(1) animates 66→100 rather than 66→99.
			if (size-1==0) { //最后一个数量，添加100-总数，替换画圈
				startAnim(one*num,100,customprogress);
			}else {
				startAnim(one*num,one*(total-(size-1)),customprogress);
			}
		}
		count++;
		
		text_size.setText(String.valueOf(size));
	}
	
	//对进度条进行动画
	private void startAnim(float start,float size,CustomInstrumentPanelProgress customProgress){
		// Each call starts a new two-second animator that feeds every frame's value into the ring.
		ValueAnimator mProgressAnimator = ValueAnimator.ofFloat(start, size).setDuration(2000);
		mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float arc =  (Float)animation.getAnimatedValue();
				customProgress.setCurProgress(arc);
			}
		});
		mProgressAnimator.start();
	}
	
	private void initParams(Activity activity) {
		customprogress = (CustomInstrumentPanelProgress) popupView.findViewById(R.id.customprogress);
		// -90 starts the ring at twelve o'clock, and the 0–100 range makes progress a percentage.
		customprogress.setInitAngle(-90);
		customprogress.setMinValue(0);
		customprogress.setMaxValue(100);
		text_size = (TextView) popupView.findViewById(R.id.txt_size);
		
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	public void showAtLocation(boolean isRefresh, View parent) {
		int[] location = mFloatView.getOldLocation();
		int x = location[0];
		int y = location[1];
		// A saved (0, 0) places the bubble at the left edge near the bottom. The vertical offset
		// depends on whether a navigation bar shows.
		if (x == 0 && y == 0) {
			
			if (Utilities.isNavigationBarShow(activity)) {
				window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, screenHeight - Utilities.STATUS_BOTTOM_BAR_HEIGHT);
			} else {
				window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, screenHeight + Utilities.STATUS_BAR_HEIGHT / 2);
			}
		} else {
			// Any other saved x snaps to the left or right edge by which half it falls in. On
			// refresh the shown popup is moved instead, and -1 keeps its size.
			int finalX = x <= screenWidth / 2 ? 0 : screenWidth;
			if (isRefresh) {
				window.update(finalX, y, -1, -1);
			} else {
				window.showAtLocation(parent, Gravity.NO_GRAVITY, finalX, y);
			}
		}
		window.update();
	}

	public void dismiss() {
		try {
			window.dismiss();
		} catch (RuntimeException e) {
			LogManager.logE(MyFloatWindow.class, "dismiss ToastWindow failed.", e);// dismiss时异常
		}
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	class TouchListener implements View.OnTouchListener {
		int lastX, lastY;
		int moveX, moveY;
		int nowX, nowY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				nowX = lastX;
				nowY = lastY;
				moveX = 0;
				moveY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				nowX = (int) event.getRawX();
				nowY = (int) event.getRawY();
				moveX = nowX - lastX;
				moveY = nowY - lastY;
				// Offsets are measured from the down point. Once either axis reaches 10 px, the
				// popup is centred horizontally on the finger with its bottom at the finger. It is
				// kept below the status bar height and, with a navigation bar, above the bottom
				// bar.
				if (isNewPosition(moveX, moveY)) {
					int y = Math.max(nowY - v.getHeight(), Utilities.STATUS_BAR_HEIGHT);
					if (Utilities.isNavigationBarShow(activity) && y > screenHeight - Utilities.STATUS_BOTTOM_BAR_HEIGHT) {
						y = screenHeight - Utilities.STATUS_BOTTOM_BAR_HEIGHT;
					}
					window.update(nowX - v.getWidth() / 2, y, -1, -1);
				}
				break;
			case MotionEvent.ACTION_UP:
				// On a 1080 px screen, a release at x 700 snaps to 1080 and one at 540 snaps to 0.
				// y centres the popup on the finger, using the same clamps as during the move.
				lastX = nowX <= screenWidth / 2 ? 0 : screenWidth;
				lastY = Math.max(nowY - v.getHeight() / 2, Utilities.STATUS_BAR_HEIGHT);
				if (Utilities.isNavigationBarShow(activity) && lastY > screenHeight - Utilities.STATUS_BOTTOM_BAR_HEIGHT) {
					lastY = screenHeight - Utilities.STATUS_BOTTOM_BAR_HEIGHT;
				}
				if (isNewPosition(moveX, moveY)) {
					window.update(lastX, lastY, -1, -1);
				}
				// Saved even after a tap, so a tap also overwrites the stored location.
				setOldLoaction(lastX, lastY);
				break;
			}
			// A release after a drag is consumed; otherwise the view's click listener still receives the events.
			return event.getAction() == MotionEvent.ACTION_UP && isNewPosition(moveX, moveY);
		}
	}

	private Boolean setOldLoaction(int x, int y) {
		SharedPreferences.Editor et = sp.edit();
		et.putInt("x", x);
		et.putInt("y", y);
		et.commit();
		return true;
	}

	public boolean isNewPosition(int moveX, int moveY) {
		int page = 10; // 滑动范围
		if ((Math.abs(moveX) >= page) || (Math.abs(moveY) >= page)) {
			return true;
		} else {
			return false;
		}
	}

	public void setPopShow() {
		popupView.setVisibility(View.VISIBLE);
	}

	public void setPopDismiss() {
		// The popup stays shown and keeps its place; only its content is hidden, so isShowing
		// still returns true.
		popupView.setVisibility(View.INVISIBLE);
	}

	public void initPop() {
		// Resets the ring to 0 and the step counter, so the next setData starts a new total.
		startAnim(0.0f,0.0f,customprogress);
		count=0;
	}
	

	

}
