/*
 * Lets the user search for an address with the AMap POI search and returns the chosen PoiItem to
 * the caller. Every change to the text field starts a new asynchronous query, using the current
 * city code when it is known. Results whose query equals the latest stored query replace the list
 * in AddressAdapter. Tapping a row puts that PoiItem under EXTRA in the launching intent and
 * finishes with RESULT_OK.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.oxygen.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class InputAddressActivity extends BaseActivity {

    /**
     * Key under which the picked PoiItem is returned in the result intent.
     */
    public static final String EXTRA ="extra";
    private EditText vEdittext;
    private ListView vListView;
    AddressAdapter adapter;
    PoiSearch poiSearch;
    /**
     * Holds the most recent query; the search callback compares against it to drop results from
     * older searches.
     */
    PoiSearch.Query query ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);
        setTitles("搜索地址");
        initiew();
    }

    private void initiew(){
        vEdittext = (EditText) findViewById(R.id.edit);
        vListView = (ListView) findViewById(R.id.listview);
        adapter = new AddressAdapter();
        vListView.setAdapter(adapter);
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the incoming intent as the result, so any extras the caller passed in are
                // returned along with the picked item.
                Intent intent = getIntent();
                intent.putExtra(EXTRA,adapter.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        vEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so each keystroke starts a new search; clearing the text
                // starts none and leaves the previous list shown.
                searchAddress(s.toString());
            }
        });
    }

    private void searchAddress(String seacrhAddress){
        if(!TextUtils.isEmpty(seacrhAddress)){
            // Uses an empty string when no city code is known; MyApplication.Loc itself must not
            // be null here.
            query = new PoiSearch.Query(seacrhAddress, "", TextUtils.isEmpty(MyApplication.Loc.cityCode)?"":MyApplication.Loc.cityCode);
            // Requests only the first page, up to 50 items, with page numbering starting at 0.
            query.setPageSize(50);
            query.setPageNum(0);
            poiSearch = new PoiSearch(this,query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {

                    // Any result code other than 1000 shows the "no data" toast instead of
                    // updating the list.
                    if(i == 1000){
                        if(poiResult != null && poiResult.getQuery() != null){
                            // For example, typing "ab" and then "abc" starts two searches. If the
                            // "ab" result arrives after the "abc" query was stored, equals fails
                            // and that result is dropped silently.
                            if (poiResult.getQuery().equals(query)) {// 是否是同一条
                                List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                                Logs.d("tester","poi size"+poiItems.size());
                                // An empty result keeps the previous rows and only shows the
                                // toast.
                                if(poiItems.size()>0){
                                    adapter.setDatas(poiItems);
                                }else{
                                    Toast.makeText(InputAddressActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            Toast.makeText(InputAddressActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(InputAddressActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }
   static  class AddressAdapter extends BaseAdapter{
        /**
         * Starts empty, so getCount returns 0 before the first search result arrives.
         */
        List<PoiItem>  datas =new ArrayList<>();

        public void setDatas(List<PoiItem> datas) {
            // Keeps the given list itself rather than a copy, then redraws the ListView.
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated only when there is no recycled view; a recycled row's views
            // are found again through the Holder stored in its tag.
            if(convertView == null){
                convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_address_item,null,false);
                holder = new Holder();
                holder.desc = (TextView) convertView.findViewById(R.id.item_search_desc);
                holder.title = (TextView) convertView.findViewById(R.id.item_search_title);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.title.setText(getItem(position).getTitle());
            holder.desc.setText(getItem(position).getSnippet());
           return convertView;
        }
    }

    static class Holder{
        public TextView title;
        public TextView desc;

    }
}
