/*
 * Loads the file list of the CarUnit argument page by page through GetVideoFileListLoader and
 * shows each FileResource in a grid. Scrolling to the end asks for the next page while the loader
 * is idle and has more. Tapping a cell adds a waiting download record for the current device to
 * FileInfoDao and starts PhotoDownloadService. showTransfers runs after each load, after each tap
 * and on every ACTION_UPDATE_UI broadcast received while started; it counts the waiting and
 * running records for the floating badge and points the resources of finished files at their local
 * paths. showTransfers needs the adapter from a successful load and does nothing before one.
 */
package com.tordalia.roadlens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.loader.GetVideoFileListLoader;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.MyFloatWindow;
import com.tordalia.roadlens.view.dataholder.DownloadedRecordDataHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.OnPageScrollListener;

/**
 * Cloud album of the CarUnit argument: its dash-cam photos and videos, page by page. A tap on a file
 * queues its download for PhotoDownloadService; the floating sync badge counts the downloads left of
 * the current device and opens the sync list.
 */
public class DownloadedListFragment extends BaseFragment {
    /**
     * whether the cells show their selection boxes
     */
    private static boolean visibility = false;
    private GridView gridView;
    private GenericAdapter adapter;
    private MyFloatWindow floatWindow;
    /**
     * Count shown on the badge by the last showTransfers call; the badge is only touched again
     * when the count changes.
     */
    private int pending;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTransfers();
        }
    };

    public static boolean isVisibility() {
        return visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = newPhotoGrid();
        final LoadingView loadingView = new LoadingView(getActivity(), gridView, 1);
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        final DisplayImageOptions[] options = new DisplayImageOptions[] { imageOptions, imageOptions };
        // The CarUnit given to setSerializable, e.g. by VerticalActivity from its data extra; it
        // may be null.
        final CarUnit carUnit = (CarUnit) getSerializable();

        getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FileListEntity>() {
            @Override
            public Loader<LoaderResult<FileListEntity>> onCreateLoader(int id, Bundle args) {
                // The list is asked for by vehicle when the unit has an objId, otherwise by
                // userId. A unit with objId "12" sends vehicleId "12" and userId null, one with an
                // empty objId sends its userId, and no unit sends both as null.
                String vehicleId = carUnit == null ? null : carUnit.objId;
                String userId = carUnit == null || !TextUtils.isEmpty(vehicleId) ? null : carUnit.userId;
                return new GetVideoFileListLoader(getActivity(), vehicleId, userId, "", "", null);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<FileListEntity>> loader, FileListEntity data, boolean force) {
                final GetVideoFileListLoader pageLoader = (GetVideoFileListLoader) loader;
                List<DataHolder> holders = new ArrayList<DataHolder>();
                // A reply without detail or resources gives no holders and so the empty state.
                if (data.detail != null && data.detail.resources != null) {
                    for (FileResource resource : data.detail.resources) {
                        holders.add(new DownloadedRecordDataHolder(resource, options));
                    }
                }
                // The listeners are set only once, together with the adapter; later results only
                // replace the holders.
                if (adapter == null) {
                    adapter = new GenericAdapter(getActivity(), holders);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            download((FileResource) adapter.getItem(position));
                        }
                    });
                    gridView.setOnScrollListener(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(AbsListView view) {
                            // the next page when the end shows and more remain
                            if (!pageLoader.isLoading() && !pageLoader.isLoadedAll()) {
                                pageLoader.forcePageLoad();
                            }
                        }
                    });
                } else {
                    adapter.setDataHolders(holders);
                }
                // Both the empty view and the failure view retry through refresh.
                if (holders.isEmpty()) {
                    loadingView.toEmpty(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                } else {
                    loadingView.toSuccess();
                }
                // Runs after each load so that resources of finished downloads get their local
                // path and the badge count is current.
                showTransfers();
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<FileListEntity>> loader, Exception e, boolean force) {
                // If content is already on screen, for example when a later page fails, the error
                // shows only as a toast and the list stays; otherwise the failure view with a
                // retry replaces it.
                if (loadingView.isContentShowing()) {
                    ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(e));
                } else {
                    loadingView.toFailure(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        });
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; broadcasts sent while stopped are missed until the next
        // load or the next broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter(PhotoDownloadService.ACTION_UPDATE_UI));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * Queues the file for download into the app's files, unless it is already in the sync list.
     */
    private void download(FileResource resource) {
        String deviceId = SPManager.getDeviceId(getActivity());
        // Any record of this device with the same resourceId counts, whatever its state, so a
        // finished or paused download is not queued again.
        for (FileInfo info : FileInfoDao.getInstance().findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, deviceId)) {
            if (info.getResourceid().equals(resource.resourceId)) {
                ToastManager.showShort(getActivity(), R.string.isdownloadlist);
                return;
            }
        }
        // Type "1" names the file <resourceId>.jpg; every other type, null included, gives
        // <resourceId>.mp4.
        String name = resource.resourceId + ("1".equals(resource.type) ? ".jpg" : ".mp4");
        FileInfo info = new FileInfo();
        info.setResourceid(resource.resourceId);
        info.setType(FileInfo.TYPE_DOWNLOAD);
        info.setState(FileInfo.STATE_DOWNLOAD_WAITING);
        info.setDeviceid(deviceId);
        info.setFileName(name);
        info.setFileType(resource.type);
        info.setPath(new File(getActivity().getExternalFilesDir("roadlens"), name).getAbsolutePath());
        info.setUrl(resource.url);
        // An empty or null size is stored as 0; a non-numeric size makes Long.parseLong throw
        // NumberFormatException.
        info.setFileSize(TextUtils.isEmpty(resource.fileSize) ? 0 : Long.parseLong(resource.fileSize));
        // The record is stored as waiting before the service starts, because the service picks its
        // work from the waiting records in the database.
        FileInfoDao.getInstance().add(info);
        Intent intent = new Intent(getActivity(), PhotoDownloadService.class);
        // From API 26, a background start must use startForegroundService; PhotoDownloadService
        // calls startForeground at the top of onStartCommand to meet that.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
        ToastManager.showShort(getActivity(), "已加入同步列表");
        // Updates the badge at once instead of waiting for the service's first broadcast.
        showTransfers();
    }

    /**
     * Shows the downloads left on the sync badge, and the downloaded photos in their cells.
     */
    private void showTransfers() {
        // Null before the first successful load and after onDestroyView, when there is nothing to
        // update.
        if (adapter == null) {
            return;
        }
        int left = 0;
        List<FileInfo> infos = FileInfoDao.getInstance().findByTypeAndDeviceId(FileInfo.TYPE_DOWNLOAD, SPManager.getDeviceId(getActivity()));
        for (FileInfo info : infos) {
            // Only waiting and running records count toward the badge; done and paused ones do
            // not.
            if (info.getState() == FileInfo.STATE_DOWNLOAD_WAITING || info.getState() == FileInfo.STATE_DOWNLOAD_RUNNING) {
                left++;
            }
            // Each record is compared with every item, so the work grows with records times items;
            // only finished records write a path.
            for (int i = 0; i < adapter.getCount(); i++) {
                FileResource resource = (FileResource) adapter.getItem(i);
                if (info.getState() == FileInfo.STATE_DOWNLOAD_DONE && info.getResourceid().equals(resource.resourceId)) {
                    resource.path = info.getPath();
                }
            }
        }
        // Redraws the cells so new paths show even when the badge count did not change.
        adapter.notifyDataSetChanged();
        // When no downloads are left, the badge is hidden and pending becomes 0, so the next
        // nonzero count shows the badge again.
        if (left == 0) {
            if (floatWindow != null) {
                floatWindow.dismiss();
            }
        } else if (left != pending) {
            if (floatWindow == null) {
                floatWindow = new MyFloatWindow(getActivity(), this);
            }
            // initPop and showAtLocation run only when the badge is hidden; it is anchored to the
            // grid.
            if (!floatWindow.isShowing()) {
                floatWindow.initPop();
                floatWindow.showAtLocation(false, gridView);
            }
            floatWindow.setData(left);
        }
        pending = left;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The badge is dismissed here because the grid it is anchored to is released with the
        // view.
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        gridView = null;
        adapter = null;
    }
}
