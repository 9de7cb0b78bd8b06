/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.BaseTaskPageLoader), which is not
 * served. A BaseTaskLoader that loads page by page: the first load and forceRefresh() load page 1
 * (page indexes start at 1); forcePageLoad() loads the next page and delivers it merged into the
 * data loaded so far. All pages are loaded once the page count set by the subclass is reached or
 * a page comes back shorter than the page size.
 */
package xcoding.commons.ui;

import android.content.Context;

public abstract class BaseTaskPageLoader<D> extends BaseTaskLoader<D> {

    private static final int PAGE_SIZE = 20;

    private volatile int mPageIndex;
    private volatile int mLastPageCount = PAGE_SIZE;
    private int mPageCount = Integer.MAX_VALUE;
    private boolean mNextPage;
    private volatile boolean mRunNextPage;

    public BaseTaskPageLoader(Context context) {
        super(context);
    }

    protected abstract D loadPageInBackground(boolean refresh, int pageSize, int pageIndex) throws Exception;

    /** Joins a newly loaded page to the data loaded before it. */
    protected abstract D merge(D data, D pageData);

    /** The number of items in one page's data. */
    protected abstract int getCount(D data);

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public boolean isLoadedAll() {
        return mPageIndex >= mPageCount || mLastPageCount < PAGE_SIZE;
    }

    /** Loads the next page, or page 1 when nothing is loaded yet. */
    public void forcePageLoad() {
        mNextPage = true;
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        mRunNextPage = mNextPage;
        mNextPage = false;
        super.onForceLoad();
    }

    @Override
    protected D loadInBackgroundImpl(boolean forceUpdate) throws Exception {
        D loaded = getLastData();
        if (mRunNextPage && loaded != null) {
            int index = mPageIndex + 1;
            D page = loadPageInBackground(false, PAGE_SIZE, index);
            mLastPageCount = getCount(page);
            mPageIndex = index;
            return merge(loaded, page);
        }
        D page = loadPageInBackground(forceUpdate, PAGE_SIZE, 1);
        mLastPageCount = getCount(page);
        mPageIndex = 1;
        return page;
    }
}
