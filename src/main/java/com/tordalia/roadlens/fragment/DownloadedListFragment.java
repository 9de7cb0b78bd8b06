package com.tordalia.roadlens.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.loader.GetVideoFileListLoader;
import com.tordalia.roadlens.util.DensityUtil;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.dataholder.DownloadedRecordDataHolder;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.OnPageScrollListener;

/**
 * Cloud album of the CarUnit argument: its dash-cam photos and videos, page by page.
 */
public class DownloadedListFragment extends BaseFragment {
    /**
     * whether the cells show their selection boxes
     */
    private static boolean visibility = false;
    private GridView gridView;
    private GenericAdapter adapter;

    public static boolean isVisibility() {
        return visibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(DensityUtil.dp2px(getActivity(), 2));
        gridView.setVerticalSpacing(DensityUtil.dp2px(getActivity(), 2));
        final LoadingView loadingView = new LoadingView(getActivity(), gridView, 1);
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        final DisplayImageOptions[] options = new DisplayImageOptions[] { imageOptions, imageOptions };
        final CarUnit carUnit = (CarUnit) getSerializable();

        getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FileListEntity>() {
            @Override
            public Loader<LoaderResult<FileListEntity>> onCreateLoader(int id, Bundle args) {
                String vehicleId = carUnit == null ? null : carUnit.objId;
                String userId = carUnit == null || !TextUtils.isEmpty(vehicleId) ? null : carUnit.userId;
                return new GetVideoFileListLoader(getActivity(), vehicleId, userId, "", "", null);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<FileListEntity>> loader, FileListEntity data, boolean force) {
                final GetVideoFileListLoader pageLoader = (GetVideoFileListLoader) loader;
                List<DataHolder> holders = new ArrayList<DataHolder>();
                if (data.detail != null && data.detail.resources != null) {
                    for (FileResource resource : data.detail.resources) {
                        holders.add(new DownloadedRecordDataHolder(resource, options));
                    }
                }
                if (adapter == null) {
                    adapter = new GenericAdapter(getActivity(), holders);
                    gridView.setAdapter(adapter);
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
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<FileListEntity>> loader, Exception e, boolean force) {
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
    public void onDestroyView() {
        super.onDestroyView();
        gridView = null;
        adapter = null;
    }
}
