/*
 * Lists one of three kinds of vehicle alarm records in a shared row layout. The kind is fixed by
 * carType when the adapter is built: 0 for rule-violation records, 1 for fault records and 2 for
 * insurance or annual-audit records. getCount, getItem and bindView all branch on carType to pick
 * the one list that is shown, while setDataSource can replace any of the three lists. getView
 * reuses rows through a Holder and passes each row to bindView, which fills in the plate, the type
 * line, the driver line (kind 0 only) and a circular vehicle image.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.InsuranceAuditAlarmListBean;
import com.tordalia.app.bean.RuleViolationAlarmListBean;
import com.tordalia.app.bean.TroubleRepairAlarmListBean;
import com.tordalia.app.fragment.CarManagerContainerFragment;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.oxygen.net.BaseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/****************************************************
 * 车辆管理列表Adapter
 ****************************************************/
public class CarManagerItemAdapter extends BaseAdapter {

    public Context                                context;
    /**
     * Only the constructors set this, so one adapter never mixes kinds. That is why bindView can
     * hide the driver line for kinds 1 and 2 without ever having to make it visible again on a
     * recycled row.
     */
    private int                                   carType;
    private boolean                               show;
    private LayoutInflater                        layoutInflater;
    private CarManagerContainerFragment           fragment;
    public BaseBean                               datas;
    public ArrayList<RuleViolationAlarmListBean.RuleDataBean>     ruleDataList;           //违规使用列表数据
    public ArrayList<TroubleRepairAlarmListBean.TroubleDataBean>  troubleDataList;        //故障告警列表数据
    public ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean> insurancDataList;      //未按时保险年审数据
    /**
     * Shows the car_logo drawable while the image loads and when the URI is empty, caches in
     * memory and on disk, and crops the result to a circle.
     */
    private DisplayImageOptions                   circleOptions;                            // 圆形图片配置

