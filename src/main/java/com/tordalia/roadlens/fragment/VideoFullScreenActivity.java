/*
 * Shows one camera's live video full screen and lets the user take a local snapshot, stop a
 * recording, or send photo and recording commands to the device. gotoLive packs the camera and car
 * unit into the intent, and onCreate reads them back. Playback starts in onResume and stops in
 * onStop, and a progress overlay covers the video until the player reports it has begun. Button
 * clicks all go to one onClick, which branches on the view id.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.babelstar.gviewer.NetClient;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.video.MyPlayer;
import com.tordalia.roadlens.view.adapter.VideoLiveItemAdapter;

import net.babelstar.common.play.RealPlay;
import net.babelstar.common.play.VideoView;

import xcoding.commons.ui.ToastManager;

public class VideoFullScreenActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG="VideoFullScreenActivity";
	private MyPlayer mRealPlay;
	private VideoView videoview;
	public ImageButton vScreenshort;
	public ImageButton vScreenrecorder;
	public ImageButton vScreenphoto;
	public ImageButton vScreenfull;
	public View progress;
	private View vpauseRecord;

	CameraNumEntity.CameraListBean camera;
	CarUnit mCarUnit;

	/**
	 * Both extras go through putExtra and come back with getSerializableExtra, so the two entity
	 * types must be Serializable.
	 */
	public static final String KEY1 = "key1";
	public static final String KEY2 = "key2";
	public static void gotoLive(Context context,CameraNumEntity.CameraListBean camera,CarUnit mCarUnit){
		Intent intent = new Intent(context, VideoFullScreenActivity.class);
		intent.putExtra(KEY1,camera);
		intent.putExtra(KEY2,mCarUnit);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initMenu must run before initVideo, because initVideo hands the videoview field to the
		// player and it would still be null otherwise.
		setContentView(R.layout.video_full_screen_layout);
		initMenu();
		camera = (CameraNumEntity.CameraListBean) getIntent().getSerializableExtra(KEY1);
		mCarUnit = (CarUnit) getIntent().getSerializableExtra(KEY2);
		initVideo();
	}
	private void initVideo() {
		mRealPlay = new MyPlayer(this);
		mRealPlay.setVideoView(videoview);
		// Only onBeginPlay changes the screen; the touch and PTZ callbacks just log.
		mRealPlay.setPlayerListener(new RealPlay.PlayListener() {
			@Override
			public void onBeginPlay() {
				Log.d(TAG, "onBeginPlay");
				// The hide is posted with runOnUiThread so that a player callback arriving off the
				// main thread never touches the view directly.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgress(false);
					}
				});
			}

			@Override
			public void onPtzCtrl(VideoView vidw, int id) {
				Log.d(TAG, "onPtzCtrl:" + id);
			}

			@Override
			public void onClick(VideoView view, int channel) {
				Log.d(TAG, "onClick:" + channel);
			}

			@Override
			public void onDbClick(VideoView view, int channel) {
				Log.d(TAG, "onDbClick:" + channel);
			}

			@Override
			public void onMoveLeft(VideoView view, int channel) {
				Log.d(TAG, "onMoveLeft:" + channel);
			}

			@Override
			public void onMoveRight(VideoView view, int channel) {
				Log.d(TAG, "onMoveRight:" + channel);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback restarts on every resume and is paired with the stop in onStop, so coming back
		// from the background reconnects the stream.
		startVideo(camera);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopVideo();
	}

	private void stopVideo() {
		mRealPlay.StopAV();
	}

	private void startVideo(CameraNumEntity.CameraListBean info) {
		showProgress(true);
		// The directory server is set before each start, with the adapter's static host passed for
		// both address arguments.
		NetClient.SetDirSvr(VideoLiveItemAdapter.mServer, VideoLiveItemAdapter.mServer, VideoLiveItemAdapter.port, 0);
		// The device id is prefixed with "0" for both id arguments, so deviceId 123 becomes
		// "0123". The channel comes from the camera, and the view is labelled "ch1".
		mRealPlay.setViewInfo("0" + info.deviceId, "0" + info.deviceId, info.cameraChannelId, "ch1");
		mRealPlay.setVideoBmpExtend(true);
		// The overlay shown above stays up until onBeginPlay hides it.
		mRealPlay.StartAV(false, true);
	}

	private void initMenu() {
		vScreenshort = (ImageButton) findViewById(R.id.screenshort);
		vScreenrecorder = (ImageButton) findViewById(R.id.screenrecorder);
		vScreenphoto = (ImageButton) findViewById(R.id.screenphoto);
		vScreenfull = (ImageButton) findViewById(R.id.screenfull);
		vpauseRecord = findViewById(R.id.pause_record);
		vpauseRecord = findViewById(R.id.pause_record);
		videoview = (VideoView) findViewById(R.id.videoview);
		progress = findViewById(R.id.progress);

		// The full-screen button is hidden here, yet onClick still handles its id by finishing.
		vScreenfull.setVisibility(View.GONE);
		vScreenshort.setOnClickListener(this);
		vScreenrecorder.setOnClickListener(this);
		vScreenphoto.setOnClickListener(this);
		vScreenfull.setOnClickListener(this);
		vpauseRecord.setOnClickListener(this);

		// swallow clicks so the views below the progress overlay stay untouched
		progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * This closes the screen, and playback is then stopped by onStop.
	 */
	public void clickFinish(View view){
		finish();
	}
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.screenfull) {
			finish();
		} else if (v.getId() == R.id.screenshort) {
			// The snapshot is saved on this device, and the toast names RealPlay.SNAPSHOT_PATH as
			// its folder.
			mRealPlay.savePngFile();
			ToastManager.showShort(v.getContext(), "截图存放在" + RealPlay.SNAPSHOT_PATH + "文件下");
		} else if (v.getId() == R.id.screenphoto) {
			// The photo and recorder buttons capture nothing locally; they send a remote command
			// to the camera.
			photoOrRecorder(camera, this, true);

		} else if (v.getId() == R.id.screenrecorder) {
			photoOrRecorder(camera, this, false);
		} else if (v.getId() == R.id.pause_record) {
			// The recorder icon is reset first, and recording is stopped only if one is active,
			// with a toast naming RECORD_PATH.
			setRecorderView(false);
			if (mRealPlay.isRecording()) {
				mRealPlay.stopRecord();
				ToastManager.showShort(this, "录制视频存放在" + RealPlay.RECORD_PATH + "文件下");
			}
		}

	}
	private void showProgress(boolean on) {
		if (on)
			progress.setVisibility(View.VISIBLE);
		else
			progress.setVisibility(View.GONE);
	}
	/**
	 * Passing true shows the highlighted recorder icon and the pause button, and passing false
	 * restores the normal icon and hides the pause button.
	 */
	private void setRecorderView(boolean play) {
		if (play) {
			vScreenrecorder.setImageResource(R.drawable.screenrecorder_h);
			vpauseRecord.setVisibility(View.VISIBLE);
		} else {
			vScreenrecorder.setImageResource(R.drawable.screenrecorder);
			vpauseRecord.setVisibility(View.GONE);
		}
	}

	private void photoOrRecorder(CameraNumEntity.CameraListBean data, final Context context, final boolean photo) {
		// The command code is "1" for a photo and "2" for a recording, and the channel is turned
		// into a string by concatenation. The context is cast to FragmentActivity, so callers must
		// pass an activity, as onClick does with this.
		RoadLensManager.getInstance(context).sendCameraCmd(mCarUnit.userId, data.deviceId, photo ? "1" : "2", data.cameraChannelId + "", new RoadlensCmdCallBack() {
			@Override
			public void sendSuccess(Object entity) {
				if (photo)
					ToastManager.showShort(context, "拍照指令下发成功");
				else
					ToastManager.showShort(context, "摄像指令下发成功");
			}

			@Override
			public void sendFailture(String headErrorMessage) {
				ToastManager.showShort(context, "指令下发失败");
			}
		}, ((FragmentActivity) context));
	}
}
