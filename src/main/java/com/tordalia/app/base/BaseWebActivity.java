/*
 * Sets up a WebView found inside the view with the given id, along with its progress bar, and
 * returns it. The settings turn on JavaScript, DOM storage, the database, the app cache, zoom and
 * a wide viewport. Links with the listed app schemes and tel: go to other apps through intents,
 * while other URLs load in the view, and downloads are passed to an outside viewer. The progress
 * bar follows page loading, and the back key steps through the WebView history before it reaches
 * the activity.
 */
package com.tordalia.app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixmerio.xfinder4company.R;

public class BaseWebActivity extends BaseActivity {

    protected WebView initWebView(int id) {
		View view= findViewById(id);
        // Both the bar and the WebView must be children of the view with the given id; if either
        // is missing, the calls below fail with a null reference.
        final ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        final WebView mWebView = (WebView) view.findViewById(com.umeng.R.id.webView);
        mWebView.canGoBack();
        WebSettings webSettings = mWebView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);// 设置webView支持Javascript
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MB.
        webSettings.setAppCacheMaxSize(1024*1024*8);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setDatabaseEnabled(true);// 启动DataBase存储数据
        
        webSettings.setSupportZoom(true); 
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // setMixedContentMode exists only from API level 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {{
                    // taobao: URLs return false at once, which leaves the WebView to handle them.
                    if (url.startsWith("taobao:")) {
                            return false;
                    }

                    try {
                        if (url.startsWith("alipays:") || url.startsWith("weixin:") || url.startsWith("mqqapi:")) {
                            // 处理特殊页面
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            BaseWebActivity.this.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // If no app can handle the scheme, the exception is swallowed and the URL
                        // counts as handled, so the page stays where it is.
                        return true;// 屏蔽打开外部应用程序出错情况
                    }
                    
                    
                    // tel: opens the dialer with the number filled in; it does not place the call.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        BaseWebActivity.this.startActivity(intent);
                        return true;
                    }
                    view.loadUrl(url);
                    return false;
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is passed to whichever app handles ACTION_VIEW for it, so the
                // WebView itself stores nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                BaseWebActivity.this.startActivity(intent);
            }
        });
        
        setProgressBarIndeterminateVisibility(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the bar maximum set above. At 100
                // the bar hides, and any lower value makes it visible again, so a new page load
                // shows it once more.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of back is handled: it steps back in history when
                // possible and consumes the event; otherwise false lets the activity handle back
                // as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        
        return mWebView;
    }

}
