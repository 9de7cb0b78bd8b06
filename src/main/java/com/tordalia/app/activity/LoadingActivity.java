/*
 * onCreate starts LoginActivity with AUTO_FILL set to true. When the isShowPrivacy flag in the
 * initial preferences is set, it then starts WebViewActivity in the PRIVACY category. Finally it
 * finishes, so the splash screen does not stay in the back stack. Because the privacy page starts
 * second, it appears above the login screen.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * Splash screen that forwards to LoginActivity and, on the first start (until the privacy page
 * has been shown), opens the privacy page over it; then it closes itself.
 */
public class LoadingActivity extends BaseActivity {
    /**
     * Extra key sent to LoginActivity with the value true.
     */
    public static final String AUTO_FILL = "autofill";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        intent.putExtra(AUTO_FILL, true);
        startActivity(intent);

        // Must run after the login start so that the privacy page lands on top of the login
        // screen.
        initData();
        finish();
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        super.uiSuccess(netMessageInfo);
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        super.uiError(netMessageInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void initData() {
        // Only the isShowPrivacy flag decides this, and nothing in this activity clears it.
        if (MyApplication.getInitPref().isShowPrivacy) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra(WebViewActivity.CATEGORY, WebViewActivity.PRIVACY));
        }
    }
}
