/*
 * Sends a camera command for a vehicle through the app's loader framework and reports the outcome
 * to a RoadlensCmdCallBack. getInstance lazily creates one manager and ignores the Context passed
 * in. sendCameraCmd registers loader callbacks on the given activity; these create a
 * SendCameraCmdLoader and route its success or failure to the callback.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraCmdEntity;
import com.tordalia.roadlens.loader.SendCameraCmdLoader;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;

/**
 * Sends commands to a vehicle's dash camera.
 */
public class RoadLensManager {
    /**
     * The loader id is fixed, so restarting it replaces any earlier command loader with this id on
     * the same activity.
     */
    private static final int LOADER_CAMERA_CMD = 0x524c;
    private static RoadLensManager mInstance;

    private RoadLensManager() {
    }

    public static synchronized RoadLensManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RoadLensManager();
        }
        return mInstance;
    }

    /**
     * Runs SendCameraCmdLoader on the activity's loaders; type "1" takes a photo, "2" records a
     * video. Each call sends again.
     */
    public void sendCameraCmd(final String userId, final String deviceId, final String type, final String cameraChannelId,
            final RoadlensCmdCallBack callBack, final FragmentActivity activity) {
        activity.getSupportLoaderManager().restartLoader(LOADER_CAMERA_CMD, null, new BaseLoaderCallbacks<CameraCmdEntity>() {
            @Override
            public Loader<LoaderResult<CameraCmdEntity>> onCreateLoader(int id, Bundle args) {
                return new SendCameraCmdLoader(activity, userId, deviceId, type, cameraChannelId);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<CameraCmdEntity>> loader, CameraCmdEntity data, boolean force) {
                callBack.sendSuccess(data);
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<CameraCmdEntity>> loader, Exception e, boolean force) {
                // The exception is turned into display text by Utilities.getExceptionMessage
                // before it reaches the callback.
                callBack.sendFailture(Utilities.getExceptionMessage(e));
            }
        });
    }
}
