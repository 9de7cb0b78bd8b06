/*
 * Shows the vehicle map for the object bound in preferences, taking its title from the
 * "vehicleName" extra. The title bar is hidden while the screen is in landscape and restored in
 * portrait.
 */
package com.tordalia.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.NewLocationVehicleMapFragment;
import com.tordalia.app.util.Utils;

public class LocationDriverServiceMapActivity extends BaseActivity {

    NewLocationVehicleMapFragment mapFragment;
    private String vehicleName;
    private String deptId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_service_map);
        deptId = getIntent().getStringExtra("deptId");
        vehicleName = getIntent().getStringExtra("vehicleName");
        setTitles(vehicleName);
        // The object id comes from preferences, not from the intent; the arguments 1 and true are
        // passed to the fragment unchanged.
        mapFragment = NewLocationVehicleMapFragment.getInstance(MyApplication.getPref().bindObjId, 1, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, mapFragment).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideTitleBar();
        } else {
            recorverTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only rotates the screen to portrait, and a later press
        // in portrait leaves the activity.
        if (Utils.getScreenIsH(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
