/*
 * An ImageView whose size follows an aspect ratio by rewriting the measure specs it receives. The
 * ratio starts from the first float of the AspectRatioImageView styleable, or 1.33 when unset.
 * setAspectRatio can change it later. Each onMeasure copies the incoming specs into a reused Spec
 * and lets AspectRatioMeasure.updateMeasureSpec adjust them using the ratio, layout params and
 * total padding. It then measures with the adjusted specs.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixmerio.xfinder4company.R;

public class AspectRatioImageView extends ImageView {
	/**
	 * Reused on every measure pass so onMeasure allocates nothing.
	 */
	private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();
	private float mAspectRatio = 0;
	private float DEFAULT_ASPECT_RATIO = 1.33f;
	private float mDefaultAspectRatio;

	public AspectRatioImageView(Context context) {
		this(context, null);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
		mDefaultAspectRatio = a.getFloat(0, DEFAULT_ASPECT_RATIO);
		a.recycle();
		mAspectRatio = mDefaultAspectRatio;
	}

	public void setAspectRatio(float ratio) {
		// An unchanged ratio skips requestLayout, avoiding a needless layout pass.
		if (ratio == mAspectRatio) {
			return;
		}
		mAspectRatio = ratio;
		requestLayout();
	}

	public float getAspectRatio() {
		return mAspectRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasureSpec.width = widthMeasureSpec;
		mMeasureSpec.height = heightMeasureSpec;
		AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, mAspectRatio, getLayoutParams(),
				getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
		super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
	}
}
