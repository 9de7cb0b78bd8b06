/*
 * Stand-in for the xcoding commons library (xcoding.commons.ui.adapterview.GenericAdapter), which
 * is not served: a list adapter with one row per DataHolder; a row's view is made by its holder's
 * onCreateView and, when reused, updated by onUpdateView.
 */
package xcoding.commons.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericAdapter extends BaseAdapter {

    private final Context mContext;
    private List<DataHolder> mHolders;

    public GenericAdapter(Context context, List<DataHolder> holders) {
        mContext = context;
        mHolders = holders == null ? new ArrayList<DataHolder>() : holders;
    }

    public void setDataHolders(List<DataHolder> holders) {
        mHolders = holders == null ? new ArrayList<DataHolder>() : holders;
        notifyDataSetChanged();
    }

    /** The number of holders. */
    public int getRealCount() {
        return mHolders.size();
    }

    @Override
    public int getCount() {
        return mHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return mHolders.get(position).getData();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder holder = mHolders.get(position);
        if (convertView == null) {
            return holder.onCreateView(mContext, position, holder.getData());
        }
        holder.onUpdateView(mContext, position, convertView, holder.getData());
        return convertView;
    }
}
