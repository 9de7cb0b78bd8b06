/*
 * Sets up process-wide state when the app starts: image loading, server addresses, preference
 * wrappers, HTTPS defaults, database, network, text-to-speech, a voice floating button on most
 * activities, and push handling. onCreate runs these steps in a fixed order, and initSaasAddress
 * must run before anything reads base_url, APP_URL or SOCKET_ROOT_URL because it replaces the
 * compiled defaults. Many public static fields (role, location, org lists, device token) hold
 * shared state that other classes read and write. Push callbacks turn message types into screens
 * to open, events to post, or text that a main-thread handler speaks.
 */
package com.tordalia.app.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.model.LatLng;
import com.tordalia.app.activity.ControlCarActivity;
import com.tordalia.app.activity.FreeExperienceActivity;
import com.tordalia.app.activity.LockCarTempActivity;
import com.tordalia.app.activity.LoginActivity;
import com.tordalia.app.activity.MessageListActivity;
import com.tordalia.app.activity.MyTaskDetailActivity;
import com.tordalia.app.activity.OrdersManagerActivity;
import com.tordalia.app.activity.RegisteredActivity;
import com.tordalia.app.activity.RegisteredSucessActivity;
import com.tordalia.app.activity.LoadingActivity;
import com.tordalia.app.activity.WebViewActivity;
import com.tordalia.app.bdtts.TtsHelper;
import com.tordalia.app.bean.LocationBean;
import com.tordalia.app.bean.MessageAEvent;
import com.tordalia.app.bean.MessageArrive;
import com.tordalia.app.bean.OrglistBean;
import com.tordalia.app.bean.StandardAreaListBean;
import com.tordalia.app.manager.ActivityStackManager;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.UrlPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.util.Utils;
import com.tordalia.app.voice.RecordVoiceView;
import com.tordalia.app.voice.VoiceConnectService;
import com.tordalia.app.voice.view.VoiceFloatingBtn;
import com.tordalia.oxygen.net.OkHttpNetWork;
import com.tordalia.oxygen.utils.ImageLoaderFactory;
import com.tordalia.oxygen.utils.Logs;
import com.tordalia.roadlens.manager.DataBaseOpenHelper;
import com.tordalia.roadlens.manager.NetManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import de.greenrobot.event.EventBus;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Selects the Constants configuration set; index 0 gives the REST base address and index 1 the
     * socket root.
     */
    public static final int CONFIG = Constants.RELEASE;

    public static String CUSTOMER_NAME = "demo@sme";
    public static String CUSTOMER_PASSWD = "000000";

    public static String  base_url = Constants.getConfig(CONFIG, 0);
    public static String SOCKET_ROOT_URL = Constants.getConfig(CONFIG, 1);
    /**
     * Computed once at class load from the compiled base_url; initSaasAddress recomputes it when a
     * stored address exists, while TEMP_APP_URL below stays final and never follows the stored
     * address.
     */
    public static String APP_URL = base_url + "/saasapi";
    public static final String TEMP_APP_URL = Constants.getConfig(CONFIG, 0) + "/saasapi";
    public static String help_service_url= base_url + "/serviceitem.html";
    public static final String deviceName = Build.MODEL;
    public static final String sdk = Build.VERSION.SDK;
    public static final int messageVersion = 100;
    public static final String MESSAGE_TYPE_GU_ZHANG = "1";
    public static final String MESSAGE_TYPE_BAO_YANG = "2";
    public static final String MESSAGE_TYPE_PENG_ZHUNAG = "7";
    public static final String MESSAGE_TYPE_DIAN_YA = "8";
    public static final String MESSAGE_TYPE_CHE_JI = "9";
    public static final String MESSAGE_TYPE_TUO_DIAO = "10";
    public static final String MESSAGE_TYPE_NIAN_SHENG = "15";
    public static final String MESSAGE_TYPE_BAO_XIAN = "16";
    public static final String MESSAGE_TYPE_DIAN_HUO = "17";
    public static final String MESSAGE_TYPE_CHAO_SU = "24";
    public static final String MESSAGE_TYPE_YUE_JIE = "13";
    public static final String MESSAGE_TYPE_LOCK_CAR = "74";

    public static final String MESSAGE_TYPE_PAI_DAN = "27";
    public static final String MESSAGE_TYPE_PAI_DAN_PREPARE = "28";
    public static final String MESSAGE_TYPE_PAI_DAN_START = "29";

    public static final String MESSAGE_TYPE_PAI_DAN_WEIXIN = "19";
    public static final String MESSAGE_TYPE_PI_PEI = "20";

    public static int messageCount = 0;
    private static UserPrefenrence mPref;
    private static InitPrefenrence mInitPref;
    public static String mac;
    /**
     * Entries are removed when read through getFromTransfer, so each stored object is handed over
     * once.
     */
    private static Map<String, Object> tempTransfer = new HashMap<String, Object>();// 传递对象类型
    public static String version;// 版本号
    public static String IMAGE_BASE_URL = "";
    public static String lineseparator = System.getProperty("line.separator");
    public static LocationBean Loc = new LocationBean();
    public static String imei;
    public static String imsi;
    public static int screenWidth;
    public static int screenHeight;
    public static VoiceConnectService voiceService;
    public static InputMethodManager imm;
    public static String mDeviceToken = "";
    public static int notificationNum = 0;
    public static Map<String, String> MAP_TYPE_MESSAGE = new HashMap<String, String>();

    public static OrglistBean orglistBean;//组织机构列表数据
    public static List<OrglistBean.ListBean> parentOrgannization;
    public static List<StandardAreaListBean.BaseAreasBean> RegionAreas;//省市县数据

    public static String roleId;// 企业管理员-----EntAdmin企业下某个部门的管理者---EntDptAdmin企业司机----EntDriver
    public static LatLng mDefaultCenter;
    public static String tempObjId;
    public static String tempDeptId;
    public static String tempTitle;

    private static String SMS_MESSAGE;
    public static Context APP_CONTEXT;

    PendingIntent mAlarmSender;

    /**
     * True only when roleId is exactly "EntDriver"; a null roleId gives false because equals is
     * called on the literal.
     */
    public static boolean isDriver() {
        if ("EntDriver".equals(MyApplication.roleId)) {// 账号角色 司机
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户是否是管理员
     *
     * @return
     */
    public static boolean isAdmin() {
        // Both enterprise admins and department admins count as admins; a null roleId gives false.
        if ("EntAdmin".equals(MyApplication.roleId)||"EntDptAdmin".equals(MyApplication.roleId)) {// 账号角色  "EntDptAdmin"  部门管理员
            return true;
        } else {
            return false;
        }
    }

    // Taken once, so a second onCreate in the same process does not wrap the previous verifier.
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Replaces the default socket factory and hostname verifier for every HttpsURLConnection in
     * the process; if any step throws, the exception is swallowed and the previous defaults stay
     * in place.
     */
    private void initHttps() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hostname checks are passed unchanged to the captured platform verifier.
                    return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Server checks first test the leaf certificate's validity dates, then defer to the platform's
     * default X509 trust manager built from the system key store.
     */
    public class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }
        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            try {
                // chain[0] is the leaf; an expired or not-yet-valid leaf throws here, and an empty
                // or null chain also throws, which the catch below turns into a
                // CertificateException.
                chain[0].checkValidity();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory load the platform's default trust
                // store.
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                        // Only the first X509TrustManager the factory returns is consulted.
                        return;
                    }
                }
                // Reached only when the factory supplies no X509TrustManager.
                throw new CertificateException("Certificate not valid or trusted.");
            } catch (final Exception e) {
                // Every failure, including the one thrown just above, is rethrown with the same
                // message and without the original exception attached.
                throw new CertificateException("Certificate not valid or trusted.");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

    private void initPhotoDownload() {
        // The roadlens module's static context is assigned before its init() call, so the context
        // is already set when init runs.
        com.tordalia.roadlens.MyApplication.APP_CONTEXT = getApplicationContext();
        com.tordalia.roadlens.MyApplication.init();
    }

    /**
     * 清除组织机构缓存
     */
    public static void clearOrgList() {
        // Drops both cached org structures, so later readers see null until something stores them
        // again.
        parentOrgannization = null;
        orglistBean = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("test", "Myapplication onCreate");
        // Set first because getPref, getInitPref, registerYouMeng and OkHttpNetWork all read
        // APP_CONTEXT.
        MyApplication.APP_CONTEXT=getApplicationContext();
        ImageLoaderFactory.initImageLoader(getApplicationContext());//ImageLoader 初始化
        // Runs before the preference and network setup so that anything built afterwards sees the
        // stored server addresses.
        initSaasAddress(this);
        mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(this));
        mInitPref=new InitPrefenrence(getApplicationContext());
        OkHttpNetWork.setContext(APP_CONTEXT);
        // 信任所有证书
        initHttps();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        DataBaseOpenHelper.createInstance(this);
        initPhotoDownload();
        NetManager.init(this);
        try {
            // If the package lookup fails, version stays null.
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registers the lifecycle callbacks, so only activities created after this call get the
        // floating button.
        initAppLife();
        mTtsManager = TtsHelper.getInstance(this);
        // Push setup happens last, after the preference wrappers it reads through getInitPref
        // exist.
        initThrid();
    }

    /**
     * 仅在主进程中初始化推送与语音
     */
    private void initThrid() {
        Logs.d("xuxu", "getProcessName:" + getCurrentProcessName() + "---getPackageName:" + getPackageName());
        // Push and TTS are set up only in the main process, whose name equals the package name; if
        // no name is found the result is "" and nothing is set up.
        if (getCurrentProcessName().equalsIgnoreCase(getPackageName())) {
            preUmeng();
            mTtsManager = TtsHelper.getInstance(this);
        }
    }

    /**
     * 推送TTS
     */
    public void ttsVoice(){
        // Fixed sample text spoken through the same path as pushed messages.
        String msg ="尊敬的主人上午/下午好，现在出发，到{弓箭坊}一路顺畅，预计13点50分到达，祝您用车愉快~";
        sendTTsMsg(msg);
    }
    private void sendTTsMsg(String msg){
        final String pushMsg = msg;
        // Posting to the main looper makes speak() run on the main thread, whichever thread the
        // push callback arrived on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTtsManager.speak(pushMsg);
            }
        });
    }

    /**
     * Assigned in onCreate; any runnable posted by sendTTsMsg uses whatever value the field holds
     * when it runs.
     */
    TtsHelper mTtsManager;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化悬浮窗口
     */
     public HashMap<String, View> cacheWindow = new HashMap<>();

    /**
     * Activities that get no floating voice button.
     */
    Class[] noAddBtnActivity = {LoadingActivity.class, LoginActivity.class, RegisteredActivity.class, RegisteredSucessActivity.class, FreeExperienceActivity.class,WebViewActivity.class};

    private boolean filterActivity(Activity activity) {
        for (Class act : noAddBtnActivity) {
            // Matches exact classes with ==, so subclasses of the listed activities still get the
            // button.
            if (activity.getClass() == act) {
                return false;
            }
        }
        return true;
    }

    private void initAppLife() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The entry is removed before the view, so the map holds nothing for destroyed
                // activities; removeViewImmediate detaches the view synchronously while the window
                // manager is still available.
                View view = cacheWindow.get(activity.toString());
                cacheWindow.remove(activity.toString());
                if (view != null) {
                    activity.getWindowManager().removeViewImmediate(view);
                }

            }

            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                // Each activity not in noAddBtnActivity gets its own VoiceFloatingBtn, and the
                // returned view is cached under the activity's key.
                if (filterActivity(activity)) {
                    VoiceFloatingBtn voiceFloatingBtn = new VoiceFloatingBtn();
                    View view = voiceFloatingBtn.addBtn(activity);
                    cacheWindow.put(activity.toString(), view);
                    voiceFloatingBtn.setPremissionCallBack(new RecordVoiceView.PremissionCallBack() {
                        @Override
                        public void grantpremission() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Runtime permission requests exist only from API 23, so on older
                                // versions this callback does nothing; 291 is the request code the
                                // activity receives in its result.
                                activity.requestPermissions(RecordVoiceView.mPermissions, 291);
                            }
                        }
                    });
                }

            }
        });

    }

    public static void initSaasAddress(Context context){
        String saasApiUrl= UrlPrefenrence.getInstance(context).saasApiUrl;
        if(!TextUtils.isEmpty(saasApiUrl)){
            base_url=saasApiUrl;
            help_service_url=saasApiUrl + "/serviceitem.html";
            com.tordalia.roadlens.Constants.APP_ROADLENS_ENVIRONMENT=APP_URL=saasApiUrl + "/saasapi";
        }

        String fileserverUrl=UrlPrefenrence.getInstance(context).fileserverUrl;
        if(!TextUtils.isEmpty(fileserverUrl)){
            // The file server address gets the fixed "/roadlens/upload" suffix.
            com.tordalia.roadlens.Constants.SERVICE_UP_LOAD=fileserverUrl+"/roadlens/upload";
        }
        String dpeWsServerURL=UrlPrefenrence.getInstance(context).dpeWsServerURL;
        if(!TextUtils.isEmpty(dpeWsServerURL)){
            // The socket address is replaced as stored, with no suffix added.
            SOCKET_ROOT_URL=dpeWsServerURL;
        }

    }

    private String XIAOMI_ID = "XIAOMI_APP_ID_PLACEHOLDER";
    private String XIAOMI_KEY = "XIAOMI_APP_KEY_PLACEHOLDER";

    {
        // Runs as an instance initializer, before the constructor body of every MyApplication
        // instance.
        PlatformConfig.setWeixin(Constants.WX_KEY, "WEIXIN_APP_SECRET_PLACEHOLDER");//微信
    }


    /**
     * Performs the full push init and device registration, registers the vendor push channels,
     * then installs the message and click handlers and push-agent settings.
     */
    public void initUmeng() {
        registerYouMeng();
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        MiPushRegistar.register(this, XIAOMI_ID, XIAOMI_KEY);
        HuaWeiRegister.register(this);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                String orderId = null;
                String recvUserId = null;
                String msgType=null;
                // With empty extras all four values stay null.
                if (!msg.extra.isEmpty()) {
                    String relationId = msg.extra.get("relationId");
                    msgType = msg.extra.get("msgType");
                    recvUserId = msg.extra.get("recvUserId");
                    orderId = msg.extra.get("orderId");
                }
                try {
                    Intent intent;
                    // Types "27" and "29" open the task detail with orderId unless
                    // Utils.getRightIsMananger() is true, "28" opens order management, "19" opens
                    // nothing, and any other type opens the message list; a null msgType throws
                    // here, the catch prints it and nothing opens.
                    if(msgType.equals(MESSAGE_TYPE_PAI_DAN)||msgType.equals(MESSAGE_TYPE_PAI_DAN_START)){
                        if (Utils.getRightIsMananger()) {
                            return;
                        }
                         intent = new Intent(context, MyTaskDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                    }else if(msgType.equals(MESSAGE_TYPE_PAI_DAN_PREPARE)){
                        intent = new Intent(context, OrdersManagerActivity.class);
                    }else if(msgType.equalsIgnoreCase(MESSAGE_TYPE_PAI_DAN_WEIXIN)){
                        return;
                    } else {
                        intent = new Intent(context,MessageListActivity.class);
                    }
                    // NEW_TASK lets startActivity work from a non-activity context; CLEAR_TOP
                    // clears activities above an existing instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("msgType",msgType);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        UmengMessageHandler messageHandler = new UmengMessageHandler(){

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The default notification handling runs first; the message text is then spoken
                // only when voiceOpen is "1" (case-insensitive) and the text is non-empty.
                super.dealWithNotificationMessage(context, msg);
                String number = "";
                String msgTypes = "";
                String voiceOpen = "";
                String msg_text = "";
                if (!msg.extra.isEmpty()) {
                    number = msg.extra.get("number");
                    msgTypes = msg.extra.get("msgTypes");

                    voiceOpen = msg.extra.get("voiceOpen");
                    msg_text = msg.extra.get("msg");
                }

                if("1".equalsIgnoreCase(voiceOpen) && !TextUtils.isEmpty(msg_text)){
                    sendTTsMsg(msg_text);
                }

                Logs.d("umeng","dealWithNotificationMessage" + msg.toString());
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                JSONObject jsonObject;
                try {
                    String msgType, msg_text;

                    // The custom payload is parsed as JSON; optString returns "" for missing keys,
                    // so msgType is never null, and malformed JSON is printed while the log line
                    // below still runs.
                    jsonObject = new JSONObject(msg.custom);
                    msgType = jsonObject.optString("msgType");
                    msg_text = jsonObject.optString("msg");
                    if (msgType.equalsIgnoreCase(MESSAGE_TYPE_LOCK_CAR) && !TextUtils.isEmpty(msg_text)) {
                        // If the control screen is on top it is updated in place; otherwise a lock
                        // screen opens with the raw message text.
                        Activity act = ActivityStackManager.getActivityManager().getTopActivity();
                        if(act!=null &&(act instanceof ControlCarActivity)){
                            ((ControlCarActivity) act).updateDialog(msg_text);
                        }else {
                            Intent intent = new Intent(context, LockCarTempActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("KEY_SERIAL_DATA", msg_text);
                            context.startActivity(intent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logs.d("umeng","dealWithCustomMessage" + msg.toString());
            }

            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                Logs.d("umeng","getNotification" + msg.toString());
                // On API 26 and above, a numeric or empty msgType posts arrival events while a
                // non-numeric one skips them; for example "27" posts events and "abc" does not,
                // and every path still returns the default notification.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (msg.extra.isEmpty()) {
                        return super.getNotification(context, msg);
                    }
                    String msgType = msg.extra.get("msgType");
                    if (!TextUtils.isEmpty(msgType)) {
                        // 仅处理数字类型的消息
                        try {
                            Integer.parseInt(msgType);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return super.getNotification(context, msg);
                        }
                    }
                    // When msgType is empty or missing, the event is posted with that empty or
                    // null type.
                    EventBus.getDefault().post(new MessageArrive(msgType));
                    // Posted sticky, so a subscriber that registers later still receives the most
                    // recent MessageAEvent.
                    EventBus.getDefault().postSticky(new MessageAEvent());
                }
                return super.getNotification(context, msg);
            }

        };

        mPushAgent.setMessageHandler(messageHandler);
        // Sets the push agent's mute duration to 10 seconds.
        mPushAgent.setMuteDurationSeconds(10);
        mPushAgent.setNotificationClickHandler(clickHandler);
        mPushAgent.setResourcePackageName("com.ixmerio.xfinder4company");
    }


    private void preUmeng(){
        // preInit always runs; the full init and registration run only when isShowPrivacy is
        // false.
        UMConfigure.preInit(MyApplication.this, Constants.UMENG_KEY,  "Umeng");
        if(!MyApplication.getInitPref().isShowPrivacy){
            initUmeng();
        }
    }

    /**
     * Static and reads APP_CONTEXT, so it must run after onCreate has set that field.
     */
    public static void registerYouMeng() {
        /**
         * 友盟初始化<BR>
         * */
        UMConfigure.init(APP_CONTEXT, Constants.UMENG_KEY,  "Umeng", 1, "UMENG_PUSH_SECRET_PLACEHOLDER");
        PushAgent mPushAgent=PushAgent.getInstance(APP_CONTEXT);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                mDeviceToken = deviceToken;
                Log.e("registerYouMeng", mDeviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("registerYouMeng", s);
                Log.e("registerYouMeng", s1);
            }
        });

    }

    public static UserPrefenrence getPref() {
        // Created lazily from APP_CONTEXT if onCreate has not assigned it yet.
        if (null == mPref) {
            mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(APP_CONTEXT));
        }
        return mPref;
    }

    public static InitPrefenrence getInitPref(){
        if(null==mInitPref){
            // Created lazily from APP_CONTEXT, which stays null until onCreate assigns it.
            mInitPref=new InitPrefenrence(APP_CONTEXT);
        }
        return mInitPref;
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static MyApplication getApp(Context context) {
        // The cast holds only when the application context is this class.
        return (MyApplication) context.getApplicationContext();
    }

    public static void putToTransfer(String key, Object obj) {
        tempTransfer.put(key, obj);
    }

    public static Object getFromTransfer(String key) {
        // Returns and removes the entry, so a second read of the same key returns null.
        return tempTransfer.remove(key);
    }


    public static void setImageBaseUrl(String baseUrl) {
        IMAGE_BASE_URL = baseUrl;
    }

    public static String getApplicationImageBaseUrl() {
        return IMAGE_BASE_URL;
    }

    public static String getSMS_MESSAGE() {
        return SMS_MESSAGE;
    }

    public static void setSMS_MESSAGE(String SMS_MESSAGE) {
        MyApplication.SMS_MESSAGE = SMS_MESSAGE;
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        // Scans every running process of the app; the last entry whose pid matches wins, and "" is
        // returned when none matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
}
