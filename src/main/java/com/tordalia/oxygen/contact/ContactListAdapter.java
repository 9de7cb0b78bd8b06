/*
 * Backs the contact list with two lists: mData holds everything passed to swapData, and
 * mDisplayData holds the subset shown, rebuilt by filter. Each row has a check box whose state
 * mirrors the selection list from ChoisePersonDataSource. Headers and sections come from each
 * person's index string. The overridden notifyDataSetChanged recomputes the section-to-position
 * table over mDisplayData before refreshing, so every swap or filter keeps fast-scroll jumps in
 * step with what is shown.
 */
package com.tordalia.oxygen.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordalia.oxygen.utils.Logs;
import com.tordalia.oxygen2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xthird.stickylist.StickyListHeadersAdapter;

public class ContactListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    private List<Person> mDisplayData = new ArrayList<>();
    private List<Person> mData = new ArrayList<>();
    private Context          mContext;
    private String           mFilter;
    private ChoisePersonDataSource mChoisePersonDataSource;
    private OnContactSelectedListener mOnContactSelectedListener;
    /**
     * Section 0, "#", also collects every index that is not a single letter A to Z.
     */
    private static String[] mSections =
            { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                    "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
                    "Y", "Z" };
    /**
     * For each section, the first display position of that section, or of the nearest earlier
     * section when it has none, or -1 when no earlier section has any.
     */
    private int[]            mPositions;


    public interface OnContactSelectedListener {
        void onSelected(List<Person> personList);
    }

    public interface ChoisePersonDataSource {
        List<Person> getChoisePersonList();
    }

    public ContactListAdapter(Context context, ChoisePersonDataSource dataSource) {
        mContext = context;
        mChoisePersonDataSource = dataSource;
    }

    public void swapData(List<Person> people) {
        if (people == null) {
            people = new ArrayList<>();
        }
        Logs.i("ContactListAdapter", "swapData people :" + people.size());
        // The given list becomes the full data, while mDisplayData gets its own copy of the
        // entries, so filtering never removes items from the caller's list.
        mData = people;
        mDisplayData.clear();
        for(Person person: mData) {
            mDisplayData.add(person);
        }
        notifyDataSetChanged();
    }

    public void registerOnContactSelectedListener(OnContactSelectedListener listener) {
        this.mOnContactSelectedListener = listener;
    }

    public List<Person> getData() {
        return mDisplayData;
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Person getItem(int position) {
        return getData().get(position);
    }

    public void filter(String filter) {
        mFilter = filter;
        mDisplayData.clear();
        // An empty filter shows everything; otherwise a person stays when the filter text is a
        // case-sensitive substring of the name or of the letter field.
        if("".equals(filter)) {
            for(Person person : mData) {
                mDisplayData.add(person);
            }
        } else {
            for(Person person : mData) {
                if(person.getName().contains(mFilter) || person.getLetter().contains(mFilter)) {
                    mDisplayData.add(person);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView headerText;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item_header, null);
            headerText = (TextView)convertView.findViewById(R.id.headtext);
            convertView.setTag(headerText);
        }else{
            headerText = (TextView)convertView.getTag();
        }
        headerText.setText(getItem(position).getHeader());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose index starts with the same character share one sticky header.
        return getItem(position).getIndex().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item, null);
            holder = new ViewHolder();
            holder.checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.phone = (TextView)convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    private void bindView(ViewHolder holder, final Person person) {
        // The old listener is removed before setChecked, so a recycled row does not report the
        // previous person's check change and alter the selection.
        holder.checkbox.setOnCheckedChangeListener(null);
        if(mChoisePersonDataSource.getChoisePersonList().contains(person)) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        holder.name.setText(person.getName());
        holder.phone.setText(person.getPhone());
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<Person> personList = mChoisePersonDataSource.getChoisePersonList();
                // Removing first and adding only when checked keeps each person in the shared list
                // at most once.
                personList.remove(person);
                if(isChecked) {
                    personList.add(person);
                }
                // The listener receives the shared selection list itself, not a copy.
                if(mOnContactSelectedListener!=null)
                    mOnContactSelectedListener.onSelected(personList);
            }
        });
    }

    private class ViewHolder {
        public CheckBox checkbox;
        public TextView name;
        public TextView phone;
    }

    @Override
    public void notifyDataSetChanged() {
        int numberOfSections = mSections.length;
        mPositions = new int[numberOfSections];
        Arrays.fill(mPositions, -1);
        // First pass: record the earliest display position of each section; later people in the
        // same section leave it unchanged.
        int i = 0;
        for (Person person : this.getData()) {
            int firstChar = getSectionIndex(person.getIndex());
            if (mPositions[firstChar] == -1) {
                mPositions[firstChar] = i;
            }
            i++;
        }
        // Second pass fills empty sections with the previous section's position. For example,
        // indices A, A, C give # -1, A 0, B 0, C 2, and D to Z 2.
        int lastIndex = -1;
        for(int s = 0; s < numberOfSections; s++) {
            if(mPositions[s] == -1) {
                mPositions[s] = lastIndex ;
            }
            lastIndex = mPositions[s];
        }
        super.notifyDataSetChanged();
    }

    public int getSectionIndex(String key) {
        for(int i = 0, j = mSections.length; i < j; i++) {
            // Keys compare ignoring case, so "a" and "A" both give 1; anything unmatched,
            // including null or a multi-letter key, falls back to 0.
            if(mSections[i].equalsIgnoreCase(key)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections outside 0 to 26 give -1.
        if(section>=0 && section < mSections.length){
            return mPositions[section];
        } else {
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
