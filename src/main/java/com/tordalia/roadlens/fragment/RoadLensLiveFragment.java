/*
 * Shows live camera streams for one vehicle. onCreateView reads the CarUnit argument or falls back
 * to a unit with a fixed cid, builds the camera list and initializes the video client;
 * onActivityCreated then starts the camera-count loader. A successful load records the streaming
 * host and port and marks the first camera to play. Once RECORD_AUDIO and WRITE_EXTERNAL_STORAGE
 * are granted, it picks the list layout and hands the cameras to the adapter. Without those
 * permissions the same layout step waits for onRequestPermissionsResult, which uses the stored
 * infoData.
 */
package com.tordalia.roadlens.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.babelstar.gviewer.NetClient;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.loader.CheckCameraNumLoader;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.view.CustomLayoutManager;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.MyItemDecoration;
import com.tordalia.roadlens.view.adapter.VideoLiveItemAdapter;

import java.util.List;

import net.babelstar.common.play.RealPlay;
import net.babelstar.common.play.VideoView;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;

public class RoadLensLiveFragment extends BaseFragment {
	private static final String TAG = "RoadLensLiveFragment";
	public final static String[] mPermissions = new String[] { Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static int REQUEST_CODE = 1011;
	public static boolean open_sound = true;

	private RealPlay mRealPlay1;
	LoadingView loadingView;
	FrameLayout mainFrame;
	private RecyclerView recyclerView;
	private VideoLiveItemAdapter adapter;
	CarUnit mCarUnit;

	private VideoView videoView;
	private String mServer = System.getProperty("xfinder.video.host", "127.0.0.1");
	private int port = 6605;
	private boolean isLand = false;
	boolean isOnResume = false;
	Handler mainHandler = new Handler();

	/**
	 * Before Android M, permissions are granted at install, so this returns true; from M on, every
	 * listed permission must be granted, and an empty list returns true.
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.w("permcheck", "hasPermissions: API version < M, returning true by default");
			return true;
		} else {
			for (String perm : perms) {
				boolean hasPerm = ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
				if (!hasPerm) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Last successful loader result, kept so the permission callback can lay out the cameras after
	 * a grant that arrives later.
	 */
	CameraNumEntity infoData;

	/**
	 * Does nothing until a load has succeeded.
	 */
	private void setCameraData() {
		if (infoData != null) {
			adapter.setData(infoData.detail);
		}
	}

	private void checkCameraNum() {
		// restartLoader with id 1 runs a fresh load on each call, including retries from the
		// failure view.
		getLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<CameraNumEntity>() {

			@Override
			public Loader<LoaderResult<CameraNumEntity>> onCreateLoader(int id, Bundle args) {
				return new CheckCameraNumLoader(getActivity(), mCarUnit.objId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CameraNumEntity>> loader, CameraNumEntity data, boolean force) {
				infoData = data;

				List<CameraNumEntity.CameraListBean> list = data.detail.cameraList;

				String server = data.detail.camerasLiveServerURL;
				// Only a value with exactly one colon is used: "host:7000" gives mServer "host"
				// and port 7000. Because mServer is assigned before parsing, "host:abc" changes
				// the host but keeps the old port.
				String[] url_s = server.split(":");
				if (url_s.length == 2) {
					try {
						mServer = url_s[0];
						port = Integer.parseInt(url_s[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (list != null && !list.isEmpty()) {
					list.get(0).shouldPlay = true;
					if (hasPermissions(getContext(), mPermissions)) {
						// More than three cameras switch the list to a two-column grid and adapter
						// type 1; otherwise the CustomLayoutManager set in onCreateView stays.
						if (list.size() > 3) {
							recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
							recyclerView.addItemDecoration(new MyItemDecoration(1, 1, 1, 1));
							adapter.setCurType(1);
						}
						setCameraData();
					} else {
						// Layout and data wait for onRequestPermissionsResult, while the loading
						// view below still switches to success.
						requestPermissions(mPermissions, 100);
					}

				}
				loadingView.toSuccess();
			}


			@Override
			protected void onLoadFailure(Loader<LoaderResult<CameraNumEntity>> loader, Exception e, boolean force) {
				loadingView.toFailure(new Runnable() {
					@Override
					public void run() {
						checkCameraNum();
					}
				});
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NetManager.init(getActivity());
		mCarUnit = (CarUnit) getSerializable();
		if(mCarUnit==null){
			mCarUnit = new CarUnit();
			// Only cid is set here, so checkCameraNum passes the loader whatever objId the CarUnit
			// constructor leaves.
			mCarUnit.cid = 70030139;
		}
		loadingView = new LoadingView(getActivity(), R.layout.live_fragment, 1);

		videoView = (VideoView) loadingView.findViewById(R.id.videoview);

		recyclerView = (RecyclerView) loadingView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new CustomLayoutManager(getActivity()));

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds a 3 px gap below each item.
				outRect.set(0, 0, 0, 3);
			}
		});
		adapter = new VideoLiveItemAdapter(getActivity(),mCarUnit);
		recyclerView.setAdapter(adapter);
		initSdk();
		return loadingView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		checkCameraNum();
	}


	private void initSdk() {
		NetClient.Initialize();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the adapter's playback when the fragment stops.
		adapter.realStop();
	}


	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isOnResume = true;
		// Rebinds the list on return, but only when the adapter already holds cameras.
		if (!adapter.getData().isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	public interface ChangeScreenCallBack {
		void changeScreen(boolean isLand);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied entry fails the whole request; an empty grantResults array counts as granted.
		boolean allgranted = true;
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				allgranted = false;
				break;
			}
		}
		if (allgranted) {
			// Repeats the layout choice from onLoadSuccess for more than three cameras.
			if (infoData != null && infoData.detail.cameraList != null && infoData.detail.cameraList.size() > 3) {
				recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
				recyclerView.addItemDecoration(new MyItemDecoration(1, 1, 1, 1));
				adapter.setCurType(1);
			}
			setCameraData();
		} else {
			ToastManager.showShort(getContext(), getString(R.string.request_premission2) + "请去设置页面设置");
		}
	}

	boolean isPlay = false;
}
