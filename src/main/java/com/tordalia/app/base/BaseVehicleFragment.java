/*
 * Base fragment for a searchable, paged vehicle list with pull-to-refresh. loadMode picks the
 * request path: 0 runs search with the typed text and 1 runs getData. Subclasses override both
 * methods, call super first so that page 0 clears the list, and report results through uiSuccess
 * with the page's rows. pageNo and pages come from each response, and getNext is set again only in
 * uiFinish, so reaching the list end asks for at most one more page per finished request.
 * initParam wires the listeners and loads the first page, and it must run after onCreateView has
 * found the views.
 */
package com.tordalia.app.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BaseVehicleFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private MatchVehicleListAdapter mAdapter;
    public Button                  button;
    public EditText                editText;
    protected String               searchText = "";
    /**
     * 1 loads through getData and 0 through search; the search button sets it from whether the
     * text box is empty, and refresh and paging keep it.
     */
    protected int                   loadMode=1;

    protected MyFootView mFootView;
    /**
     * Total page count from the last successful response; pages are numbered from 0.
     */
    protected int pages;
    protected int pageNo;
    /**
     * False until the first request finishes, so paging cannot start before then; it is cleared
     * when a next page is requested and set again in uiFinish.
     */
    protected boolean getNext;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vehicle_match, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.recentused);
        editText = (EditText) rootView.findViewById(R.id.searchcorpvehicletext);
        mFootView = (MyFootView) rootView.findViewById(R.id.container_footView);
        button = (Button) rootView.findViewById(R.id.searchcorpvehiclebtn);
         imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return rootView;
    }


    protected void initParam(){
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new search or reload always starts from page 0, so clearData empties the old
                // rows.
                pageNo = 0;
                searchText = editText.getText().toString();
                if (TextUtils.isEmpty(searchText)) {
                    loadMode = 1;
                    getData();
                } else {
                    loadMode = 0;
                    search();
                    // The keyboard is hidden only for a non-empty search.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
                }
             
            }
        });
        mAdapter = new MatchVehicleListAdapter(getActivity());

        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog(parent, view, position, id);

            }
        
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 0;
                if (loadMode == 0) {
                    search();
                } else {
                    getData();
                }
            }

        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: with pages = 3, pageNo goes from 0 to 1 and then to 2; at pageNo 2 the
                // test 2 < 2 fails, so no request goes past the last page.
                if (pageNo < pages - 1 && getNext) {
                    getNext = false;
                    pageNo++;
                    if(loadMode==0) {
                        search();
                    } else {
                        getData();
                    }
                }
            }
        });
        // Loads the first page in the current mode, which is 1 unless a subclass changed it.
        if (loadMode == 0) {
            search();
        } else {
            getData();
        }
    }

    protected void getData() {
        clearData();
    }

    protected void search() {
        clearData();
    }

    public void showDialog(AdapterView<?> parent, View view, int position, long id){

    }

    /**
     * Only a reload from page 0 empties the adapter and hides the footer; later pages keep the
     * existing rows, so new ones are appended.
     */
    public void clearData() {
        if (pageNo == 0) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mFootView.setVisibility(View.GONE);
        }
    }


    public void uiSuccess(NetMessageInfo message,List<MatchVehicleBean.MatchVehicle> data) {
        // The page number from the server replaces the local one, so the paging test uses what the
        // response reports.
        pageNo=((OFBaseBean)message.responsebean).pageNo;
        pages=((OFBaseBean)message.responsebean).pages;
        if (pageNo == 0) {
            mAdapter.getData().clear();
        }
        for (MatchVehicleBean.MatchVehicle matchVehicle : data) {
            mAdapter.getData().add(matchVehicle);
        }
        
        
        mFootView.setVisibility(View.VISIBLE);
        // The last page with rows shows the all-loaded note and an empty page shows the no-data
        // note; for any other page the footer is made visible but gets no new text here.
        if(pageNo+1==pages && !data.isEmpty()){
            mFootView.showGetOverText(getString(R.string.getalldata));
        }else if(data.isEmpty()){
            mFootView.showGetOverText(getString(R.string.no_data));
        }  
        mAdapter.notifyDataSetChanged();
        
   
    }
    
    @Override
    public void uiError(NetMessageInfo message) {
        // Bind and unbind errors appear as toasts so the list footer keeps its state; other errors
        // put the server's resultNote into the footer. Both paths read the response bean.
        if("bindDriverVehicle".equals(message.threadName)||"unbindDriverVehicle".equals(message.threadName)){
            Toast.makeText(getActivity(), ((OFBaseBean)message.responsebean).resultNote, Toast.LENGTH_SHORT).show();
        }else{
        mFootView.setVisibility(View.VISIBLE);
        mFootView.showGetOverText(((OFBaseBean)message.responsebean).resultNote);
    }
    }
    
    @Override
    public void uiFailure(NetMessageInfo message) {
        mFootView.setVisibility(View.VISIBLE);
        // A failed first page offers a retry button; a failed later page shows the error and steps
        // pageNo back, so the next scroll to the end asks for the same page again.
        if (pageNo == 0) {
            mFootView.showRefreshButton(message.errors);
        } else {
            mFootView.showGetOverText(message.errors);
            pageNo--;
        }
    }

    @Override
    public void uiFinish(NetMessageInfo message) {
        super.uiFinish(message);
        // Ends the pull-to-refresh animation whether the request succeeded or not.
        listView.onRefreshComplete();
        // 请求结束后允许加载下一页
        getNext = true;
    }

}
