package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.CarMessageAllTypeAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.MessageType;
import com.tordalia.app.fragment.MessageListFragment;

import java.util.List;

public class MessageListActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	private ImageView mTvMore;
	private PopupWindow mPopupWindow;
	private View mPopView;
	private List<MessageType> mMessageTypes;
	private CarMessageAllTypeAdapter mCarMessageAllTypeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_message);
		initView();
		initData();
	}

	private void initData() {
		setTitles(R.string.car_manager);
		handlerIntent(getIntent());
	}

	private void initView() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handlerIntent(intent);
	}

	private void handlerIntent(Intent intent) {
		String msgType = intent.getStringExtra("msgType");
		String vehicleId = intent.getStringExtra("vehicleId");
		MessageListFragment listFragment = MessageListFragment.getInstance(msgType, vehicleId);

		if (!TextUtils.isEmpty(msgType)) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, listFragment, "").commitAllowingStateLoss();
		}
	}

}