    public CarManagerItemAdapter(Context context,BaseBean datas,CarManagerContainerFragment fragment,int carType,
            boolean show) {
        this.context = context;
        this.datas = datas;
        this.fragment = fragment;
        this.carType = carType;
        this.show = show;

        layoutInflater = LayoutInflater.from(context);
        ruleDataList = new ArrayList<RuleViolationAlarmListBean.RuleDataBean>();
        troubleDataList = new ArrayList<TroubleRepairAlarmListBean.TroubleDataBean>();
        insurancDataList =new ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean>();
        circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo).showImageForEmptyUri(R.drawable.car_logo).cacheInMemory().cacheOnDisc()
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
    /**
     * Same setup as the first constructor but without a BaseBean, so datas stays null. The three
     * lists start empty until setDataSource fills them.
     */
    public CarManagerItemAdapter(Context context,CarManagerContainerFragment fragment,int carType,boolean show) {
    		this.context = context;
        this.carType = carType;
        this.fragment = fragment;
        this.show = show;
        
        layoutInflater = LayoutInflater.from(context);
        ruleDataList = new ArrayList<RuleViolationAlarmListBean.RuleDataBean>();
        troubleDataList = new ArrayList<TroubleRepairAlarmListBean.TroubleDataBean>();
        insurancDataList =new ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean>();
        circleOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.car_logo).showImageForEmptyUri(R.drawable.car_logo).cacheInMemory().cacheOnDisc()
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
    @Override
    public int getCount() {
        // Any carType other than 0, 1 or 2 yields no rows.
        if (carType == 0) {
            return ruleDataList.size();
        } else if (carType == 1) {
            return troubleDataList.size();
        } else if (carType == 2){
            return insurancDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (carType == 0) {
            return ruleDataList.get(position);
        } else if (carType == 1) {
            return troubleDataList.get(position);
        } else if (carType == 2){
            return insurancDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no recycled row available, a new row is inflated and its child views are looked up
        // once and cached in the tag; recycled rows reuse that Holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_car_manage, null);
            holder = new Holder();
            holder.vCarCode = (TextView) convertView.findViewById(R.id.car_code_add);     
            holder.vIllegalType = (TextView) convertView.findViewById(R.id.illegal_type_add);
            holder.vResponsbilityPeople = (TextView) convertView.findViewById(R.id.responsbility_people_add);  
            holder.vCarIcon = (ImageView) convertView.findViewById(R.id.car_manager_item_icon);
            holder.vDetail = (ImageView) convertView.findViewById(R.id.car_manager_item_detail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * Reads the record at position from the list chosen by carType and writes it into holder,
     * overwriting whatever a recycled row showed before. The type and driver lines use format
     * strings that take one argument each.
     */
    public void bindView(Holder holder, final int position) {
        String no, typeName, tfno, pic;

        if (carType == 0) {
            no = 	ruleDataList.get(position).lpno;
            typeName = ruleDataList.get(position).alarmType;
            tfno = ruleDataList.get(position).driver;
            pic =MyApplication.getApplicationImageBaseUrl()+ ((RuleViolationAlarmListBean.RuleDataBean) getItem(position)).pic;

            holder.vIllegalType.setText(String.format(context.getResources().getString(R.string.illegal_use_type_add),typeName));
            holder.vResponsbilityPeople.setText(String.format(context.getResources().getString(R.string.driver_name_add),tfno));
        } else if (carType == 1) {
            no = troubleDataList.get(position).lpno;
            typeName = troubleDataList.get(position).alarmType;
            tfno = troubleDataList.get(position).driver;
            pic =MyApplication.getApplicationImageBaseUrl()+ ((TroubleRepairAlarmListBean.TroubleDataBean) getItem(position)).pic;

            holder.vIllegalType.setText(String.format(context.getResources().getString(R.string.call_police_type_add),typeName));
            holder.vResponsbilityPeople.setVisibility(View.GONE);
        }else {
        	no = insurancDataList.get(position).lpno;
            typeName = insurancDataList.get(position).feeTypeName;
            pic =MyApplication.getApplicationImageBaseUrl()+ ((InsuranceAuditAlarmListBean.InsurancDataBean) getItem(position)).pic;
            holder.vIllegalType.setText(String.format(context.getResources().getString(R.string.warn_type_add),typeName));
            holder.vResponsbilityPeople.setVisibility(View.GONE);
        }
        
        holder.vCarCode.setText(String.format(context.getResources().getString(R.string.car_code_add),no));
        // ImageLoader loads the base URL plus the record's pic into the row's icon in the
        // background, so a recycled row shows its new image once loading finishes.
        ImageLoader.getInstance().displayImage(pic, holder.vCarIcon, circleOptions);
        holder.vDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the given list by reference, without copying: type 0 sets the rule-violation list, 1
     * sets the fault list and any other value sets the insurance list. The casts are unchecked, so
     * the caller must pass elements of the matching bean type, or a ClassCastException appears
     * when bindView reads them. The refresh happens at once, but only the list that matches
     * carType is ever displayed.
     */
    public void setDataSource(int type,ArrayList<?> data) {
        if (type == 0) {
            ruleDataList = (ArrayList<RuleViolationAlarmListBean.RuleDataBean>) data;
        } else if (type == 1) {
            troubleDataList = (ArrayList<TroubleRepairAlarmListBean.TroubleDataBean>) data;
        } else {
        	insurancDataList = (ArrayList<InsuranceAuditAlarmListBean.InsurancDataBean>) data;
        }
        notifyDataSetChanged();
    }

    /**
     * Child views of one inflated row, found once in getView and kept in the row's tag.
     */
    class Holder {
        public TextView  vCarCode;          //车牌号
        public TextView  vIllegalType;      //告警类型
        public TextView  vResponsbilityPeople;//责任人
        public ImageView vCarIcon;          //车辆图标
        public ImageView vDetail;           //详情
    }
}
