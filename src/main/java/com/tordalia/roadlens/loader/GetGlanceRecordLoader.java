/*
 * Fetches one page of a user's glance package records per call through NetManager.doPost and
 * merges each new page onto the records already loaded. loadPageInBackground stores the server's
 * total and the page size. deliverLoadedResult then turns these into the page count before the
 * result goes out.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.GlanceRecord;
import com.tordalia.roadlens.entity.GlanceRecordEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskPageLoader;
import xcoding.commons.ui.LoaderResult;

/**
 * Pages through the glance packages a user bought; the result holds every page loaded so far.
 */
public class GetGlanceRecordLoader extends BaseTaskPageLoader<GlanceRecordEntity> {
    private String userId;
    private int dataCount;
    /**
     * Starts at 1 so the page count division cannot divide by zero before any page has loaded;
     * each load replaces it with the real size.
     */
    private int pageSize = 1;

    public GetGlanceRecordLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected int getCount(GlanceRecordEntity data) {
        return data.detail.packageLogList.size();
    }

    @Override
    protected GlanceRecordEntity loadPageInBackground(boolean refresh, int pageSize, int pageIndex) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // pageIndex starts at 1, the server counts from 0
        GlanceRecordEntity entity = NetManager.doPost(NetManager.CMD_GLANCE_BUG_PKG_RECORD, params, "" + (pageIndex - 1), "" + pageSize,
                GlanceRecordEntity.class);
        // A missing detail or list becomes an empty one, so getCount and merge can read
        // packageLogList without null checks.
        if (entity.detail == null) {
            entity.detail = new GlanceRecordEntity.Detail();
        }
        if (entity.detail.packageLogList == null) {
            entity.detail.packageLogList = new ArrayList<GlanceRecord>();
        }
        this.pageSize = pageSize;
        dataCount = entity.totalRecordNum;
        return entity;
    }

    @Override
    protected GlanceRecordEntity merge(GlanceRecordEntity data, GlanceRecordEntity pageData) {
        // Builds a new entity with a fresh list holding the old records and then the new ones, so
        // neither input list is changed; the total comes from the latest load.
        GlanceRecordEntity entity = new GlanceRecordEntity();
        entity.result = pageData.result;
        entity.resultNote = pageData.resultNote;
        entity.totalRecordNum = dataCount;
        entity.detail = new GlanceRecordEntity.Detail();
        entity.detail.packageLogList = new ArrayList<GlanceRecord>(data.detail.packageLogList);
        entity.detail.packageLogList.addAll(pageData.detail.packageLogList);
        return entity;
    }

    @Override
    protected void deliverLoadedResult(LoaderResult<GlanceRecordEntity> result) {
        // Rounds up: 45 records at 20 per page gives (45 + 19) / 20 = 3 pages, and 0 records gives
        // 0.
        setPageCount((dataCount + pageSize - 1) / pageSize);
        super.deliverLoadedResult(result);
    }

    @Override
    protected void onReleaseData(GlanceRecordEntity data) {
    }
}
