package com.tordalia.app.activity;

import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.ShowDriverMapFragment;

/**
 * Shows the live position of the order's object ("objId") on the map.
 */
public class ShowDriverMapActivity extends BaseActivity {

    private ShowDriverMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_driver_map);
        setTitles(R.string.driver_location);
        mapFragment = ShowDriverMapFragment.getInstance(getIntent().getStringExtra("objId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.driver_map_container, mapFragment).commit();
    }
}
