/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.BaseLoaderCallbacks), which is not
 * served: support-v4 loader callbacks for BaseTaskLoader that split each LoaderResult into
 * onLoadSuccess (its data) or onLoadFailure (its exception), both told whether the load was a
 * forced refresh.
 */
package xcoding.commons.ui;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public abstract class BaseLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<LoaderResult<D>> {

    @Override
    public void onLoadFinished(Loader<LoaderResult<D>> loader, LoaderResult<D> result) {
        if (result.getException() == null) {
            onLoadSuccess(loader, result.getData(), result.isForce());
        } else {
            onLoadFailure(loader, result.getException(), result.isForce());
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<D>> loader) {
    }

    protected abstract void onLoadSuccess(Loader<LoaderResult<D>> loader, D data, boolean force);

    protected abstract void onLoadFailure(Loader<LoaderResult<D>> loader, Exception e, boolean force);
}
