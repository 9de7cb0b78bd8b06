/*
 * Loads contacts off the main thread as an AsyncTaskLoader. loadInBackground queries through
 * ContactCursorAdapter, notifies an optional listener, and sorts the list by index. deliverResult
 * caches the latest list in mPeople and passes it on only while the loader is started.
 * onStartLoading redelivers that cache at once and starts a new load only when content has changed
 * or nothing is cached.
 */
package com.tordalia.oxygen.contact;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactLoader extends AsyncTaskLoader<List<Person>>{

    private List<Person> mPeople;
    private Context mContext;
    private OnContactLoadFinishedListener mOnContactLoadFinishedListener;

    public interface OnContactLoadFinishedListener {
        void onResult(List<Person> personList);
    }

    public ContactLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public List<Person> loadInBackground() {
        List<Person> list = new ContactCursorAdapter(mContext).queryRosterCard();
        if(list == null)
            list = new ArrayList<>();
        // The listener runs on the loader's worker thread and receives the list before sorting; it
        // is the same object that is sorted right after.
        if(mOnContactLoadFinishedListener != null) {
            mOnContactLoadFinishedListener.onResult(list);
        }
        Collections.sort(list, ROSTER_COMPARATOR);
        return list;
    }

    @Override
    public void deliverResult(List<Person> data) {
        // A result arriving after reset is released and dropped.
        if (isReset()) {
            if (data != null) {
                onReleaseResources(data);
            }
            return;
        }
        List<Person> oldPeople = mPeople;
        mPeople = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The replaced list is handed to onReleaseResources, which does nothing here.
        if (oldPeople != null && oldPeople != data) { onReleaseResources(oldPeople); } }
    @Override
    protected void onStartLoading() {
        if (mPeople != null) {
            deliverResult(mPeople);
        }
        if (takeContentChanged() || mPeople == null) {
            forceLoad();
        }
    }

    protected void onReleaseResources(List<Person> peopleList) {}
    public void registerOnContactLoadFinishedListener(OnContactLoadFinishedListener listener) {
        this.mOnContactLoadFinishedListener = listener;
    }

    public static final Comparator<Person> ROSTER_COMPARATOR = new Comparator<Person>() {

        @Override
        public int compare(Person lhs, Person rhs) {
            // An empty or null index sorts after any non-empty index.
            boolean lhsEmpty = TextUtils.isEmpty(lhs.getIndex());
            boolean rhsEmpty = TextUtils.isEmpty(rhs.getIndex());
            if(lhsEmpty || rhsEmpty)
                return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? 1 : -1);
            // Non-empty indexes are ordered by a Collator for the default locale.
            return Collator.getInstance().compare(lhs.getIndex(), rhs.getIndex());
        }
    };
}
