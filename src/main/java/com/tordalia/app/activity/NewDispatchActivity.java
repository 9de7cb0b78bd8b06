/*
 * Collects the details of a new vehicle dispatch order and posts it. The details are the pick-up
 * and drop-off addresses, the use and return times, a driver and a vehicle. A caller can preset
 * the car and driver through goNewDispatchActivity. Each picker screen is started for a result,
 * and onActivityResult stores its reply by request code. The steps must run in order: choosing a
 * driver needs both addresses and both times, and choosing a car needs a driver. Submitting needs
 * addresses, driver and vehicle; a successful reply returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.IdleDriverListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.VmgSubOriganBean;
import com.tordalia.app.fragment.ChooseAddressFragment;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.EmojiFilter;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewDispatchActivity extends BaseActivity implements View.OnClickListener {

    private Button vCancle;

    private TextView vUseCarTimeText;

    private TextView vbackTimeText;

    private TextView vDownCarText;

    private TextView vUpCarText;

    private TextView vUseCarLpno;

    private EditText vUseCarText;

    private EditText vTelText;

    private EditText vGoalText;

    private View vChooseDriver;

    private View	  vChooseCar;

    private TextView vDriveName;

    private String   mCarText;

    private String   mGoalText;

    private String   mTel;

    /**
     * Null until filled from intent extras or a picker result; checkNullData blocks submitting
     * while either is null.
     */
    private String   driverId, vehicleId;

    private Button   vSureBtn;

    /**
     * Null until the address picker returns; when set, each is handed back to the picker so it
     * opens on the current choice.
     */
    ChooseAddressFragment.AddressLoc startLoc;
    ChooseAddressFragment.AddressLoc endLoc;

    private String mToAddress, mFromAddress;
    //过滤表情
    InputFilter[]   filter         = { new EmojiFilter() };

    /**
     * Epoch milliseconds; 0 means the time has not been chosen yet, and checkData and chooseTime
     * rely on that.
     */
    long            mUseCarTime,mBackTime;

    /**
     * Gives minute precision; the formatted label text is also what gets posted as the order
     * times.
     */
    SimpleDateFormat       format=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());

    long currentTime;
    public static final int REQUEST_CODE = 257;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitles(R.string.new_dispatch);
        setContentView(R.layout.activity_new_dispatch);
        initView();
        initData();
        currentTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Serializable so it can travel as an intent extra; the vehicle field holds the vehicle id.
     */
    public static class Car implements Serializable{
        public String vehicle;
        public String lpno;

        public Car(String vehicleId,String lpno){
            this.vehicle = vehicleId;
            this.lpno = lpno;
        }
    }

    public static class Driver implements Serializable{
        public String driveId;
        public String driverName;

        public Driver(String driveId,String driverName){
            this.driveId = driveId;
            this.driverName = driverName;
        }
    }

    /**
     * Either argument may be null, since initData skips a missing extra; the caller gets its
     * result under request code 200.
     */
    public static void goNewDispatchActivity(Activity activity, Driver driver, Car car){
        Intent intent = new Intent(activity,NewDispatchActivity.class);
        intent.putExtra("car",car);
        intent.putExtra("driver",driver);
        activity.startActivityForResult(intent, 200);
    }

    private void initData(){
        Intent intent = getIntent();
        Car car = (Car) intent.getSerializableExtra("car");
        Driver driver = (Driver) intent.getSerializableExtra("driver");
        if(car!=null){
            vehicleId = car.vehicle;
            // An empty plate number leaves the label as the layout set it, while vehicleId is
            // still taken.
            if(!TextUtils.isEmpty(car.lpno)){
                vUseCarLpno.setText(car.lpno);
            }
        }

        if(driver!=null){
            driverId = driver.driveId;
            if(!TextUtils.isEmpty(driver.driverName))
            vDriveName.setText(driver.driverName);
        }
    }

    private void initView() {
        vCancle = (Button) findViewById(R.id.cancle);
        vChooseDriver = findViewById(R.id.select_driver);
        vUseCarText = (EditText) findViewById(R.id.use_car_man);
        vDownCarText = (TextView) findViewById(R.id.down_car_address);
        vUpCarText = (TextView) findViewById(R.id.up_car_address);
        vTelText = (EditText) findViewById(R.id.telephone);
        vGoalText = (EditText) findViewById(R.id.input_reconition);
        vUseCarTimeText = (TextView) findViewById(R.id.use_car_time);
        vbackTimeText = (TextView) findViewById(R.id.back_time);
        vChooseCar = findViewById(R.id.chooseCar);
        vUseCarLpno = (TextView) findViewById(R.id.car_lpno_name);
        vDriveName = (TextView)findViewById(R.id.driver_name);
        vSureBtn = (Button)findViewById(R.id.newdispatch);

        // Every clickable view shares this one listener, which onClick switches on view id.
        vUseCarText.setFilters(filter);
        vDownCarText.setFilters(filter);
        vGoalText.setFilters(filter);
        vUpCarText.setFilters(filter);
        vCancle.setOnClickListener(this);
        vChooseDriver.setOnClickListener(this);
        vUseCarTimeText.setOnClickListener(this);
        vbackTimeText.setOnClickListener(this);
        vDownCarText.setOnClickListener(this);
        vUpCarText.setOnClickListener(this);
        vChooseCar.setOnClickListener(this);
        vSureBtn.setOnClickListener(this);
    }

    private void chooseCar() {
        // A car can be picked only after a driver; otherwise a toast asks for one first.
        if (TextUtils.isEmpty(driverId)) {
            ToastMsg("请先选择司机！");
            return;
        }
        VmgSubOriganBean.SubOriganItem item = new VmgSubOriganBean.SubOriganItem();
        // The department id is used when present, otherwise the company id; both times go as the
        // labels' current text.
        if (!TextUtils.isEmpty(MyApplication.getPref().deptId)) {
            item.orgId = MyApplication.getPref().deptId;
        } else {
            item.orgId = MyApplication.getPref().corpId;
        }
        String startTime = vUseCarTimeText.getText().toString();
        String endTime = vbackTimeText.getText().toString();
        OrderChooseCarActivity.Instance(this, item, startTime, endTime, OrderChooseCarActivity.REQUEST_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle:
                finish();
                break;
            case R.id.select_driver:
                gotoSelectDriver();
                break;
            case R.id.use_car_time:
                chooseTime(R.id.use_car_time);
                break;
            case R.id.back_time:
                chooseTime(R.id.back_time);
                break;
            case R.id.up_car_address:
                Intent intent2 = new Intent(this,ChooseAddressActivity.class);
                // Passing the current pick-up point lets the picker start from it; the reply comes
                // back under UP_CAR_REQUEST_CODE.
                if(startLoc!=null){
                    intent2.putExtra("address",startLoc);
                }
                startActivityForResult(intent2,ChooseAddressActivity.UP_CAR_REQUEST_CODE);
                break;
            case R.id.down_car_address:
                Intent intent3 = new Intent(this,ChooseAddressActivity.class);
                if(endLoc!=null){
                    intent3.putExtra("address",endLoc);
                }
                startActivityForResult(intent3,ChooseAddressActivity.DOWN_CAR_REQUEST_CODE);
                break;
            case R.id.newdispatch:
                addVehicleOrder();
                break;
            case R.id.chooseCar:
                chooseCar();
        }
    }

    private void chooseTime(final int id) {
        new OFDatePicker(this, 3).showDate(new OFDatePicker.OnDateSetListener() {

            @Override
            public void onDateSet(Calendar date) {
                // The use time must come strictly before an existing return time. Example: with
                // the return set at 09:30, picking 10:00 shows tip2, and mUseCarTime is unchanged.
                // While mBackTime is 0, any use time is accepted.
                if (id == R.id.use_car_time) {
                    if (mBackTime > 0 && date.getTimeInMillis() >= mBackTime) {
                        ToastMsg(R.string.use_car_time_tip2);
                        return;
                    }
                    mUseCarTime = date.getTimeInMillis();
                    setParseText(vUseCarTimeText,mUseCarTime);
                } else if (id == R.id.back_time) {
                    // The return time must come strictly after the use time; while mUseCarTime is
                    // 0, any positive time passes.
                    if (date.getTimeInMillis() <= mUseCarTime) {
                        ToastMsg(R.string.use_car_time_tip3);
                        return;
                    }
                    mBackTime = date.getTimeInMillis();
                    setParseText(vbackTimeText,mBackTime);
                }
            }
        });
    }

    private boolean checkNullData(){
        // Checks only for null: empty id strings pass, and the times are not checked here.
        if(startLoc==null || endLoc == null || driverId == null || vehicleId == null){
            return false;
        }
        return true;
    }

    private void addVehicleOrder() {
        if (!checkNullData()) {
            ToastMsg("请填写完整信息!");
            return;
        }
        mCarText = vUseCarText.getText().toString();
        mGoalText = vGoalText.getText().toString();
        mTel = vTelText.getText().toString();
        // The time arguments are the labels' text as shown, not the millisecond fields.
        String data = PackagePostData.addVehicleOrderV2(MyApplication.getPref().userId, mGoalText, vUseCarTimeText.getText().toString(),
                vbackTimeText.getText().toString(), startLoc.address, endLoc.address, driverId, vehicleId, mCarText, mTel, null,
                startLoc.lng, startLoc.lat, endLoc.lng, endLoc.lat);
        // Posted through the base activity; the reply is matched in uiSuccess by the
        // "addVehicleOrder" name.
        netPost("addVehicleOrder", data, OFBaseBean.class);
    }

    private boolean checkData() {
        // Also refreshes the cached field texts as a side effect, though only the addresses and
        // times decide the result.
        mCarText = vUseCarText.getText().toString();
        mGoalText = vGoalText.getText().toString();
        mTel = vTelText.getText().toString();
        if (startLoc == null) {
            return false;
        } else if(endLoc == null){
            return false;
        } else if (mBackTime == 0) {
            return false;
        } else if (mUseCarTime == 0) {
            return false;
        }
        return true;
    }

    private void setParseText(TextView view,long time){
        view.setText(format.format(new Date(time)));
    }

    /** 选择司机 */
    private void gotoSelectDriver() {
        // On failure, the toast names the first missing item in this order: pick-up, drop-off, use
        // time, return time.
        if (checkData()) {
            ChooseDriverActivity.goChooseDriverActivity(this, vUseCarTimeText.getText().toString(), vbackTimeText.getText().toString());
        } else {
            if (startLoc == null) {
                ToastMsg("请输入上车地点");
            } else if (endLoc == null) {
                ToastMsg("请输入下车地点");
            }  else if (mUseCarTime == 0) {
                ToastMsg("请输入用车时间");
            } else if (mBackTime == 0) {
                ToastMsg("请输入返回时间");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (RESULT_OK == resultCode) {
            // A driver reply overwrites both ids. If it brings a vehicle, that plate is shown and
            // the car row stops taking clicks; if not, the plate is cleared and the row can be
            // clicked again.
            if (requestCode == ChooseDriverActivity.REQUEST_CODE) {
                IdleDriverListBean.DriverList driverListBean = (IdleDriverListBean.DriverList) data.getSerializableExtra("KEY_SERIAL_DATA");
                vehicleId = driverListBean.vehicleId;
                driverId = driverListBean.driverId;
                String driverName = driverListBean.driverName;
                String driverTel = driverListBean.driverPhone;
                // An empty driver id shows no_driver_data, but driverId has already been
                // overwritten above.
                if (!TextUtils.isEmpty(driverId)) {
                    vDriveName.setText(driverName);
                } else {
                    ToastMsg(R.string.no_driver_data);
                }
                if(!TextUtils.isEmpty(vehicleId)){
                    vUseCarLpno.setText(driverListBean.lpno);
                    vChooseCar.setClickable(false);
                }else {
                    vUseCarLpno.setText("");
                    vChooseCar.setClickable(true);
                }
            } else if(requestCode == ChooseAddressActivity.DOWN_CAR_REQUEST_CODE){
                // Each address reply replaces the earlier choice and its label.
                endLoc = (ChooseAddressFragment.AddressLoc) data.getSerializableExtra("address");
                vDownCarText.setText(endLoc.address);
            } else if(requestCode == ChooseAddressActivity.UP_CAR_REQUEST_CODE){
                startLoc = (ChooseAddressFragment.AddressLoc) data.getSerializableExtra("address");
                vUpCarText.setText(startLoc.address);
            } else if (requestCode == OrderChooseCarActivity.REQUEST_ID) {
                IdleDriverListBean.DriverList driverListBean = (IdleDriverListBean.DriverList) data.getSerializableExtra("KEY_SERIAL_DATA");
                vehicleId = driverListBean.vehicleId;
                vUseCarLpno.setText(driverListBean.lpno);
                if (!TextUtils.isEmpty(driverListBean.driverId)) {
                    driverId = driverListBean.driverId;
                    vDriveName.setText(driverListBean.driverName);
                }
            }
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        if("addVehicleOrder".equals(netMessageInfo.threadName)){
            ToastMsg(R.string.dispatch_success);
            // Tells the caller that an order was created before closing.
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }
}
