/*
 * Shows one department's vehicle, electric motorcycle and user counts and a list of its
 * sub-departments, all loaded by one network request. Both Instance overloads pack the department
 * id and name into a ListBean under "dept"; onCreate unpacks it, sets the title bar and posts the
 * request. uiSuccess shows the direct counts, fills the list and adds the sub-department counts
 * onto them for the totals row. Tapping a sub-department reopens this activity for it, while the
 * two header rows open OrgannizationCarActivity for the direct scope or the scope including
 * sub-departments.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OrglistBean.ListBean;
import com.tordalia.app.bean.VmgSubOriganBean;
import com.tordalia.app.bean.VmgSubOriganBean.Detail;
import com.tordalia.app.bean.VmgSubOriganBean.SubOriganItem;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.ActivityUtil;
import com.tordalia.app.view.OrganizationalTitleBar.ItemClickListener;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组织
 */
public class OrgannizatinActivity extends BaseActivity {
    String curdeptId;
    String curDeptName;
    View vDepartDrictly;
    View vDepartSub;
    private RecyclerView recyclerView;
    SubOriganAdapter adapter;
    /**
     * Handed to the adapter before any data arrives. uiSuccess later replaces the adapter's data
     * through setNewData.
     */
    List<SubOriganItem> dataList = new ArrayList<>();
    private TextView vCarNum;
    private TextView vMotoNum;
    private TextView vPersonNum;
    private TextView vPersonAllNum;
    private TextView vCarAllNum;
    private TextView vMotoAllNum;
    String curCropID;

    /**
     * Variant for callers that want a result back; requsetCode is passed through to ActivityUtil.
     */
    public static void Instance(Context context, String curDeptId, String curDeptName, int requsetCode) {
        Bundle bundle = new Bundle();
        ListBean listBean = new ListBean();
        listBean.deptId = curDeptId;
        listBean.deptName = curDeptName;
        bundle.putSerializable("dept", listBean);
        ActivityUtil.startActivity(context, OrgannizatinActivity.class, bundle, requsetCode);
    }

    public static void Instance(Context context, String curDeptId, String curDeptName) {
        Bundle bundle = new Bundle();
        ListBean listBean = new ListBean();
        listBean.deptId = curDeptId;
        listBean.deptName = curDeptName;
        bundle.putSerializable("dept", listBean);
        ActivityUtil.startActivity(context, OrgannizatinActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organnizatin);
        // Runs before the request is posted, so the views and adapter exist before any response is
        // handled.
        init();
        // Requires the "dept" extra set by Instance. curdeptId and curDeptName come from it, and
        // the header click listeners read them later.
        ListBean listBean = (ListBean) getIntent().getSerializableExtra("dept");
        curdeptId = listBean.deptId;
        curDeptName = listBean.deptName;
        this.setTitles(curDeptName);
        vmgSubOrgWithVehicleUserCount(curdeptId);
        getOrganizationalTitleBar().setToOrgannization(false);
        getOrganizationalTitleBar().setCurOrg(listBean);
    }

    //查询组织或部门
    private void vmgSubOrgWithVehicleUserCount(String curdeptId) {
        // Always asks for the "direct" scope. The totals row is built on the client by adding the
        // sub-department rows.
        String newJsonData = PackagePostData.vmgSubOrgWithVehicleUserCount(curdeptId, "direct");
        showProgressHUD("vmgSubOrgWithVehicleUserCount");
        netPost("vmgSubOrgWithVehicleUserCount", newJsonData, VmgSubOriganBean.class);
    }

