/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.adapterview.ViewHolder), which is
 * not served: keeps a row's views in the order given, usually as the row's tag.
 */
package xcoding.commons.ui.adapterview;

import android.view.View;

public class ViewHolder {

    private final View[] mParams;

    public ViewHolder(View... params) {
        mParams = params;
    }

    public View[] getParams() {
        return mParams;
    }
}
