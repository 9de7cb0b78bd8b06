/*
 * Uploads one captured file, with an optional thumbnail, as a multipart form to the upload
 * service, and tracks its progress in the local transfer database. Before the request, addFi
 * replaces any upload record for the same resource and device with a new one in state 6. During
 * the upload the utility calls back onProgressUpdate, which writes progress, deletes the record at
 * 100 and broadcasts a count refresh. The server's JSON reply is returned only when its result is
 * "0"; otherwise a CodeException carries the result code and note.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tordalia.roadlens.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.roadlens.entity.FileInfo;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.FileUploadUtil;
import com.tordalia.roadlens.util.FileUploadUtil.FileUploadInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import xcoding.commons.net.http.HttpConnectionManager;
import xcoding.commons.ui.BaseTaskLoader;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;

public class FileUploadLoader extends BaseTaskLoader<JSONObject> implements FileUploadUtil.FileUploadListener{
	private FileInfo file;

	public FileUploadLoader(Context context, FileInfo file) {
		super(context, false);
		this.file = file;
		HttpConnectionManager.bindApplicationContext(context);
	}

	@Override
	protected JSONObject loadInBackgroundImpl(boolean forceUpdate) throws Exception {
		// Done before any network work, so a record exists for the progress callbacks to update,
		// and it stays in place if the upload later throws.
		addFi();
		Map<String, String> textParam = new HashMap<String, String>();
		List<FileUploadInfo> list = new LinkedList<FileUploadInfo>();

		long fileLength = file.file.length();
		InputStream in = new FileInputStream(file.file); 
		try {
			FileUploadInfo thumbImageFile = null;
			// The thumbnail part is optional. When present it is sent under the form name
			// thumbImageFile with the same new file name as the main file, and its byte length
			// goes in thumbFileSize.
			if (file.thumbImageFile != null) {
				long thumbLength = file.thumbImageFile.length();
				thumbImageFile = new FileUploadInfo();
				thumbImageFile.setFileFormName("thumbImageFile");
				thumbImageFile.setFileNewName(file.fileName);
				thumbImageFile.setUploadFile(file.thumbImageFile);
				textParam.put("thumbFileSize", ""+thumbLength);
			}
			
			// Sizes are sent as decimal strings of File.length(), so a 2048-byte file gives
			// fileSize "2048".
			textParam.put("fileSize", ""+fileLength);
			textParam.put("fileName", file.fileName);
			// Optional fields are added only when non-empty, while the fields put unconditionally
			// go in even when null, since HashMap accepts null values.
			if(!TextUtils.isEmpty(file.requestId)){
				textParam.put("requestId", file.requestId);
			}
			textParam.put("fileType", file.fileType);
			textParam.put("bussinessType", file.bussinessType);
			textParam.put("eventType", file.eventType);
			textParam.put("deviceId", file.deviceId);
			textParam.put("fileCreateTime", file.fileCreateTime);
			textParam.put("memo", file.memo);
			textParam.put("md5", file.md5);

			FileUploadInfo fileInfo = new FileUploadInfo();
			fileInfo.setUploadFile(file.file);
			fileInfo.setFileFormName("file");
			fileInfo.setFileNewName(file.fileName);
			
			textParam.put("posLongitude", file.posLongitude);
			textParam.put("posLatitude", file.posLatitude);
			if(!TextUtils.isEmpty(file.location)){
				textParam.put("location", file.location);
			}
			if(!TextUtils.isEmpty(file.deviceEventId)){
				textParam.put("deviceEventId", file.deviceEventId);
			}
			if(!TextUtils.isEmpty(file.vehicleSpeed)){
				textParam.put("vehicleSpeed", file.vehicleSpeed);
			}
			if(!TextUtils.isEmpty(file.vehicleAltitude)){
				textParam.put("vehicleAltitude", file.vehicleAltitude);
			}
			
			FileUploadInfo[] loadinfos;
			// When both parts exist, the thumbnail part is placed before the main file.
			if (thumbImageFile != null) {
				loadinfos = new FileUploadInfo[] { thumbImageFile, fileInfo };
			} else {
				loadinfos = new FileUploadInfo[] { fileInfo };
			}
			byte[] dataJson = new byte[0];
			try {
				// Passing this as the listener routes the upload's progress callbacks to
				// onProgressUpdate while the request runs.
				dataJson = FileUploadUtil.uploadForm(textParam, Constants.SERVICE_UP_LOAD, this, loadinfos);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			// The reply is decoded as UTF-8 and must be a JSON object with a result field; a
			// missing result makes getString throw JSONException.
			String dataJsonstr = new String(dataJson, "UTF-8");
			JSONObject jsonobj = new JSONObject(dataJsonstr);
			String result = jsonobj.getString("result");
			LogManager.logE(FileUploadLoader.class, "result="+dataJsonstr);
			// Any result other than "0", for example "1", becomes a CodeException with resultNote
			// as its message, so the loader reports an error instead of data.
			if (!"0".equals(result)) {
				throw new CodeException(result, jsonobj.getString("resultNote"));
			}
			return jsonobj;
		} finally {
			in.close();
		}
	}
	
	/**
	 * Deletes any type-1 record for this resource and the current device id, then adds a new one
	 * built from the same file, so uploading one resource again does not add a second record.
	 */
	private void addFi() {
		FileInfoDao.getInstance().deleteByResourceidAndTypeAndDeviceId(file.resourceId, 1,SPManager.getDeviceId(MyApplication.APP_CONTEXT));
		com.tordalia.roadlens.util.download.FileInfo fi = new com.tordalia.roadlens.util.download.FileInfo(file);
		fi.setState(6);
		FileInfoDao.getInstance().add(fi);
	}
	
	@Override
	public boolean onProgressUpdate(int process, int total, int count) {
		FileInfoDao.getInstance().updateProgressByResourceidAndTypeAndDeviceId(file.resourceId, 1, process, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
		if(process==100){
			FileInfoDao.getInstance().deleteByResourceidAndTypeAndDeviceId(file.resourceId, 1,SPManager.getDeviceId(MyApplication.APP_CONTEXT));
			Intent intent=new Intent();
			intent.setAction("ACTION_REFRESH_DOWNLOAD_UPLOAD_COUNT");
			MyApplication.APP_CONTEXT.sendBroadcast(intent);
		}
		PhotoDownloadService.notifyUiUpdate(MyApplication.APP_CONTEXT);
		return true;
	}
	
	@Override
	protected void onReleaseData(JSONObject data) {
	}
}