    private void init() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);// 列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubOriganAdapter(dataList);
        vCarNum = (TextView) this.findViewById(R.id.car_num);
        vMotoNum = (TextView) this.findViewById(R.id.moto_num);
        vPersonNum = (TextView) this.findViewById(R.id.person_num);
        vPersonAllNum = (TextView) this.findViewById(R.id.person_all_num);
        vCarAllNum = (TextView) this.findViewById(R.id.car_all_num);
        vMotoAllNum = (TextView) this.findViewById(R.id.moto_all_num);
		
		vDepartDrictly =  findViewById(R.id.department_driect);
		vDepartSub = findViewById(R.id.department_all);
		
        recyclerView.setAdapter(adapter);

		vDepartDrictly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubOriganItem subOriganItem = new SubOriganItem();
				subOriganItem.orgId = curdeptId;
				subOriganItem.orgName = curDeptName;
				subOriganItem.selectDriect = 0; // 0 代表组织部门
				OrgannizationCarActivity.Instance(OrgannizatinActivity.this, subOriganItem);
			}
		});
		
		vDepartSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubOriganItem subOriganItem = new SubOriganItem();
				subOriganItem.orgId = curdeptId;
				subOriganItem.orgName = curDeptName;
				// 1 selects the scope that includes sub-departments; OrgannizationCarActivity
				// turns any non-zero value into the "sub" request parameter.
				subOriganItem.selectDriect = 1;
				OrgannizationCarActivity.Instance(OrgannizatinActivity.this, subOriganItem);
			}
		});
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads from the adapter's current data, which setNewData last installed, so the
                // position lines up with the row shown.
                SubOriganItem subOriganItem = adapter.getData().get(position);
                //进入子部门
                Instance(OrgannizatinActivity.this, subOriganItem.orgId, subOriganItem.orgName);
            }
        });
        getOrganizationalTitleBar().setCallBack(new ItemClickListener() {
			@Override
			public void itemClick(int Postion, ListBean listBean) {
			}
		});
       
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        // Only the response tagged with this request's name is handled; other responses are
        // ignored here.
        if ("vmgSubOrgWithVehicleUserCount".equalsIgnoreCase(msg.threadName)) {
            Detail detail = ((VmgSubOriganBean) msg.responsebean).detail;
            // The direct counts arrive as strings and are shown as they are, before any parsing.
            vCarNum.setText(detail.vehicleCount);
            vMotoNum.setText(detail.electricMotorcycleCount);
            vPersonNum.setText(detail.userCount);
            // If any of the three strings is not a whole number, parseInt throws and only the
            // stack trace is printed. The list and the totals then keep their earlier values.
            try {
                int motoNumm = Integer.parseInt(detail.electricMotorcycleCount);
                int carNum = Integer.parseInt(detail.vehicleCount);
                int personNum = Integer.parseInt(detail.userCount);
                // Totals start from the direct counts and add each sub-department's integer
                // counts. For example, direct vehicles "3" with sub rows of 2 and 5 shows 10. A
                // null or empty list clears the rows, and the totals then equal the direct counts.
                if (detail.list != null && !detail.list.isEmpty()) {
                    adapter.setNewData(detail.list);
                    // 将子部门的数据累加
                    for (SubOriganItem item : detail.list) {
                        motoNumm = motoNumm + item.electricMotorcycleCount;
                        carNum += item.vehicleCount;
                        personNum += item.userCount;
                    }
                } else {
                    adapter.setNewData(Collections.<SubOriganItem>emptyList());
                }
                vCarAllNum.setText(carNum + "");
                vMotoAllNum.setText(motoNumm + "");
                vPersonAllNum.setText(personNum + "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    class SubOriganAdapter extends BaseQuickAdapter<SubOriganItem, BaseViewHolder> {


        public SubOriganAdapter(List<SubOriganItem> data) {
            super(R.layout.origan_sub_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SubOriganItem item) {
            // Counts are ints and are turned into text with + "". Passing an int straight to
            // setText would be read as a string resource id.
            baseViewHolder.setText(R.id.car_num, item.vehicleCount + "");
            baseViewHolder.setText(R.id.moto_num, item.electricMotorcycleCount + "");
            baseViewHolder.setText(R.id.person_num, item.userCount + "");
            baseViewHolder.setText(R.id.sub_origan_name, item.orgName);
        }
    }
}
