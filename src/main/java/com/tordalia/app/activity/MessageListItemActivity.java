package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.MessageListFragment;

public class MessageListItemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list_item);
		String msgType = getIntent().getStringExtra("msgType");
		String vehicleId = getIntent().getStringExtra("vehicleId");
		MessageListFragment simpleFragment = MessageListFragment.getInstance(msgType, vehicleId);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout, simpleFragment, "msgType").commitAllowingStateLoss();
	}

	public static void instance(Context context, String msgType, String vehicleId, int flags) {
		Intent intent = new Intent(context, MessageListItemActivity.class);
		intent.setFlags(flags);
		intent.putExtra("msgType", msgType);
		intent.putExtra("vehicleId", vehicleId);
		context.startActivity(intent);
	}

}
