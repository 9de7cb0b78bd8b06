/*
 * A ViewPager with a switch that, when off, makes it ignore touch entirely. It then neither takes
 * swipes from its children nor scrolls.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe can be turned off; pages then change only through setCurrentItem
 * (tabs).
 */
public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off this returns false without calling super, so children keep receiving
        // every touch event.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also leaves a touch that reaches the pager unconsumed.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
