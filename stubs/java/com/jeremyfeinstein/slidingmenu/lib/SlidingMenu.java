/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which is
 * not served. A host view that holds the activity's content above and a menu ("behind" view) below;
 * showMenu/showContent/toggle slide the content aside to show the menu. Shadow and fade settings
 * are only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private int mShadowDrawableRes;
    private float mFadeDegree;
    private boolean mFadeEnabled = true;
    private boolean mMenuShowing;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(View.INVISIBLE);
        // The content covers the menu, so it gets the window background when it has none.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        mAbove.setBackground(a.getDrawable(0));
        a.recycle();
    }

    /**
     * Moves the activity's content views into this host and puts the host in their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mAbove.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        // The content jumps to its new position at once, whereas SlidingMenu animates the slide.
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        updateAbove();
    }

    public void showContent() {
        mMenuShowing = false;
        mBehind.setVisibility(View.INVISIBLE);
        updateAbove();
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        updateBehindMargins();
    }

    public void setTouchModeAbove(int touchMode) {
        // Only TOUCHMODE_NONE is checked, in onInterceptTouchEvent, so TOUCHMODE_MARGIN acts like
        // TOUCHMODE_FULLSCREEN here, while SlidingMenu with TOUCHMODE_MARGIN opens the menu only
        // on a swipe from the screen edge.
        mTouchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        updateBehindMargins();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowWidth(int pixels) {
        mShadowWidth = pixels;
    }

    public void setShadowDrawable(int resId) {
        // SlidingMenu draws this drawable along the content's edge and fades the menu by the fade
        // degree, but this stub draws neither.
        mShadowDrawableRes = resId;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    /** The menu spans the host less the behind offset, on the side given by the mode. */
    private void updateBehindMargins() {
        LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
        lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
        lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
        mBehind.setLayoutParams(lp);
        updateAbove();
    }

    private void updateAbove() {
        int menuWidth = Math.max(0, getWidth() - mBehindOffset);
        float x = mMenuShowing ? (mMode == RIGHT ? -menuWidth : menuWidth) : 0;
        mAbove.setTranslationX(x);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateAbove();
    }

    /** A horizontal swipe over the content opens or closes the menu; a tap on the content closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return mMenuShowing && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (mTouchModeAbove == TOUCHMODE_NONE && !mMenuShowing) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            boolean towardsMenu = mMode == RIGHT ? dx < 0 : dx > 0;
            if (!mDragging) {
                if (mMenuShowing && isOnContent(ev.getX())) {
                    showContent();
                }
            } else if (Math.abs(dx) > getWidth() / 4f) {
                if (towardsMenu && !mMenuShowing) {
                    showMenu();
                } else if (!towardsMenu && mMenuShowing) {
                    showContent();
                }
            }
            mDragging = false;
        }
        return true;
    }

    private boolean isOnContent(float x) {
        float left = mAbove.getTranslationX();
        return x >= left && x < left + getWidth();
    }
}
