/*
 * Base activity that gives each screen shared networking, activity tracking, analytics and a title
 * bar. The title bar is either the support action bar or a custom view with id titleBar. onCreate
 * builds one NetWorkHelp with this activity as all three arguments and registers the activity with
 * ActivityStackManager. onDestroy releases the helper, then unregisters, then calls super.
 * Requests sent through the netPost/netGet wrappers report back through the ui* callbacks, which
 * dismiss the HUD or toast the server's note or error text.
 */
package com.tordalia.app.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.InitBean;
import com.tordalia.app.manager.ActivityStackManager;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.view.OrganizationalTitleBar;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity implements NetWorkHelpInterf, OrganizationalTitleBar.MenuItemListener {

    /**
     * Holds the runtime subclass's simple name, so each subclass gets its own tag without
     * overriding; the body-carrying netPost also passes it as the first argument.
     */
    public String TAG = getClass().getSimpleName();
    public NetWorkHelp mNetHelp;
    /**
     * Filled lazily by getOrganizationalTitleBar and stays null until a lookup finds R.id.titleBar
     * in the content view.
     */
    protected OrganizationalTitleBar organizationalTitleBar;
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before a subclass's onCreate body continues, so subclasses may send requests
        // right after calling super.onCreate.
        mNetHelp = new NetWorkHelp(this, this, this);
        ActivityStackManager.getActivityManager().addActivity(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Removes the action bar shadow, and only on API 21 and later.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                getSupportActionBar().setElevation(0);
            }
        }
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Hides whichever title bar is in use; if there is neither an action bar nor a titleBar view,
     * nothing happens.
     */
    protected void hideTitleBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        } else {
            OrganizationalTitleBar organizationalTitleBar = getOrganizationalTitleBar();
            if (organizationalTitleBar != null) {
                organizationalTitleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses hideTitleBar by the same rule: the action bar when present, otherwise the custom
     * bar if the layout has one.
     */
    protected void recorverTitleBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        } else {
            OrganizationalTitleBar organizationalTitleBar = getOrganizationalTitleBar();
            if (organizationalTitleBar != null) {
                organizationalTitleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null lookup is not cached, so calls made before setContentView return null and later calls
     * try again. Once found, the bar sends its menu clicks to menuClick here.
     */
    public OrganizationalTitleBar getOrganizationalTitleBar() {
        if (organizationalTitleBar == null) {
            organizationalTitleBar = (OrganizationalTitleBar) findViewById(R.id.titleBar);
            if (organizationalTitleBar != null)
                organizationalTitleBar.setMenucallBack(this);
        }

        return organizationalTitleBar;
    }

    public void setTitles(int resId) {
        setTitles(getString(resId));
    }

    /**
     * When an action bar exists the custom bar is never touched, even if the layout also contains
     * one.
     */
    public void setTitles(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            return;
        }
        OrganizationalTitleBar organizationalTitleBar = getOrganizationalTitleBar();
        if (organizationalTitleBar != null) {
            organizationalTitleBar.setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // The network helper is torn down before the activity leaves the stack manager and before
        // the framework destroy runs.
        mNetHelp.onDestroy();
        ActivityStackManager.getActivityManager().finishActivity(this);
        super.onDestroy();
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
        // The up arrow enabled in onCreate arrives as android.R.id.home; it is handled as a back
        // press and consumed by returning true.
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
     * Posts to the application-wide MyApplication.APP_URL; the overload taking a url sends to the
     * caller's address instead.
     */
    public void netPost(String threadName, String info, Class<?> clz) {
        mNetHelp.netPost(threadName, MyApplication.APP_URL, info, clz);
    }

    public void netPost(String threadName, String info, Class<?> clz, Object body) {
        mNetHelp.netPost(TAG, threadName, MyApplication.APP_URL, info, clz, body);
    }

    public void netPost(String threadName, String url, String info, Class<?> clz) {
        mNetHelp.netPost(threadName, url, info, clz);
    }

    public void netGet(String threadName, String url, Object info, Class<?> clz) {
        mNetHelp.netGet(threadName, url, info, clz);
    }

    @Override
    public void uiError(NetMessageInfo info) {
        // The error is toasted only when both info and its responsebean are non-null, and the
        // toast shows the server's resultNote; otherwise nothing is shown.
        if (info != null && info.responsebean!=null) {
            String errorMessage = info.responsebean.resultNote;
            Toast.makeText(BaseActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void uiFailure(NetMessageInfo info) {
        // Shows the failure's errors text as a short toast.
        if (info != null) {
            Toast.makeText(BaseActivity.this, info.errors, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uiFinish(NetMessageInfo info) {
        // Subclasses that override this without calling super leave the HUD on screen.
        mNetHelp.dismissHud();
    }

    @Override
    public void uiSuccess(NetMessageInfo info) {

    }

    @Override
    public void InterruptNet(String threadName) {

    }
    /**
     * Each call replaces pDialog, so a dialog created earlier is no longer reachable and
     * hideProgressDialog cancels only the latest one. The dialog cannot be dismissed by the user.
     */
    protected void createProgressDialog(int resId) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(resId));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    protected void hideProgressDialog() {
        // The dialog is cancelled only while the activity is not finishing, and only once one was
        // created.
        if (!this.isFinishing() && pDialog != null) {
            pDialog.cancel();
        }
    }
    /**
     * 初始化机构
     */
    protected void initOrganzationBar() {
    }
    /**
     * Stores the init response in the InitPrefenrence preferences; if detail is null nothing is
     * written. The image base URL is VecIconDomain followed by VecIconPath, so domain "d" and path
     * "/p/" give "d/p/".
     */
    protected void saveDataToShareperference(InitBean bean) {
        InitBean.Detail detail = bean.detail;
        if(detail!=null){
            if (detail.sysConfig != null) {
                MyApplication.setImageBaseUrl(detail.sysConfig.VecIconDomain + detail.sysConfig.VecIconPath);
            }

            // Every value goes through one editor and is written at once by the commit below,
            // which writes synchronously on the calling thread.
            final SharedPreferences.Editor shareperference = InitPrefenrence.getSharedPreferences(getApplicationContext()).edit();
            shareperference.putString("emailMsg", detail.emailMsg);
            shareperference.putString("smsMsg", detail.smsMsg);
            shareperference.putString("browserPrompt", detail.browserPrompt);
            InitBean.SysConfig sysConfig = detail.sysConfig;
            if (sysConfig != null) {
                shareperference.putString("domain", sysConfig.Domain);
                shareperference.putString("apiURL", sysConfig.ApiURL);
                shareperference.putString("poiIconPath", sysConfig.PoiIconPath);

                shareperference.putString("vecIconDomain", sysConfig.VecIconDomain);
                shareperference.putString("vecIconPath", sysConfig.VecIconPath);

                shareperference.putString("insuranceLogoPath", sysConfig.InsuranceLogoPath);

                shareperference.putString("appLogoPath", sysConfig.AppLogoPath);
                shareperference.putString("saasApiVersion", sysConfig.saasApiVersion);

                shareperference.putString("buildTime", sysConfig.buildTime);
                shareperference.putString("showStore", sysConfig.showStore);
                shareperference.putString("examAmount", sysConfig.examAmount);
                shareperference.putString("backHomeExam", sysConfig.backHomeExam);
                shareperference.putString("examTime", sysConfig.examTime);
                shareperference.putString("moreExamDetail", sysConfig.moreExamDetail);
                shareperference.putString("rescuePhone", sysConfig.rescuePhone);
                shareperference.putString("bdMoreExamDetail", sysConfig.bdMoreExamDetail);
                shareperference.putString("pinganNavi", sysConfig.pinganNavi);
                shareperference.putString("picShowInterval", sysConfig.picShowInterval);
                shareperference.putString("purchaseUrl", sysConfig.purchaseUrl);
                // This value comes from detail rather than sysConfig, yet it is written only when
                // sysConfig is non-null.
                shareperference.putString("czgAppShareHtml", detail.czgAppShareHtml);
            }
            shareperference.commit();
        }

    }
    @Override
    public void menuClick(int id) {
        // Only the left menu item is handled, and it finishes the activity; any other id is
        // ignored.
        switch (id) {
            case R.id.left_menu:
                finish();
                break;

            default:
                break;
        }

    }
    protected void ToastMsg(int id){
        Toast.makeText(this,getString(id),Toast.LENGTH_SHORT).show();
    }
    protected void ToastMsg(String info){
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
    }

}
