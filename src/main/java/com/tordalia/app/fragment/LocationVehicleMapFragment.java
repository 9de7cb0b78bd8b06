/*
 * Shows one vehicle's position on a map. getInstance stores the vehicle id in the arguments, and
 * onAttach reads it back. Once the map has loaded, the id is sent in a vehicle-list request.
 * uiSuccess turns the reply into markers. Only after that does it hook up the moving and static
 * checkboxes, whose changes regroup the markers by online status. The corporation and department
 * ids come from the application preferences in onActivityCreated, before any request can be built.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean.VehicleBean;
import com.tordalia.app.bean.CorpDeptVehicleListV1Bean.VehicleBean2;
import com.tordalia.app.bean.CorpDeptVehicleListV2Bean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.map.Markable;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 车辆定位的fragmen
 */
@Deprecated
public class LocationVehicleMapFragment extends AMapFragment implements View.OnClickListener, OnCheckedChangeListener {
    /**
     * Fence, locus, record, report and realtime views are declared here; of these, only the fence
     * views are read, and only in initView and setListener.
     */
    private LinearLayout vehicleLocus, vehicleRecord, vehicleReport;
    private LinearLayout realtime;
    private String corpId, deptId;
    private TextView mElectFence;
    private ImageButton  map_zoomin, map_zoomout;
    private ImageView vElectircFenceImage;
    private CorpDeptVehicleListV1Bean.VehicleBean mCheckedCar;
    private boolean bindStatus = false;
    /**
     * Vehicles from the latest response; it stays null until uiSuccess fills it, so the checkbox
     * filtering in getGroupCheckPoint depends on that call having run first.
     */
    private ArrayList<VehicleBean2> points = null;
    private boolean itemCheck = false;
    private GroupListAdapter mGroupListAdapter;
    CheckBox cb_move;
    CheckBox cb_static;
    private String mShowVehicleId;
    private ImageButton vLocationImage;
    /**
     * Circular image options built in onActivityCreated.
     */
    DisplayImageOptions circleOptions = null;

    @Override
    public void onAttach(Activity activity) {
        // The id is read from the bundle set by getInstance; an empty id means onMapLoaded
        // requests nothing.
        mShowVehicleId = getArguments().getString("vehicleId");
        super.onAttach(activity);

    }

