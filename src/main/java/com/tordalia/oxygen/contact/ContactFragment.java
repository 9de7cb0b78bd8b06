/*
 * Shows the device contacts in a sticky-header, fast-scrolling list with a search box and check
 * boxes for picking people. Every onResume restarts loader 0, which builds a new ContactLoader, so
 * contacts are re-queried each time the fragment comes back. onLoadFinished swaps the sorted
 * result into ContactListAdapter and switches between the list and the empty text. The chosen
 * people live in mPersonChoise, which the adapter reads and edits through ChoisePersonDataSource,
 * so selections outlast reloads and filtering.
 */
package com.tordalia.oxygen.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.oxygen2.R;

import java.util.ArrayList;
import java.util.List;

import xthird.stickylist.IndexerHeadersListView;

public class ContactFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Person>> {

    private IndexerHeadersListView      mListview;
    private ContactListAdapter          mAdapter;
    private ContactListAdapter.OnContactSelectedListener   mOnContactSelectedListener;
    private ContactLoader.OnContactLoadFinishedListener mOnContactLoadFinishedListener;
    /**
     * Shared with the adapter, which adds and removes entries as boxes are checked; matching
     * relies on Person equality through contains and remove.
     */
    private List<Person> mPersonChoise = new ArrayList<>();
    private EditText     mSearchEditView;
    private TextView     vEmptytxt;
    private View         vProgressContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.contact, container, false);
        mListview = (IndexerHeadersListView)v.findViewById(R.id.indexstickylistview);
        vEmptytxt = (TextView)v.findViewById(R.id.internalEmpty);
        vProgressContainer = v.findViewById(R.id.progressContainer);
        mSearchEditView = (EditText)v.findViewById(R.id.searchView);
        mAdapter = new ContactListAdapter(getActivity(), new ContactListAdapter.ChoisePersonDataSource() {
            @Override
            public List<Person> getChoisePersonList() {
                return mPersonChoise;
            }
        });
        // A listener set before the view exists is stored and registered here;
        // setOnContactSelectedListener handles the later case directly.
        mAdapter.registerOnContactSelectedListener(mOnContactSelectedListener);
        mListview.setAdapter(mAdapter);
        mListview.setFastScrollEnabled(true);
        mListview.setInSearchMode(true);
        mSearchEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke against the adapter's full list.
                mAdapter.filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnContactSelectedListener(ContactListAdapter.OnContactSelectedListener listener) {
        this.mOnContactSelectedListener = listener;
        if(mAdapter!=null){
            mAdapter.registerOnContactSelectedListener(mOnContactSelectedListener);
        }
    }

    public void setOnContactLoadFinishedListener(ContactLoader.OnContactLoadFinishedListener listener) {
        // This field is read only in onCreateLoader, so the listener reaches loaders created after
        // this call, for example at the next onResume.
        this.mOnContactLoadFinishedListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRoster();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void updateRoster() {
        // restartLoader discards the previous loader for id 0 and its result, then starts a fresh
        // query.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<List<Person>> onCreateLoader(int id, Bundle args) {
        ContactLoader loader = new ContactLoader(getActivity());
        loader.registerOnContactLoadFinishedListener(mOnContactLoadFinishedListener);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Person>> loader, List<Person> data) {
        vProgressContainer.setVisibility(View.GONE);
        mAdapter.swapData(data);
        mAdapter.notifyDataSetChanged();
        // An empty result shows the empty text and keeps the list in search mode; otherwise search
        // mode is turned off.
        if(data.size() == 0) {
            vEmptytxt.setVisibility(View.VISIBLE);
            mListview.setInSearchMode(true);
        } else {
            vEmptytxt.setVisibility(View.GONE);
            mListview.setInSearchMode(false);
        }
    }

    @Override
    public void onLoaderReset(
            Loader<List<Person>> loader) {
        // swapData turns null into an empty list, so the adapter never holds a null list.
        mAdapter.swapData(null);
        mListview.setFastScrollEnabled(false);
        mAdapter.notifyDataSetChanged();
    }

    public EditText getSearchView(){return  mSearchEditView;}
}
