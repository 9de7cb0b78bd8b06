/*
 * Shows the electronic fences fetched from the server and offers three actions: a tap opens a
 * fence for editing, a long press asks for confirmation and deletes it, and the menu adds a new
 * one. Each onResume builds a fresh adapter and requests the list. uiSuccess routes each reply by
 * the thread name given to netPost, either "listEfence" or "deleteEfence". mEfenceList holds the
 * server rows, and intentTo holds the position last touched, which the click handlers, the
 * confirmation dialog and the delete request share. The delete reply carries that position back,
 * so the row is removed locally without refetching.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.FenceListAdapter;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.EFenceListBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;

import java.io.Serializable;
import java.util.List;

public class FenceListActivity extends BaseActivity {
	private ListView vFenceListView;
	private FenceListAdapter mFenceListAdapter;

	private OFAlertDialog dialog;

	/**
	 * Page size sent with the list request. pageNo stays 0 in this class, so only the first page
	 * of up to 10 fences is requested.
	 */
	private int pageNum = 10;
	private int pageNo = 0;
	private EFenceListBean eFenceListBean;

	/**
	 * Values of the "list_type" extra that tell AddEfenceActivity whether it is creating a fence
	 * or editing one.
	 */
	public static final String ADD_FENCE = "addFence";
	public static final String EDIT_FENCE = "editFence";

	private List<EFenceListBean.EfenceBean> mEfenceList;

	/**
	 * Position of the row last clicked or long-clicked. The dialog's confirm button is registered
	 * once and has no row of its own, so it reads this field when pressed.
	 */
	private int intentTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence_list);
		
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		// The list is reloaded on every resume, so coming back from AddEfenceActivity after an add
		// or edit shows the server's current fences.
		initData();
		super.onResume();
	}

	private void initView() {
		setTitles(R.string.elect_fence);
		vFenceListView = (ListView) findViewById(R.id.efence_listView);
		dialog = new OFAlertDialog(this);
		dialog.setTitle(R.string.warn);
		
	}

	private void initData() {
		// A new adapter is set each time, which drops whatever rows were shown before the reload.
		mFenceListAdapter = new FenceListAdapter(this);
		vFenceListView.setAdapter(mFenceListAdapter);
		fenceListFromNet(true);
	}

	private void setListener() {
		vFenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				intentTo = index;
				Intent intent = new Intent();
				intent.setClass(FenceListActivity.this, AddEfenceActivity.class);
				Bundle args = new Bundle();
				args.putString("list_type", EDIT_FENCE);
				// The fence bean is cast to Serializable so it can travel in the Bundle. Rows
				// exist only after a listEfence reply has filled mEfenceList and the adapter.
				args.putSerializable("fence_detail", (Serializable) mEfenceList.get(intentTo));
				intent.putExtras(args);
				startActivity(intent);
			}
		});

		vFenceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
				intentTo = index;
				EFenceListBean.EfenceBean efName = mEfenceList.get(index);
				dialog.setTitles(R.string.warn);
				String sure_delete_fence_temp = getResources().getString(R.string.sure_delete_fence);
				// The resource string is a format pattern, and the fence's name fills its
				// placeholder.
				String sure_delete_fence = String.format(sure_delete_fence_temp, efName.efenceName);
				dialog.setMessage(sure_delete_fence);
				dialog.show();
				// Returning true consumes the long press, so the plain item click does not also
				// open the editor.
				return true;
			}
		});

		dialog.setPositiveButton(R.string.make_sure, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteEfenceItem(intentTo);
			}
		});
		dialog.setNeutralButton("");
		dialog.setNegativeButton(com.tordalia.oxygen2.R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	public void fenceListFromNet(boolean show) {
		if (show) {
			showProgressHUD("listEfence");
		}
		String packageData = PackagePostData.fenceListFromNet(pageNo, pageNum);
		netPost("listEfence", packageData, EFenceListBean.class);
	}

	public void deleteEfenceItem(int index) {
		String efenceId = mEfenceList.get(intentTo).efenceId;
		showProgressHUD("deleteEfence");
		String pack = PackagePostData.fenceDel(efenceId);
		// The position is passed as the extra argument so it comes back in netMessageInfo.object
		// of the deleteEfence reply.
		netPost("deleteEfence", pack, OFBaseBean.class, index);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if (netMessageInfo.threadName.equals("listEfence")) {
			eFenceListBean = (EFenceListBean) netMessageInfo.responsebean;
			// A null bean leaves the previous list and adapter contents as they were.
			if (eFenceListBean != null) {
				mEfenceList = eFenceListBean.detail.efenceList;
				mFenceListAdapter.setDataSources(mEfenceList);
			}
		} else if (netMessageInfo.threadName.equals("deleteEfence")) {
			dialog.cancel();
			// Unboxing to a primitive int makes remove drop the element at that position, not an
			// equal object. For example, position 2 removes the third fence.
			int index = (Integer) netMessageInfo.object;
			mEfenceList.remove(index);
			mFenceListAdapter.setDataSources(mEfenceList);
		}
		super.uiSuccess(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.action_add_fence, 0, R.string.add_fence), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add_fence:
			// For a leader the handler returns false at once and the add screen is not opened.
			if (Utils.isLeader(this)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClass(FenceListActivity.this, AddEfenceActivity.class);
			Bundle args = new Bundle();
			args.putString("list_type", ADD_FENCE);
			intent.putExtras(args);
			startActivity(intent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
