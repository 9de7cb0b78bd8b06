/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.adapterview.OnPageScrollListener),
 * which is not served: a list scroll listener that calls onPageScrolled whenever the list's last
 * row (a footer included) is in view, so the next page can be loaded.
 */
package xcoding.commons.ui.adapterview;

import android.widget.AbsListView;

public abstract class OnPageScrollListener implements AbsListView.OnScrollListener {

    public abstract void onPageScrolled(AbsListView view);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onPageScrolled(view);
        }
    }

    /** Calls onPageScrolled now if the last row is in view. */
    public void checkOnPageScrolled(AbsListView view) {
        int count = view.getCount();
        if (count > 0 && view.getChildCount() > 0 && view.getLastVisiblePosition() >= count - 1) {
            onPageScrolled(view);
        }
    }
}
