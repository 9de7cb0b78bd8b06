/*
 * Loads a vehicle's or user's resource file list page by page from the
 * vehicleAllDeviceResourceList endpoint, 50 records per request. The first page saves the date and
 * time of its first resource in firstDataStartPoint. Later pages send that value as
 * dataStartPoint, so their paging stays anchored to the first page. merge joins each new page onto
 * the earlier ones, and deliverLoadedResult turns the latest totalRecordNum into a page count.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;
import android.text.TextUtils;

import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcoding.commons.ui.BaseTaskPageLoader;
import xcoding.commons.ui.LoaderResult;

public class GetVideoFileListLoader extends BaseTaskPageLoader<FileListEntity> {
	private String vehicleId;
	private String userId;
	private String fileType;
	private String resourceType;
	private String dataStartPoint;
	private String firstDataStartPoint;
	/**
	 * Total record count from the most recent response; merge and deliverLoadedResult both read
	 * it.
	 */
	private int dataCount;
	
	public GetVideoFileListLoader(Context context, String vehicleId, String userId, String fileType, String resourceType, String dataStartPoint) {
		super(context);
		this.vehicleId=vehicleId;
		this.userId=userId;
		this.fileType=fileType;
		this.resourceType=resourceType;
		this.dataStartPoint=dataStartPoint;
	}
	
	@Override
	protected int getCount(FileListEntity data) {
		return data.detail.resources.size();
	}

	@Override
	protected FileListEntity loadPageInBackground(boolean refresh, int pageSize, int pageIndex) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(vehicleId)){
			params.put("vehicleId",vehicleId);
		}
		if(!TextUtils.isEmpty(userId)){
		    params.put("userId",userId);
		}
		params.put("fileType",fileType);
		params.put("resourceType", resourceType);
		FileListEntity fileList;
		// pageIndex is treated as 1-based, so page 1 is sent as index "0". The first page uses the
		// caller's dataStartPoint and clears the stored anchor, so a refresh never reuses an older
		// one.
		if(pageIndex-1 == 0){
			if(!TextUtils.isEmpty(dataStartPoint)){
				params.put("dataStartPoint",dataStartPoint);
			}
			firstDataStartPoint="";
			fileList=NetManager.doPost("vehicleAllDeviceResourceList", params,""+(pageIndex-1),"50",FileListEntity.class);
		}else{
			// Later pages use the anchor captured from page 1 instead of the caller's value; if
			// page 1 came back empty, the parameter is left out.
			if(!TextUtils.isEmpty(firstDataStartPoint)){
				params.put("dataStartPoint",firstDataStartPoint);
			}
			fileList=NetManager.doPost("vehicleAllDeviceResourceList", params,""+(pageIndex-1),"50",FileListEntity.class);
		}
		if(pageIndex-1 == 0 && fileList.detail.resources.size()>0){
			// The anchor joins the first resource's date and time with one space, so date D and
			// time T give "D T".
			firstDataStartPoint=fileList.detail.resources.get(0).date+" "+fileList.detail.resources.get(0).time;
		}
		dataCount=fileList.totalRecordNum;
		return fileList;
	}

	@Override
	protected void onReleaseData(FileListEntity data) {
	}

	@Override
	protected FileListEntity merge(FileListEntity data, FileListEntity pageData) {
		FileListEntity fileList=new FileListEntity();
		// If either list is null, the lists are not combined and only totalRecordNum is set on the
		// result.
		if(data.detail.resources != null && pageData.detail.resources !=null){
			List<FileResource> resources=new ArrayList<FileResource>();
			resources.addAll(data.detail.resources);
			resources.addAll(pageData.detail.resources);
			// The new page's detail object is reused with its resource list replaced by the
			// combined one, so pageData's detail is changed as well.
			fileList.detail=pageData.detail;
			fileList.detail.resources=resources;
		}
		fileList.totalRecordNum=dataCount;
		return fileList;
	}
	
	@Override
	protected void deliverLoadedResult(LoaderResult<FileListEntity> result) {
		// Ceiling division by the page size 50: 120 records give 2 full pages plus 1, so 3; 100
		// give 2; 0 give 0.
		if(dataCount%50==0){
			int pageCount=dataCount/50;
			setPageCount(pageCount);
		}else{
			int pageCount=dataCount/50+1;
			setPageCount(pageCount);
		}
		super.deliverLoadedResult(result);
	}
}
