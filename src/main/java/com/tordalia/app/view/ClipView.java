/*
 * Draws a crop overlay. On each draw it sizes a frame of the configured aspect ratio to fit the
 * area below the top bar, dims the four bands around the frame, outlines it and notifies the
 * listener. The frame's position and size are stored in fields that the getters return, so they
 * hold real values only after a draw. The top bar height must be set before the draw that should
 * use it.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tordalia.app.application.Constants;

/**
 * Crop overlay: dims everything but a centred frame of aspect
 * Constants.clipViewWeight : clipViewHeight, below the custom top bar. The listener hears when
 * the frame has been drawn and its size is known.
 */
public class ClipView extends View {
    /**
     * A 5% margin on each side, so the frame starts at 90% of the view width.
     */
    private static final float SIDE_MARGIN_RATIO = 0.05f;

    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int customTopBarHeight;
    private int clipLeftMargin;
    private int clipTopMargin;
    private int clipWidth;
    private int clipHeight;
    private OnDrawListenerComplete listenerComplete;

    public ClipView(Context context) {
        super(context);
        mDimPaint.setColor(0xaa000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The frame may use only the space below the custom top bar.
        int areaHeight = height - customTopBarHeight;
        clipWidth = (int) (width * (1 - 2 * SIDE_MARGIN_RATIO));
        // Example with a 1080 px wide view, weight 4 and height 3: clipWidth = 972 and clipHeight
        // = 972 * 3 / 4 = 729. Integer division truncates any fraction.
        clipHeight = clipWidth * Constants.clipViewHeight / Constants.clipViewWeight;
        // When the frame is too tall for the area, its height is capped at the area and its width
        // is recomputed from that height. The ratio holds and the frame narrows.
        if (clipHeight > areaHeight) {
            clipHeight = areaHeight;
            clipWidth = clipHeight * Constants.clipViewWeight / Constants.clipViewHeight;
        }
        clipLeftMargin = (width - clipWidth) / 2;
        // Centres the frame vertically within the area below the top bar.
        clipTopMargin = customTopBarHeight + (areaHeight - clipHeight) / 2;
        int right = clipLeftMargin + clipWidth;
        int bottom = clipTopMargin + clipHeight;

        // Draws four dim rectangles: full-width bands above and below the frame, and left and
        // right pieces level with it. No pixel is dimmed twice and the frame itself stays
        // undimmed.
        canvas.drawRect(0, 0, width, clipTopMargin, mDimPaint);
        canvas.drawRect(0, clipTopMargin, clipLeftMargin, bottom, mDimPaint);
        canvas.drawRect(right, clipTopMargin, width, bottom, mDimPaint);
        canvas.drawRect(0, bottom, width, height, mDimPaint);
        canvas.drawRect(clipLeftMargin, clipTopMargin, right, bottom, mBorderPaint);

        if (listenerComplete != null) {
            // Runs on every draw, not just the first, and runs inside onDraw.
            listenerComplete.onDrawCompelete();
        }
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
        this.listenerComplete = listener;
    }

    public void removeOnDrawCompleteListener() {
        this.listenerComplete = null;
    }

    public interface OnDrawListenerComplete {
        void onDrawCompelete();
    }
}
