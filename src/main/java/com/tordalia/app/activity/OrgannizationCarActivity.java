/*
 * Shows one organisation's vehicles, electric motorcycles and people in three tabs, each backed by
 * its own fragment, for either the direct scope or the scope that includes sub-departments.
 * Instance passes a SubOriganItem under "org". Its id, name and selectDriect flag drive the count
 * request, the fragments and the map button. The count response rewrites each tab label to its
 * title plus count, and selecting a tab swaps the matching fragment into the container.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.OrglistBean.ListBean;
import com.tordalia.app.bean.VmgSubOriganBean;
import com.tordalia.app.bean.VmgSubOriganBean.Detail;
import com.tordalia.app.bean.VmgSubOriganBean.SubOriganItem;
import com.tordalia.app.fragment.OrgannizationFragment;
import com.tordalia.app.fragment.OrgannizationPersonFragment;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.view.OrganizationalTitleBar.ItemClickListener;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * 选中组织部门中的汽车和人员
 */
public class OrgannizationCarActivity extends BaseActivity {
    String curDeptName;
    String curdeptId;
    BaseFragment curfragment;

    SubOriganItem orgin;
    OrgannizationFragment carFragment;
    OrgannizationFragment motoFragment;
    OrgannizationPersonFragment personFragment;

    RadioGroup radioGroup;

    RadioButton vCheckCar;
    RadioButton vCheckMoto;
    RadioButton vCheckPerson;

    TabLayout tabLayout;
    /**
     * Base labels in tab order. uiSuccess appends counts by index, so this order must match num
     * and the tabs added in initTabLayout.
     */
    String[] titles = {"汽车", "电摩", "人员"};

    public static void Instance(Context context, SubOriganItem org) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("org", org);
        ActivityUtil.startActivity(context, OrgannizationCarActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organnization_car);

        getOrganizationalTitleBar().setToOrgannization(false);
        // Requires the "org" extra. orgin must be set before vmgSubOrgWithVehicleUserCount and
        // init, because both read orgId and selectDriect from it.
        orgin = (SubOriganItem) getIntent().getSerializableExtra("org");
        // Only deptId is filled in for the title bar.
        ListBean listBean = new ListBean();
        listBean.deptId = orgin.orgId;

        curdeptId = orgin.orgId;
        curDeptName = orgin.orgName;
        vmgSubOrgWithVehicleUserCount(curdeptId);
        getOrganizationalTitleBar().setCurOrg(listBean);
        getOrganizationalTitleBar().setCallBack(new ItemClickListener() {
            @Override
            public void itemClick(int Postion, ListBean listBean) {
            }
        });
        getOrganizationalTitleBar().setRightImage(R.drawable.map_loc2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map for the same department and scope, reading curDeptName and
                // curdeptId when clicked.
                LocationServiceMapActivity.Instance(OrgannizationCarActivity.this, curDeptName, curdeptId, orgin.selectDriect);
            }
        });
        init();
    }

    private void vmgSubOrgWithVehicleUserCount(String curdeptId) {
        // selectDriect 0 requests "direct". Any other value, such as 1 from the parent screen's
        // all-departments row, requests "sub".
        netPost("vmgSubOrgWithVehicleUserCount", PackagePostData.vmgSubOrgWithVehicleUserCount(curdeptId, orgin.selectDriect == 0 ? "direct" : "sub"), VmgSubOriganBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        if ("vmgSubOrgWithVehicleUserCount".equalsIgnoreCase(msg.threadName)) {
            Detail detail = ((VmgSubOriganBean) msg.responsebean).detail;
            // Indices 0 to 2 follow the tab order car, motorcycle, person. For example,
            // vehicleCount "4" makes the first tab read 汽车4.
            String[] num = new String[3];
            num[0] = detail.vehicleCount;
            num[1] = detail.electricMotorcycleCount;
            num[2] = detail.userCount;
            for (int i = 0; i < titles.length; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                // The title view is looked up inside the custom view built by tab_icon, so every
                // tab must have been created through initTabLayout.
                TextView titleTx = (TextView) tabAt.getCustomView().findViewById(R.id.title);
                titleTx.setText(titles[i] + num[i]);
            }
        }
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Custom views hold the icon and a label that uiSuccess can rewrite later.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("汽车", R.drawable.car_type_check1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("电摩", R.drawable.car_type_check2)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("人员", R.drawable.car_type_check3)));
        // Only a new selection switches fragments; reselecting the current tab leaves it in place.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                checkFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private View tab_icon(String s, int i) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.organ_tab_layout, null);
        TextView tx = (TextView) inflate.findViewById(R.id.title);
        ImageView tab_icon = (ImageView) inflate.findViewById(R.id.image);
        tab_icon.setImageResource(i);
        tx.setText(s);
        return inflate;
    }

    private void init() {
        initTabLayout();
        // All three fragments are created once here and reused on every tab switch.
        carFragment = OrgannizationFragment.instance(1, orgin.orgId, orgin.selectDriect);
        motoFragment = OrgannizationFragment.instance(4, orgin.orgId, orgin.selectDriect);
        personFragment = OrgannizationPersonFragment.instance(5, orgin.orgId, orgin.selectDriect);
        // Needed because the first tab is selected when it is added, before the listener exists,
        // so no callback loads the first fragment.
        checkFragment(0);
    }

    private void updateTabLayout() {

    }

    private void checkFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An index outside 0 to 2 leaves the previous curfragment in place.
        if (index == 0) {
            curfragment = carFragment;
        } else if (index == 1) {
            curfragment = motoFragment;
        } else if (index == 2) {
            curfragment = personFragment;
        }
        // replace removes whatever fragment the container held and adds this one, tagged with its
        // index. commitAllowingStateLoss lets the switch go through even after state has been
        // saved.
        transaction.replace(R.id.fragment_layout, curfragment, index + "").commitAllowingStateLoss();
    }
}
