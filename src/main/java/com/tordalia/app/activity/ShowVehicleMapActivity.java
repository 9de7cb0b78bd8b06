package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.NewLocationVehicleMapFragment;
import com.tordalia.app.util.Utils;

/**
 * Map of one vehicle or person: "vehicleId" is the vehicle id (or the user id for objType 5),
 * "vehicleName" the title. A caller that passes no "objType" gets 0.
 */
public class ShowVehicleMapActivity extends BaseActivity {

    NewLocationVehicleMapFragment mapFragment;
    private String vehicleId;
    private String vehicleName;
    private int objType;

    public static void Instance(Context context, String vehicleId, String vehicleName, int objType) {
        Intent intent = new Intent(context, ShowVehicleMapActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("vehicleName", vehicleName);
        intent.putExtra("objType", objType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_service_map);
        vehicleId = getIntent().getStringExtra("vehicleId");
        vehicleName = getIntent().getStringExtra("vehicleName");
        objType = getIntent().getIntExtra("objType", 0);
        setTitles(vehicleName);
        mapFragment = NewLocationVehicleMapFragment.getInstance(vehicleId, objType);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, mapFragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideTitleBar();
        } else {
            recorverTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        if (Utils.getScreenIsH(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
