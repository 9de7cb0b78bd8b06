/*
 * Variant of the activity base built on FragmentActivity, without the title bar handling. onCreate
 * registers with ActivityStackManager and then builds a NetWorkHelp; onDestroy calls super and
 * then unregisters. The analytics agent is told about each pause and resume, and the request
 * wrappers and ui* callbacks follow the same pattern as BaseActivity.
 */
package com.tordalia.app.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.manager.ActivityStackManager;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements NetWorkHelpInterf {
    public String TAG = getClass().getSimpleName();
    protected NetWorkHelp mNetHelp;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getActivityManager().addActivity(this);
        mNetHelp = new NetWorkHelp(this, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getActivityManager().finishActivity(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the home/up item to a back press and consumes it by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void cancelNet(String key) {
        mNetHelp.cancelwhichNet(key);

    }

    public void showProgressHUD(int text, String key) {
        mNetHelp.showProgressHUD(getResources().getText(text).toString(), key);
    }

    public void showProgressHUD(String key) {
        mNetHelp.showProgressHUD("", key);
    }

    public void showProgressHUD(String key, DialogInterface.OnCancelListener listener) {
        mNetHelp.showProgressHUD("", key);
    }

    public void showProgressHUD(String text, String key) {
        mNetHelp.showProgressHUD(text, key);

    }

    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();

    }

    /**
     * Posts to MyApplication.APP_URL; the overload with a url uses the caller's address.
     */
    public void netPost(String threadName, String info, Class<?> clz) {
        mNetHelp.netPost(threadName, MyApplication.APP_URL, info, clz);
    }

    public void netPost(String threadName, String url, String info, Class<?> clz) {
        mNetHelp.netPost(threadName, url, info, clz);
    }

    public void netGet(String threadName, String url, Object info, Class<?> clz) {
        mNetHelp.netGet(threadName, url, info, clz);
    }

    @Override
    public void uiError(NetMessageInfo info) {
        if (info == null || info.responsebean == null) {
            return;
        }
        // The response is cast to OFBaseBean, so a response bean of any other type throws
        // ClassCastException here.
        String errorNote = ((OFBaseBean) info.responsebean).resultNote;
        Toast.makeText(BaseFragmentActivity.this, errorNote, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void uiFailure(NetMessageInfo info) {
        if (info != null) {
            // Uses errorsId rather than the errors text shown by the other bases.
            Toast.makeText(BaseFragmentActivity.this, info.errorsId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uiFinish(NetMessageInfo info) {
        // Dismisses the HUD when a request finishes; an override without super leaves it showing.
        mNetHelp.dismissHud();
    }

    @Override
    public void uiSuccess(NetMessageInfo info) {

    }

    @Override
    public void InterruptNet(String threadName) {

    }

    protected void createProgressDialog(int resId) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(resId));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    protected void hideProgressDialog() {
        // createProgressDialog must have run first, because pDialog is used without a null check.
        if (!this.isFinishing()) {
            pDialog.cancel();
        }
    }

    /**
     * The cast is unchecked; the caller's expected type decides it, and a mismatch fails where the
     * result is assigned.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