    @Override
    protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_map, null);
        initView(view);
        return view;
    }

    /**
     * Factory that is the intended way to create this fragment, because onAttach reads its
     * arguments.
     */
    public static LocationVehicleMapFragment getInstance(String vehicleId) {
        LocationVehicleMapFragment f = new LocationVehicleMapFragment();
        Bundle args = new Bundle();
        args.putString("vehicleId", vehicleId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();

        // The checkboxes are looked up here but get their listeners only after a successful reply,
        // so toggling them earlier does not regroup anything.
        cb_move = (CheckBox) findView(getView(), R.id.cb_move);
        cb_static = (CheckBox) findView(getView(), R.id.cb_static);
        circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.complex).showImageForEmptyUri(R.drawable.complex).cacheInMemory().cacheOnDisc()
                .displayer(new CircleBitmapDisplayer()).build();

    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        if (!AndroidUtils.isStringEmpty(mShowVehicleId)) {
            // The request waits for map load because it reads the map projection and camera.
            this.corpDeptVehicleListV1FromNetByObjId(mShowVehicleId, true);
        }
        addMyLocation();
    }

    private void initView(View view) {
        vLocationImage = (ImageButton) view.findViewById(R.id.service_location_image);
        view.findViewById(R.id.tabLayout).setVisibility(View.GONE);
       
        // Users without manager rights have the electronic-fence controls hidden, when those views
        // exist.
        if (!Utils.getRightIsMananger()) {
            if (vElectircFenceImage != null)
                vElectircFenceImage.setVisibility(View.GONE);
            if (mElectFence != null)
                mElectFence.setVisibility(View.GONE);
        } 
        // Called after vLocationImage is assigned above, since setListener attaches a click
        // handler to it.
        setListener();
        map_zoomin = (ImageButton) view.findViewById(R.id.map_zoomin);
        map_zoomout = (ImageButton) view.findViewById(R.id.map_zoomout);

        map_zoomin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each press animates the camera one zoom level in; the next handler zooms one
                // level out.
                getAMap().animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        map_zoomout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getAMap().animateCamera(CameraUpdateFactory.zoomOut());
            }
        });
    }

    private void initData() {
        corpId = MyApplication.getPref().corpId;
        deptId = MyApplication.getPref().deptId;
    }

    private void setListener() {
        if (vElectircFenceImage != null)
            vElectircFenceImage.setOnClickListener(this);
        vLocationImage.setOnClickListener(this);
    }

    public void corpDeptVehicleListV1FromNetByObjId(String objid, boolean isCache) {
        // The progress label matches the request name passed to netPost, and uiSuccess checks
        // threadName against the same string.
        showProgressHUD("corpDeptVehicleListV1");
        List queryList = new ArrayList<String>();
        queryList.add(objid);
        if (queryList.size() != 0 || isCache) {
            LatLng leftTop = this.getAMap().getProjection().getVisibleRegion().nearLeft;
            LatLng rightBottom = this.getAMap().getProjection().getVisibleRegion().farRight;
            float mapLevel = this.getAMap().getCameraPosition().zoom;
            int carShowType = mapLevel > 12 ? 1 : (mapLevel == 12 ? 0 : -1);
            // The request carries only the single vehicle id from queryList and an empty final
            // string argument, with the department id read fresh from preferences.
            netPost("corpDeptVehicleListV1",
                    PackagePostData.corpDeptVehicleListNewFromNet(corpId, MyApplication.getPref().deptId, queryList, ""),
                    CorpDeptVehicleListV2Bean.class);
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo response) {
        // Replies that arrive while grouping is in progress skip the marker update and go straight
        // to the base handler.
        if (!this.isGrouping()) {
            Object obj = response.object;
            if (response.threadName.equals("corpDeptVehicleListV1")) { // 车辆定位
            	CorpDeptVehicleListV2Bean vehicleBean=((CorpDeptVehicleListV2Bean)response.responsebean);
                points = (ArrayList<VehicleBean2>) vehicleBean.detail.vehicleList;
                // An empty vehicle list shows a toast and returns before super.uiSuccess, so the
                // base handler does not see that reply.
                if (points.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.car_map_dept_res_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                enableScaleGestures(false);
                showMarker(points);
                // Listeners are attached only now, because regrouping iterates points and needs it
                // to be non-null.
                cb_move.setOnCheckedChangeListener(this);
                cb_static.setOnCheckedChangeListener(this);
            }
        }

        super.uiSuccess(response);
    }

    @Override
    public void uiError(NetMessageInfo info) {
     
        super.uiError(info);
    }

    @Override
    public void uiFailure(NetMessageInfo info) {
      
        super.uiFailure(info);
    }

    @Override
    public void uiFinish(NetMessageInfo info) {
       
        super.uiFinish(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.service_location_image:
            centerToMyLocation();
            break;
        }

    }

    @Override
    public void onMapClick(LatLng p1) {
        mCheckedCar = null;
        // Map clicks drop the selected car and hide the focused marker's info window only if it is
        // showing.
        if ((focusMark != null) && (focusMark.getMarker() != null) && focusMark.getMarker().isInfoWindowShown()) {

            focusMark.getMarker().hideInfoWindow();

        }
    }

    private class GroupListAdapter extends BaseAdapter {
        /**
         * Each Markable passed to resetData is cast to VehicleBean, and each row displays the
         * car's plate number (lpno).
         */
        private List<VehicleBean> carList = new ArrayList<VehicleBean>();

        public void resetData(Set<Markable> allPoints) {
            Iterator<Markable> iterator = allPoints.iterator();
            carList.clear();
            while (iterator.hasNext()) {
                carList.add(((VehicleBean) iterator.next()));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public VehicleBean getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change whenever resetData reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.car_group_info_list_item, parent, false);
            }
            ((TextView) convertView).setText(carList.get(position).lpno);
            return convertView;
        }

        public List<VehicleBean> getAllPoints() {
            return this.carList;
        }
    }

    private int itemHeight;

    private View groupListViewArea, groupListInfoView;

    private View emptyView;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Any toggle rebuilds the filtered set and regroups it, keeping mShowVehicleId as the
        // vehicle of interest.
        groupingBatch(getGroupCheckPoint(), true, mShowVehicleId);

    }

    private ArrayList<VehicleBean> getGroupCheckPoint() {

        // Filters points by onlineStatus: moving covers status 2, static covers 1 and 0. With both
        // boxes checked, statuses {2,1,0} are kept; with only moving, just status 2; with neither,
        // the list comes back empty.
        ArrayList<VehicleBean> groupCheckPoint = new ArrayList<CorpDeptVehicleListV1Bean.VehicleBean>();
        List<Integer> checkState = new ArrayList<Integer>();

        if (cb_move.isChecked()) {
            checkState.add(2);
        }
        if (cb_static.isChecked()) {
            checkState.add(1);
            checkState.add(0);
        }

        for (VehicleBean point : points) {

            if (checkState.contains(point.onlineStatus)) {
                groupCheckPoint.add(point);
            }

        }
        return groupCheckPoint;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers without an attached object leave the previous focus unchanged.
        if (marker.getObject() != null)
            focusMark = (Markable) marker.getObject();
        marker.showInfoWindow();
        centerMarkerTo(marker);
        // Returning true marks the click as handled, so the info window and centering come from
        // this method alone.
        return true;
    }

}
