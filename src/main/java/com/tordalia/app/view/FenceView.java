/*
 * Provides an overlay on an AMap map where the user places a square or circular area, drags it,
 * resizes it from corner handles or with a two-finger pinch, and locks it with a long press.
 * mRectF holds the touch bounds, and onDraw derives mDrawRect from it, inset by DELTA on each
 * side. dispatchTouchEvent classifies where a press lands and runs the long-press timer, then
 * onTouchEvent moves or scales mRectF unless the view is locked. Locking turns mDrawRect's corners
 * into LatLng through the map projection, and every lock after the first fills the FenceArea,
 * hides the view and notifies the ViewInvisibleCallBack. setAlertView goes the other way, placing
 * the shape from a stored FenceArea.
 */
package com.tordalia.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.FenceArea;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility", "NewApi" }) 
public class  FenceView extends View{
	private int mLastMotionX;   
	private int mLastMotionY;   
	private static int touchSlop;
	private static final String TAG = "FenceView";
	private Bitmap leftTop; 
	private Bitmap leftBottom; 
	private Bitmap rightTop; 
	private Bitmap rightBottom; 
	
	// Only TYPE_RECT and TYPE_CRICLE draw a shape in the unlocked state; any other value draws
	// only the hint text.
	private int curType=1;// TYPE_RECT or TYPE_CRICLE
	public static final int TYPE_RECT = 1;
	public static final int TYPE_CRICLE = 2;
	
	// Each press increments this and each posted long-press runnable decrements it, so after two
	// quick presses only the second timer reaches zero and can fire.
	private int mCounter; 
	// Replaced in initData by 120 dp (360 px at density 3) and used by onLayout as the side of the
	// starting square.
	private float defaultWidth = 200;   
	// Static, so every instance shares these; initData overwrites both with 1.1 times the measured
	// width of the unlock hint.
	private static float MIN_WIDTH = 200; 
	private static float MIN_HEIGHT = 200; 

	// Codes returned by touchArea; onTouchEvent uses them to pick between dragging and resizing
	// from a corner.
	private final static int COMMON_INSIDE = 100;
	private final static int LEFT_TOP_ZOOM = 0;
	private final static int RIGHT_TOP_ZOOM = 0x10;
	private final static int LEFT_BOTTOM_ZOOM = 0x20;
	private final static int RIGHT_BOTTOM_ZOOM = 0x30;
	private final static int OUTSIDE = 0x90;
	private static final int NONE=0;  
	private static final int MOVING=1;  
	private static final int ZOOMING=2;  
	// System touch slop in pixels; moving further than this from the press point cancels the
	// pending long press.
	private static int LONGPRESS_TOUCH_SLOP;
	
	// Gap between mRectF and mDrawRect, and the unit for the handle boxes, which reach from DELTA
	// outside a corner to 2*DELTA inside it, 30 px across.
	private static final float DELTA = 10;
	private int mGusterStatus = NONE; 
	
	Paint mPaint;   
	RectF mRectF;   
	RectF mDrawRect; 
	private Runnable mLongPressRunnable;
	
