/*
 * Serves as the base for paged list screens. A subclass calls initParams with a title and adapter,
 * which wires up the list, footer and listeners and requests the first page through the abstract
 * getList. The network results come back through uiSuccess, uiError and uiFailure, and uiFinish
 * then re-enables paging. pageNo is zero-based, pages is the total count from the response, and
 * getNext lets only one page request run at a time.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.AbstractPathLikeListAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.List;

public abstract class AbstractPathLikeListActivity<T> extends BaseActivity {

    protected ListView mListview;
    private View view;
    protected MyFootView mFootView;
    protected AbstractPathLikeListAdapter<T> mAdapter;
    protected int pageNo;
    protected int pages;
    /**
     * Set by initLeftArea as a pixel size; this class does not read it.
     */
    protected int leftActionbarWidth = 0;
    /**
     * Starts false, so scrolling cannot request a page until the first uiFinish sets it.
     */
    protected boolean getNext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_car_list);
    }
    
    /**
     * Converts a dimension resource id into pixels.
     */
    protected void initLeftArea(int leftActionbarWidthID) {
        leftActionbarWidth = getResources().getDimensionPixelSize(leftActionbarWidthID);
    }
    
    /**
     * Must run after onCreate, since the views it looks up come from the public_car_list layout.
     * It ends by loading page 0, the default pageNo.
     */
    protected void initParams(int title,AbstractPathLikeListAdapter<T> adapter) {
        setTitles(title);

        mListview = (ListView) findViewById(R.id.listview);
        view = (View) findViewById(R.id.view);

        mAdapter = adapter;
        mFootView = new MyFootView(this);
        mFootView.getRefreshButton().setOnClickListener(initRrefreshBtnListener());
        // Passing false makes the footer not selectable, so it never triggers onListItemClick.
        mListview.addFooterView(mFootView, null, false);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstV, int visibleCount, int totalCount) {
                // The list is scrolled to its end when the first visible position plus the visible
                // count reaches the total, for example 10 + 5 = 15. With pages = 3, pageNo 1 loads
                // page 2, but at pageNo 2 nothing happens, because 2 < 2 is false.
                if (totalCount == firstV + visibleCount) {
                    if (pageNo < pages - 1 && getNext) {
                        getNext = false;
                        pageNo += 1;
                        getList();
                    }
                }
            }
        });
        getList();
    }

    /**
     * The refresh button requests the current pageNo again without changing it.
     */
    protected View.OnClickListener initRrefreshBtnListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        };
    }
    
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }

    protected abstract void getList();

    public void uiSuccess(NetMessageInfo netMessageInfo, List<T> list) {
        // The page number and page count from the server replace the local values.
        pageNo = ((OFBaseBean)netMessageInfo.responsebean).pageNo;
        pages = ((OFBaseBean)netMessageInfo.responsebean).pages;

        // Page 0 replaces the adapter's data, while later pages are appended.
        if (pageNo == 0) {
            mAdapter.getData().clear();
        }
        mAdapter.getData().addAll(list);

        if (pageNo + 1 == pages) {
            mFootView.showGetOverText(getString(R.string.getalldata));
        }

        // This runs after the last-page check, so an empty list shows "no data" in place of the
        // "all data" text.
        if (list.isEmpty()) {
            mFootView.showGetOverText(getString(R.string.no_data));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        mFootView.showGetOverText(netMessageInfo.responsebean.resultNote);
        // Steps back one page so that the next scroll to the end asks for the failed page again.
        if (pageNo > 0) {
            pageNo -= 1;
        }
    }

    @Override
    public void uiFailure(NetMessageInfo netMessageInfo) {
        // If the first page fails, the footer shows a refresh button; for a later page it shows
        // the error and steps pageNo back.
        if (pageNo == 0) {
            mFootView.showRefreshButton(netMessageInfo.errors);
        } else {
            mFootView.showGetOverText(netMessageInfo.errors);
            pageNo -= 1;
        }
    }

    @Override
    public void uiFinish(NetMessageInfo netMessageInfo) {
        super.uiFinish(netMessageInfo);
        // Runs after every outcome, so scrolling can request the next page again.
        getNext = true;
    }


}
