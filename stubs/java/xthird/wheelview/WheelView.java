/*
 * Stand-in for the xthird widgets' wheel (xthird.wheelview.WheelView), which is not served. A view
 * that shows its adapter's items as a vertical wheel with the current item in the middle (followed
 * by the label) and two items above and below it; dragging the wheel, or tapping above or below
 * the middle, moves the current item, wrapping around when the wheel is cyclic. Every change of the
 * current item is told to the changing listeners.
 */
package xthird.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;

    private float mLastY;
    private float mDragged;
    private boolean mMoved;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A new adapter keeps the current index, brought within the new adapter's items. */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0 && mCurrentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes the item at index current. On a cyclic wheel an index out of range wraps around;
     * otherwise it is ignored.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private float itemHeight() {
        return mTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = (mAdapter == null ? 0 : mAdapter.getMaximumLength()) + (mLabel == null ? 0 : mLabel.length()) + 2;
        int width = (int) (chars * mTextSize * 0.7f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (VISIBLE_ITEMS * itemHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float itemHeight = itemHeight();
        mPaint.setColor(0x22000000);
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mCurrentItem + offset;
            if (index < 0 || index >= count) {
                if (!mCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = mAdapter.getItem(index);
            if (offset == 0) {
                mPaint.setColor(Color.BLACK);
                if (mLabel != null) {
                    text = text + mLabel;
                }
            } else {
                mPaint.setColor(Color.GRAY);
            }
            canvas.drawText(text, centerX, centerY + offset * itemHeight + mTextSize / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                mMoved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragged += event.getY() - mLastY;
                mLastY = event.getY();
                while (Math.abs(mDragged) >= itemHeight()) {
                    mMoved = true;
                    int step = mDragged > 0 ? -1 : 1;
                    mDragged += step * itemHeight();
                    setCurrentItem(mCurrentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    float fromCenter = event.getY() - getHeight() / 2f;
                    if (Math.abs(fromCenter) > itemHeight() / 2) {
                        setCurrentItem(mCurrentItem + (int) Math.signum(fromCenter)
                                * Math.round(Math.abs(fromCenter) / itemHeight()));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
