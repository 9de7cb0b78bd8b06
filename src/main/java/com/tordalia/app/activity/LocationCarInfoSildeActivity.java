/*
 * Opens one car-detail screen, chosen by a page index passed in the launch intent, and shows it as
 * a single fragment in this activity's container. gotoActivity packs the extras, and initData
 * reads them back, resolves the object id and swaps in the matching fragment. The brand name,
 * object id and vehicle bean read there are held in fields and exposed through the public getters.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.LocationServiceTabAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.VmgVehicleDriverInfoBean;
import com.tordalia.app.fragment.RealRecordTraceDataFragment;
import com.tordalia.app.fragment.RealSoliderRecordFragment;
import com.tordalia.app.fragment.RealVehicleRecordFragment;
import com.tordalia.app.fragment.RealtimeCarStatusFragment;
import com.tordalia.app.fragment.RealtimeTraceMapFragment;
import com.tordalia.app.fragment.StopCarMapFragment;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.CustomViewPager;
import com.viewpagerindicator.TabPageIndicatorClone;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationCarInfoSildeActivity extends BaseActivity{

    /**
     * Page indices sent as the "carInfoNum" extra; initData also accepts the literal values 5 and
     * 6 beyond these five.
     */
    public static final int CAR_INFO_ONE = 0;
    public static final int CAR_INFO_TWO = 1;
    public static final int CAR_INFO_THREE = 2;
    public static final int CAR_INFO_FOUR = 3;
    public static final int CAR_INFO_FIVE = 4;
    private TabPageIndicatorClone indicator;
    private LocationServiceTabAdapter tabAdapter;
    private CustomViewPager vViewPager;
    private int viewCurrentPage;
    private int mObjType;
    public HashMap<String, ArrayList<String>> choseSubDeptd;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    public static final String MAP_VIEW = "mapView";
    public static final String DATA_VIEW = "dataView";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because its fragment transaction targets
        // fragment_layout inside this layout.
        setContentView(R.layout.activity_car_info_tab);
        initData();
        setListener();
    }

    @Deprecated
    private void initView() {
        indicator = (TabPageIndicatorClone) findViewById(R.id.location_service_indicator);
        vViewPager = (CustomViewPager) findViewById(R.id.location_service_viewpager);
        vViewPager.setPagingEnabled(false);
    }

    private void initData() {
        // A missing extra gives 0, so the stopped-car map fragment is shown by default.
        viewCurrentPage = getIntent().getIntExtra("carInfoNum", 0);
        mBrandName = getIntent().getStringExtra("mBrandName");
        bindStatus = getIntent().getBooleanExtra("bindDevice", true);
        // Defaults to 1 and is only forwarded to RealSoliderRecordFragment on page 5.
        mObjType = getIntent().getIntExtra("objType", 1);
        vehicleBean = (VmgVehicleDriverInfoBean.Detail) getIntent().getSerializableExtra("dataBean");
        setTitles(mBrandName);
        // Managers use the objId extra from the intent, while other users always get the object
        // bound in preferences, so for them the objId passed to gotoActivity has no effect.
        if (Utils.getRightIsMananger()) {
            setObjId(((String) getIntent().getSerializableExtra("objId")));
        } else {
            setObjId(MyApplication.getPref().bindObjId);
        }
        // Each index from 0 to 6 selects one fragment; indices 3 and 6 both create a
        // RealRecordTraceDataFragment.
        BaseFragment carInfoFragment = null;

        if (viewCurrentPage == LocationCarInfoSildeActivity.CAR_INFO_ONE) {
            carInfoFragment = new StopCarMapFragment();
        } else if (viewCurrentPage == LocationCarInfoSildeActivity.CAR_INFO_TWO) {
            carInfoFragment = new RealtimeTraceMapFragment();
        } else if (viewCurrentPage == LocationCarInfoSildeActivity.CAR_INFO_THREE) {
            carInfoFragment = new RealVehicleRecordFragment();
        } else if (viewCurrentPage == LocationCarInfoSildeActivity.CAR_INFO_FOUR) {
            carInfoFragment = new RealRecordTraceDataFragment();
        } else if (viewCurrentPage == LocationCarInfoSildeActivity.CAR_INFO_FIVE) {
            carInfoFragment = new RealtimeCarStatusFragment();
        } else if (viewCurrentPage == 5) {
            carInfoFragment = RealSoliderRecordFragment.getInstance(mObjType);
        } else if (viewCurrentPage == 6) {
            carInfoFragment = new RealRecordTraceDataFragment();
        }
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved, accepting that this transaction may not be restored with that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, carInfoFragment).commitAllowingStateLoss();
    }

    /**
     * Filled from the intent in initData, except objId, which comes from the manager check.
     */
    private String mBrandName;
    private boolean bindStatus;
    private String objId;
    private VmgVehicleDriverInfoBean.Detail vehicleBean;

    public VmgVehicleDriverInfoBean.Detail getVehicleBean() {
        return vehicleBean;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    /**
     * The extra keys written here must match the ones initData reads; dataBean is read back with
     * getSerializableExtra, so it must arrive as a Serializable.
     */
    public static void gotoActivity(Context context, int carInfoNum, String objId, String brandName, boolean bindDevice,
            int objType, VmgVehicleDriverInfoBean.Detail dataBean) {
        Intent intent = new Intent();
        intent.putExtra("carInfoNum", carInfoNum);
        intent.putExtra("objId", objId);
        intent.putExtra("mBrandName", brandName);
        intent.putExtra("bindDevice", bindDevice);
        intent.putExtra("objType", objType);
        intent.putExtra("dataBean", dataBean);
        intent.setClass(context, LocationCarInfoSildeActivity.class);
        context.startActivity(intent);
    }

    private void setListener() {
    }

}
