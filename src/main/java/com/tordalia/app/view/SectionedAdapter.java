/*
 * Flattens a list of captioned sub-adapters into one list. Each section takes one header position
 * followed by its adapter's rows. getItem and getView walk the sections, subtracting each
 * section's size, to find the section a position falls in.
 */
package com.tordalia.app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of titled sections: each section is a header row built by getHeaderView followed
 * by the rows of its own adapter.
 */
public abstract class SectionedAdapter extends BaseAdapter {

    /**
     * addSection keeps captions and sections parallel: index i of one belongs with index i of the
     * other.
     */
    private final List<String> captions = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

    public void addSection(String caption, Adapter adapter) {
        captions.add(caption);
        sections.add(adapter);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : sections) {
            // Adds one for the section's header row, so an empty section still takes one position.
            count += adapter.getCount() + 1;
        }
        return count;
    }

    /**
     * The caption for a header row, else the row of the section's adapter.
     */
    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            // Example with sections of 2 and 3 rows: positions 0 and 3 are headers, 1..2 are rows
            // 0..1 of the first section, and 4..6 are rows 0..2 of the second.
            if (position == 0) {
                return captions.get(i);
            }
            if (position <= adapter.getCount()) {
                return adapter.getItem(position - 1);
            }
            // Skips this section's header and rows, so position becomes relative to the next
            // section.
            position -= adapter.getCount() + 1;
        }
        // Reached only when position is at or beyond getCount().
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            if (position == 0) {
                // Passes null in place of convertView, so every header and row view is built anew
                // by its builder.
                return getHeaderView(captions.get(i), i, null, parent);
            }
            if (position <= adapter.getCount()) {
                return adapter.getView(position - 1, null, parent);
            }
            position -= adapter.getCount() + 1;
        }
        return null;
    }
}
