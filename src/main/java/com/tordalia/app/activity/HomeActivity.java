/*
 * Main screen after login. onCreate hides the action bar and adds the manager or the driver home
 * fragment according to Utils.getRightIsMananger. It then posts the push-alarm type map and
 * organization list requests, binds VoiceConnectService and opens the remote live socket.
 * Responses are routed by thread name: uiSuccess fills static fields on MyApplication and the
 * "MessageType" preferences, and uiError also handles orgList. onDestroy releases the service
 * binding and the back-press timer. Pressing back twice within two seconds exits the app.
 */
package com.tordalia.app.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.PlavVideo.RemoteLiveSocket;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OrglistBean;
import com.tordalia.app.bean.PushAlarmTypeMapListBean;
import com.tordalia.app.bean.StandardAreaListBean;
import com.tordalia.app.fragment.HomeDriverFragment;
import com.tordalia.app.fragment.HomeManagerFragment;
import com.tordalia.app.manager.ActivityStackManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.OrganizationalTitleBar;
import com.tordalia.app.voice.VoiceConnectService;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfoDao;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity {
    /**
     * Static, so the value is shared by every instance; onDestroy resets it so that a new
     * HomeActivity again needs two presses.
     */
    private static Boolean isQuit = false;
    /**
     * Created in initData and cancelled in onDestroy, so initData must run before the first back
     * press or destroy.
     */
    private Timer timer;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManger;

    private HomeManagerFragment homeManagerFragment;
    private HomeDriverFragment homeDriverFragment;

    /**
     * Assigned when the binding completes and mirrored into MyApplication.voiceService for use
     * outside this activity.
     */
    VoiceConnectService voiceService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_home);

        initData();

        // The two requests are only posted here; their results arrive later through uiSuccess or
        // uiError.
        getPushAlarmTypeMapList();
        initVoice();
        orglist();
        connectVideoSocket();
    }

    private void connectVideoSocket(){
        // The socket URL is built from the user id, an empty string and the device token held by
        // MyApplication.
        String url = RemoteLiveSocket.createUrl(MyApplication.getPref().userId, "", MyApplication.mDeviceToken);
        RemoteLiveSocket.getInstance().RunScoket(url);
    }

    private void initPhotoDownload() {
        // Sets the roadlens module's context before its service and DAO are used on the worker
        // thread.
        com.tordalia.roadlens.MyApplication.APP_CONTEXT = getApplicationContext();
        // Runs on a new thread, so the database updates below stay off the main thread.
        new Thread() {
            @Override
            public void run() {
                // 启动照片下载服务并重置传输状态
                Intent intent1 = new Intent(getApplicationContext(), PhotoDownloadService.class);
                // Android 8.0 (API 26) and later need startForegroundService to start a service
                // from this context; earlier versions use startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    getApplicationContext().startForegroundService(intent1);
                } else {
                    getApplicationContext().startService(intent1);
                }
                // Each call passes a type value, two state values and the device id to
                // FileInfoDao; the numbers are passed as they stand.
                FileInfoDao.getInstance().updateStateByTypeAndDeviceId(0, 2, 0, SPManager.getDeviceId(getApplication()));
                FileInfoDao.getInstance().updateStateByTypeAndDeviceId(1, 2, 0, SPManager.getDeviceId(getApplication()));
                FileInfoDao.getInstance().updateStateByTypeAndDeviceId(6, 8, 1, SPManager.getDeviceId(getApplication()));
                FileInfoDao.getInstance().updateStateByTypeAndDeviceId(7, 8, 1, SPManager.getDeviceId(getApplication()));
            }
        }.start();
    }

    private void standardAreaList(){
        // Posts only while the cache is null; the standardAreaList response fills it, so later
        // calls skip the request.
        if(MyApplication.RegionAreas == null){
            netPost("standardAreaList", PackagePostData.standardAreaList(), StandardAreaListBean.class);
        }
    }

    private void orglist(){
        netPost("orgList", PackagePostData.orgList(MyApplication.getPref().corpId, MyApplication.getPref().deptId, MyApplication.getPref().userId), OrglistBean.class);
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        if ("orgList".equalsIgnoreCase(netMessageInfo.threadName)) {
            // An orgList error with result 11 still carries an OrglistBean and is stored like a
            // success. Other orgList errors are dropped without reaching super.uiError.
            if(netMessageInfo.responsebean.result == 11 ){
                MyApplication.orglistBean = (OrglistBean) netMessageInfo.responsebean;

            }
        }else{
            super.uiError(netMessageInfo);
        }
    }
    private void initVoice() {
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy through the same connection object.
        bindService(new Intent(this,VoiceConnectService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void initData() {
        timer  = new Timer();
        fragmentManger =this.getSupportFragmentManager();
        fragmentTransaction = fragmentManger.beginTransaction();
        // Only one of the two fragment fields is assigned; the other stays null for the life of
        // the activity.
        if ( Utils.getRightIsMananger()) {
            homeManagerFragment = new HomeManagerFragment();
            fragmentTransaction.add(R.id.home_contain_layout,homeManagerFragment);
        }else{
            homeDriverFragment = new HomeDriverFragment();
            fragmentTransaction.add(R.id.home_contain_layout,homeDriverFragment);
        }

        fragmentTransaction.commit();
    }
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return a VoiceConnectService.VoiceBinder.
            voiceService = ((VoiceConnectService.VoiceBinder) service).getService();
            MyApplication.voiceService = voiceService;
        }
    };

    public void onClickRescue(View v) {
        startActivity(new Intent(this, CallPoliceActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens before the global reference is cleared, and both happen after
        // super.onDestroy.
        unbindService(connection);
        MyApplication.voiceService = null;
        // Cancelling drops any pending reset task, so it cannot run after the activity is gone.
        timer.cancel();
        isQuit = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, the first press sets isQuit and schedules a reset after 2000 ms. A
            // second press within that time calls AppExit. A press after the reset starts the
            // cycle over with the toast.
            if(!isQuit){
                isQuit = true;
                Toast.makeText(getBaseContext(), getResources().getString(R.string.pressed_again_and_out), Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread rather than the main thread.
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            }else {
                ActivityStackManager.getActivityManager().AppExit();
            }
            // The back key is always consumed, so the default back handling never runs on this
            // screen.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取pushMsgType
     */
    private void getPushAlarmTypeMapList() {
        netPost("pushAlarmTypeMapList", PackagePostData.getPushAlarmTypeMapList(), PushAlarmTypeMapListBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        if ("pushAlarmTypeMapList".equals(netMessageInfo.threadName)) {
            //保存起来方便查询
            SharedPreferences prefs = getSharedPreferences("MessageType", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            PushAlarmTypeMapListBean pushAlarmTypeMapListBean = (PushAlarmTypeMapListBean) netMessageInfo.responsebean;

            // A null detail or list skips the loop, but the edit is still committed with no
            // changes.
            if(pushAlarmTypeMapListBean.detail != null && pushAlarmTypeMapListBean.detail.dataList != null){
                for (PushAlarmTypeMapListBean.DetailEntity.DataListEntity entity : pushAlarmTypeMapListBean.detail.dataList) {
                    // Fills the in-memory map and the preferences with the same pushMsgType to
                    // alarmType pairs; a repeated pushMsgType keeps the last value.
                    MyApplication.MAP_TYPE_MESSAGE.put(entity.pushMsgType, entity.alarmType);
                    edit.putString(entity.pushMsgType, entity.alarmType);
                }
            }
            edit.commit();
        }else if("orgList".equals(netMessageInfo.threadName)){
            MyApplication.orglistBean = (OrglistBean) netMessageInfo.responsebean;
            // Only corpId and deptId are filled before the item is passed to filterParentOrg.
            OrglistBean.ListBean listBeanItem = new OrglistBean.ListBean();  // 仅存储当前主号corpId和deptId
            listBeanItem.deptId = MyApplication.getPref().deptId;
            listBeanItem.corpId = MyApplication.getPref().corpId;
            MyApplication.parentOrgannization = OrganizationalTitleBar.filterParentOrg(listBeanItem);
        }else if("standardAreaList".equalsIgnoreCase(netMessageInfo.threadName)){
            // Fills the cache that standardAreaList checks before posting.
            MyApplication.RegionAreas = ((StandardAreaListBean) netMessageInfo.responsebean).detail.areas;
        }
    }
}
