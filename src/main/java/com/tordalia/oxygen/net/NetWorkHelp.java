/*
 * Lets a screen start POST and GET requests through the OkHttpNetWork singleton and get the
 * results on its NetWorkHelpInterf callbacks. Each request returns its own LiveData, which is
 * merged into one MediatorLiveData; its first value is forwarded and the source dropped. The
 * observer then routes each value by status to a success, error or failure callback, followed by
 * uiFinish. Requests sent without an explicit tag use this instance's random uuid as the tag. A
 * progress dialog can be shown, and cancelling it interrupts the named request.
 */
package com.tordalia.oxygen.net;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;

import com.tordalia.oxygen.widget.OFProgressHUD;

import java.util.UUID;

/**
 * 网络请求帮助类  
 * LiveData: dispatchInfo去分发网络请求结果
 * uuid 用来做线程名字
 * 
 */

public class NetWorkHelp {
    public Context mContext;
    protected OFProgressHUD mProgressHUD;
    protected NetWorkHelpInterf mInterface;
    protected LifecycleOwner lifecycleOwner;

    /**
     * Random per instance; the default tag for requests from this helper and the key cancelOwnNet
     * passes to cancleResponse.
     */
    String uuid = UUID.randomUUID().toString();
    
    /**
     * The single stream every request result passes through, so one observer handles all of them.
     */
    MediatorLiveData<NetMessageInfo> mainLiveData = new MediatorLiveData<>();


    public NetWorkHelp(Context context, NetWorkHelpInterf netInterface) {
        this(context, netInterface, null);
    }
    
    /**
     * With an owner, LiveData delivers only while the owner is started and detaches when it is
     * destroyed; without one, observeForever delivers whatever the lifecycle state.
     */
    public NetWorkHelp(Context context, NetWorkHelpInterf netInterface, LifecycleOwner lifecycleOwner) {
        this.mContext = context;
        this.mInterface = netInterface;
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            mainLiveData.observe(lifecycleOwner, observer);
        } else {
            mainLiveData.observeForever(new Observer<NetMessageInfo>() {
                @Override
                public void onChanged(NetMessageInfo netMessageInfo) {
                    dispatchInfo(netMessageInfo);
                }
            });
        }
    }

    

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor passes it to observe.
     */
    protected Observer<NetMessageInfo> observer = new Observer<NetMessageInfo>() {
        @Override
        public void onChanged(NetMessageInfo netMessageInfo) {
            dispatchInfo(netMessageInfo);
        }
    };

    /**
     * Any other status, such as IDLE or FINISH, gets only uiFinish; uiFinish runs after every
     * value, so mInterface must be non-null when a result arrives.
     */
    private void dispatchInfo(NetMessageInfo netMessageInfo) {
        if (netMessageInfo.netStatus == NetMessageInfo.NET_STATUS_SUCCESS) {
            mInterface.uiSuccess(netMessageInfo);
        } else if (netMessageInfo.netStatus == NetMessageInfo.NET_STATUS_ERROR) {
            mInterface.uiError(netMessageInfo);
        } else if (netMessageInfo.netStatus == NetMessageInfo.NET_STATUS_FAIL) {
            mInterface.uiFailure(netMessageInfo);
        }
        mInterface.uiFinish(netMessageInfo);
    }
    
    /**
     * Removing the source on its first value means each request delivers at most one result into
     * mainLiveData.
     */
    private void dealLiveData(LiveData<NetMessageInfo> data) {
        mainLiveData.addSource(data, new Observer<NetMessageInfo>() {
            @Override
            public void onChanged(NetMessageInfo netMessageInfo) {
                mainLiveData.removeSource(data);
                mainLiveData.setValue(netMessageInfo);
            }
        });
    }


    public OFProgressHUD showProgressHUD(String message, String threadName, final DialogInterface.OnCancelListener onCancelListener) {
        // Only one dialog is kept; an earlier one is dismissed before mProgressHUD is replaced.
        this.dismissHud();
        // Cancelling the dialog first tells the interface to interrupt the named request, then
        // cancels it in OkHttpNetWork, then runs the caller's listener if one was given.
        mProgressHUD = OFProgressHUD.show(mContext, message, threadName, true, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mInterface.InterruptNet(threadName);
                cancelwhichNet(threadName);
                if (onCancelListener != null) {
                    onCancelListener.onCancel(dialog);
                }
            }
        });
        return mProgressHUD;
    }

    public OFProgressHUD showProgressHUD(String message, String threadName) {
        return this.showProgressHUD(message, threadName, null);
    }

    public void dismissHud() {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            mProgressHUD = null;
        }
    }

    
    public void cancelwhichNet(String threadName) {
    	OkHttpNetWork.getInstance().cancleResponse(threadName);
    }

    public void cancelAllNet() {
    	OkHttpNetWork.getInstance().cancleAllResponse();
    }

    /**
     * Closes the dialog and cancels requests tagged with this helper's uuid; call it when the
     * screen goes away.
     */
    public void onDestroy() {
        dismissHud();
        cancelOwnNet();
    }
    
    public void cancelOwnNet() {
        OkHttpNetWork.getInstance().cancleResponse(uuid);
    }

    public void netPost(String tag, String threadName, String url, String parrs, Class<?> responseBean) {
    	netPost(tag, threadName, url, parrs, responseBean, null);
    }

    /**
     * Overloads without a tag use uuid, so cancelOwnNet and onDestroy reach them.
     */
    public void netPost(String threadName, String url, String parrs, Class<?> responseBean) {
        netPost(uuid,threadName,url,parrs,responseBean);
    }

    public void netPost(String threadName, String url, String parrs, Class<?> responseBean, Object object) {
    	netPost(uuid, threadName, url, parrs, responseBean, object);
    }

    /**
     * info carries threadName, the caller's object and the class to parse into OkHttpNetWork; the
     * LiveData it returns is then merged into mainLiveData.
     */
    public void netPost(String tag, String threadName, String url, String parrs, Class<?> responseBean, Object object) {
        NetMessageInfo info = new NetMessageInfo();
        info.threadName = threadName;
        info.object = object;
        info.beanType = responseBean;
        LiveData<NetMessageInfo> temp = OkHttpNetWork.getInstance().postResponse(tag, url, parrs, mInterface, info);
        dealLiveData(temp);
    }

    public void netGet(String threadName, String url, Object object, Class<?> responseBean) {
        netGet(uuid, threadName, url, responseBean);
    }

    /**
     * Passes an empty string as the parameters, and attaches no caller object to info.
     */
    public void netGet(String tag, String threadName, String url, Class<?> responseBean) {
        NetMessageInfo info = new NetMessageInfo();
        info.threadName = threadName;
        info.beanType = responseBean;
        LiveData<NetMessageInfo> temp = OkHttpNetWork.getInstance().getResponse(tag, url, "", mInterface, info);
        dealLiveData(temp);
    }
}
