/*
 * Hosts a sliding side menu that holds a location-service fragment, and passes network calls,
 * progress dialogs and result callbacks to one NetWorkHelp that uses this activity as its callback
 * target. onCreate sets the title, builds the helper and inflates the behind layout. It then
 * either adds a new fragment or reattaches the restored one. The menu, subdepartment and title
 * methods all delegate to that fragment, so they need onCreate to have run first. Subclasses send
 * requests through netPost or netGet and override the ui callbacks. By default, errors are shown
 * as toasts and the dialog closes when a request finishes.
 */
package com.tordalia.app.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.SubDept;
import com.tordalia.app.fragment.LocationServiceBehindFragment;
import com.tordalia.app.view.TreeView;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:创建右滑菜单栏的基类Activity.
 */
public class BaseSlideMenuActivity extends SlidingFragmentActivity implements NetWorkHelpInterf{

    /**
     * Set in onCreate, either newly created or looked up after recreation; every delegating method
     * below dereferences it, so calling one before onCreate fails with a null reference.
     */
    protected LocationServiceBehindFragment mFrag;
    /**
     * Title resource passed in by the subclass constructor and applied in onCreate.
     */
    private int mTitleRes;
    
    public SlidingMenu slideMenu;          //滑动菜单控制器
    private ArrayList<SubDept> choosedSubDept;
    
    /**
     * Read once in onCreate, when the fragment is created; changing it afterwards does not reach a
     * fragment that already exists.
     */
    private int  carOrDepartStaus;        //车组或者车的状态

    /**
     * Created in onCreate with this activity as both context and callback, so the ui methods below
     * receive its results.
     */
    public NetWorkHelp        mNetHelp;

    public BaseSlideMenuActivity(int titleRes){
        mTitleRes = titleRes;
    }

    public void setTitles(int resid){
        this.getSupportActionBar().setTitle(resid);
    }
    
