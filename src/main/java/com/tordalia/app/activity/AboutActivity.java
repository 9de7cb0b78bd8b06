package com.tordalia.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView mVersion, mCopyRight_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_help_about);
        setTitles(R.string.about);
        mVersion = (TextView) findViewById(R.id.version);
        PackageInfo info;
        try {
            // Reads the app's versionName; if the package is not found, the stack trace is printed
            // and the screen still loads.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersion.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.company_icon, 0, 0, 0);
        // The text built here is what the version view finally shows: a leading space, the version
        // label, then MyApplication.version.
        StringBuffer sb = new StringBuffer(" ");
        sb.append(getString(R.string.version));
        sb.append(MyApplication.version);
        mVersion.setText(sb.toString());
        mCopyRight_text = (TextView) findViewById(R.id.shelp_copyright_text);
        mCopyRight_text.setText(getString(R.string.copyright_text));
    }

}
