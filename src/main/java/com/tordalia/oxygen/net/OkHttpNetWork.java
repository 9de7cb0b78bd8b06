/*
 * Sends form POST and GET requests through one shared OkHttpClient and returns each outcome as a
 * LiveData holding a NetMessageInfo. Requests are enqueued asynchronously. The callbacks classify
 * network errors into localized text with parseError, or interpret the body as a bean or unpacked
 * JSON, and then publish with postValue. An in-memory cookie jar keyed by host is attached to the
 * client. Error strings come from a static Context, so setContext must be called before any
 * failure is reported. Calls carry a tag so that cancleResponse can find and cancel them.
 */
package com.tordalia.oxygen.net;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.oxygen.utils.JSONBeanUtil;
import com.tordalia.oxygen.utils.LanguageUtils;
import com.tordalia.oxygen2.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 基于OkHttp的网络请求工具，结果通过LiveData返回
 * 
 */
public class OkHttpNetWork {

    protected String TAG = this.getClass().getSimpleName();
    Handler mHandler;
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    /**
     * Shared by every instance. Because it is assigned in the constructor, it stays null until
     * getInstance has run.
     */
    static OkHttpClient client;
    private static Context mContext;
    private static OkHttpNetWork mInstance;

    /**
     * 获取单例
     * 
     * @return
     */
    public static OkHttpNetWork getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpNetWork.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpNetWork();
                }
            }
        }
        return mInstance;
    }

    /**
     * The client is static but built here, so it exists only after getInstance has run once, and
     * both cancel methods rely on it. BASIC level writes only request lines and response status to
     * the log.
     */
    private OkHttpNetWork() {
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder().cookieJar(cookieJar).connectTimeout(10, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(logging).build();
    }

    /**
     * 按host在内存中保存cookie
     */
    CookieJar cookieJar = new CookieJar() {
        // Holds one list per host. Each response's cookies are merged into that host's list,
        // replacing ones with the same name, domain and path, and nothing survives a process restart.
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merge example: the host holds [a, b] and the response brings [b2], where b2 has the
            // same name, domain and path as b. The old b is dropped and the stored list becomes
            // [a, b2].
            List<Cookie> merged = new ArrayList<>();
            List<Cookie> old = cookieStore.get(url.host());
            if (old != null) {
                for (Cookie c : old) {
                    boolean replaced = false;
                    for (Cookie n : cookies) {
                        if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        merged.add(c);
                    }
                }
            }
            merged.addAll(cookies);
            cookieStore.put(url.host(), merged);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the stored list itself. A host with no cookies gets a new empty list.
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };

    /**
     * 以表单形式发送POST请求
     * 
     * @param tag 请求标记，用于取消请求
     * @param url
     * @param param
     * @param lifecycles
     * @param messageInfo
     * @return
     */
    public LiveData postResponse(String tag, String url, String param, final NetWorkHelpInterf lifecycles, NetMessageInfo messageInfo) {
        // Each call gets its own LiveData. Results are set with postValue because the callbacks
        // run on OkHttp threads, not the main thread.
        final MutableLiveData<NetMessageInfo> liveData = new MutableLiveData<>();
        mHandler = new Handler(Looper.getMainLooper());
        // The param is sent as the body exactly as given, so it must already be form-encoded, such
        // as "k=v&k2=v2".
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), param);
        // form 表单形式上传
        Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(url).post(body).tag(tag == null ? "" : tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String ioException = "OtherIOException";
                // Each recognized exception type is mapped to a name that parseError understands.
                // Anything unrecognized stays "OtherIOException".
                if (e instanceof ConnectException) {
                    ioException = "ConnectException";
                } else if (e instanceof ConnectTimeoutException) {
                    ioException = "ConnectTimeoutException";
                } else if (e instanceof SocketTimeoutException) {
                    ioException = "SocketTimeoutException";
                } else if (e instanceof UnknownHostException) {
                    ioException = "UnknownHostException";
                } else if ("Socket Closed".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
                    // A closed socket or a "Canceled" message ends the callback without posting,
                    // so observers of a cancelled request never receive a value.
                    return;
                } else if ("Canceled".equals(e.getLocalizedMessage())) {// 调用cancle
                    return;
                }

                Log.d(TAG, "result=" + ioException + " " + e);
                handFailure(parseError(ioException), liveData, messageInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not examined here. The body of any response that arrives
                // is read in full and interpreted.
                handSuccess(response.body().string(), liveData, messageInfo);
            }
        });
        return liveData;
    }

    /**
     * 发送GET请求，param不为空时拼接到url后
     * 
     * @param tag 请求标记，用于取消请求
     * @param url
     * @param param
     * @param lifecycles
     * @param messageInfo
     * @return
     */
    public MutableLiveData getResponse(String tag, String url, String param, final NetWorkHelpInterf lifecycles, NetMessageInfo messageInfo) {
        final MutableLiveData<NetMessageInfo> liveData = new MutableLiveData<>();
        if (!TextUtils.isEmpty(param)) {
            // For example, url "a/b" with param "x=1" becomes "a/b?x=1". Unlike the POST path, the
            // tag is passed to the builder unchanged.
            url = url + "?" + param;
        }
        Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(url).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String ioException = "OtherIOException";
                if (e instanceof ConnectException) {
                    ioException = "ConnectException";
                } else if (e instanceof ConnectTimeoutException) {
                    ioException = "ConnectTimeoutException";
                } else if (e instanceof SocketTimeoutException) {
                    ioException = "SocketTimeoutException";
                } else if (e instanceof UnknownHostException) {
                    ioException = "UnknownHostException";
                } else if ("Socket Closed".equals(e.getLocalizedMessage()) || "Socket closed".equals(e.getLocalizedMessage())) {
                    return;
                } else if ("Canceled".equals(e.getLocalizedMessage())) {// 调用cancle
                    return;
                }
                Log.d(TAG, "result=" + ioException + " " + e);
                // Same error classification and early returns as in postResponse.
                handFailure(parseError(ioException), liveData, messageInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handSuccess(response.body().string(), liveData, messageInfo);
            }
        });
        return liveData;
    }

    private void handSuccess(String results, MutableLiveData liveData, NetMessageInfo messageInfo) {
        // A bean type on the message selects typed parsing. Without one, the body is unpacked as
        // generic result JSON and the raw text is kept as well.
        if (messageInfo.beanType != null) {
            Object bean = JSONBeanUtil.getObjectFromJson(results, messageInfo.beanType);
            // A null parse result counts as a transport-level failure (NET_STATUS_FAIL), not a
            // server error.
            if (bean == null) {
                Log.e(TAG, "change json to bean error !!!!");
                messageInfo.errors = "change json to bean error";
                messageInfo.netStatus = NetMessageInfo.NET_STATUS_FAIL;
                liveData.postValue(messageInfo);
            } else {
                messageInfo.responsebean = (BaseBean) bean;
                // The server's result field separates success from an application error. For
                // example, result 0 gives NET_STATUS_SUCCESS, and result 3 gives NET_STATUS_ERROR
                // while the bean is still attached.
                if (messageInfo.responsebean.result == 0) {// 成功
                    messageInfo.netStatus = NetMessageInfo.NET_STATUS_SUCCESS;
                } else {
                    messageInfo.netStatus = NetMessageInfo.NET_STATUS_ERROR;
                }
                liveData.postValue(messageInfo);

            }
        } else {
            messageInfo.rjson = ResultJsonHelp.unpackResult(results);
            messageInfo.results = results;
            if (messageInfo.rjson.result == 0) {// 成功
                messageInfo.netStatus = NetMessageInfo.NET_STATUS_SUCCESS;
            } else {
                messageInfo.netStatus = NetMessageInfo.NET_STATUS_ERROR;
            }
            liveData.postValue(messageInfo);
        }
    }

    private void handFailure(String error, MutableLiveData liveData, NetMessageInfo messageInfo) {
        messageInfo.errors = error;
        // The detailed text goes into errors, while errorsId always stays the generic
        // other-exception resource, whatever the cause.
        messageInfo.errorsId = R.string.of_other_exception;
        messageInfo.netStatus = NetMessageInfo.NET_STATUS_FAIL;
        liveData.postValue(messageInfo);

    }

    public static String parseError(String ioException) {
        // Every description starts with the connect-failed text. For example,
        // "SocketTimeoutException" yields connect-failed text followed by socket-timeout text. A
        // name that matches no branch returns only the prefix.
        String codeDesc = getResourceString(R.string.of_connect_failed);

        if (ioException.equals("UnsupportedEncodingException")) {
            codeDesc += getResourceString(R.string.of_unsupported_encoding);
        } else if (ioException.equals("ClientProtocolException")) {
            codeDesc += getResourceString(R.string.of_client_protocol);
        }

        else if (ioException.equals("ConnectException")) {
            codeDesc += getResourceString(R.string.of_connect_err);
        }

        else if (ioException.equals("ConnectTimeoutException")) {
            codeDesc += getResourceString(R.string.of_connect_timeout);
        }

        else if (ioException.equals("SocketTimeoutException")) {
            codeDesc += getResourceString(R.string.of_socket_timeout);
        }

        else if (ioException.equals("UnknownHostException")) {
            codeDesc += getResourceString(R.string.of_unknow_host);
        }

        else if (ioException.equals("OtherIOException")) {
            codeDesc += getResourceString(R.string.of_other_exception);
        }

        return codeDesc;
    }

    public static String getResourceString(int id) {
        // Relies on setContext having supplied a Context first.
        return mContext.getString(id);
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 取消指定tag的请求
     * 
     * @param tag 请求标记
     */
    public void cancleResponse(Object tag) {
        // Both queued and running calls are checked, because a call may still be waiting in the
        // dispatcher. The tag must be non-null, since equals is called on it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancleAllResponse() {
        // Cancels every queued and running call on the shared client, whatever its tag.
        client.dispatcher().cancelAll();
    }

    public boolean isMainThread() {
        // True only when called on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
