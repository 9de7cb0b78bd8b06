/*
 * Shows web content chosen by the int "category" extra. Terms of service and device purchase load
 * URLs held by the application, the privacy page loads a bundled asset, and a marketing article is
 * first fetched by newsId. For the article, uiSuccess fills the title, author and date header and
 * then loads the article's URL. Opening the privacy page also stores false under the isShowPrivacy
 * preference and calls the application's initUmeng.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.PrefenrenceKeys;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseWebActivity;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WebViewActivity extends BaseWebActivity {
	WebView webview;
	TextView marketing_detail_title;
	TextView marketing_detail_author;
	TextView marketing_detail_date;
	LinearLayout marketing_detail_title_lin;
	public static final String CATEGORY = "category";
	public static final int TERMS_OF_SERVICE = 1; // 服务条款
	public static final int EQUIPMENT_PURCHASES = 2;//设备购买
	public static final int PIC = 3;
	public static final int PRIVACY = 4;
	String newsId;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        marketing_detail_title = (TextView) findViewById(R.id.marketing_detail_title);
        marketing_detail_title_lin = (LinearLayout) findViewById(R.id.marketing_detail_title_lin);
        marketing_detail_date = (TextView) findViewById(R.id.marketing_detail_date);
        marketing_detail_author = (TextView) findViewById(R.id.marketing_detail_author);
        webview = initWebView(R.id.weblayout);

        Intent i = getIntent();
        // The default 0 matches no branch, so the screen keeps its layout and loads nothing.
        int kind = i.getIntExtra(CATEGORY, 0);
        if (TERMS_OF_SERVICE == kind) {
            setTitles(R.string.service_rule);
            webview.loadUrl(MyApplication.help_service_url);
        } else if(EQUIPMENT_PURCHASES == kind){
            setTitles(R.string.buy_device);
            webview.loadUrl(MyApplication.getInitPref().purchaseUrl);
        } else if (PIC == kind) {
			setTitles(R.string.marketingdetail_title);
			marketing_detail_title.setVisibility(View.VISIBLE);
			marketing_detail_title_lin.setVisibility(View.VISIBLE);
			// newsId must be set before getMarketingDetail, which sends it in the request.
			newsId = i.getExtras().getString("newsId");
			getMarketingDetail();
		} else if (PRIVACY == kind) {
			setTitles("隐私条款");
            webview.loadUrl("file:///android_asset/privacyitem1.html");
            // commit writes the preference synchronously before the application initialisation
            // that follows.
            InitPrefenrence.getSharedPreferences(this).edit().putBoolean(PrefenrenceKeys.isShowPrivacy, false).commit();
            MyApplication.getApp(this).initUmeng();
        }
    }
	public void getMarketingDetail() {
		String userId = MyApplication.getPref().userId;
		netPost("cmsInfo4zt", PackagePostData.cmsInfoDetail(newsId, userId, ""), ActivityInfoBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		ActivityInfoBean bean = (ActivityInfoBean) netMessageInfo.responsebean;
		Calendar calendar = Calendar.getInstance();
		// publishTime is read as year-month-day hours:minutes and shown as the date only, so the
		// time of day is dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		try {

			String title = bean.detail.infoTitle;
			String time = bean.detail.publishTime;
			String author = bean.detail.carrierDepteName;
			ArrayList<ActivityInfoBean.InfoContent> mInfoContent = bean.detail.infoContent;
			marketing_detail_title.setText(title);
			marketing_detail_author.setText(author);
			Date date;

			date = sdf.parse(time);
			calendar.setTime(date);
			marketing_detail_date.setText(sdf2.format(calendar.getTime()));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the article loads even when the date could not be parsed.
		webview.loadUrl(bean.detail.infoUrl);

	}
}
