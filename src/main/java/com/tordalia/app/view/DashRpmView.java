/*
 * Draws a 270° arc gauge: a full track arc, a second-colour arc over the current fraction, and a
 * filled triangular pointer rotated about the view centre. setProgrss stores the value and maximum
 * and starts a ValueAnimator from 0 to the value. Each frame turns the animated value into sweep
 * angles and invalidates, and onDraw reads those angles. onSizeChanged fills the arc rectangle
 * that onDraw depends on.
 */
package com.tordalia.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DashRpmView extends View {
	static float arrowWidth = 10;
	static int arrowHeight = 30;
	static int defaultStrokeWidth = 10;

	int colorRed;
	int colorBlue;
	/**
	 * Canvas angles run clockwise from 3 o'clock, so the arc starts at the lower left (135°) and
	 * ends at the lower right (45°).
	 */
	private int mStartAngle = 135; // 起始角度
	private int mSweepAngle = 270; // 绘制角度
	float pointSweepAngle = 0;
	float arrowSweepAngle = 45;
	int arrowColor = Color.RED;
	long defaultTimeDuation = 800;// 动画显示时间
	float strokeWidth = 8; // 画笔的宽度
	float progress = 0;
	float maxValue = 100;

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rectF = new RectF(); // 注意宽高
	Path arrowPath = new Path();

	int viewHeight;
	int viewWidth;

	public DashRpmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The dp width is converted to pixels. onSizeChanged insets the arc by half of it so the
		// stroke stays inside the view.
		strokeWidth = dp2px(defaultStrokeWidth);

		colorBlue = Color.rgb(11, 138, 255);
		colorRed = Color.rgb(255, 0, 202);

		mPaint.setColor(colorBlue);
		mPaint.setStyle(Paint.Style.STROKE); // 画笔
		mPaint.setStrokeWidth(strokeWidth);// 画笔宽度

		mArrowPaint.setColor(arrowColor);
		mArrowPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setProgrss(float pr, float maxValue) {
		this.progress = pr;
		this.maxValue = maxValue;
		// Only values above the maximum are clamped; a negative value passes through unchanged.
		if (pr > maxValue) {
			this.progress = maxValue;
		}
		startAni();

	}

	private void startAni() {
		// Each call animates from 0, not from the previous value, so the pointer sweeps up from
		// zero every time.
		ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
		animator.setDuration(defaultTimeDuation);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object value = animation.getAnimatedValue();
				float y = (Float) value;
				// The value is turned into a share of the 270° sweep: 2 of 4 gives 135°.
				pointSweepAngle = (y / maxValue) * mSweepAngle;
				// The pointer path points along +y, which is 90° on the canvas. Adding 45 lines it
				// up with the 135° start, so a 135° sweep rotates it by 180°.
				arrowSweepAngle = pointSweepAngle + 45;// 终点的角度 顺时针为正方向

				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The rectangle is inset by padding plus half the stroke so the whole arc stroke fits
		// inside the view.
		rectF.set(getPaddingLeft() + strokeWidth / 2, getPaddingTop() + strokeWidth / 2, getWidth() - getPaddingRight() - strokeWidth / 2, getHeight()
		        - getPaddingBottom() - strokeWidth / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 第一步: 绘制圆环 & 第二步: 绘制进度圆弧
		mPaint.setColor(colorBlue);
		canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, mPaint); // 绘制圆弧

		mPaint.setColor(colorRed);
		canvas.drawArc(rectF, mStartAngle, pointSweepAngle, false, mPaint);

		drawArrow(canvas);
	}

	private void drawArrow(Canvas canvas) {
		canvas.save();
		// Integer division places the rotation centre at the view's centre pixel.
		canvas.translate(getWidth() / 2, getHeight() / 2);// 移动坐标系到圆心
		canvas.rotate(arrowSweepAngle);
		arrowPath.reset();
		arrowPath.moveTo(-arrowWidth, 0);
		arrowPath.lineTo(+arrowWidth, 0);
		// arrowHeight is converted from dp, while arrowWidth is used directly as pixels.
		arrowPath.lineTo(0, dp2px(arrowHeight));
		arrowPath.close();
		canvas.drawPath(arrowPath, mArrowPaint);
		canvas.restore();
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

}
