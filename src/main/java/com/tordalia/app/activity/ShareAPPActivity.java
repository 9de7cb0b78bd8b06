/*
 * About screen that shows the app version and an always-visible share action. Tapping the action
 * shares a fixed promotional text followed by czgAppShareHtml from the init preferences through
 * AndroidUtils.ShareSDK.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.util.AndroidUtils;

public class ShareAPPActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("v" + MyApplication.version);
		setTitles("关于车掌柜APP");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id R.id.dispatch is what onOptionsItemSelected checks to start sharing.
		MenuItem item2 = menu.add(0, R.id.dispatch, 0, R.string.action_bar_picture_title).setIcon(R.drawable.share_app);
		MenuItemCompat.setShowAsAction(item2, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.dispatch) {
			String shareCotent = "一款有魔力的软件，让您轻轻松松管理车队~" + MyApplication.getInitPref().czgAppShareHtml;
			AndroidUtils.ShareSDK(ShareAPPActivity.this, getString(R.string.share), null, shareCotent);
		}
		return super.onOptionsItemSelected(item);
	}

}
