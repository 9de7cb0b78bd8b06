/*
 * Shows a department's sub-departments and vehicles in one list, filled from the "mobVecTree"
 * request, and hosts a voice button bound to VoiceConnectService. getInstance stores the arguments
 * and onAttach reads them back. onCreateView builds the list, the footer and the service binding,
 * and onActivityCreated posts the request. The reply reaches uiSuccess or uiError. showVehicleList
 * refills the adapter's position-keyed data map with header rows and data rows in display order.
 * Tapping a row opens a vehicle map or a department map, chosen by the row's showtype.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.LocationServiceMapActivity;
import com.tordalia.app.activity.ShowVehicleMapActivity;
import com.tordalia.app.adapter.VehicleListAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.MobVecTreeBean;
import com.tordalia.app.bean.VehicleListRow;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.MyFootView;
import com.tordalia.app.voice.RecordVoiceView;
import com.tordalia.app.voice.VoiceConnectService;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class VehilceListFragment extends BaseFragment {
    /**
     * Raw argument values; mDeptName is overwritten with the preference value in initVoice when it
     * is empty.
     */
    private String mDepartmentId, mDeptName;
    /**
     * Footer under the rows that carries status text: all loaded, no data, or the server's error
     * note.
     */
    private MyFootView footView = null;
    private RecordVoiceView vVoiceBtn;
    VoiceConnectService voiceService;
    private ListView vehicleList;
    private VehicleListAdapter vehicleListAdapter;
    int prevMode = 0;
    private int mode;
    /**
     * Holds the isMuilt flag last reported by the adapter's item callback.
     */
    boolean isTrack = false;
    /**
     * Department used both for the request and for the voice button; initVoice resolves it before
     * getVehiceList runs, so the request sees the resolved value.
     */
    String deptId = "";
    
    @Override
    public void onAttach(Activity activity) {
        // getArguments is expected to be non-null, so the fragment has to be created through
        // getInstance or given the same keys.
        Bundle bundle = getArguments();
        mDepartmentId = bundle.getString("mDepartmentId");
        mDeptName = bundle.getString("mDeptName");
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View divide = inflater.inflate(R.layout.activity_vehicle_list, null);
        // initView runs here, so the list, the adapter and the footer exist before
        // onActivityCreated posts the request.
        initView(divide);
        
        return divide;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted after initView, so deptId is resolved and the footer and adapter are ready when
        // the reply arrives.
        getVehiceList();
    }
    
    public static VehilceListFragment getInstance(String mDepartmentId, String mDeptName) {
        VehilceListFragment fragment = new VehilceListFragment();
        
        Bundle args = new Bundle();
        // Keys must match the ones onAttach reads.
        args.putString("mDepartmentId", mDepartmentId);
        args.putString("mDeptName", mDeptName);
        fragment.setArguments(args);
        return fragment;
    }
    
    private void initView(View divide) {
        vehicleList = (ListView) divide.findViewById(R.id.vehicleList);
        vVoiceBtn = (RecordVoiceView) divide.findViewById(R.id.voice_view);
        footView = new MyFootView(getActivity());
        // Needs vVoiceBtn, so it must come after the view lookups above.
        initVoice();
        // Not selectable, and added before setAdapter as older platform versions require, so list
        // positions 0..n-1 stay aligned with the data map keys.
        vehicleList.addFooterView(footView, null, false);
        
        vehicleListAdapter = new VehicleListAdapter(vehicleList.getContext(), vehicleList);
        vehicleListAdapter.setVehicleListItemClickListenerr(detaliListen);
        vehicleList.setAdapter(vehicleListAdapter);
        vehicleList.setOnItemClickListener(clickItemListener);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initVoice.
        getContext().unbindService(connection);
    }
    
    private void initVoice() {
        // An empty argument falls back to the stored preference: getInstance("", "") uses the
        // preference deptId and deptName.
        if (AndroidUtils.isStringEmpty(mDepartmentId))
            deptId = MyApplication.getPref().deptId;
        else
            deptId = mDepartmentId;
        if (AndroidUtils.isStringEmpty(mDeptName))
            mDeptName = MyApplication.getPref().deptName;
        Intent intent = new Intent(getContext(), VoiceConnectService.class);
        // BIND_AUTO_CREATE starts the service if needed; the button only gets its service and
        // department data later, in onServiceConnected.
        getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        vVoiceBtn.setPremissionCallBack(new RecordVoiceView.PremissionCallBack() {
            @Override
            public void grantpremission() {
                // Request code 100; the result is handled in onRequestPermissionsResult.
                requestPermissions(RecordVoiceView.mPermissions,100);
            }
        });
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        // Checks every result whatever the request code. One denial is enough to show the toast.
        // An empty array, as with a cancelled request, leaves isAllGranted true and shows nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        
        if (!isAllGranted) {
            Toast.makeText(getContext(), "语音需要权限", Toast.LENGTH_LONG).show();
            
        }
    }
    private ServiceConnection connection = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to VoiceConnectService.VoiceBinder, so the service must hand out
            // that type. The button then gets the deptId and mDeptName already resolved in
            // initVoice.
            voiceService = ((VoiceConnectService.VoiceBinder) service).getService();
            vVoiceBtn.setService(voiceService);
            vVoiceBtn.setDeptId(deptId);
            vVoiceBtn.setCorpId(MyApplication.getPref().corpId);
            vVoiceBtn.setDeptName(mDeptName);
        }
    };
    
    
    
    VehicleListAdapter.VehicleListItemClickListener detaliListen = new VehicleListAdapter.VehicleListItemClickListener() {
        
        @Override
        public void onClick(String deptId, String departMentName, boolean isMuilt) {
            // deptId and departMentName are ignored; only the flag is kept.
            isTrack = isMuilt;
        }
    };
    
    AdapterView.OnItemClickListener clickItemListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions equal data map keys because rows are put under keys 0..n-1 in display
            // order. Header rows have showtype 0 and match neither branch, so tapping them does
            // nothing.
            VehicleListRow vehicleListRow = (VehicleListRow) vehicleListAdapter.getDataMap().get(position);
            if (vehicleListRow != null) {
                if (vehicleListRow.showtype == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShowVehicleMapActivity.class);
                    intent.putExtra("vehicleId", vehicleListRow.objId);
                    // Rows with objType 5 are titled by driver name; analyzeVehicleData also
                    // copies that name into lpno for them.
                    if(vehicleListRow.objType != 5){
                        intent.putExtra("vehicleName", vehicleListRow.lpno);
                    }else{
                        intent.putExtra("vehicleName", vehicleListRow.driverName);
                    }
                    startActivity(intent);
                    
                } else if (vehicleListRow.showtype == 2) {
                    // showtype 2 rows are the department rows built in showEnterpriceList.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LocationServiceMapActivity.class);
                    intent.putExtra("mDeptId", vehicleListRow.deptId);
                    intent.putExtra("deptName", vehicleListRow.deptName);
                    startActivity(intent);
                    
                }
            }
        }
    };
    
    
    
    public void returnDefault() {
        // Called before each refill so the list only shows the latest response.
        vehicleListAdapter.clear();
        vehicleListAdapter.notifyDataSetChanged();
    }
    
    
    public void getVehiceList() {
        // "mobVecTree" is also the threadName that uiSuccess and uiError match on; the reply is
        // parsed into MobVecTreeBean.
        netPost("mobVecTree", PackagePostData.mobVecTree(deptId), MobVecTreeBean.class);
    }
    
    public void showVehicleList(MobVecTreeBean mobVecTreeBean) {
        // Builds sections in order: departments first, then vehicles, each under its own header
        // row. With 2 orgs and 3 vehicles the keys are 0 header, 1–2 departments, 3 header, 4–6
        // vehicles. The footer's all-loaded text is replaced when both lists are empty. Any
        // exception, such as a null detail, ends in showErrorJson.
        returnDefault();
        footView.showGetOverText(getResources().getString(R.string.getalldata));
        Map<Integer, Object> dataMap = vehicleListAdapter.getDataMap();
        boolean hasData = false;
        try {
            if (mobVecTreeBean.detail.orgList != null && mobVecTreeBean.detail.orgList.size() > 0) {
                showEnterpriceList(mobVecTreeBean, dataMap);
                hasData = true;
            }
            if (mobVecTreeBean.detail.vehicleList != null && mobVecTreeBean.detail.vehicleList.size() > 0) {
                showMyVehicleList(mobVecTreeBean, dataMap);
                hasData = true;
            }
            if (!hasData) {
                footView.showGetOverText("该用户没有可看的部门和车辆列表");
            }
            // One notify after both sections are added.
            vehicleListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorJson();
        }
    }
    
    private void showEnterpriceList(MobVecTreeBean mobVecTreeBean, Map<Integer, Object> dataMap) throws JSONException {
        VehicleListRow vehicleListRowTeam = new VehicleListRow("子部门", 0);
        // The next key is dataMap.size(), which keeps keys contiguous as long as the map holds
        // keys 0..size-1 only.
        dataMap.put(dataMap.size(), vehicleListRowTeam);
        if (mobVecTreeBean.detail.orgList != null && mobVecTreeBean.detail.orgList.size() != 0) {
            ArrayList<MobVecTreeBean.OrginBean> orgList = mobVecTreeBean.detail.orgList;
            for (int i = 0; i < orgList.size(); i++) {
                MobVecTreeBean.OrginBean bean = orgList.get(i);
                String deptName = bean.deptName;
                // This local shadows the field; the fragment's deptId is not changed.
                String deptId = bean.deptId;
                VehicleListRow vehicleListRow = new VehicleListRow(deptId, deptName, 2);
                dataMap.put(dataMap.size(), vehicleListRow);
            }
        }
    }
    
    private void showMyVehicleList(MobVecTreeBean mobVecTreeBean, Map<Integer, Object> dataMap) {
        // Has its own catch, so a failure here shows the error toast and returns normally. The
        // caller still notifies, and rows added before the failure stay in the list.
        try {
            VehicleListRow vehicleListRowTeam = new VehicleListRow("部门车辆", 0);
            dataMap.put(dataMap.size(), vehicleListRowTeam);
            analyzeVehicleData(mobVecTreeBean.detail.vehicleList, dataMap, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorJson();
        }
        
    }
    
    
    /**
     * Only type 0 puts rows into dataMap; any other type builds the rows and drops them.
     */
    public void analyzeVehicleData(ArrayList<MobVecTreeBean.TreeVehicleBean> vehicleList, Map<Integer, Object> dataMap, int type) {
        // kept across iterations: other object types reuse the previous icon
        String imageUrl = "person";
        for (int i = 0; i < vehicleList.size(); i++) {
            MobVecTreeBean.TreeVehicleBean treeVehicle = vehicleList.get(i);
            String id = treeVehicle.objId;
            int showtype = treeVehicle.objType;
            String speed = treeVehicle.speed;
            String posStat = Utils.getPosStatValue(treeVehicle.onlineStatus);
            String currentUser = treeVehicle.curUser;
            // objType 1 gets an icon URL made of the icon domain, the icon path and the picture
            // name; objType 2 uses "person".
            if (showtype == 1) {
                imageUrl = MyApplication.getInitPref().vecIconDomain + MyApplication.getInitPref().vecIconPath + treeVehicle.picture;
            } else if (showtype == 2) {
                imageUrl = "person";
            }
            try {
                int direction = treeVehicle.direction;
            } catch (Exception e2) {
            }
            @SuppressWarnings("unused")
            float longtitude = treeVehicle.longitude;
            @SuppressWarnings("unused")
            float latitude = treeVehicle.latitude;
            String lpn = treeVehicle.lpno;
            String licenceNo = treeVehicle.lpno;
            String idName = treeVehicle.idName;
            // A null or empty idName falls back to the plate number.
            if (idName == null || ("".equals(idName))) {
                idName = lpn;
            }
            
            int liveMediaNum = treeVehicle.hasAlarmMsg;
            String driverName = treeVehicle.driverName;
            String driverPhone = treeVehicle.driverTelephone;
            if ("".equals(driverName) || driverName == null) {
                if ("".equals(driverPhone) || driverPhone == null) {
                    
                }
            }
            VehicleListRow vehicleListRow = new VehicleListRow(id, licenceNo, idName, "", "", imageUrl, 1, posStat, 1, false, false, "",
                    currentUser);
            vehicleListRow.corpName = treeVehicle.corpName;
            vehicleListRow.objType = treeVehicle.objType;
            vehicleListRow.driverName = treeVehicle.driverName;
            // For objType 5 the plate field shows the driver name, matching the title used on tap.
            if (vehicleListRow.objType == 5) {
                vehicleListRow.lpno = vehicleListRow.driverName;
            }
            if (type == 0) {
                // Appends under the next free key, after any rows already in the map.
                dataMap.put(dataMap.size(), vehicleListRow);
            }
        }
    }
    
    
    public void showErrorJson() {
        // Short toast with the errjsondata resource text.
        Toast.makeText(getActivity(), getResources().getString(R.string.errjsondata), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        super.uiSuccess(netMessageInfo);
        // Only replies tagged "mobVecTree" are handled; responsebean is cast to MobVecTreeBean.
        if (netMessageInfo.threadName.equals("mobVecTree")) {
            showVehicleList((MobVecTreeBean) netMessageInfo.responsebean);
        }
    }
    
    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        super.uiError(netMessageInfo);
        if (netMessageInfo.threadName.equals("mobVecTree")) {
            // The error reply is expected to carry a MobVecTreeBean; its resultNote becomes the
            // footer text.
            MobVecTreeBean bean = (MobVecTreeBean) netMessageInfo.responsebean;
            footView.showGetOverText(bean.resultNote);
        }
    }
}
