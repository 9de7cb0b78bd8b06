/*
 * Lets the user find an idle vehicle of the current corporation in a paged pull-to-refresh list
 * and bind it. The search button, pull-to-refresh and reaching the last row all send the same
 * "vehiclePosition" request, built from searchText and pageNo. uiSuccess merges each returned page
 * into the adapter, and uiFinish re-arms paging. Tapping a row opens a confirmation dialog, and
 * confirming posts "bindDriverVehicle"; its success posts a ChangeStatusAEvent, saves the bound
 * vehicle in user preferences and finishes with RESULT_OK. The fields pageNo, pages and getNext
 * are shared by these callbacks, so scrolling starts at most one next-page request until the
 * previous one ends.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.MatchVehicleListAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.ChangeStatusAEvent;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 此为搜索车辆
 */

public class SearchVehicleActivity extends BaseActivity {

    /**
     * Sent with every list request, but set only when the search button is clicked, so
     * pull-to-refresh and paging reuse the last searched text.
     */
    protected String               searchText = "";
    public EditText          editText;
    public Button            button;
    private InputMethodManager imm;
    private OFAlertDialog dialog;
    /**
     * These four fields are filled just before the bind request, because uiSuccess writes them to
     * preferences once the server accepts it.
     */
    public String            selectedObjId;
    public String            selectedLpno;
    public String            name;
    public String            selectedTime;