    public void setTitles(String title){
     this.getSupportActionBar().setTitle(title);
 }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);

        mNetHelp = new NetWorkHelp(this, this);
        // 设置左边布局
        setBehindContentView(R.layout.container_service_behind);
        // The behind layout is set first because the container this transaction targets lives in
        // it. On first creation a new fragment is placed there; after recreation the fragment
        // manager has already restored it, so it is only looked up by container id, which avoids
        // adding a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();

            mFrag = LocationServiceBehindFragment.getInstance(carOrDepartStaus,false);
            t.replace(R.id.service_localtion_bcontainer, mFrag);

            t.commit();
        } else {
            mFrag = (LocationServiceBehindFragment)this.getSupportFragmentManager()
                .findFragmentById(R.id.service_localtion_bcontainer);
        }

        // customize the SlidingMenu
        slideMenu = getSlidingMenu();
        slideMenu.setShadowWidthRes(R.dimen.shadow_width);//设置阴影的宽度
        slideMenu.setShadowDrawable(R.drawable.shadow);
        // Replaces the width just taken from the shadow_width dimension with a width of 2 pixels.
        slideMenu.setShadowWidth(2);
        slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//设置剩余偏移量
        slideMenu.setFadeDegree(0.35f);
        slideMenu.setTouchModeAbove(1);//从哪边打开侧滑栏
        
        
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    
    /**
     * @return carOrDepartStaus车组或车的状态
     */
    public int isCarOrDepartStaus() {
        // Returns the stored int despite the is-prefix; it is zero until setCarOrDepartStaus is
        // called.
        return carOrDepartStaus;
    }

    
    /**
     * @param carOrDepartStaus 车组或车的状态
     */
    public void setCarOrDepartStaus(int carOrDepartStaus) {
        this.carOrDepartStaus = carOrDepartStaus;
    }


    /**
     * 设置单选
     * @param isSingleMode 是否为单选
     */
    public void setSingleMode(boolean isSingleMode) {
        mFrag.setSingleMode(isSingleMode);
    }
    
    /**
     *  获取子部门
     * @return
     */
    public List<SubDept> getChoiseSubDept(){
        return mFrag.getChoiseSubDept();
    }
    
    public String getTitle(String title){
        return mFrag.getTitleName(title);
    }
    
    /**
     * 将已选车辆的车组名存放入链表
     * @param choosedSubDept
     */
    public void setChoosedSubDept(ArrayList<SubDept> choosedSubDept) {
        this.choosedSubDept = choosedSubDept;
        
    }
    
    
    public void cancelNet(String threadName) {
        mNetHelp.cancelwhichNet(threadName);
    }

    /**
     * 网络请求进度对话框
     * 
     * @param id 请求对话框中的文字
     * @param threadName
     */
    public void showProgressHUD(int id, String threadName) {
        // Resolves the string resource to text before handing it to the helper; an id with no
        // matching resource throws from getResources.
        String message = getResources().getText(id).toString();
        mNetHelp.showProgressHUD(message, threadName);
    }

    /**
     * 网络请求进度对话框
     * @param threadName
     */
    public void showProgressHUD(String threadName) {
        // Shows the dialog with an empty message.
        String message = "";
        mNetHelp.showProgressHUD(message, threadName);
    }
    
    /**
     * 网络请求进度对话框，取消监听不会被使用
     * @param threadName
     * @param dialogCancelListener 取消监听
     */
    public void showProgressHUD(String threadName,DialogInterface.OnCancelListener dialogCancelListener) {
        String message = "";
        mNetHelp.showProgressHUD(message, threadName);
    }

    /**
     * 网络请求进度对话框
     * @param message 请求对话框中的文字
     * @param threadName
     */
    public void showProgressHUD(String message, String threadName) {
        mNetHelp.showProgressHUD(message, threadName);
    }

   
    /**
     * 关闭进度对话框
     */
    public void dissmisProgressHUD() {
        mNetHelp.dismissHud();
    }

    
    /**
     * 使用同一服务器post请求获取数据
     * @param threadName 请求链接该服务器的类名
     * @param urlSuffix  服务器上的url后缀
     * @param className  NetResponse，服务器返回的class
     */
    public void netPost(String threadName, String urlSuffix, Class<?> className){
        // Always uses the application's base URL as the prefix; the four-argument overload targets
        // another server.
        mNetHelp.netPost(threadName,MyApplication.APP_URL,urlSuffix, className);
    }
    
    /**
     * 使用同一服务器post请求获取数据
     * @param threadName 请求链接该服务器的类名
     * @param urlPrefix  网络服务器域名前缀
     * @param urlSuffix  服务器上的url后缀
     * @param className  NetResponse，服务器返回的class
     */
    public void netPost(String threadName,String urlPrefix, String urlSuffix, Class<?> className){
        mNetHelp.netPost(threadName,urlPrefix,urlSuffix, className);
    }
    
    public void netGet(String threadName, String url,Object params, Class<?> className){
        mNetHelp.netGet(threadName, url, params, className);
    }
    
    /**
     * 给左滑动菜单添加监听器，用于获取对应的父子服务
     * @param treeItemListener
     */
    protected void setTreeItemClickedListener(TreeView.OnLeafClickListener treeItemListener) {
        mFrag.setOnTreeItemListener(treeItemListener);
    }
    
    
    /**
     * 收到信息成功
     * @param message 用于表明信息的类type
     */
    @Override
    public void uiSuccess(NetMessageInfo message) {
    }

    /**
     * 收到信息成功，但是接口报错
     * @param message 用于表明信息的类型
     */
    @Override
    public void uiError(NetMessageInfo message) {
        // Checks both the message and its response bean, then treats the bean as an OFBaseBean and
        // shows its resultNote.
        if (null != message && null != message.responsebean) {
            Toast.makeText(this, ((OFBaseBean) message.responsebean).resultNote, Toast.LENGTH_SHORT).show();
        }
    }

   
    /**
     *  信息请求失败时，出现的错误提示
     * @param message
     */
    @Override
    public void uiFailure(NetMessageInfo message) {
        if (null != message) {
            // A null message shows nothing; otherwise its errorsId is shown as a short toast.
            Toast.makeText(this, message.errorsId, Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * 中断请求时默认弹出的Toast提示，这里为空，需重写
     */
    @Override
    public void InterruptNet(String threadName) {
    }

    /**
     * 请求结束时，关闭进度对话框,继承时需要添加此代码。
     */
    @Override
    public void uiFinish(NetMessageInfo message) {
        mNetHelp.dismissHud();

    }

    @Override
    protected void onDestroy() {
        mNetHelp.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one action item that is always shown in the bar and opens the side menu.
        MenuItem item = menu.add(0, R.id.action_selected_dept, 0, R.string.selected_dept);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item opens the menu only when it is closed and still returns the superclass
        // result; the home button triggers back navigation and consumes the event.
        if (item.getItemId() == R.id.action_selected_dept) {
            if (!slideMenu.isMenuShowing()) {
                slideMenu.showMenu();
            }
        }else if(item.getItemId() == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    
    
   
}
