/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.BaseTaskLoader), which is not
 * served. A support-v4 AsyncTaskLoader that runs loadInBackgroundImpl on a worker thread and
 * delivers its data, or the exception it threw, as a LoaderResult. The last result is kept and
 * delivered again when the loader starts again (a failure also loads again); forceRefresh() loads
 * anew with forceUpdate true.
 * onReleaseData gets data that is replaced or dropped.
 */
package xcoding.commons.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class BaseTaskLoader<D> extends AsyncTaskLoader<LoaderResult<D>> {

    private LoaderResult<D> mResult;
    private boolean mNextForce;
    private volatile boolean mRunForce;
    private boolean mLoading;

    public BaseTaskLoader(Context context) {
        this(context, false);
    }

    /**
     * @param forceUpdate the forceUpdate flag of the first load
     */
    public BaseTaskLoader(Context context, boolean forceUpdate) {
        super(context);
        mNextForce = forceUpdate;
    }

    protected abstract D loadInBackgroundImpl(boolean forceUpdate) throws Exception;

    /** Frees data that is no longer delivered. */
    protected abstract void onReleaseData(D data);

    /** The data of the last successful load, or null. */
    protected D getLastData() {
        return mResult == null ? null : mResult.getData();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Loads again with forceUpdate true; the result is delivered as forced. */
    public void forceRefresh() {
        mNextForce = true;
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        mRunForce = mNextForce;
        mNextForce = false;
        mLoading = true;
        super.onForceLoad();
    }

    @Override
    public LoaderResult<D> loadInBackground() {
        boolean force = mRunForce;
        try {
            return new LoaderResult<D>(loadInBackgroundImpl(force), null, force);
        } catch (Exception e) {
            return new LoaderResult<D>(null, e, force);
        }
    }

    @Override
    public void deliverResult(LoaderResult<D> result) {
        mLoading = false;
        if (isReset()) {
            releaseIfDropped(result);
            return;
        }
        deliverLoadedResult(result);
    }

    /**
     * Keeps a finished load's result and hands it to the callbacks. A failure keeps the data of
     * the last successful load for later loads.
     */
    protected void deliverLoadedResult(LoaderResult<D> result) {
        LoaderResult<D> old = mResult;
        if (result.getException() == null) {
            mResult = result;
            if (old != null && old.getData() != null && old.getData() != result.getData()) {
                onReleaseData(old.getData());
            }
        } else if (old == null || old.getData() == null) {
            mResult = result;
        }
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            super.deliverResult(mResult);
        }
        if (takeContentChanged() || mResult == null || mResult.getException() != null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(LoaderResult<D> result) {
        mLoading = false;
        releaseIfDropped(result);
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mResult != null && mResult.getData() != null) {
            onReleaseData(mResult.getData());
        }
        mResult = null;
        mLoading = false;
    }

    private void releaseIfDropped(LoaderResult<D> result) {
        if (result != null && result.getData() != null
                && (mResult == null || mResult.getData() != result.getData())) {
            onReleaseData(result.getData());
        }
    }
}
