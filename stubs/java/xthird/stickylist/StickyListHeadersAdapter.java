/*
 * Stand-in for the xthird widgets' sticky list (xthird.stickylist.StickyListHeadersAdapter), which
 * is not served: a list adapter whose rows are grouped under headers; rows with the same header id
 * share one header.
 */
package xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
