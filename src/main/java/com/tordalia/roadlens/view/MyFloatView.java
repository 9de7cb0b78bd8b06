/*
 * Supplies the floating bubble's layout and its last saved screen position. The position is read
 * from the same "floatViewPosition" preferences that MyFloatWindow writes. A shared gesture
 * detector receives every touch given to MyImageView, and its listener reports confirmed single
 * taps as handled. The new-position flag is only stored and returned here.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.fragment.BaseFragment;
import com.tordalia.roadlens.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyFloatView {
	public static final String Tag="===MyFloatView===";
	private Context mContext;
	private SharedPreferences sp;
	private MyImageView mImageView;
	private boolean isNewPosition;
	private BaseFragment fragment;
	private DisplayImageOptions mDefalutNoRoundImageOptions;
	private GestureDetector gestureDetector;
	
	public MyFloatView(Context context,BaseFragment fragment) {
		mDefalutNoRoundImageOptions=Utilities.createCircleDisplayImageOptions(R.drawable.suspension_bg, false);
		mContext=context;
		this.fragment=fragment;
		sp=mContext.getSharedPreferences("floatViewPosition", Context.MODE_PRIVATE);
		gestureDetector=new GestureDetector(mContext,new MyGestureListener(mContext));
	}
	
	public View createNewView(){
		// Inflated with no parent, so each call returns a new, unattached view.
		View view=LayoutInflater.from(mContext).inflate(R.layout.roadlens_suspension, null);
		return view;
	}
	
	public int[] getOldLocation(){
		// When nothing is saved, x defaults to 50 px and y to 50 dp converted to pixels.
		int x=sp.getInt("x", 50);
		int y=sp.getInt("y", DensityUtil.dp2px(mContext, 50));//默认50dp
		return new int[]{x,y};
	}
	
	public boolean isNewPosition() {
		return isNewPosition;
	}

	public void setNewPosition(boolean isNewPosition) {
		this.isNewPosition = isNewPosition;
	}



	/**
	 * Only single-tap confirmation is overridden; other gestures keep SimpleOnGestureListener's
	 * default results.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
		private Context mContext=null;
		public MyGestureListener(Context context){
			mContext=context;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
		
	}
	
    class MyImageView extends ImageView{
		
		public MyImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public MyImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyImageView(Context context) {
			super(context);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The view reports an event as handled only when the detector does.
			return gestureDetector.onTouchEvent(event);
		}
	}
}