    /**
     * Both come from the server response; pageNo is zero-based, so the last page is pages - 1.
     */
    protected int                  pages;
    protected int                  pageNo;
    /**
     * Starts false, so reaching the last row requests nothing until the first request ends and
     * uiFinish sets it.
     */
    protected boolean              getNext;
    protected int                  loadMode   = 1;                                      // 0:按关键字搜索, 1:默认列表
    protected MyFootView           mFootView;
    private PullToRefreshListView  listView;
    private MatchVehicleListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_search_vehicle);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        setTitles("车辆搜索");
        listView = (PullToRefreshListView) findViewById(R.id.recentused);
        editText = (EditText) findViewById(R.id.searchcorpvehicletext);
        button = (Button) findViewById(R.id.searchcorpvehiclebtn);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initData() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 0;
                searchText = editText.getText().toString();
                // Empty text picks the default list (loadMode 1) and non-empty text a keyword
                // search (0). Both methods send the same request with searchText, so the mode only
                // decides which method later pages call.
                if (TextUtils.isEmpty(searchText)) {
                    loadMode = 1;
                    getData();
                } else {
                    loadMode = 0;
                    search();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 关闭软键盘
                }

            }
        });

        mAdapter = new MatchVehicleListAdapter(this);
        mFootView = new MyFootView(this);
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
                getData();
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: with pages = 3 and pageNo = 1, page 2 is requested; at pageNo = 2
                // nothing more is asked. getNext is cleared first so repeated last-item callbacks
                // do not send the same page twice.
                if (pageNo < pages - 1 && getNext == true) {

                    getNext = false;
                    pageNo++;
                    if (loadMode == 0) {
                        search();
                    } else {
                        getData();
                    }
                }

            }
        });
        // loadMode starts at 1, so from onCreate no request is made here. The list fills on
        // pull-to-refresh or the search button.
        if (loadMode == 0) {
            search();
        }
    }

    /**
     * Clears the list when on the first page, then posts under the thread name "vehiclePosition",
     * which uiSuccess and uiFinish match.
     */
    protected void getData() {
        clearData();
        String promptMsg = PackagePostData.idleVehicleList(MyApplication.getPref().corpId, "", searchText,"", pageNo);
        netPost("vehiclePosition", promptMsg, MatchVehicleBean.class);
    }

    protected void search() {
        clearData();
        String promptMsg = PackagePostData.idleVehicleList(MyApplication.getPref().corpId, "", searchText,"", pageNo);
        netPost("vehiclePosition", promptMsg, MatchVehicleBean.class);
    }

    /**
     * Only a first-page request empties the list at once, so a new search or refresh never shows
     * old rows; later pages keep the rows they append to.
     */
    public void clearData() {
        if (pageNo == 0) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            mFootView.showGetingProgress();
        }

    }

    public void showDialog(AdapterView<?> parent, View view, int position, long id) {
        final MatchVehicleBean.MatchVehicle matchVehicle = (MatchVehicleBean.MatchVehicle) parent.getAdapter().getItem(position);
        String noteMatchVehicle = this.getResources().getString(R.string.note_match_vehicle);
        dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.warn_title);
        String idName = matchVehicle.idName;
        String lpno = matchVehicle.lpno;
        // The dialog names the vehicle by idName when it is non-null and non-empty, otherwise by
        // lpno; the bind request still gets both values unchanged.
        if(idName!=null&&!"".equals(idName)){
            lpno = idName;
        }
        dialog.setMessage(String.format(noteMatchVehicle, lpno));
        dialog.setPositiveButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getBindDriverVehicle(matchVehicle.objId,matchVehicle.lpno,matchVehicle.idName);

            }
        });
        dialog.show();
    }

    /**
     * Stores the chosen vehicle and the current time to the minute in fields, then sends that time
     * as the bind time; uiSuccess saves the same values.
     */
    private void getBindDriverVehicle(String objId,String lpno,String idName) {
        showProgressHUD("bindDriverVehicle");
        selectedObjId = objId;
        selectedLpno = lpno;
        name = idName;
        int nowYear = TimeUtils.getNowYear();
        int nowMonth = TimeUtils.getNowMonth();
        int nowDay = TimeUtils.getNowDay();
        int nowHour = TimeUtils.getNowHour();
        int nowMin = TimeUtils.getNowMin();
        selectedTime = TimeUtils.formatTime1(nowYear, nowMonth, nowDay, nowHour, nowMin);
        String bindDriverVehicle = PackagePostData.bindDriverVehicle(objId, lpno, selectedTime);
        netPost("bindDriverVehicle", bindDriverVehicle, MatchVehicleBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        super.uiSuccess(netMessageInfo);
        if ("vehiclePosition".equals(netMessageInfo.threadName)) {
            // pageNo and pages are taken from the response, so the server's page number, not the
            // requested one, drives further paging.
            ArrayList<MatchVehicleBean.MatchVehicle> list = ((MatchVehicleBean) netMessageInfo.responsebean).detail.vehicleList;
            pageNo = ((OFBaseBean) netMessageInfo.responsebean).pageNo;
            pages = ((OFBaseBean) netMessageInfo.responsebean).pages;
            if (pageNo == 0) {
                mAdapter.getData().clear();
            }
            for (MatchVehicleBean.MatchVehicle matchVehicle : list) {
                mAdapter.getData().add(matchVehicle);
            }
            // Example: pages = 3 and a response for page 2 show the all-loaded toast. An empty
            // result with pages = 0 fails the first test (0 + 1 != 0) and shows the no-data toast.
            if (pageNo + 1 == pages) {
                Toast.makeText(this, R.string.getalldata, Toast.LENGTH_SHORT).show();
            } else if (list.isEmpty()) {
                Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        } else if("bindDriverVehicle".equals(netMessageInfo.threadName)){   //绑定车辆
            // ChangeStatusAEvent(1) goes out before the screen closes; commit writes the four keys
            // synchronously before finish.
            EventBus.getDefault().post(new ChangeStatusAEvent(1));
            SharedPreferences sp = UserPrefenrence.getSharedPreferences(SearchVehicleActivity.this);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("bindObjId", selectedObjId);
            ed.putString("bindLpno", selectedLpno);
            ed.putString("bindTime", selectedTime);
            ed.putString("bindIdName",name);
            ed.commit();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        super.uiError(netMessageInfo);
        // Shows the server's resultNote for any failed request, list or bind.
        Toast.makeText(this, ((OFBaseBean) netMessageInfo.responsebean).resultNote, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uiFinish(NetMessageInfo netMessageInfo) {
        super.uiFinish(netMessageInfo);
        // Ends the pull-to-refresh indicator after every request, including the bind request.
        listView.onRefreshComplete();
        // A later page that failed is asked for again on the next scroll.
        if ("vehiclePosition".equals(netMessageInfo.threadName) && netMessageInfo.netStatus != NetMessageInfo.NET_STATUS_SUCCESS && pageNo > 0) {
            pageNo--;
        }
        // Set after every request, success or failure, which re-enables paging from the scroll
        // listener.
        getNext = true;
    }

    private void setListener() {

    }
}
