/*
 * Sends one camera command request for a device. The user, device, command type and camera channel
 * are posted as parameters to the roadlenDeviceResourceRequest endpoint, with requestBusinessType
 * fixed at "0". The reply is parsed into a CameraCmdEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CameraCmdEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

public class SendCameraCmdLoader extends BaseTaskLoader<CameraCmdEntity> {
	private String userId,deviceId,type,cameraChannelId;

	public SendCameraCmdLoader(Context context,String userId,String deviceId,String type,String cameraChannelId ) {
		super(context);
		this.userId=userId;
		this.deviceId=deviceId;
		this.type=type;
		this.cameraChannelId=cameraChannelId;
	}

	@Override
	protected CameraCmdEntity loadInBackgroundImpl(boolean forceUpdate) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("userId", userId);
		params.put("type", type);
		params.put("cameraChannelId", cameraChannelId);
		params.put("requestBusinessType", "0");
		return NetManager.doPost("roadlenDeviceResourceRequest", params, CameraCmdEntity.class);
	}
	
	/**
	 * Left empty, so releasing a result does no cleanup.
	 */
	@Override
	protected void onReleaseData(CameraCmdEntity data) {
	}
}
