/*
 * Lists the transfer records of type 0 stored for the current device, each shown through a
 * DownloadedChildDataHolder built from a FileResource copy of the record. showFiles rereads the
 * records from FileInfoDao and rebuilds the grid. It runs at onStart, on every ACTION_UPDATE_UI
 * broadcast received while the fragment is started, and from the empty view's retry. The views are
 * made in onCreateView and dropped in onDestroyView, and showFiles does nothing while they are
 * gone.
 */
package com.tordalia.roadlens.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.DensityUtil;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.tordalia.roadlens.video.ImageResizer;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.dataholder.DownloadedChildDataHolder;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * Sync list: the files downloaded, or being downloaded, from the current device. Follows the
 * transfers through PhotoDownloadService.notifyUiUpdate.
 */
public class DownloadedFragment extends BaseFragment {
    /**
     * whether the cells show their selection boxes
     */
    private static boolean visibility = false;
    private LoadingView loadingView;
    private GridView gridView;
    private GenericAdapter adapter;
    private ImageResizer imageResizer;
    private DisplayImageOptions[] options;

    /**
     * Any update broadcast, whatever its content, triggers a full reread of the records.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showFiles();
        }
    };

    public static boolean isVisibility() {
        return visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The LoadingView is built around the grid and returned as the fragment's view; showFiles
        // switches it between its empty and success states.
        gridView = newPhotoGrid();
        loadingView = new LoadingView(getActivity(), gridView, 1);
        // One resizer serves all cells and is given 120 dp in pixels, so 240 px at density 2.0.
        imageResizer = new ImageResizer(getActivity(), DensityUtil.dp2px(getActivity(), 120));
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        options = new DisplayImageOptions[] { imageOptions };
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so updates sent while stopped are missed; that is why
        // showFiles runs right after.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter(PhotoDownloadService.ACTION_UPDATE_UI));
        showFiles();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    private void showFiles() {
        // Broadcasts and the empty-view retry can arrive after onDestroyView nulled the views;
        // this check turns those calls into no-ops.
        if (loadingView == null) {
            return;
        }
        List<FileInfo> infos = FileInfoDao.getInstance().findByTypeAndDeviceId(0, SPManager.getDeviceId(getActivity()));
        List<DataHolder> holders = new ArrayList<DataHolder>();
        for (FileInfo info : infos) {
            holders.add(new DownloadedChildDataHolder(toFileResource(info), options, imageResizer));
        }
        // The adapter is built and attached once per view; later calls only swap its holders.
        if (adapter == null) {
            adapter = new GenericAdapter(getActivity(), holders);
            gridView.setAdapter(adapter);
        } else {
            adapter.setDataHolders(holders);
        }
        // With no records, the empty state offers a retry that runs this same query again.
        if (holders.isEmpty()) {
            loadingView.toEmpty(new Runnable() {
                @Override
                public void run() {
                    showFiles();
                }
            });
        } else {
            loadingView.toSuccess();
        }
    }

    /**
     * Copies the fields the cell needs. Both type and fileType take the record's file type, and
     * the long size becomes a string, e.g. 1048576 becomes "1048576".
     */
    private static FileResource toFileResource(FileInfo info) {
        FileResource resource = new FileResource();
        resource.resourceId = info.getResourceid();
        resource.type = info.getFileType();
        resource.fileType = info.getFileType();
        resource.fileSize = String.valueOf(info.getFileSize());
        resource.path = info.getPath();
        return resource;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so showFiles stops touching views of a destroyed layout, and so the next
        // onCreateView builds a fresh adapter for its new grid.
        loadingView = null;
        gridView = null;
        adapter = null;
    }
}
