/*
 * Shows a merchant mall page in a WebView whose URL is fetched from the server. onCreate sets up
 * the web view and posts "queryActiveMerchantUrl", and uiSuccess loads the returned URL. If the
 * reply has no detail or no URL, nothing is loaded.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseWebActivity;
import com.tordalia.app.bean.QueryActiveMerchantUrlBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.net.NetMessageInfo;

public class ShopMallWebActivity extends BaseWebActivity {

	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_shop_mall);
		setTitles("汽服商城");
		// The web view must exist before the request is sent, because uiSuccess loads the URL into
		// it.
		webView = initWebView(R.id.weblayout);
		queryActiveMerchantUrl();
	}

	private void queryActiveMerchantUrl() {
        String promptMsg = PackagePostData.queryActiveMerchantUrl();
		showProgressHUD("","queryActiveMerchantUrl");
		netPost("queryActiveMerchantUrl", promptMsg, QueryActiveMerchantUrlBean.class);
	}
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		if ("queryActiveMerchantUrl".equals(netMessageInfo.threadName)) {
            QueryActiveMerchantUrlBean bean = (QueryActiveMerchantUrlBean)netMessageInfo.responsebean;
			// A missing detail or a null or empty URL leaves the web view as it is, with no
			// message to the user.
			if (bean.detail != null && bean.detail.activeMerchantUrl != null && !TextUtils.isEmpty(bean.detail.activeMerchantUrl)) {
                String url = bean.detail.activeMerchantUrl;
				webView.loadUrl(url);
			}
		}
	}


}
