/*
 * Lets the user pick one or more vehicles from the corporation's vehicle list and returns them to
 * the caller. onCreate wires up the list and sends the search, and the reply arrives in uiSuccess,
 * which replaces searchReses and preselects the first entry. Row taps flip an entry's status
 * between "1" and "0". The send button returns every entry whose status is "1" in the launching
 * intent, under "searchList" with RESULT_OK. Pull-to-refresh repeats the same search, and uiFinish
 * ends the refresh indicator.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.ShakeSearchListAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.PullListVeiwContainer;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCarListActivity extends BaseActivity
{
    /**
     * Backing list shared with the adapter; each entry's status field ("1" selected, "0" not) is
     * the only selection state.
     */
    private List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> searchReses;
    private PullListVeiwContainer mPullContainer;
    private ListView lvSearch;
    private TextView tvSend, tvCancel;
    private ShakeSearchListAdapter shakeSearchListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car_list);

        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener()
        {
            @Override
            public void getCurrentPageData(int pageNum)
            {
               // Every refresh re-runs the same search, whatever page number is passed.
               netSearchVehicle(false);
            }
        });

        lvSearch = mPullContainer.getListView();
        tvSend = (TextView) findViewById(R.id.tv_send_object);
        tvCancel = (TextView) findViewById(R.id.tv_no);
        searchReses = new ArrayList<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity>();
        shakeSearchListAdapter = new ShakeSearchListAdapter(this, searchReses);
        lvSearch.setAdapter(shakeSearchListAdapter);
        
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions are shifted by one, so position 1 maps to index 0 and position 0 is
                // ignored; for example, tapping position 3 toggles searchReses[2].
                int i = position - 1;
                if (i >= 0)
                {
                    for (int j = 0; j < searchReses.size(); j++)
                    {
                        if (j == i)
                        {
                            // status is expected to be non-null here, and uiSuccess sets it on
                            // every entry it adds.
                            if (searchReses.get(j).status.equals("1"))
                            {
                                searchReses.get(j).status = "0";
                            }
                            else
                            {
                                searchReses.get(j).status = "1";
                            }
                        }
                    }
                    shakeSearchListAdapter.notifyDataSetChanged();
                }
            }
        });
        
        
        tvSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // j counts the selected entries; when it stays 0, a toast is shown and the screen
                // stays open.
                int j = 0;
                List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> chooseCars = new ArrayList<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity>();
                for (int i = 0; i < searchReses.size(); i++)
                {
                    if (searchReses.get(i).status.equals("1"))
                    {
                        j++;
                        chooseCars.add(searchReses.get(i));
                    }
                }
                if (j == 0)
                {
                    Toast.makeText(SearchCarListActivity.this, R.string.no_send_object, Toast.LENGTH_LONG).show();
                    return;
                }
                // The result travels on the intent that started this activity, so any extras the
                // caller passed come back along with it.
                Intent mIntent = getIntent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("searchList", (Serializable) chooseCars);
                mIntent.putExtras(mBundle);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        netSearchVehicle(false);
    }

    /** 车辆列表查询 */
    private void netSearchVehicle(boolean isshowProgress)
    {
        // The thread name also serves as the tag that uiSuccess matches on; the search sends empty
        // filters and the stored corpId.
        showProgressHUD(null, "searchVehicle4xfinder4personal");
        netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch("", "", "",
            MyApplication.getPref().corpId), NavigateTaskMapVehicle.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo result)
    {
        super.uiSuccess(result);
        if ("searchVehicle4xfinder4personal".equals(result.threadName))
        {
            NavigateTaskMapVehicle bean = (NavigateTaskMapVehicle) result.responsebean;
            List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> list = bean.detail.vehicleList;
            // A null or empty reply keeps the previous entries and only shows a toast.
            if (list != null && list.size() > 0)
            {
                mPullContainer.setPages(bean.pages);
            	searchReses.clear();
            	// Each entry is reset to unselected and then the first one is selected, so a fresh
            	// result always starts with exactly one choice.
            	for(int i=0;i<list.size();i++){
            		list.get(i).status = "0";
            		if(i==0){
            			list.get(i).status = "1";
            		}
            		searchReses.add(list.get(i));
            	}
                shakeSearchListAdapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(this, this.getString(R.string.no_search_car), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void uiFinish(NetMessageInfo result)
    {
        // Stops the pull indicator whenever a request finishes, before the base class handles the
        // result.
        mPullContainer.onRefreshComplete();
        super.uiFinish(result);
    }
}
