/*
 * Stand-in for the xthird widgets' sticky list (xthird.stickylist.IndexerHeadersListView), which
 * is not served. A list that shows its adapter's rows and puts the adapter's header above each row
 * whose header id differs from the row before; fast scrolling follows the adapter's sections when
 * it is a SectionIndexer. In search mode the headers and the fast-scroll index are hidden.
 */
package xthird.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexerHeadersListView extends FrameLayout {

    private final ListView mList;
    private HeaderAdapter mAdapter;
    private boolean mFastScrollEnabled;
    private boolean mInSearchMode;

    public IndexerHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.mDelegate.unregisterDataSetObserver(mAdapter.mObserver);
        }
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        mList.setAdapter(mAdapter);
    }

    public void setFastScrollEnabled(boolean enabled) {
        mFastScrollEnabled = enabled;
        mList.setFastScrollEnabled(mFastScrollEnabled && !mInSearchMode);
    }

    public void setInSearchMode(boolean inSearchMode) {
        mInSearchMode = inSearchMode;
        mList.setFastScrollEnabled(mFastScrollEnabled && !mInSearchMode);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A row: the header when the row starts a group, then the adapter's own view. */
    private static class RowView extends LinearLayout {
        View mHeader;
        View mItem;

        RowView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void show(View header, View item) {
            removeAllViews();
            if (header != null) {
                mHeader = header;
                addView(header);
            }
            mItem = item;
            addView(item);
        }
    }

    private class HeaderAdapter extends BaseAdapter implements SectionIndexer {
        final StickyListHeadersAdapter mDelegate;
        final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            delegate.registerDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(getContext());
            View item = mDelegate.getView(position, row.mItem, row);
            View header = null;
            if (!mInSearchMode && (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1))) {
                header = mDelegate.getHeaderView(position, row.mHeader, row);
            }
            row.show(header, item);
            return row;
        }

        @Override
        public Object[] getSections() {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSections() : new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getPositionForSection(section) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSectionForPosition(position) : 0;
        }
    }
}
