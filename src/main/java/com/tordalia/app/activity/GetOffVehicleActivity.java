/*
 * Shows the plate, driver name and bind time stored in the application preferences, and lets the
 * user unbind from that vehicle. Tapping the unbind button opens a confirmation dialog. Confirming
 * stamps the current time and posts an "unbindDriverVehicle" request with the stored bind object
 * id, plate and user id. When that request succeeds, uiSuccess posts a status-change event, blanks
 * the stored bindObjId and closes the screen. The thread name string links the post to its
 * response branch, so both must change together.
 */
package com.tordalia.app.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.ChangeStatusAEvent;
import com.tordalia.app.bean.MatchVehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

// 下车：与车辆解绑
public class GetOffVehicleActivity extends BaseActivity {

    private TextView bindLpno;// 绑定车辆车牌号
    private TextView bindIdName;// 绑定司机姓名
    private TextView bindTime;// 绑定时间

    private Button getoff_unbind;

    /**
     * Set only when the user confirms the dialog; a confirm at 9:05 in the evening gives a value
     * ending in "21:05".
     */
    String unbindTime;
    /**
     * 24-hour pattern with minute precision, so two confirms within the same minute produce the
     * same string.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_getoff);

        setTitles("下车");
        initView();
        initData();
        setListener();

    }

    public void initView() {
        bindLpno = (TextView) findViewById(R.id.bindLpno);
        bindIdName = (TextView) findViewById(R.id.bindIdName);
        bindTime = (TextView) findViewById(R.id.bindTime);

        getoff_unbind = (Button) findViewById(R.id.getoff_unbind);
        getoff_unbind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final OFAlertDialog dialog1 = new OFAlertDialog(GetOffVehicleActivity.this);
                dialog1.setTitles("匹配解绑");
                // The plate in the message is read from the preferences at click time, not from
                // the bindLpno TextView.
                dialog1.setMessage("您确定要与车辆 " + MyApplication.getPref().bindLpno + " 解绑吗?");
                dialog1.setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        unbindTime = dateFormat.format(new Date());
                        // The current time goes into the parameter named bindTime of
                        // unbindDriverVehicle, and the memo is always empty from this screen.
                        unbindDriverVehicle(MyApplication.getPref().bindObjId, MyApplication.getPref().bindLpno, MyApplication.getPref().userId, unbindTime, "");
                    }
                });
                dialog1.show();
            }
        });

    }

    private void unbindDriverVehicle(String objId, String lpno, String userId, String bindTime, String memo) {
        // The HUD is hidden only in the success branch of uiSuccess for this same name.
        showProgressHUD("unbindDriverVehicle");
        netPost("unbindDriverVehicle", PackagePostData.unbindDriverVehicle(objId, lpno, userId, bindTime, memo), MatchVehicleBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        // Responses with any other thread name fall through without action here.
        if ("unbindDriverVehicle".equals(netMessageInfo.threadName)) {
            hideProgressDialog();

            // Subscribers on the default EventBus are notified before this screen closes; the
            // value 0 is passed as it stands.
            EventBus.getDefault().post(new ChangeStatusAEvent(0));

            // Only bindObjId is blanked; plate, driver name and bind time stay in the preferences.
            // commit writes synchronously, so the blank id is stored before finish runs.
            SharedPreferences.Editor ed = UserPrefenrence.getSharedPreferences(this).edit();
            ed.putString("bindObjId", "");
            ed.commit();
            finish();
        }
    }

    public void initData() {
        // Must run after initView, because the TextView fields are null until findViewById assigns
        // them.
        bindLpno.setText(MyApplication.getPref().bindLpno);
        bindIdName.setText(MyApplication.getPref().bindIdName);
        bindTime.setText(MyApplication.getPref().bindTime);
    }

    public void setListener() {

    }

}
