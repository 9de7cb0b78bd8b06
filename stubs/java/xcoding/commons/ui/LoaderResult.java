/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.LoaderResult), which is not served:
 * the outcome of one load, either its data or the exception it threw, and whether the load was a
 * forced refresh.
 */
package xcoding.commons.ui;

public class LoaderResult<D> {

    private final D mData;
    private final Exception mException;
    private final boolean mForce;

    public LoaderResult(D data, Exception exception, boolean force) {
        mData = data;
        mException = exception;
        mForce = force;
    }

    public D getData() {
        return mData;
    }

    public Exception getException() {
        return mException;
    }

    public boolean isForce() {
        return mForce;
    }
}
