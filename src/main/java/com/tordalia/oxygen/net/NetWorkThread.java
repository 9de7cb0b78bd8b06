/*
 * Runs one HTTP request on its own thread and reports each stage through a NetHandler. post or get
 * stores the URL, parameters and caller data in a single shared NetMessageInfo, then starts the
 * thread. run sends a start message and performs the request. It routes the reply through
 * handResponse to a success or failure message, then sends a finish message. The same message
 * object is passed to every callback. A Thread can be started only once, so each instance serves
 * exactly one request.
 */
package com.tordalia.oxygen.net;

import android.text.TextUtils;

import com.tordalia.oxygen.utils.JSONBeanUtil;
import com.tordalia.oxygen.utils.Logs;
import com.tordalia.oxygen2.R;

/**
 * 通用的线程，用于做网络请求相关操作
 * 
 */
public class NetWorkThread extends Thread {
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Cleared by cancelWork. run checks it only after the blocking request returns, so a cancelled
     * request still sends its start and finish messages but no result.
     */
    public boolean mActive;
    private String mUrl;
    private String mParam;
    private NetHandler mHandler;
    private NetMode mRequestMode = NetMode.POST;
    public String mTreadName;
    private NetMessageInfo message = new NetMessageInfo();

    public NetWorkThread(String name, NetHandler handler) {
        super();
        this.mHandler = handler;
        this.mTreadName = name;
    }

    public NetWorkThread(ThreadGroup group, String name, NetHandler handler) {
        super(group, name);
        this.mHandler = handler;
        this.mTreadName = name;
    }

    /**
     * Only this path sets beanType, which later selects JSON-to-bean parsing in handSucess. get
     * never sets it, so GET results always arrive as raw text.
     */
    public void post(String url, Class<?> clazz, String param, Object object) {
        this.mActive = true;
        this.mRequestMode = NetMode.POST;
        this.mUrl = url;
        this.mParam = param;
        message.threadName = mTreadName;
        message.beanType = clazz;
        message.object = object;

        Logs.d(TAG, mParam);
        start();
    }

    public void get(String url, Object object, String param) {
        this.mActive = true;
        this.mRequestMode = NetMode.GET;
        this.mUrl = url;
        if (!TextUtils.isEmpty(param)) {
            // For example, url "a/b" with param "x=1" becomes "a/b?x=1". An empty or null param
            // leaves the URL unchanged.
            this.mUrl = mUrl + "?" + param;
        }
        message.threadName = mTreadName;
        message.object = object;

        Logs.d(TAG, mUrl);
        start();
    }

    public void cancelWork() {
        this.mActive = false;
        try {
            // The request call may block, so the interrupt can take effect only after it returns.
            // The mActive flag is what keeps a late reply from being delivered.
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        if (mHandler != null) {
            mHandler.sendStartMessage(message);
        }
        String[] result = null;
        if (mRequestMode == NetMode.POST) {
            result = DnaHttpsClients.postResponse(mUrl, mParam);
            if (mActive) {
                handResponse(result);
            }
        } else if (mRequestMode == NetMode.GET) {
            result = DnaHttpsClients.getResponse(mUrl);
            if (mActive) {
                handResponse(result);
            }
        }
        if (mHandler != null) {
            mHandler.sendFinishMessage(message);
        }

    }

    public void handResponse(String[] result) {
        // Expects a two-element array. A status of "0" means success with the body in result[1].
        // Any other status is passed to NetErrors.parseError, which turns it into a string
        // resource id for the failure message.
        if (result[0].equals("0")) {
            handSucess(result[1]);
        } else {

            int code = NetErrors.parseError(result[0]);
            handFailure(code);
        }
    }

    private void handSucess(String results) {
        Logs.i(TAG, results);
        if (mHandler != null) {
            // GET hands on the raw body. POST either parses it into the given bean type, reporting
            // of_json_bean_error when parsing yields null, or, with no bean type, unpacks it with
            // ResultJsonHelp and keeps the raw text alongside.
            if (mRequestMode == NetMode.GET) {
                message.results = results;
                mHandler.sendSuccessMessage(message);
            }
            if (mRequestMode == NetMode.POST) {
                if (message.beanType != null) {
                    Object obj = JSONBeanUtil.getObjectFromJson(results, message.beanType);
                    if (obj == null) {
                        message.errorsId = (R.string.of_json_bean_error);
                        mHandler.sendFailureMessage(message);
                    } else {
                        message.responsebean = (BaseBean) obj;
                        mHandler.sendSuccessMessage(message);
                    }
                } else {
                    message.results = results;
                    message.rjson = ResultJsonHelp.unpackResult(results);
                    mHandler.sendSuccessMessage(message);
                }
            }

        }
    }

    private void handFailure(int rid) {
        if (mHandler != null) {
            message.errorsId = rid;
            mHandler.sendFailureMessage(message);
        }
    }
}
