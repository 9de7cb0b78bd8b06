/*
 * Wraps a pull-to-refresh ListView with an empty-text label and a progress overlay, and tracks
 * paging for it. Pulling down resets pageNo to 0 and asks the RefreshDataListener for that page.
 * Pulling up advances pageNo and requests the page only while it is below pages; otherwise it ends
 * the refresh after a short delay. Callers supply the total with setPages and call
 * onRefreshComplete when data arrives. That call switches the bottom labels to a no-more message
 * on the last page and hides the overlay.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{
	public static interface RefreshDataListener{
		public void getCurrentPageData(int currentPages);
	}
	PullToRefreshListView mRListView;
	RefreshDataListener mRefreshDataLisener;
	
	/**
	 * Total page count from setPages; stays 0 until the caller sets it.
	 */
	int pages = 0;
	/**
	 * Zero-based index of the page last requested.
	 */
	int pageNo = 0;
	
	Context mContext;
	private TextView vEmptytxt;
	private View vProgressContainer;
	public PullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.lib_pulllist_container, this);
		mContext = context;
		mRListView = (PullToRefreshListView)(findViewById(R.id.rlistview));
		vEmptytxt = (TextView)findViewById(R.id.internalEmpty);
		vProgressContainer = findViewById(R.id.progressContainer);
		mRListView.setOnRefreshListener(this);
		// Shows the current time as the last-updated label from the start.
		setDate();
	}
	
	public void setRefreshDataListener(RefreshDataListener l) {
		this.mRefreshDataLisener = l;
	}
    
    public void setPageNo(int p) {
        // Does not refresh the bottom labels; they update on the next setPages or
        // onRefreshComplete.
        pageNo = p;
    }
    
    
    public int getPageNo() {
        return pageNo;
    }
    
    public void setPages(int pages) {
        this.pages = pages;
        // The bottom labels depend on pages, so they are recomputed whenever the total changes.
        refreshBottomLabels();
    }
	
	public void showEmpty(String strEmpty) {
		vEmptytxt.setVisibility(View.VISIBLE);
		vEmptytxt.setText(strEmpty);
	}
	
	public void hideEmpty() {
		vEmptytxt.setVisibility(View.GONE);
	}
	public PullToRefreshListView getPullListView() {
		return mRListView;
	}
	
	public ListView getListView() {
		return mRListView.getRefreshableView();
	}
	
	public void showProgressContainer() {
		vProgressContainer.setVisibility(View.VISIBLE);
	}
	public void hideProgressContainer() {
		vProgressContainer.setVisibility(View.GONE);
	}
	
	public void onRefreshComplete() {
		// Ends the library's refreshing state first, then updates the labels for the current
		// pageNo and hides the overlay.
		mRListView.onRefreshComplete();
		refreshBottomLabels();
		hideProgressContainer();
	}
	
	public void refreshBottomLabels(){
	    
	    // (false, true) selects only the pull-up (end) loading layout, so the pull-down labels
	    // stay unchanged.
	    ILoadingLayout loadingLayoutProxy = mRListView.getLoadingLayoutProxy(false, true);
        // The last page is pages - 1. For example, with pages 3, a pageNo of 2 or more shows the
        // no-more text; with pages 0, even page 0 counts as the last.
        if(pageNo >= (pages - 1) ) {
            String noMore = mContext.getString(com.tordalia.oxygen2.R.string.pull_to_refresh_from_bottom_pull_label_no_more);
            loadingLayoutProxy.setPullLabel(noMore);
            loadingLayoutProxy.setRefreshingLabel(noMore);
            loadingLayoutProxy.setReleaseLabel(noMore);
        }else{
            loadingLayoutProxy.setPullLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_pull_label));
            loadingLayoutProxy.setRefreshingLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
            loadingLayoutProxy.setReleaseLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_release_label));
        }
	}
	

	private void setDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		mRListView.getLoadingLayoutProxy().setLastUpdatedLabel(date);
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from the first page.
		pageNo = 0;
		setDate();
		if(mRefreshDataLisener != null) mRefreshDataLisener.getCurrentPageData(pageNo);
		
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is incremented before the check and stays incremented even when no request is
		// made; for example, with pages 3, pageNo 2 becomes 3 and nothing is requested.
		pageNo ++;
		setDate();
		if(pageNo < pages) {
		    if(mRefreshDataLisener != null) mRefreshDataLisener.getCurrentPageData(getPageNo());
		}else{
		    // With no more pages the listener is not called, so the refreshing state is closed
		    // here after 100 ms through a Handler on the calling thread's looper.
		    new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            }, 100);
		}
	}
	
}
