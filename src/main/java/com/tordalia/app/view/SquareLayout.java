/*
 * Relative layout that is always as tall as it is wide: it takes its own width from the parent's
 * spec, then measures itself and its children with exact width-by-width specs.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a square layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
        		getDefaultSize(0, heightMeasureSpec));

        // getDefaultSize with a minimum of 0 gives the spec's size for EXACTLY or AT_MOST and 0
        // for UNSPECIFIED, so an unbounded width gives a 0 by 0 layout.
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        // For Square layout, we set height equal to width.
        childHeightSize = childWidthSize;

        // With EXACTLY specs, a 400-pixel width and any height spec give the children a fixed 400
        // by 400 area.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize,
                View.MeasureSpec.EXACTLY);
        // RelativeLayout measures with these square specs, and the size it sets replaces the one
        // set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
