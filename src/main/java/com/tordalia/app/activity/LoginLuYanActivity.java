package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.utils.Logs;
import com.tordalia.roadlens.entity.CarInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginLuYanActivity extends BaseActivity{
	
	private Button loginBtn;
	CarInfo car;
	private String mScan;
	String pushId = null,deviceId = null;
	private TextView tx_cancelLogin,tx_content;
	private static int helprequestCode = 300;
	private boolean isFirst=true;
	private LinearLayout ll_1,ll_2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_luyan);
        setTitles(getString(R.string.login));
        loginBtn = (Button) findViewById(R.id.btn_login);
        tx_cancelLogin = (TextView)findViewById(R.id.tx_cancelLogin);
        tx_content = (TextView)findViewById(R.id.tx_content);
        
        ll_1 = (LinearLayout)findViewById(R.id.ll_1);
        ll_2 = (LinearLayout)findViewById(R.id.ll_2);
        
        String scan = getIntent().getStringExtra("scan");
        Logs.d("tester", "scan:"+scan);
        
        boolean isURL = isUrl(scan);
        if (isURL) {
        	// a scanned login link carries a pushId parameter; any other link is just opened
        	boolean hasPushId=Pattern.compile("(\\?|&)pushId=([^&?]*)").matcher(scan).find();
			if (hasPushId) {
				ll_1.setVisibility(View.VISIBLE);
	    		ll_2.setVisibility(View.GONE);
	    		mScan = scan;
			} else {
				Intent intent = new Intent(LoginLuYanActivity.this, InsureWebActivity.class);
    			intent.putExtra("title", getResources().getString(R.string.Link_address));
    			intent.putExtra("url",scan);
    			startActivity(intent);
    			finish();
			}
        }
        
        if (!TextUtils.isEmpty(mScan)) {
        	String[] parts = mScan.split("&");
    		try {
    			if (parts.length==3) {
    				int pushIdAt = parts[0].indexOf("pushId=");
    				if (pushIdAt != -1) {
    					pushId = parts[0].substring(pushIdAt + "pushId=".length());
    				}
    				int deviceIdAt = parts[1].indexOf("deviceId=");
    				if (deviceIdAt != -1) {
    					deviceId = parts[1].substring(deviceIdAt + "deviceId=".length());
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
        
        loginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
            	if (!TextUtils.isEmpty(pushId)&&!TextUtils.isEmpty(deviceId)) {
					driverBindMirror(MyApplication.getPref().userId, pushId, deviceId);
				}
            }
        });
        
        tx_cancelLogin.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
        
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			isFirst = false;
		}
	}
    
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2){
    	super.onActivityResult(arg0, arg1, arg2);
    }
    
    private void driverBindMirror(String userId,String pushId,String deviceId) {
    	showProgressHUD("", "driverBindMirror");
        netPost("driverBindMirror", PackagePostData.driverBindMirror(userId, pushId, deviceId), OFBaseBean.class);
    }
    
    @Override
    public void uiSuccess(NetMessageInfo msgInfo){
		super.uiSuccess(msgInfo);
		if("driverBindMirror".equals(msgInfo.threadName)){
			finish();
		}
	}

	public static boolean isUrl(String url) {
        if(url == null) return false;
		String regex="^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(url);
        boolean isMatch = matcher.matches();
        return isMatch;
	}
    
}