	int defaultTextSize;
	float lastX=0;
	float lastY=0;
	// False from ACTION_DOWN until ACTION_UP; it turns the outline green and stops the long press
	// once the finger lifts.
	private boolean isReleased = true;
	private boolean isMoved;
	// Finger spacing at the previous pinch sample; zoom2 scales by the change from this value.
	private float mTwoPointLength;
	int touchArea;
	public boolean isLocked ;
	LatLng ponitLeftBottom;
	LatLng ponitRightTop;
	AMap mapView;
	private RectF vleftTopRect;
	private RectF vrightTopRect;
	private RectF vleftBottomRect;
	private RectF vrightBottomRect;
	float afterTwopointLength;
	// The first call to setLock only records coordinates; locks after that build the fence and
	// hide the view.
	public boolean firstLocked = true;
	FenceArea fenceArea;
	MotionEvent oldTwoFingerEvent;
	public FenceView(Context context,AMap mapView) {
		super(context);   
		Log.d(TAG, "construct");
		initData();
		// Runs one long-press timeout after a press and fires the long click only if this is the
		// newest press and the finger has neither lifted nor moved.
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				mCounter--;
				if (mCounter <= 0 && !isReleased && !isMoved && isLongClickable()) {
					performLongClick();
					
				}
			}
		};
		// A long click toggles the lock, so the same gesture both locks and unlocks the area.
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setLock(!isLocked);
				return true;
			}
		});
		this.mapView = mapView;
	}
	
	public void setCurType(int type){
		this.curType = type;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {   
		// The drawn shape sits DELTA inside the touch bounds, so the handle boxes can reach past
		// the drawn corners and still stay inside mRectF.
		mDrawRect.left = mRectF.left + DELTA;   
		mDrawRect.top = mRectF.top + DELTA;   
		mDrawRect.right = mRectF.right - DELTA;   
		mDrawRect.bottom = mRectF.bottom - DELTA;   
		
		// The locked state always draws a rectangle, whatever curType is, filled half-transparent
		// red with an orange border.
		if (isLock()) {
			mPaint.setStyle(Paint.Style.FILL); 
			mPaint.setTextSize(defaultTextSize);
			mPaint.setColor(Color.RED);
			mPaint.setAlpha(128);
			canvas.drawRect(mDrawRect, mPaint);   
			
			mPaint.setStyle(Paint.Style.STROKE);   
			mPaint.setColor(0xfff38900);   
			mPaint.setStrokeWidth(2);
			canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, mDrawRect.bottom, mPaint);
			
			String text = getResources().getString(R.string.press_unlock);
			// The hint is blank when the view is not long-clickable, because the long press would
			// do nothing there.
			text = isLongClickable() ? text:"";
			float tx = mDrawRect.centerX();
			float ty = mDrawRect.centerY();
			mPaint.setStrokeWidth(0);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);
			canvas.drawText(text, tx, ty, mPaint);
		}else {
			mPaint.setStyle(Paint.Style.FILL); 
			mPaint.setTextSize(defaultTextSize);
			mPaint.setColor(Color.BLACK);
			mPaint.setAlpha(128);
			// The radius is half the shorter side, so a 300 by 200 drawn area gives a circle of
			// radius 100 centred in it.
			if (curType==TYPE_CRICLE) {
				canvas.drawCircle(mDrawRect.centerX(), mDrawRect.centerY(), Math.min((mDrawRect.right-mDrawRect.left)/2, (mDrawRect.bottom-mDrawRect.top)/2), mPaint);
				mPaint.setStyle(Paint.Style.STROKE);   
				// Green while a finger is down, orange once it lifts; ACTION_UP calls invalidate
				// so the colour changes back.
				if (!isReleased) {
					mPaint.setColor(0xff00ff21);
				}else {
					mPaint.setColor(0xfff38900);
				}
				mPaint.setStrokeWidth(2);
				canvas.drawCircle(mDrawRect.centerX(), mDrawRect.centerY(), Math.min((mDrawRect.right-mDrawRect.left)/2, (mDrawRect.bottom-mDrawRect.top)/2), mPaint);
			}else if (curType ==TYPE_RECT) {
				canvas.drawRect(mDrawRect, mPaint); 
				mPaint.setStyle(Paint.Style.STROKE);   
				if (!isReleased) {
					mPaint.setColor(0xff00ff21);
				}else {
					mPaint.setColor(0xfff38900);
				}
				mPaint.setStrokeWidth(2);
				canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, mDrawRect.bottom, mPaint);
			
			    // Only the rectangle gets corner handles, and setImage also rebuilds the handle
			    // boxes that touchArea tests.
			    setImage(canvas);
			}
			String text = getResources().getString(R.string.press_lock);
			text = isLongClickable() ? text:"";
			float tx = mDrawRect.centerX();
			float ty = mDrawRect.centerY();
			mPaint.setStrokeWidth(0);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);
			canvas.drawText(text, tx, ty, mPaint);
		}
		super.onDraw(canvas);   
	}   
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {   
		Log.d(TAG, "onLayout   changed?"+changed);   
		super.onLayout(changed, l, t, r, b);   
		if (changed) {   
			// Sets a centred starting square only if there is no area yet; on a 1080 by 1920
			// layout with a width of 360 it spans x 360 to 720 and y 780 to 1140.
			if (mRectF == null || mRectF.isEmpty()) {   
				int cx = (r - l) >> 1;   
				int cy = (b - t) >> 1;   
				mRectF = new RectF(cx - ((int) defaultWidth >> 1),   
						cy - ((int) defaultWidth >> 1), 
						cx + ((int) defaultWidth >> 1),   
						cy + ((int) defaultWidth >> 1));   
			}   
		}   
	}   

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();   
		int y = (int) event.getY();   
		int action = event.getAction();   
		switch (action) {   
		case MotionEvent.ACTION_DOWN:
			touchArea = touchArea(x, y);
			Log.d(TAG, "touchArea:"+touchArea);
			// Returning false for a press outside the area means the view takes no part in the
			// rest of that gesture.
			if (touchArea == OUTSIDE) {
				return false;
			}
			mLastMotionX = x;   
			mLastMotionY = y;   
			mCounter++;   
			isReleased = false;   
			isMoved = false;   
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());   
			break;   
		case MotionEvent.ACTION_MOVE:
		{
			int deltaX = mLastMotionX - x;   
			int deltaY = mLastMotionY - y;   
			// Once movement passes the slop the flag stays set until the next ACTION_DOWN, so the
			// long press stays cancelled.
			if (isMoved) {   
				break;   
			} 
			
			if (Math.abs(deltaX) > LONGPRESS_TOUCH_SLOP    
					|| Math.abs(deltaY) > LONGPRESS_TOUCH_SLOP) {   
				isMoved = true;   
			}   
			break;   
		}
		case MotionEvent.ACTION_UP:
			isReleased = true;   
			invalidate();   
			break;   
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A locked area takes every event so nothing moves, and dispatchTouchEvent still runs, so
		// long press still unlocks it.
		if (isLocked)
			return true;
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:{
			lastX = event.getX();
			lastY = event.getY();
			// touchArea was set by dispatchTouchEvent for this press and decides whether MOVING
			// drags the area or resizes it from a corner.
			mGusterStatus= MOVING;
			System.out.println("ACTION_DOWN");
			return true;
		}
		// ACTION_UP falls through to the pointer-up case, so both end the gesture, and lifting one
		// finger of a pinch stops all changes until the next press.
		case MotionEvent.ACTION_UP:{
		}
		case MotionEvent.ACTION_POINTER_UP: {
			mGusterStatus = NONE;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:{
			mTwoPointLength = getSpacingLength(event);
			// A pinch switches to ZOOMING only if the fingers start more than 10 px apart.
			if(mTwoPointLength > touchSlop) {
				mGusterStatus=ZOOMING;
				lastX= event.getX();
				lastY= event.getY();
            }
			oldTwoFingerEvent = event;
			return true;
		}
			
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			float y =event.getY();
			// dx and dy are measured from the previous event, not from the start of the press.
			float dx = x-lastX;
			float dy = y-lastY;
			switch (mGusterStatus) {
			case ZOOMING:
				afterTwopointLength = getSpacingLength(event);
				{
					zoom2(afterTwopointLength, mTwoPointLength);
					Log.i(TAG, "onTouchEvent: afterTwopointLength:"+afterTwopointLength+"--mTwoPointLength:"+mTwoPointLength);
					
				}
				break;
			case MOVING:
				switch (touchArea) {
	                case LEFT_TOP_ZOOM:
	                	// The line dy = -dx splits the directions: moving down-right (dx 5, dy 5)
	                	// gives 5 > -5 and shrinks, while moving up-left grows; each event changes
	                	// the size by a fixed step however far the finger moved.
	                	if (dy>-dx) {
	                		zoom(-1);
						}else {
							zoom(1);
						}
	                    break;
	                case RIGHT_TOP_ZOOM:
	                	// Moving down-left (dx -5, dy 5) shrinks and moving up-right grows.
	                	if (dy>dx) {
	                		zoom(-1);
						}else {
							zoom(1);
						}
	                    break;
	                case LEFT_BOTTOM_ZOOM:
	                	// Moving down-left grows, the mirror of the right-top corner.
	                	if (dy>dx) {
	                		zoom(1);
						}else {
							zoom(-1);
						}
	                    break;
	                case RIGHT_BOTTOM_ZOOM:
	                	// Moving down-right (dx 5, dy 5) grows and moving up-left shrinks.
	                	if (dy>-dx) {
	                		zoom(1);
						}else {
							zoom(-1);
						}
	                    break;
	                case COMMON_INSIDE:
	                    moveTo(x - lastX, y - lastY);
	                    break;
	                }
				break;

			default:
				break;
			}
			lastX=x;
			lastY=y;
			// The next pinch sample is then compared with this one, so each step scales by the
			// change since the last event.
			mTwoPointLength = afterTwopointLength;
			break;
		}
		}
		return true;
	}
	private void zoom2(float distance, float lastDistance) {
		// Each side moves by half the change in spacing, so the width changes by the whole change:
		// spacing going from 300 to 340 moves each side out by 20 and adds 40. The limit checks
		// use the size before the step.
		float deltaWidth = (distance - lastDistance) / 2;
		if (deltaWidth < 0) {
			if (mRectF.width() > MIN_WIDTH && mRectF.height() > MIN_HEIGHT) {
				mRectF.left -= deltaWidth;
				mRectF.top -= deltaWidth;
				mRectF.right += deltaWidth;
				mRectF.bottom += deltaWidth;
			}
		}else {
			if (mRectF.width()<getWidth() && mRectF.height()<getHeight()) {
				mRectF.left -= deltaWidth;
				mRectF.top -= deltaWidth;
				mRectF.right += deltaWidth;
				mRectF.bottom += deltaWidth;
			}
		}
		invalidate();   
	}
	private void zoom(float delta) {
		// Each side moves by 3% of the current size, so a 200 px wide area grows by 6 px per side
		// to 212 px per event.
		float deltaWidth = mRectF.width();
		float deltaHeight = mRectF.height();
		float tempDetlaX = deltaWidth*0.03f;
		float tempDetlaY = deltaHeight*0.03f;
		if (delta<0) {
			tempDetlaX = -tempDetlaX;
			tempDetlaY = -tempDetlaY;
		}
		
		mRectF.left-=tempDetlaX; 
		mRectF.top-=tempDetlaY; 
		mRectF.right+=tempDetlaX; 
		mRectF.bottom+=tempDetlaY; 
		// undo the step if it leaves the allowed size
		if (delta<0) {
			if (mRectF.width()<MIN_WIDTH || mRectF.height()<MIN_HEIGHT) {
				mRectF.left+=tempDetlaX; 
				mRectF.top+=tempDetlaY; 
				mRectF.right-=tempDetlaX; 
				mRectF.bottom-=tempDetlaY; 
			}
		}else {
			if (mRectF.width()>getWidth() || mRectF.height()>getHeight()) {
				mRectF.left+=tempDetlaX; 
				mRectF.top+=tempDetlaY; 
				mRectF.right-=tempDetlaX; 
				mRectF.bottom-=tempDetlaY; 
			}
		}
	    
		invalidate();   
	}
	
	private void moveTo(float x, float y) {
		// After the offset, each edge is clamped to getLeft, getRight, getTop and getBottom, the
		// view's edges in its parent's coordinates, so the area keeps its size and slides back
		// inside.
		mRectF.offset(x, y);
		if (mRectF.left < getLeft() ) {
			mRectF.offsetTo(getLeft(), mRectF.top);
		}
		if (mRectF.right > getRight()) {
			mRectF.offsetTo(getRight()-mRectF.width(), mRectF.top);
	        		           
		}
		if (mRectF.top < getTop()) {
			mRectF.offsetTo(mRectF.left, getTop());
		}
		if (mRectF.bottom > getBottom() ) {
			mRectF.offsetTo(mRectF.left,  getBottom()-mRectF.height());
		}

		System.out.println("Vincent getLEFT_RIGHT"+" getLeft:"+getLeft()+"getright:"+getRight()	
				);
		System.out.println("Vincent move mRectF"+" mRectF.left:"+mRectF.left+"mRectF.top:"+mRectF.top	
				+"mRectF.right:"+mRectF.right+"mRectF.bottom:"+mRectF.bottom		);
		invalidate();   
	}
	
	private int touchArea(float x, float y) {
		// A press outside the area returns OUTSIDE before the handle boxes are needed.
		if (!mRectF.contains(x, y)) {
			return OUTSIDE;
		}
		// Builds the handle boxes if none have been drawn yet; the corners are tested in a fixed
		// order and the first box that contains the point wins.
		if (vleftTopRect == null) {
			initRectF();
		}
		if (vleftTopRect.contains(x, y)) {
			return LEFT_TOP_ZOOM;
		}
		if (vrightTopRect.contains(x, y)) {
			return RIGHT_TOP_ZOOM;
		}
		if (vleftBottomRect.contains(x, y)) {
			return LEFT_BOTTOM_ZOOM;
		}
		if (vrightBottomRect.contains(x, y)) {
			return RIGHT_BOTTOM_ZOOM;
		}
		return COMMON_INSIDE;
	}
	
	public void setLock(boolean isLock) {
		isLocked = isLock;
		if (isLocked) {
			Projection projection = mapView.getProjection();
			// Uses mDrawRect as left by the last onDraw: its bottom-left and top-right screen
			// corners become map coordinates.
			ponitLeftBottom = projection.fromScreenLocation(new Point((int) mDrawRect.left,(int) mDrawRect.bottom));
			ponitRightTop = projection.fromScreenLocation(new Point((int) mDrawRect.right, (int) mDrawRect.top));
			// firstLocked is cleared on every call, locking or not, so only a lock made before any
			// other setLock call skips building the fence. setFenceViewOption and
			// setViewInVisibleListener must have been called before a later lock.
			if (!firstLocked) {
				newCreateFenceViewOption(ponitLeftBottom,ponitRightTop);
				setVisibility(View.GONE);
				viewInvisibleCallBack.setFenceViewInvisible(fenceArea);
			}
			firstLocked=false;	
		}else {
			firstLocked=false;
		}
		invalidate();
	}

	public boolean isLock() {
		return isLocked;
	}
	
	public void setPonitLeftBottom(LatLng leftBottom){
		this.ponitLeftBottom = leftBottom;
	}
	public void setPonitRightTop(LatLng rightTop){
		this.ponitRightTop = rightTop;
	}
	// Both getters project the current mDrawRect again on every call and cache the result in the
	// matching field.
	public LatLng getPonitLeftBottom(){
		Projection projection = mapView.getProjection();
		return ponitLeftBottom=projection.fromScreenLocation(new Point((int) mDrawRect.left,(int) mDrawRect.bottom));
	}
	public LatLng getPonitRightTop(){
		Projection projection = mapView.getProjection();
		return ponitRightTop = projection.fromScreenLocation(new Point((int) mDrawRect.right, (int) mDrawRect.top));
	}
	public void setFenceViewOption(FenceArea fenceArea) {
		this.fenceArea = fenceArea;
	}
	
	// fenceArea must be set first. The start point is the bottom-left and the end point the
	// top-right, and the point list runs bottom-left, bottom-right, top-right, top-left.
	public void newCreateFenceViewOption(LatLng leftBottom, LatLng rightTop){
		
		fenceArea.setAreaType(curType);
		FenceArea.FencePoint startPoint = new FenceArea.FencePoint();
		startPoint.setLat(leftBottom.latitude);
		startPoint.setLng(leftBottom.longitude);
		FenceArea.FencePoint endPoint = new FenceArea.FencePoint();
		endPoint.setLat(rightTop.latitude);
		endPoint.setLng(rightTop.longitude);
		fenceArea.setStartPoint(startPoint);
		fenceArea.setEndPoint(endPoint);
		
		FenceArea.FencePoint topPoint = new FenceArea.FencePoint();
		topPoint.setLat(leftBottom.latitude);
		topPoint.setLng(rightTop.longitude);
		
		FenceArea.FencePoint bottomPoint = new FenceArea.FencePoint();
		bottomPoint.setLat(rightTop.latitude);
		bottomPoint.setLng(leftBottom.longitude);
		
		List<FenceArea.FencePoint> points = new ArrayList<FenceArea.FencePoint>();
		points.add(startPoint);
		points.add(topPoint);
		points.add(endPoint);
		points.add(bottomPoint);
		fenceArea.setPoints(points);
		// For a circle, the radius is half the AMapUtils distance along the bottom edge, stored as
		// text, and the start point is replaced by the centre, the mean of the corner coordinates;
		// the end point and corner list keep their rectangle values.
		if (curType ==TYPE_CRICLE) {
			LatLng mPoint1 = leftBottom;
			LatLng mPoint2 = new LatLng(leftBottom.latitude, rightTop.longitude);
			float radiusFloat =(AMapUtils.calculateLineDistance(mPoint1, mPoint2))/2;
			fenceArea.setRadius(radiusFloat+"");
			FenceArea.FencePoint center = new FenceArea.FencePoint();
			center.setLat((leftBottom.latitude+rightTop.latitude)/2);
			center.setLng((leftBottom.longitude+rightTop.longitude)/2);
			fenceArea.setStartPoint(center);
		}
		
	}
	public void setAlertView(){
		// A rectangle's start point gives the left and bottom screen edges and its end point the
		// right and top.
		if (fenceArea.getAreaType() ==TYPE_RECT) {
			LatLng start = new LatLng(fenceArea.getStartPoint().getLat(), fenceArea.getStartPoint().getLng());
			LatLng end = new LatLng(fenceArea.getEndPoint().getLat(), fenceArea.getEndPoint().getLng());
			Point startPoint = mapView.getProjection().toScreenLocation(start);
			Point endPoint = mapView.getProjection().toScreenLocation(end);
			mDrawRect.left = startPoint.x;
			mDrawRect.top = endPoint.y;
			mDrawRect.right = endPoint.x;
			mDrawRect.bottom = startPoint.y;
		}else if (fenceArea.getAreaType() ==TYPE_CRICLE) {
			
		}else {
			// For any type other than the two shapes, a minimum-size square is placed around the
			// mean of the stored points.
			List<FenceArea.FencePoint> points = fenceArea.getPoints();
			int pointsCount = points.size();
			double lat =0;
			double lng = 0;
			for (int i = 0; i < pointsCount; i++) {
				lat+=points.get(i).getLat();
				lng+=points.get(i).getLng();
			}
			LatLng center = new LatLng(lat/pointsCount, lng/pointsCount);
			Point point = mapView.getProjection().toScreenLocation(center);
			mDrawRect.left = point.x-MIN_WIDTH/2;
			mDrawRect.top = point.y-MIN_HEIGHT/2;
			mDrawRect.right = point.x+MIN_WIDTH/2;
			mDrawRect.bottom = point.y+MIN_HEIGHT/2;
		}
		// mRectF grows by DELTA on each side, so onDraw's inset gives back the same mDrawRect.
		mRectF.left = mDrawRect.left-DELTA;
		mRectF.top = mDrawRect.top-DELTA;
		mRectF.right = mDrawRect.right+DELTA;
		mRectF.bottom = mDrawRect.bottom+DELTA;
		invalidate();
	}
	
	// Called from the constructor, so paints, rectangles, bitmaps and the static size limits exist
	// before the first layout or touch.
	public void initData() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		mPaint = new Paint();   
		mRectF = new RectF();   
		mDrawRect = new RectF();   
		LONGPRESS_TOUCH_SLOP = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// A fixed 10 px threshold for starting a pinch, separate from the system long-press slop.
		touchSlop = 10;
		leftTop = BitmapFactory.decodeResource(getResources(),R.drawable.gl_indicator_autocrop2);
		rightTop = BitmapFactory.decodeResource(getResources(),R.drawable.gl_indicator_autocrop);
		// Two decoded images serve all four corners: top-left and bottom-right share one, and
		// top-right and bottom-left share the other.
		rightBottom=leftTop;
		leftBottom = rightTop;
		defaultTextSize =(int) (getContext().getResources().getDisplayMetrics().density*12);
		defaultWidth =(int) (getContext().getResources().getDisplayMetrics().density*120);
		mPaint.setTextSize(defaultTextSize);
		float  minSize=mPaint.measureText(getContext().getString(R.string.press_unlock));
		// The minimum size follows the hint text, so a hint measuring 100 px limits the area to no
		// less than 110 px each way.
		MIN_WIDTH = MIN_HEIGHT = minSize*1.1f;
		
	}
	
	@SuppressWarnings("deprecation")
	private float getSpacingLength(MotionEvent event) {  
		float x = 0;
		float y = 0;
		try {
			x = event.getX(0) - event.getX(1);  
			y = event.getY(0) - event.getY(1);  
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
	    return (float)Math.sqrt(x * x + y * y);  
	} 
	
	
	// Same geometry as setImage but without drawing, used when touchArea runs before any handle
	// has been drawn.
	public void initRectF() {
		vleftTopRect = new RectF(
				mDrawRect.left-DELTA,
				mDrawRect.top-DELTA, 
				mDrawRect.left+DELTA*2, 
				mDrawRect.top+DELTA*2);
		vrightTopRect = new RectF(
				mDrawRect.right-DELTA*2,
				mDrawRect.top-DELTA, 
				mDrawRect.right+DELTA, 
				mDrawRect.top+DELTA*2);
		vleftBottomRect = new RectF(
				mDrawRect.left-DELTA,
				mDrawRect.bottom-DELTA*2, 
				mDrawRect.left+DELTA*2, 
				mDrawRect.bottom+DELTA);
		vrightBottomRect = new RectF(
				mDrawRect.right-DELTA*2,
				mDrawRect.bottom-DELTA*2, 
				mDrawRect.right+DELTA, 
				mDrawRect.bottom+DELTA);
	}

	// Runs only for the unlocked rectangle; it redraws the handle bitmaps and replaces the boxes
	// that touchArea later tests.
	public void setImage(Canvas canvas) {
		vleftTopRect = new RectF(
				mDrawRect.left-DELTA,
				mDrawRect.top-DELTA, 
				mDrawRect.left+DELTA*2, 
				mDrawRect.top+DELTA*2);
		canvas.drawBitmap(leftTop, null, vleftTopRect, mPaint);
		vrightTopRect = new RectF(
				mDrawRect.right-DELTA*2,
				mDrawRect.top-DELTA, 
				mDrawRect.right+DELTA, 
				mDrawRect.top+DELTA*2);
		canvas.drawBitmap(leftBottom, null, vrightTopRect, mPaint);
		vleftBottomRect = new RectF(
				mDrawRect.left-DELTA,
				mDrawRect.bottom-DELTA*2, 
				mDrawRect.left+DELTA*2, 
				mDrawRect.bottom+DELTA);
		canvas.drawBitmap(rightTop, null, vleftBottomRect, mPaint);
		vrightBottomRect = new RectF(
				mDrawRect.right-DELTA*2,
				mDrawRect.bottom-DELTA*2, 
				mDrawRect.right+DELTA, 
				mDrawRect.bottom+DELTA);
		canvas.drawBitmap(rightBottom, null, vrightBottomRect, mPaint);
		
	}
	
	// Receives the FenceArea when a lock hides this view.
	private ViewInvisibleCallBack viewInvisibleCallBack;
	public void setViewInVisibleListener(ViewInvisibleCallBack callBack){
		viewInvisibleCallBack = callBack;
	}
	public interface ViewInvisibleCallBack{
		public void setFenceViewInvisible(FenceArea fencearea);
	}
}
