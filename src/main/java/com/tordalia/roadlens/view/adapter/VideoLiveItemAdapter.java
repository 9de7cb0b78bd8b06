/*
 * Lists a vehicle's cameras in a RecyclerView and drives one shared live-video player across its
 * rows. setData loads the camera list and the live server host and port. Each bind then either
 * starts the player on that row, when the camera's shouldPlay flag is set, or shows the idle play
 * button. The play button, stopAll and startAll only change the shouldPlay flags and rebind, so
 * playback follows the flags. Row menu buttons open full screen, save a snapshot, send photo or
 * recording commands and stop local recording.
 */
package com.tordalia.roadlens.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.babelstar.gviewer.NetClient;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraNumEntity.CameraListBean;
import com.tordalia.roadlens.entity.CameraNumEntity.CameraNumBean;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.fragment.VideoFullScreenActivity;
import com.tordalia.roadlens.video.MyPlayer;

import java.util.ArrayList;
import java.util.List;

import net.babelstar.common.play.RealPlay;
import net.babelstar.common.play.VideoView;

import xcoding.commons.ui.ToastManager;

public class VideoLiveItemAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private static final String TAG = "VideoLiveItemAdapter";
    public static final int TYPE_lINEER = 0;
    public static final int TYPE_GRID = 1;
    /**
     * Static, so a server parsed by any adapter instance applies to all of them. The host comes
     * from the system property, falling back to a local address, and the port starts at 6605 until
     * setData supplies a URL.
     */
    public static String mServer = System.getProperty("xfinder.video.host", "127.0.0.1");
    public static int port = 6605;
    int curType = TYPE_lINEER;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    List<CameraListBean> cameraData = new ArrayList<>();
    /**
     * Set by the first startVideo, so each later start stops the running stream first.
     */
    boolean isPlay=false;
    CarUnit mCarUnit;

    /**
     * The single player behind every row; each startVideo points it at that row's VideoView, so
     * only the row started last shows video.
     */
    public RealPlay mRealPlay1;

    public VideoLiveItemAdapter(Context context, CarUnit carUnit) {
        this.mCarUnit = carUnit;
        mRealPlay1 = new MyPlayer(context);
    }

    public List<CameraListBean> getData() {
        return cameraData;
    }

    /**
     * Read only in onCreateViewHolder and initVideoMenu, so holders that already exist keep their
     * layout until they are recreated or rebound.
     */
    public void setCurType(int type) {
        this.curType = type;
    }

    /**
     * Replaces the whole list, so earlier shouldPlay flags are lost. The server is parsed before
     * notifyDataSetChanged, so the rebinds that start video use it.
     */
    public void setData(CameraNumBean result) {
        cameraData.clear();
        cameraData.addAll(result.cameraList);
        initServerPort(result.camerasLiveServerURL);
        notifyDataSetChanged();
    }

    private void initServerPort(String camerasLiveServerURL) {
        if (TextUtils.isEmpty(camerasLiveServerURL)) {
            return;
        }
        String[] split = camerasLiveServerURL.split(":");
        if (split.length == 2) {
            try {
                mServer = split[0];
                port = Integer.parseInt(split[1]);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Changes only the row's UI to the idle state with a play button and grey overlay; the player
     * itself is not stopped here.
     */
    private void stopVideo(VideoViewHolder videoViewHolder, CameraListBean camera) {
        videoViewHolder.camera_name.setSelected(false);
        videoViewHolder.showPlayBtn(true);
        videoViewHolder.menu_layout.setBackgroundColor(Color.parseColor("#80000000"));
        videoViewHolder.camera_name.setVisibility(View.GONE);
       
    }

    /**
     * Stops any earlier stream, shows the spinner, binds the shared player to this holder,
     * registers the directory server and starts the stream; onBeginPlay later clears the spinner.
     */
    private void startVideo(VideoViewHolder videoViewHolder, CameraListBean camera) {
        if(isPlay){
            mRealPlay1.StopAV();
        }
        videoViewHolder.camera_name.setVisibility(View.GONE);
        videoViewHolder.showProgress(true);
        videoViewHolder.menu_layout.setBackgroundColor(Color.parseColor("#80eda238"));
        initVideoView(videoViewHolder, 0);
        String ip = mServer;
        // Passes the same host for both address arguments; the return code is only logged.
        long i = NetClient.SetDirSvr(ip, ip, port, 0);
        Log.e(TAG, "netclientsetdirsrv serverip:" + ip + " ret:" + i);
        
        // Device IDs get a leading zero, so deviceId 123 becomes "0123".
        mRealPlay1.setViewInfo("0" + camera.deviceId, "0" + camera.deviceId, camera.cameraChannelId, "ch1");
        mRealPlay1.setVideoBmpExtend(true);
        // A failed start is only logged, and isPlay is set either way.
        boolean startAV = mRealPlay1.StartAV(false, true);
        Log.e(TAG, "startav devicesn:" + ("0" + camera.deviceId) + " retCode:" + startAV);
        isPlay=true;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View cameraView = null;
        // The layout depends on curType at creation time, not on the position argument.
        if (curType == TYPE_GRID) {
            cameraView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_live_item_grad_layout, viewGroup, false);
        } else {
            cameraView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_live_item_layout, viewGroup, false);
        }
       
        return new VideoViewHolder(cameraView);
    }
    
    public void realStop(){
        mRealPlay1.StopAV();
    }

    /**
     * Clears every flag and stops the player before rebinding, so every row comes back idle.
     */
    public void stopAll() { 
        for (CameraListBean  camera:cameraData) {
            camera.shouldPlay = false;
        }
        mRealPlay1.StopAV();
        notifyDataSetChanged();
    }
    /**
     * Flags every camera and rebinds. Each bind calls startVideo, which stops the previous stream,
     * so the shared player ends up on whichever row is bound last.
     */
    public void startAll() { 
        for (CameraListBean  camera:cameraData) {
            camera.shouldPlay = true;
        }
        notifyDataSetChanged();
    }

    
    
    /**
     * Replaces the player's listener on every start, so callbacks act on the holder started most
     * recently; position only appears in the log.
     */
    private void initVideoView(VideoViewHolder videoViewHolder, int position) {
        mRealPlay1.setVideoView(videoViewHolder.videoView);
        mRealPlay1.setPlayerListener(new RealPlay.PlayListener() {
            @Override
            public void onMoveRight(VideoView videoView, int i) {
                Log.d(TAG, "onMoveRight:" + i);
            }

            @Override
            public void onMoveLeft(VideoView videoView, int i) {
                Log.d(TAG, "onMoveLeft:" + i);
            }

            @Override
            public void onDbClick(VideoView videoView, int i) {
                Log.d(TAG, "onDbClick:" + i);
            }

            @Override
            public void onClick(VideoView videoView, int i) {
              // i comes from the player callback and is used directly as the list index.
              CameraListBean camera = cameraData.get(i);
              camera.shouldPlay=false;
              stopVideo(videoViewHolder, camera);
              Log.d(TAG, "onClick:" + i);
            }

            @Override
            public void onPtzCtrl(VideoView videoView, int i) {
                Log.d(TAG, "onPtzCtrl:" + i);
            }

            @Override
            public void onBeginPlay() {
                Log.d(TAG, "onBeginPlay,position:" + position + " thread:" + Thread.currentThread().getName());
                // Posted to the main looper because the callback may arrive on another thread, and
                // views may only be changed on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoViewHolder.showProgress(false);
                    }
                });
            }
        });
    }

    /**
     * Sends command type 1 for a photo or 2 for a recording, both as strings, through
     * RoadLensManager. The context must be a FragmentActivity because of the cast in the last
     * argument.
     */
    private void photoOrRecorder(final CameraListBean camera, final Context context, boolean isPhoto) {
        int type = isPhoto ? 1 : 2;
        RoadLensManager.getInstance(context).sendCameraCmd(mCarUnit.userId, camera.deviceId, type + "", camera.cameraChannelId + "", new RoadlensCmdCallBack() {
            @Override
            public void sendSuccess(Object msg) {
                if (isPhoto) {
                    ToastManager.showShort(context, "拍照指令下发成功");

                } else {
                    ToastManager.showShort(context, "摄像指令下发成功");
                }
            }

            @Override
            public void sendFailture(String msg) {
                ToastManager.showShort(context, "指令下发失败");
            }
        }, (FragmentActivity) context);
    }

    private void initVideoMenu(final VideoViewHolder videoViewHolder, final CameraListBean camera) {

        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu buttons do nothing for a camera that is not flagged to play.
                if (!camera.shouldPlay) {
                    return;
                }
                if (v.getId() == R.id.screenfull) {
                    VideoFullScreenActivity.gotoLive(v.getContext(), camera, mCarUnit);
                } else if (v.getId() == R.id.screenshort) {
                    // Saves the frame from the shared player, which shows the most recently
                    // started camera.
                    mRealPlay1.savePngFile();
                    ToastManager.showShort(v.getContext(),  "截图存放在" + RealPlay.SNAPSHOT_PATH + "文件下");
                } else if (v.getId() == R.id.screenphoto) {
                    photoOrRecorder(camera, v.getContext(), true);

                } else if (v.getId() == R.id.screenrecorder) {
                  
                    photoOrRecorder(camera, v.getContext(), false);
                
                } else if (v.getId() == R.id.pause_record) {
                    // Stops recording with a toast naming the folder, then refreshes the recorder
                    // icon.
                    stopRecorder(videoViewHolder, true);
                 
                   setRecordStatus(videoViewHolder);
                
               }

            }


        };

        videoViewHolder.camera_name.setText(camera.cameraName);
        videoViewHolder.screenfull.setOnClickListener(menuClick);
        videoViewHolder.screenphoto.setOnClickListener(menuClick);
        videoViewHolder.screenrecorder.setOnClickListener(menuClick);
        videoViewHolder.screenshort.setOnClickListener(menuClick);
        videoViewHolder.pauseRecorder.setOnClickListener(menuClick);
        videoViewHolder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all flags and sets only this camera's, so the rebind starts this row and
                // leaves the others idle.
                for (CameraListBean  cameraingg:cameraData) {
                    cameraingg.shouldPlay = false;
                }
                
                camera.shouldPlay = true;
                notifyDataSetChanged();
            }
        });
       
        // Swallows clicks on the progress overlay.
        videoViewHolder.progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Every bind silently stops recording on the shared player, so a rebind after a
        // play-button tap or setData ends any recording.
        stopRecorder(videoViewHolder, false);
        setRecordStatus(videoViewHolder);
        // Grid rows hide the recording, photo and screenshot buttons; list rows show recording and
        // photo, and the screenshot button stays hidden in both.
        if (curType == TYPE_GRID) {
            videoViewHolder.screenrecorder.setVisibility(View.GONE);
            videoViewHolder.screenphoto.setVisibility(View.GONE);
            videoViewHolder.screenshort.setVisibility(View.GONE);
          
        } else {
            videoViewHolder.screenrecorder.setVisibility(View.VISIBLE);
            videoViewHolder.screenphoto.setVisibility(View.VISIBLE);
            videoViewHolder.screenshort.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the shared player is recording; the toast appears only when isTip is
     * true.
     */
    private void stopRecorder(VideoViewHolder videoViewHolder, boolean isTip) {
        if (mRealPlay1.isRecording()) {
            mRealPlay1.stopRecord();
            if (isTip) {
                ToastManager.showShort(videoViewHolder.playBtn.getContext(),  "录制视频存放在" + RealPlay.RECORD_PATH + "文件下");
            }
        }
    }

    /**
     * Mirrors the shared player's recording state in this row's icon and stop button.
     */
    private void setRecordStatus(VideoViewHolder videoViewHolder) {
        if (mRealPlay1.isRecording()) {
            videoViewHolder.screenrecorder.setImageResource(R.drawable.screenrecorder_h);
            videoViewHolder.pauseRecorder.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.screenrecorder.setImageResource(R.drawable.screenrecorder);
            videoViewHolder.pauseRecorder.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the menu first, which also stops any recording, then the camera's flag decides whether
     * this row starts the stream or goes idle.
     */
    @Override
    public void onBindViewHolder(VideoViewHolder viewHolder, int i) {
        
        CameraListBean camera = cameraData.get(i);
        initVideoMenu(viewHolder, camera);
        if (camera.shouldPlay) {
            startVideo(viewHolder, camera);
        } else {
            stopVideo(viewHolder, camera);
        }
    }


    @Override
    public int getItemCount() {
        return cameraData == null ? 0:cameraData.size();
    }

    
}
