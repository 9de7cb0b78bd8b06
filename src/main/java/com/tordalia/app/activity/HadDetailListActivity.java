/*
 * Shows the detail of one alarm and reports it to the server as handled. The "type" extra selects
 * the kind: 0 for a rule violation, 1 for a fault repair, 2 for an insurance audit. onCreate casts
 * the serializable "bean" extra to the matching bean class and takes its recUid. It then shows the
 * matching detail fragment and posts "vmgHandleAlarm" with that recUid. detailType defaults to 1
 * and is passed unchanged to whichever fragment is created.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.InsuranceAuditAlarmListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.bean.TroubleRepairAlarmListBean;
import com.tordalia.app.fragment.CarDetailFaultFragment;
import com.tordalia.app.fragment.CarDetailIllegalFragment;
import com.tordalia.app.fragment.CarDetailInsureFragment;
import com.tordalia.app.net.PackagePostData;

public class HadDetailListActivity extends BaseActivity {
    /**
     * Defaults to 1 when the extra is absent and is forwarded as it stands to each detail fragment
     * factory.
     */
    private int detailType;

    private int type;
    private RuleViolationAlarmListBean.RuleDataBean ruleDatabean;
    private TroubleRepairAlarmListBean.TroubleDataBean troubleDataBean;
    private InsuranceAuditAlarmListBean.InsurancDataBean insurancDataBean;

    private String msgType;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_have_deal_list);
        type = this.getIntent().getIntExtra("type",0);
        msgType = this.getIntent().getStringExtra("msgType");

        detailType =  this.getIntent().getIntExtra("detailType", 1);
        setTitles(R.string.car_manager);

        // Stays empty when type is not 0, 1 or 2. In that case no request is sent and
        // changeToDetailView commits a transaction with no fragment.
        String recUid = "";
        if(type ==0){
            // The "bean" extra must be present and of the class matching type; a mismatched extra
            // throws ClassCastException at the cast, and a missing one fails when recUid is read.
            ruleDatabean = (RuleViolationAlarmListBean.RuleDataBean)getIntent().getSerializableExtra("bean");
            recUid = ruleDatabean.recUid;
        }else if(type == 1){
            troubleDataBean = (TroubleRepairAlarmListBean.TroubleDataBean)getIntent().getSerializableExtra("bean");
            recUid = troubleDataBean.recUid;
        }else if(type == 2){
            insurancDataBean = (InsuranceAuditAlarmListBean.InsurancDataBean)getIntent().getSerializableExtra("bean");
            recUid = insurancDataBean.recUid;
        }

        // Must run after the branch above, because it reads the bean field that the branch
        // assigned.
        changeToDetailView(type);

        vmgHandleAlarm(recUid);
    }

    private void vmgHandleAlarm(String recUid){
        // A null or empty recUid skips the request, so the alarm is shown but not reported as
        // handled.
        if(TextUtils.isEmpty(recUid)){
            return;
        }
        netPost("vmgHandleAlarm", PackagePostData.vmgHandleAlarm(recUid), OFBaseBean.class);
    }

    public void changeToDetailView(int type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(type == 0){
            fragmentTransaction.replace(R.id.have_deal_container, CarDetailIllegalFragment.getInstance(ruleDatabean,detailType));
        }else if(type== 1){
            fragmentTransaction.replace(R.id.have_deal_container, CarDetailFaultFragment.getInstance(troubleDataBean,detailType));
        }else if(type == 2){
            fragmentTransaction.replace(R.id.have_deal_container, CarDetailInsureFragment.getInstance(insurancDataBean,detailType));
        }

        fragmentTransaction.commit();
    }
}
