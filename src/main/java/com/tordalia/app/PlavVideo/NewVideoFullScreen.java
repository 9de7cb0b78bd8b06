/*
 * Plays one camera of a group full screen and lets the user switch cameras from a slide-in list.
 * Instance puts the group into the intent as a serializable extra. playVideo picks one of two
 * player views by the camera's playType, stops the previous player, starts the new one and marks
 * the chosen item with shouldPlay. The list hides itself 4 seconds after the last interaction, and
 * the photo and record buttons send a camera command for live cameras. Playback stops in onStop
 * and the same camera resumes in onRestart. The player views report their loading state back
 * through PlayCallBack.
 */
package com.tordalia.app.PlavVideo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixmerio.xfinder4company.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tordalia.app.adapter.LiveChooseVideoAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.roadlens.RoadLensManager;
import com.tordalia.roadlens.callback.RoadlensCmdCallBack;
import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.ToastManager;

/**
 * 废弃
 */
@Deprecated
public class NewVideoFullScreen extends BaseActivity implements PlayCallBack {
    //RoadLens 一机N显
    RecyclerView videoRecycleView;
    /**
     * Filled from the intent's cameraList and shared with the adapter, so adapter positions are
     * indexes into this list.
     */
    List<CameraNumEntity.CameraListBean> datas = new ArrayList<>();
    LiveChooseVideoAdapter mAdapter;
    Animation comeAni;
    Animation outAni;
    //当前横屏播放数据
    CameraNumEntity.CameraListBean curPlayBean;
    //传参
    CameraNumEntity.CameraNumBean data;
    //回放-Demo数据-loading
    View demoData;
    /**
     * The active player view. It is null until the first playVideo call.
     */
    PlayControl playControl;
    DNPlayerView plVideoView;
    WebSocketPlayerView ttVideoview;
    private View screenphoto;
    private View screenrecorder;
    private View screensmall;
    private View screenMenu;
    private View img_back;
    View progressLayout;
    /**
     * Used only for the list's auto-hide timer, so clearing all its callbacks cancels nothing
     * else.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_full_screen);
        // The extra must be present, as Instance puts it, or data.cameraList throws.
        data = (CameraNumEntity.CameraNumBean) getIntent().getSerializableExtra("KEY_SERIAL_DATA");
        datas.addAll(data.cameraList);
        initView();
    }

    public static void Instance(Context context, CameraNumEntity.CameraNumBean dataX) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SERIAL_DATA", dataX);
        ActivityUtil.startActivity(context, NewVideoFullScreen.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the menu timer is rearmed here; playback restarts in onRestart.
        hideMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // curPlayBean is an element of datas, so indexOf finds its position. It is null while
        // nothing has played yet.
        if (curPlayBean != null) {
            playVideo(datas.indexOf(curPlayBean));
        }
    }

    private void hideMenu() {
        // Removing the earlier pending hide restarts the 4000 ms countdown. For example, opening
        // the list at 0 s and tapping an item at 3 s hides it at 7 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateView(false);
            }
        }, 4000);
    }

    private void animateView(boolean open) {
        // Both animations are loaded on first use and reused after that.
        if (comeAni == null) {
            comeAni = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        }
        if (outAni == null) {
            outAni = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        }
        if (open) {
            // Returning when the list is already in the target state avoids replaying the slide.
            if (videoRecycleView.getVisibility() == View.VISIBLE) {
                return;
            }
            videoRecycleView.setVisibility(View.VISIBLE);
            videoRecycleView.startAnimation(comeAni);
            hideMenu();
        } else {
            if (videoRecycleView.getVisibility() == View.GONE) {
                return;
            }
            // The list stays visible while it slides out and only becomes GONE when the animation
            // ends. The listener is set again on every close.
            outAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoRecycleView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            videoRecycleView.startAnimation(outAni);
        }
    }

    private void stop() {
        if (playControl != null) {
            playControl.stopAv();
        }
    }


    private void initView() {
        videoRecycleView = findViewById(R.id.videoRecycleView);
        plVideoView = findViewById(R.id.plVideoView);
        ttVideoview = findViewById(R.id.ttVideoview);
        progressLayout = findViewById(R.id.progressLayout);
        screensmall = findViewById(R.id.screensmall);
        screenrecorder = findViewById(R.id.screenrecorder);
        screenphoto = findViewById(R.id.screenphoto);
        screenMenu = findViewById(R.id.screenMenu);
        demoData = findViewById(R.id.demoData);
        img_back = findViewById(R.id.img_back);

        plVideoView.playCallBack = this;
        ttVideoview.playCallBack = this;
        mAdapter = new LiveChooseVideoAdapter(datas);

        videoRecycleView.setLayoutManager(new LinearLayoutManager(this));
        videoRecycleView.setAdapter(mAdapter);
        videoRecycleView.addItemDecoration(new MyItemDecoration(0, 0, 0, AndroidUtils.dip2px(this, 10)));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
                // Position 0 plays whatever its playType is. Every other position needs the type
                // Live, compared without case.
                if (postion > 0) {
                    if (!datas.get(postion).playType.equalsIgnoreCase("Live")) {
                        ToastManager.showShort(NewVideoFullScreen.this, "您没有查看该摄像头的权限哦");
                        return;
                    }
                }
                playVideo(postion);
                hideMenu();
            }
        });

        if (!datas.isEmpty()) {
            // Starts the first camera flagged shouldPlay, or position 0 when none is flagged.
            int pos = 0;
            for (CameraNumEntity.CameraListBean data : datas) {
                if (data.shouldPlay) {
                    pos = datas.indexOf(data);
                    break;
                }
            }
            playVideo(pos);
        }
        screenphoto.setOnClickListener(recordClick);
        screenrecorder.setOnClickListener(recordClick);
        screensmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateView(true);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }

    private void playVideo(int i) {
        CameraNumEntity.CameraListBean bean = datas.get(i);
        // Stops the player while playControl still refers to the previous camera's view.
        stop();
        // Live cameras use the WebSocket player and hide the demo overlay. Every other type uses
        // the other player with the demo overlay shown.
        if (bean.playType.equalsIgnoreCase("Live")) {
            playControl = ttVideoview;
            plVideoView.setVisibility(View.GONE);
            ttVideoview.setVisibility(View.VISIBLE);
            demoData.setVisibility(View.GONE);
        } else {
            playControl = plVideoView;
            plVideoView.setVisibility(View.VISIBLE);
            ttVideoview.setVisibility(View.GONE);
            demoData.setVisibility(View.VISIBLE);
        }
        // The player receives the whole group through init and the chosen camera through
        // setUrlData, both before startAv.
        playControl.init(data);
        playControl.setUrlData(bean);
        playControl.startAv();
        // Only one item keeps shouldPlay true. The old flag is cleared and the adapter is notified
        // so the list redraws with the new choice.
        if (curPlayBean != null) {
            curPlayBean.shouldPlay = false;
        }
        bean.shouldPlay = true;
        curPlayBean = bean;
        mAdapter.notifyDataSetChanged();
    }


    View.OnClickListener recordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //拍照
                case R.id.screenphoto:
                    photoOrRecorder(curPlayBean, NewVideoFullScreen.this, true);
                    break;
                //录制视频
                case R.id.screenrecorder:
                    photoOrRecorder(curPlayBean, NewVideoFullScreen.this, false);
                    break;
                //截图
                case R.id.screenshort:
                    if (playControl != null) {
                        playControl.screenShoot();
                    }
                    break;
            }
        }
    };

    private void photoOrRecorder(CameraNumEntity.CameraListBean data, final Context context, final boolean photo) {
        // curPlayBean is null until a camera has played, so both buttons do nothing before then.
        if (data == null) {
            return;
        }
        // Only Live cameras accept commands; code 1 asks for a photo and 2 for a recording. The
        // context must be a FragmentActivity for the final cast, and other camera types get the
        // no-permission toast.
        if (data.playType.equalsIgnoreCase("Live")) {
            //拍照或者录制
            RoadLensManager.getInstance(context).sendCameraCmd(MyApplication.getPref().userId, data.deviceId, photo ? "1" : "2", "" + data.cameraChannelId, new RoadlensCmdCallBack() {
                @Override
                public void sendSuccess(Object o) {
                    if (photo) {
                        ToastManager.showShort(context, "拍照指令下发成功");
                    } else {
                        ToastManager.showShort(context, "摄像指令下发成功");
                    }
                }

                @Override
                public void sendFailture(String message) {
                    ToastManager.showShort(context, "指令下发失败");
                }
            }, (FragmentActivity) context);
        } else {
            ToastManager.showShort(context, "演示账号无权限");
        }
    }

    @Override
    public void showLoading() {
        // Called by either player view through PlayCallBack.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String text) {
    }

    @Override
    public void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }
}
