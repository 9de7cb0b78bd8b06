/*
 * Animates list rows that scroll into view, acting as an AbsListView scroll listener.
 * onScrollStateChanged records whether the user is scrolling. onScroll compares the new visible
 * range with the one stored on the previous call, and rows outside the old range fade and slide in
 * from above or below. The range is stored on every call, scrolling or not.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener that lets rows coming into view slide and fade in from the side they enter.
 */
public class JazzyHelper implements AbsListView.OnScrollListener {
    private final long mDuration;
    private boolean mIsScrolling = false;
    /**
     * The range stays -1 until the first onScroll, so nothing animates on the first layout.
     */
    private int mFirstVisibleItem = -1;
    private int mLastVisibleItem = -1;

    public JazzyHelper(Context context, AttributeSet attrs) {
        mDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mIsScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (mIsScrolling && mFirstVisibleItem >= 0) {
            // rows new at the top come from above, rows new at the bottom from below
            for (int i = firstVisibleItem; i < Math.min(mFirstVisibleItem, lastVisibleItem + 1); i++) {
                animateIn(view.getChildAt(i - firstVisibleItem), false);
            }
            // For example, a range of 10..17 moving to 12..19 animates rows 18 and 19 from below.
            // getChildAt takes the position minus firstVisibleItem.
            for (int i = Math.max(mLastVisibleItem + 1, firstVisibleItem); i <= lastVisibleItem; i++) {
                animateIn(view.getChildAt(i - firstVisibleItem), true);
            }
        }
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
    }

    private void animateIn(View item, boolean fromBottom) {
        if (item == null) {
            return;
        }
        float offset = item.getHeight() / 2f;
        item.setAlpha(0f);
        item.setTranslationY(fromBottom ? offset : -offset);
        item.animate().alpha(1f).translationY(0f).setDuration(mDuration).start();
    }
}
