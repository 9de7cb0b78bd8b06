/*
 * Fetches the camera data for one vehicle on a background thread. The vehicle id goes as a request
 * parameter, and a JSON body carries the stored user name, password and app name plus a fixed map
 * type. Both are posted to the roadlensQueryVehicleComboCameras endpoint, and the reply is parsed
 * into a CameraNumEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xcoding.commons.ui.BaseTaskLoader;

public class CheckCameraNumLoader extends BaseTaskLoader<CameraNumEntity>{
	private Context mContext;
	private String mvehicleId;
	
	public CheckCameraNumLoader(Context context, String vehicleId) {
		super(context);
		this.mContext=context;
		this.mvehicleId=vehicleId;
	}

	@Override
	protected CameraNumEntity loadInBackgroundImpl(boolean forceUpdate) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject bodyObj = new JSONObject();
		// The stored auth record is read again for each of the three fields rather than once.
		bodyObj.put("userName", SPManager.getAuth(getContext()).userName);
		bodyObj.put("password", SPManager.getAuth(getContext()).password);
		bodyObj.put("appName", SPManager.getAuth(getContext()).appName);
		bodyObj.put("mapType", "google");
		params.put("vehicleId", mvehicleId);
		return NetManager.doPost("roadlensQueryVehicleComboCameras", params, CameraNumEntity.class, bodyObj);
	}

	/**
	 * Left empty, so a replaced or discarded result needs no cleanup here.
	 */
	@Override
	protected void onReleaseData(CameraNumEntity data) {}

}
