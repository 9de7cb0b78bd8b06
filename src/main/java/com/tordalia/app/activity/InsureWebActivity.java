/*
 * Opens a web page in the base class's web view. The title and address come from the launching
 * intent's "title" and "url" extras, and the page is loaded into the weblayout container.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseWebActivity;

/**
 * 保险网页功能页
 */
public class InsureWebActivity extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.system_help_note);

        Intent intent = getIntent();
        intent.getStringExtra("rightFlag");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        setTitles(title);
        initWebView(R.id.weblayout).loadUrl(url);
    }
}
