/*
 * Shows one fragment in portrait under the title extra: DownloadedFragment when the type extra
 * equals Constants.TYPE_FRAGMENT_DOWN, DownloadedListFragment for any other value, with the data
 * extra passed on through setSerializable.
 */
package com.tordalia.roadlens.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tordalia.app.base.BaseActivity;
import com.tordalia.roadlens.Constants;

/**
 * Portrait screen that shows one roadlens fragment, chosen by BaseFragment.startVerticalActivity.
 */
public class VerticalActivity extends BaseActivity {
    static final String KEY_TITLE = "title";
    static final String KEY_TYPE = "type";
    static final String KEY_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitles(getIntent().getStringExtra(KEY_TITLE));
        // Only on a fresh start; after recreation, the fragment manager has already restored the
        // fragment it held.
        if (savedInstanceState == null) {
            BaseFragment fragment;
            // A missing type extra reads as 0.
            if (getIntent().getIntExtra(KEY_TYPE, 0) == Constants.TYPE_FRAGMENT_DOWN) {
                fragment = new DownloadedFragment();
            } else {
                fragment = new DownloadedListFragment();
            }
            fragment.setSerializable(getIntent().getSerializableExtra(KEY_DATA));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
