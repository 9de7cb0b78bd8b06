/*
 * Shows one marker at an object's current position. getInstance stores the id under "objId",
 * onAttach reads it back, and once the map loads one request is sent with a progress HUD.
 * uiSuccess takes the first entry of the answer and marks it only when both coordinates are
 * non-zero.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.NewServiceObjsRealTrackBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowDriverMapFragment extends AMapFragment {
    public String objId;

    @Override
    public void onAttach(Activity activity) {
        // Depends on getInstance having set the bundle; a fragment built with the plain
        // constructor has no arguments and this throws.
        objId = getArguments().getString("objId");
        super.onAttach(activity);
    }

    @Override
    protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_map, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static ShowDriverMapFragment getInstance(String objId) {
        ShowDriverMapFragment fragment = new ShowDriverMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("objId", objId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        addLocation();
    }

    public void addLocation() {
        showProgressHUD("serviceObjsRealTrack");
        netPost("serviceObjsRealTrack", PackagePostData.serviceObjsRealTrack(objId), NewServiceObjsRealTrackBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // The base handling runs first, before any answer content is checked.
        super.uiSuccess(msg);
        if (msg.threadName.equals("serviceObjsRealTrack")) {
            NewServiceObjsRealTrackBean bean = (NewServiceObjsRealTrackBean) msg.responsebean;
            // Only the first object is shown. An empty list shows no marker.
            if (bean.detail.objList.isEmpty()) {
                return;
            }
            NewServiceObjsRealTrackBean.Track location = bean.detail.objList.get(0);
            // A zero in either coordinate counts as no position: latitude 0 with a non-zero
            // longitude is still skipped, and no marker is drawn.
            if (location.latitude != 0 && location.longitude != 0) {
                List<NewServiceObjsRealTrackBean.Track> liTracks = new ArrayList<NewServiceObjsRealTrackBean.Track>();
                liTracks.add(location);
                // showMarker takes a list, so the single entry is wrapped in one.
                showMarker(liTracks);
            }
        }
    }

    @Override
    public void uiError(NetMessageInfo msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFailure(NetMessageInfo msg) {
        super.uiFailure(msg);
    }
}
