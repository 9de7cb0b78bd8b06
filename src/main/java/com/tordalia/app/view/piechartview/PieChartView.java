/*
 * Converts item sizes into start and sweep angles laid out clockwise from 0° and draws each slice
 * shifted by a shared rotation. setShowItem turns the chart so a chosen slice's middle faces a
 * side, either at once or with a ValueAnimator. A tap on the disc is mapped back through the
 * rotation to a slice, which is then selected. Nothing is drawn until both sizes and colors are
 * set. The angles are recomputed when sizes or total change; rotation is kept across new sizes.
 */
package com.tordalia.app.view.piechartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pie chart whose selected slice turns to one side (rotateWhere: 0 right, 1 bottom, 2 left,
 * 3 top) and moves out by the separate distance. Tapping a slice selects it. Slice sizes are
 * shares of the total, or of their sum when the total is 0.
 */
public class PieChartView extends View {
    /** Milliseconds of one animation frame; the rotate speed is in degrees per frame. */
    private static final float FRAME_TIME = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Raw item sizes; startAngles and sweepAngles hold their derived angles, index for index.
     */
    private float[] itemsSizes;
    private int[] itemsColors;
    private float[] startAngles;
    private float[] sweepAngles;
    /**
     * Above 0, the slices can cover less than a full circle, or more when the sizes add up to more
     * than the total.
     */
    private int total;
    private boolean animEnabled;
    /**
     * Degrees turned per frame in an animated turn; 0 or less turns animation off.
     */
    private float rotateSpeed = 4;
    /**
     * Preferred radius in pixels; 0 means fit the view.
     */
    private int raduis;
    private int rotateWhere;
    private int separateDistence;
    /**
     * Degrees added to every slice's start angle when drawing. Only setShowItem changes it, and it
     * is kept when new sizes arrive.
     */
    private float rotation;
    /**
     * -1 while no slice is selected.
     */
    private int selectedItem = -1;
    private ValueAnimator mAnimator;
    private OnPieChartItemSelectedLinstener mListener;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
        // The measured size depends on the radius, so a new layout pass is needed.
        requestLayout();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(String strokeColor) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string.
        mStrokePaint.setColor(Color.parseColor(strokeColor));
    }

    public void setRotateWhere(int rotateWhere) {
        this.rotateWhere = rotateWhere;
    }

    public void setSeparateDistence(int separateDistence) {
        this.separateDistence = separateDistence;
    }

    public void setItemsSizes(float[] itemsSizes) {
        this.itemsSizes = itemsSizes;
        // Angles use the current total, and setTotal recomputes them, so sizes and total may be
        // set in either order.
        computeAngles();
        invalidate();
    }

    public void setItemsColors(String[] colors) {
        itemsColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            itemsColors[i] = Color.parseColor(colors[i]);
        }
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        // Doesn't redraw; a later setItemsSizes or setShowItem does.
        computeAngles();
    }

    /**
     * Forgets the slice angles and the selection, ready for new sizes.
     */
    public void clearItemSizesTemp() {
        startAngles = null;
        sweepAngles = null;
        selectedItem = -1;
    }

    public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
        mListener = listener;
    }

    private float sum() {
        if (total > 0) {
            return total;
        }
        float sum = 0;
        for (float size : itemsSizes) {
            sum += size;
        }
        return sum;
    }

    private void computeAngles() {
        if (itemsSizes == null) {
            return;
        }
        float sum = sum();
        startAngles = new float[itemsSizes.length];
        sweepAngles = new float[itemsSizes.length];
        float start = 0;
        for (int i = 0; i < itemsSizes.length; i++) {
            startAngles[i] = start;
            // Example with sizes 1, 1, 2 and total 0: sum 4 gives sweeps 90, 90, 180 starting at
            // 0, 90, 180. With total 8 the same sizes sweep 45, 45, 90 and leave half the circle
            // empty.
            sweepAngles[i] = sum > 0 ? itemsSizes[i] / sum * 360 : 0;
            start += sweepAngles[i];
        }
    }

    /**
     * Selects (or clears) a slice and turns its middle to the rotateWhere side, animated when
     * asked and enabled. The listener hears at once, with the turn's duration.
     */
    public void setShowItem(int index, boolean select, boolean anim) {
        // Does nothing until angles exist, or when the index is out of range.
        if (startAngles == null || index < 0 || index >= startAngles.length) {
            return;
        }
        selectedItem = select ? index : -1;
        float middle = startAngles[index] + sweepAngles[index] / 2;
        // Example: rotateWhere 1 (90°), a slice middle at 45° and rotation 0 give delta 45, so the
        // slice turns 45° clockwise to face the bottom.
        float delta = normalize(rotateWhere * 90 - middle - rotation);
        // Takes the shorter way round: a 270° turn becomes -90°.
        if (delta > 180) {
            delta -= 360;
        }
        if (mAnimator != null) {
            // Cancels a turn still running; the new turn starts from wherever rotation has
            // reached.
            mAnimator.cancel();
        }
        // Duration is degrees / speed × 16 ms. For example, a 90° turn at 4° per frame takes 22.5
        // frames, or 360 ms. Without animation it is 0.
        float duration = anim && animEnabled && rotateSpeed > 0 ? Math.abs(delta) / rotateSpeed * FRAME_TIME : 0;
        if (duration > 0) {
            mAnimator = ValueAnimator.ofFloat(rotation, rotation + delta);
            mAnimator.setDuration((long) duration);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // rotation isn't wrapped into 0..360 and may grow past it; drawArc accepts any
                    // angle and the hit test normalises.
                    rotation = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            rotation += delta;
            invalidate();
        }
        if (mListener != null) {
            float sum = sum();
            // The tag is the index as text. percent is a 0..1 fraction of the same sum the angles
            // use.
            mListener.onPieChartItemSelected(this, index, String.valueOf(index), itemsSizes[index],
                    sum > 0 ? itemsSizes[index] / sum : 0, select, duration);
        }
    }

    private static float normalize(float angle) {
        angle %= 360;
        // Java's % keeps the sign of the dividend, so negative results are shifted into 0..360.
        return angle < 0 ? angle + 360 : angle;
    }

    private float radius() {
        // Leaves room for the separate distance, so a pulled-out slice stays inside the content
        // area.
        float fit = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - separateDistence;
        // A set radius is used only up to the size that fits.
        return raduis > 0 ? Math.min(raduis, fit) : fit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests room for the radius plus the pull-out on every side; with raduis 0 that is only
        // the separate distance and the padding.
        int size = 2 * (raduis + separateDistence);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startAngles == null || itemsColors == null) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = radius();
        for (int i = 0; i < startAngles.length; i++) {
            if (sweepAngles[i] <= 0) {
                continue;
            }
            float start = startAngles[i] + rotation;
            float dx = 0, dy = 0;
            // Only the selected slice is offset, by separateDistence pixels along its middle
            // angle.
            if (i == selectedItem && separateDistence > 0) {
                double middle = Math.toRadians(start + sweepAngles[i] / 2);
                dx = (float) (Math.cos(middle) * separateDistence);
                dy = (float) (Math.sin(middle) * separateDistence);
            }
            mRect.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
            // Colors repeat when there are fewer colors than slices.
            mPaint.setColor(itemsColors[i % itemsColors.length]);
            canvas.drawArc(mRect, start, sweepAngles[i], true, mPaint);
            // Draws the outline only when a stroke width has been set.
            if (mStrokePaint.getStrokeWidth() > 0) {
                canvas.drawArc(mRect, start, sweepAngles[i], true, mStrokePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (startAngles == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
            float dy = event.getY() - (getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
            if (Math.sqrt(dx * dx + dy * dy) <= radius()) {
                // With y pointing down, atan2 gives -180..180 degrees measured clockwise, matching
                // drawArc. Subtracting rotation maps the touch back onto the unrotated start
                // angles.
                float angle = normalize((float) Math.toDegrees(Math.atan2(dy, dx)) - rotation);
                for (int i = 0; i < startAngles.length; i++) {
                    // Skips slices of zero size. A touch on the uncovered part of the circle, when
                    // the total exceeds the sum, selects nothing.
                    if (sweepAngles[i] > 0 && angle >= startAngles[i] && angle < startAngles[i] + sweepAngles[i]) {
                        setShowItem(i, true, true);
                        break;
                    }
                }
            }
            // Keeps accessibility click handling and any OnClickListener working.
            performClick();
        }
        // Consumes every event from ACTION_DOWN on, so ACTION_UP reaches this view.
        return true;
    }
}
