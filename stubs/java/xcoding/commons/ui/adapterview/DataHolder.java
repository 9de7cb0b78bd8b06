/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.adapterview.DataHolder), which is
 * not served: one row of a GenericAdapter, holding its data (and image options) and making and
 * updating the row's view.
 */
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class DataHolder {

    private final Object mData;
    private final DisplayImageOptions[] mOptions;

    public DataHolder(Object data) {
        this(data, null);
    }

    public DataHolder(Object data, DisplayImageOptions[] options) {
        mData = data;
        mOptions = options;
    }

    public Object getData() {
        return mData;
    }

    public DisplayImageOptions[] getDisplayImageOptions() {
        return mOptions;
    }

    /** Makes the row's view for the first time. */
    public abstract View onCreateView(Context context, int position, Object data);

    /** Shows this holder's data in a view made before, by this or another holder. */
    public abstract void onUpdateView(Context context, int position, View view, Object data);
}
