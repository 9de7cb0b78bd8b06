/*
 * Polls one vehicle's live position and draws it on the map: a growing track line, a centred
 * marker and five text fields for plate, name, status, speed and report time. The vehicle id comes
 * from the host activity in onAttach, and polling starts only in onMapLoaded, which sends one
 * request at once and then schedules more on a Timer. Every request goes through netPost under the
 * name "serviceObjsRealTrack", and its answer arrives in uiSuccess, which adds one point to the
 * shared path. The timer is cancelled on a network error or failure, or once the fragment is no
 * longer added.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.LocationCarInfoSildeActivity;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean.ObjListBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.Markable;
import com.tordalia.app.map.Path;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.Timer;
import java.util.TimerTask;

public class RealtimeTraceMapFragment extends AMapFragment {

    /**
     * Replaced in onMapLoaded after the old one is cancelled, so a second map load never leaves
     * two polling schedules running at once.
     */
    private Timer timer = new Timer();

    private ImageView vFenceView;
    private TextView vVehicleNum;
    private TextView vVehicleName;
    private TextView vVehicleStatus;
    private TextView vVehicleSpeed;
    private TextView vVehiclePushUpTime;
    public static final String PARATYPE_OBJ = "1";
    public static final String PARATYPE_DEVICE_ID = "2";
    public static final String PARATYPE_GID = "3";
    private LocationCarInfoSildeActivity locationActivity;
    private String objId;
    /**
     * Created on the first answer with a position and kept for the fragment's life, so each later
     * answer appends one point and the line grows.
     */
    private Path path;
    private String paraTypeValue;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a LocationCarInfoSildeActivity or this cast throws; its object id
        // becomes the condition sent with every request.
        locationActivity = (LocationCarInfoSildeActivity) activity;
        objId = locationActivity.getObjId();
        paraTypeValue = objId;
        super.onAttach(activity);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time_trace, null);
        vVehicleNum = (TextView) view.findViewById(R.id.fresh_vehicle_num);
        vVehicleName = (TextView) view.findViewById(R.id.fresh_vehicle_name);
        vVehicleStatus = (TextView) view.findViewById(R.id.fresh_vehicle_status);
        vVehicleSpeed = (TextView) view.findViewById(R.id.fresh_vehicle_speed);
        vVehiclePushUpTime = (TextView) view.findViewById(R.id.fresh_push_up_time);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static RealRecordTraceMapFragment getInstance() {
        RealRecordTraceMapFragment fragment = new RealRecordTraceMapFragment();
        return fragment;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // A cancelled Timer cannot be scheduled again, so a fresh one is always built below.
        if(timer != null){
          timer.cancel();
        }
         timer = new Timer();
        
        // The first request goes out at once, and the timer then repeats it 1 s later and every 10
        // s after that: a load at t=0 polls at 0, 1, 11, 21 s and so on. The repeating task does
        // not test the value for empty, so this check only guards the first request.
        if (paraTypeValue != null && !AndroidUtils.isStringEmpty(paraTypeValue)) {
            segTrackDataFromNet(paraTypeValue);
        }
        timer.scheduleAtFixedRate(new TrackTask(), 1000, 10 * 1000);
    }

    private class TrackTask extends TimerTask {
        @Override
        public void run() {
            // A page that is gone gets no more answers (they come through its view's LiveData), so
            // polling stops here; the request itself is sent from the main thread, as LiveData needs.
            if (!isAdded()) {
                timer.cancel();
                return;
            }
            locationActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    segTrackDataFromNet(paraTypeValue);
                }
            });
        }
    }

    public void segTrackDataFromNet(String paraCondition) {
        // Only the middle argument varies; the fixed "1" values are passed as they stand.
        netPost("serviceObjsRealTrack", PackagePostData.serviceObjsRealTrackFromNet("1", paraCondition, "1"), ServiceObjsRealTrackBean.class);
    }

    public void setViewDate(ObjListBean trackBean) {
        vVehicleNum.setText(String.format(getResources().getString(R.string.car_code_add), trackBean.lpno));
        vVehicleName.setText(String.format(getResources().getString(R.string.car_other_name_add), trackBean.idName));
        // Defaults to 3 so that a missing or non-numeric onlineStatus (parseInt throws on null or
        // "abc") lands in the else branch and shows offline; "0" is offline, "1" online, "2"
        // online and running.
        int status = 3;
        try {
            status = Integer.parseInt(trackBean.onlineStatus);
        } catch (Exception e) {
        }
        String statusStr = null;
        if (0 == status) {
            statusStr = getResources().getString(R.string.off_line);
        } else if (1 == status) {
            statusStr = getResources().getString(R.string.on_line);
        } else if (2 == status) {
            statusStr = getResources().getString(R.string.on_line_running);
        } else {
            statusStr = getResources().getString(R.string.off_line);
        }
        vVehicleStatus.setText(String.format(getResources().getString(R.string.job_receive_add), statusStr));
        vVehicleSpeed.setText(String.format(getResources().getString(R.string.current_speed_add), trackBean.posSpeed));
        vVehiclePushUpTime.setText(String.format(getResources().getString(R.string.push_up_time_add), trackBean.posTime));
    }
    
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // Answers can arrive after the fragment is detached, when getResources and the views are
        // no longer usable, so polling is stopped and the answer dropped.
        if (!isAdded()){
            timer.cancel();
            return;
        }
        if (msg.threadName.equals("serviceObjsRealTrack")) {
            ServiceObjsRealTrackBean zczBean = (ServiceObjsRealTrackBean) msg.responsebean;
            // Only the first object is used; an empty list leaves the map, path and text unchanged
            // until the next poll.
            if (!zczBean.detail.objList.isEmpty()) {
                ObjListBean objListBean = zczBean.detail.objList.get(0);
                // Re-centred at zoom 16 on every answer, so the camera follows the vehicle and
                // overrides any pan the user made.
                centerTo(objListBean.position(), 16);
                if (path == null) {
                    path = new Path("real");
                    path.setColor(getResources().getColor(R.color.car_loucs_color));
                    path.addPoint(objListBean.position());
                } else {
                    path.addPoint(objListBean.position());
                }
                if (path.getPointList() != null && path.getPointList().size() > 0) {
                    path.setStartBitmapRes(R.drawable.alarm_message);
                }

                track(path);
                objListBean.setGravity(Markable.CENTER);
                nail(objListBean);
                setViewDate(objListBean);
                objListBean.getMarker().setTitle(null);
            }
        }
    }
    @Override
    public void uiError(NetMessageInfo msg) {
        // Any error or failure ends polling for good; only a new onMapLoaded builds a new timer.
        timer.cancel();
        super.uiError(msg);
    }
    @Override
    public void uiFailure(NetMessageInfo msg) {
        timer.cancel();
        super.uiFailure(msg);
    }
    @Override
    public void uiFinish(NetMessageInfo msg) {
        super.uiFinish(msg);
    }
}
