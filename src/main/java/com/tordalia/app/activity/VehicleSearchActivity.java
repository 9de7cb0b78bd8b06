/*
 * Searches vehicles by text and pages through the results. Each request posts "searchVehicle" with
 * the text and pageNo, and uiSuccess takes the page number and page count from the response. Page
 * 0 replaces the list and later pages append to it, and the footer text shows whether more pages
 * remain. The load-more tap advances pageNo before requesting, and error and failure undo that
 * step. Pull-to-refresh and the keyboard search key restart at page 0, and tapping a row opens its
 * map only when it has coordinates.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.SearchVehicleListAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.SearchVehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import xcoding.commons.ui.ToastManager;

public class VehicleSearchActivity extends BaseActivity  {

	private   EditText                    vSearchEditText;
	private   PullToRefreshListView       vVehicleListView;
	private   ImageView                   vDeleteImage;
	private   TextView                    vTextMore;
	private   SearchVehicleListAdapter    searchAdapter;
	
	/**
	 * Zero-based page number of the last request or response; pages is the total page count
	 * reported by the server.
	 */
	private   int                         pageNo=0;
	private   MyFootView                  footView = null;
	private   ArrayList<SearchVehicleBean.SearchVehicle>    mSearchList;
	private   int                         pages;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_search);
		setTitles(R.string.car_search);
		vSearchEditText = (EditText) findViewById(R.id.vehicle_search_edit);
		vVehicleListView = (PullToRefreshListView) findViewById(R.id.vehicle_search_list);
		vDeleteImage = (ImageView) findViewById(R.id.car_manage_delete);
		footView = (MyFootView) findViewById(R.id.container_footView);
		vTextMore = footView.getOverText();
		setListener();
		mSearchList = new ArrayList<SearchVehicleBean.SearchVehicle>();
		searchAdapter = new SearchVehicleListAdapter(this);
		vVehicleListView.setAdapter(searchAdapter);
		vVehicleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String searchString = vSearchEditText.getText().toString().trim();
				// Resetting to 0 makes the response replace the list instead of appending to it.
				pageNo = 0;
				getDataFromNet(searchString);
			}
		});
		getDataFromNet("");
	}
	
	private void setListener() {
		vTextMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With pages = 3, tapping at pageNo 1 requests page 2, and tapping at pageNo 2
                // does nothing.
                if (pageNo < pages - 1) {
                    pageNo++;
                    String searchString = vSearchEditText.getText().toString().trim();
                    getDataFromNet(searchString);
                }
            }
        });
		vDeleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// pageNo is not reset here; the next search or refresh sets it back to 0.
				vSearchEditText.setText("");
				mSearchList.clear();
				searchAdapter.notifyDataSetChanged();
				footView.setVisibility(View.GONE);
			}
		});
		
		//软键盘搜索键触发搜索
		vSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					// Hides the soft keyboard before searching.
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					if (imm.isActive()) { 
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
					}
					String vehicleNum = vSearchEditText.getText().toString().trim();
					// Blank input shows a warning and sends no request, although pull-to-refresh
					// still sends blank text.
					if (!AndroidUtils.isStringEmpty(vehicleNum)) {
						pageNo = 0;
						getDataFromNet(vehicleNum);
					}else {
						Toast.makeText(VehicleSearchActivity.this, R.string.warn_input_vehicle_info, Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
		
		vVehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The pull-to-refresh list counts its header row in position, so one is subtracted
                // to index the adapter.
                int postion = position - 1;
                SearchVehicleBean.SearchVehicle bean = searchAdapter.getItem(postion);
                // A coordinate below 1 is treated as having no known location, and a toast is
                // shown instead of the map.
                if (bean.latitude < 1 || bean.longitude < 1) {
                    ToastManager.showShort(getApplication(), "暂无此车位置");
                } else {
                    ShowVehicleMapActivity.Instance(VehicleSearchActivity.this, searchAdapter.getItem(postion).objId, searchAdapter.getItem(postion).lpno, searchAdapter.getItem(postion).objType);
                }
            }
        });
		
	}
	
	public void getDataFromNet(String vExpressI) {
        netPost("searchVehicle", PackagePostData.searchVehicle(vExpressI, pageNo), SearchVehicleBean.class);

    }
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
        SearchVehicleBean bean = (SearchVehicleBean) netMessageInfo.responsebean;
        // 用于判断是不是读的最后一页数据
        if (bean != null) {
            // The server's page number overrides the local one, so later load-more checks follow
            // the response.
            this.pageNo = bean.pageNo;
            this.pages = bean.pages;
        }
        if (bean != null && bean.detail.objList != null && bean.detail.objList.size() > 0) {
            if (pageNo == 0) {
                mSearchList.clear();
            }
            footView.setVisibility(View.VISIBLE);
            mSearchList.addAll(bean.detail.objList);
            searchAdapter.setDataSource(mSearchList);
            // With pages = 3, pageNo 2 gives 3 >= 3 and shows the all-loaded text, while pageNo 1
            // shows the load-more text.
            if (pageNo + 1 >= pages) {
                footView.showGetOverText(getResources().getString(R.string.getalldata));
            } else {
                footView.showGetOverText("加载更多");
            }
        } else {
            // An empty or null result clears the whole list, even after a load-more request.
            mSearchList.clear();
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
            footView.setVisibility(View.VISIBLE);
            footView.showGetOverText("该用户没有可看的部门和车辆列表");
        }
        super.uiSuccess(netMessageInfo);
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        // Undoes the increment made by load-more so a retry asks for the same page; the check
        // keeps pageNo from going below 0.
        if (pageNo > 0) {
            pageNo--;
        }
        super.uiError(netMessageInfo);
    }

    @Override
    public void uiFailure(NetMessageInfo netMessageInfo) {
        if (pageNo > 0) {
            pageNo--;
        }
        super.uiFailure(netMessageInfo);
    }

    @Override
    public void uiFinish(NetMessageInfo netMessageInfo) {
        super.uiFinish(netMessageInfo);
        // Stops the pull-to-refresh indicator once the request ends, whatever the outcome.
        vVehicleListView.onRefreshComplete();
    }

}
