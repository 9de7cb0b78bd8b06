/*
 * Opens the service map for one department and adds a search icon to the title bar. Instance packs
 * the department name, id and a direction value into a bundle, and onCreate reads them back. If no
 * id was passed, it falls back to the user's department or company from preferences, then places
 * the map fragment in the container. In landscape the title bar is hidden, and back first returns
 * to portrait.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.NewLocationServiceMapFragment;
import com.tordalia.app.fragment.VehilceListFragment;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.util.Utils;

public class LocationServiceMapActivity extends BaseActivity {

    NewLocationServiceMapFragment mapFragment;
    VehilceListFragment vehicleFragment;
    private String mDeptName;
    private String mDeptId;
    private boolean mIsMap;
    private Menu menu;
    private int selectDriect;

    /**
     * The bundle keys "deptName", "mDeptId" and "selectDriect" must match the ones read in
     * onCreate.
     */
    public static void Instance(Context context, String deptName, String deptId, int selectDirect) {
        Bundle bundle = new Bundle();
        bundle.putString("deptName", deptName);
        bundle.putString("mDeptId", deptId);
        bundle.putInt("selectDriect", selectDirect);
        ActivityUtil.startActivity(context, LocationServiceMapActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_service_map_new);
        mDeptName = getIntent().getStringExtra("deptName");
        mDeptId = getIntent().getStringExtra("mDeptId");
        // Defaults to 1 when the caller passed no direction; the value is passed straight to the
        // map fragment.
        selectDriect = getIntent().getIntExtra("selectDriect", 1);

        // Example: with no "mDeptId" extra and an empty deptId in preferences, the company id
        // corpId becomes the department id.
        if (TextUtils.isEmpty(mDeptId)) {
            mDeptId = TextUtils.isEmpty(MyApplication.getPref().deptId) ? MyApplication.getPref().corpId : MyApplication.getPref().deptId;
        }

        // Both fragments are built with the same resolved id, after the fallback above.
        vehicleFragment = VehilceListFragment.getInstance(mDeptId, mDeptName);
        mapFragment = NewLocationServiceMapFragment.getInstance(mDeptId, selectDriect);
        // The title is only set when a name was passed in.
        if (!TextUtils.isEmpty(mDeptName)) {
            setTitles(mDeptName);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.service_localtion_before_container, mapFragment).commit();
        // The search icon starts VehicleSearchActivity with no extras.
        getOrganizationalTitleBar().setRightImage(R.drawable.sousuo, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationServiceMapActivity.this, VehicleSearchActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // In landscape, back rotates to portrait instead of closing the activity.
        if (Utils.getScreenIsH(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
