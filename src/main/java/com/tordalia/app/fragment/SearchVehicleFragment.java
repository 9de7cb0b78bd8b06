/*
 * Lists vehicles matching a search text that the caller puts in the arguments under
 * Content.SEARCH_TEXT. The text is read in onActivityCreated before initParam runs, and each
 * successful answer is read as a MatchVehicleBean whose vehicle list is handed to the base class
 * to display.
 */
package com.tordalia.app.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.base.BaseVehicleFragment;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.oxygen.net.NetMessageInfo;

public class SearchVehicleFragment extends BaseVehicleFragment{

    private ListView listView;
    private MatchVehicleListAdapter  matchVehicleListAdapter;
    String searchText;
    public interface  Content{
        public static final String SEARCH_TEXT = "SEARCH_TEXT";
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null when the fragment was built without arguments, so this call fails
        // unless the caller set a bundle.
        searchText = getArguments().getString(Content.SEARCH_TEXT);
        initParam();
    }
    
    @Override
    protected void getData() {
    }
    
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        MatchVehicleBean matchVehicleBean = (MatchVehicleBean) msg.responsebean;
        super.uiSuccess(msg, matchVehicleBean.detail.vehicleList);
    }
}
