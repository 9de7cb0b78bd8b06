/*
 * setAdapter wraps the given adapter in LoopAdapter, which reports count × LOOP_TIMES positions
 * mapped back by modulo, and moves the pager to the middle of that range. Once a scroll settles, a
 * page change listener moves the current item silently back to the middle block if it is within
 * one copy of either end. The auto-scroll task advances one position at a time and reposts itself
 * until it is stopped or the view leaves the window.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that loops: the adapter set on it is repeated LOOP_TIMES over, the pager starts in
 * the middle and jumps back to the middle copy of the same page near either end. It can also
 * turn to the next page on its own.
 */
public class LoopViewPager extends ViewPager {
    /**
     * With 3 real pages the pager has 600 positions and starts at 300.
     */
    private static final int LOOP_TIMES = 200;
    /**
     * Milliseconds between automatic page turns; startAutoScroll(int) replaces the value.
     */
    private int mInterval = 5000;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // An adapter with one page or none isn't advanced, but the task still reschedules
            // itself, so turning resumes if pages are added.
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // The task reposts itself on every run, so auto-scroll continues until
            // removeCallbacks.
            postDelayed(this, mInterval);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps only when the pager is at rest, so the swap doesn't interrupt a scroll.
                if (state == SCROLL_STATE_IDLE && getAdapter() instanceof LoopAdapter) {
                    int real = ((LoopAdapter) getAdapter()).mAdapter.getCount();
                    int item = getCurrentItem();
                    // Example with 3 real pages: positions 0..2 and 597..599 trigger a jump.
                    // Position 598 becomes 300 + 598 % 3 = 301, the same page in the middle block.
                    if (real > 1 && (item < real || item >= real * (LOOP_TIMES - 1))) {
                        // Moves without animation, so the same page appears to stay in place.
                        setCurrentItem(real * LOOP_TIMES / 2 + item % real, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // After this, getAdapter returns the LoopAdapter, not the adapter passed in.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            // LOOP_TIMES is even, so count * LOOP_TIMES / 2 is a multiple of count and the start
            // position shows the first real page.
            setCurrentItem(adapter.getCount() * LOOP_TIMES / 2, false);
        }
    }

    public void startAutoScroll() {
        startAutoScroll(mInterval);
    }

    public void startAutoScroll(int interval) {
        mInterval = interval;
        // Removes the task first so two copies can't run at once, which would turn pages twice as
        // often.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task when the view leaves the window; startAutoScroll must be called
        // again after the view is reattached.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Shows page position % count of the wrapped adapter at every position.
     */
    private static class LoopAdapter extends PagerAdapter {
        final PagerAdapter mAdapter;

        LoopAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            // The pager hears of a change to the wrapped adapter's data through this one
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount();
            // A single page or an empty adapter isn't repeated, so no looping happens then.
            return count > 1 ? count * LOOP_TIMES : count;
        }

        private int realPosition(int position) {
            int count = mAdapter.getCount();
            // The check avoids division by zero when the wrapped adapter is empty.
            return count > 0 ? position % count : position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Passed through unchanged, because the page objects are the ones the wrapped adapter
            // created.
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
