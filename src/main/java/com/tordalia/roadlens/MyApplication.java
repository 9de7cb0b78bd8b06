package com.tordalia.roadlens;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfoDao;

/**
 * Start-up hook of the roadlens part. The app's Application sets APP_CONTEXT and calls init();
 * roadlens code reads the app's own com.tordalia.app.application.MyApplication.APP_CONTEXT.
 */
public class MyApplication {
    public static Context APP_CONTEXT;

    /**
     * Starts the photo download service and pauses the transfers that an earlier run left
     * waiting or running (download 0/1 -> 2, upload 6/7 -> 8). Needs DataBaseOpenHelper.
     */
    public static void init() {
        Intent intent = new Intent(APP_CONTEXT, PhotoDownloadService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            APP_CONTEXT.startForegroundService(intent);
        } else {
            APP_CONTEXT.startService(intent);
        }
        String deviceId = SPManager.getDeviceId(APP_CONTEXT);
        FileInfoDao.getInstance().updateStateByTypeAndDeviceId(0, 2, 0, deviceId);
        FileInfoDao.getInstance().updateStateByTypeAndDeviceId(1, 2, 0, deviceId);
        FileInfoDao.getInstance().updateStateByTypeAndDeviceId(6, 8, 1, deviceId);
        FileInfoDao.getInstance().updateStateByTypeAndDeviceId(7, 8, 1, deviceId);
    }
}
