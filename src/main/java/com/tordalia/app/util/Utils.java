/*
 * Static helpers with no shared state except one cached TelephonyManager. They cover a coordinate
 * shift applied only inside a fixed lat/lon box, minute-resolution time gaps written in Chinese
 * units, and score-to-drawable mapping for a custom progress bar. They also cover phone-number and
 * permission checks, role tests against the role id and user name held in the application's
 * preferences, URL encoding, and a launcher for a WeChat mini program. transform delegates to
 * outOfChina, transformLat and transformLon, and writes its result into an array the caller
 * supplies; the role helpers read MyApplication.getPref() afresh on each call.
 */
package com.tordalia.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.view.CustomProgressBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    static final double pi = 3.14159265358979324;
    static final double eccentricitySq = 0.00669342162296594323;
    static final double semiMajorAxis = 6378245.0;

    /**
     * Filled lazily by getIMEI from the first context passed in, then reused for the rest of the
     * process.
     */
    private static TelephonyManager mTelephonyMgr;

    /**
     * Writes the result into latlng[0] and latlng[1], so the array needs at least two slots;
     * points outside the box tested by outOfChina are copied through unchanged. Inside the box,
     * polynomial-plus-sine offsets are computed around lon 105, lat 35 and turned into degrees
     * using the ellipsoid radii of curvature at this latitude.
     */
    public static void transform(double lat, double lon, double[] latlng) {
        if (outOfChina(lat, lon)) {
            latlng[0] = lat;
            latlng[1] = lon;
            return;
        }

        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e² sin²φ; the meridian radius is a(1 - e²)/magic^1.5 and the
        // prime-vertical radius is a/sqrt(magic), and the next two lines divide by these to
        // convert arc lengths to degrees.
        magic = 1 - eccentricitySq * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySq)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

        latlng[0] = lat + dLat;
        latlng[1] = lon + dLon;
    }

    private static boolean outOfChina(double lat, double lon) {
        // The box is inclusive: a longitude of exactly 72.004 counts as inside, while 72.0 counts
        // as outside.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * x and y are the offsets from lon 105 and lat 35; the sqrt(|x|) term keeps the result defined
     * for negative x. At the origin every sine vanishes and the result is -100.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude counterpart of transformLat, built from sine terms in x only; at x = 0, y = 0 it
     * returns 300.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 返回 endTime 减去 strartTime 的间隔（天、小时、分钟）
     */
    public static String timeGap(String endTime, String strartTime) {
        // Both strings must match yyyy-MM-dd HH:mm:ss; a parse failure returns null rather than
        // throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate;
        Date startDate;
        try {
            startDate = sdf.parse(strartTime);
            endDate = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        long diff;
        long days = 0;
        long hours = 0;
        long minutes = 0;

        // Each time is floored to a whole minute before subtracting, so seconds drop out: a start
        // of 10:00:50 and an end of 10:01:10 give a diff of 60 s and "1分钟".
        long minuteSecond = endDate.getTime() / 1000;
        long minutePart = minuteSecond % 60;
        minuteSecond -= minutePart;

        long minute2Second = startDate.getTime() / 1000;
        long minute2Part = minute2Second % 60;
        minute2Second -= minute2Part;
        diff = minuteSecond - minute2Second;

        // For example, a diff of 90060 s splits into 1, 1, 1 and prints "1天1小时1分钟". Zero parts are
        // omitted, so 86700 s prints "1天5分钟", and a gap under a minute or an end before the start
        // yields an empty string.
        days = diff / (24 * 60 * 60);
        hours = (diff % (24 * 60 * 60)) / (60 * 60);
        minutes = (diff % (60 * 60)) / 60;
        //秒数舍弃

        StringBuffer buffer = new StringBuffer("");

        if (days > 0) {//有天数显示天数
            buffer.append(days + "天");
        }

        if (hours > 0) {//有小时显示小时，没有不显示
            buffer.append(hours + "小时");
        }

        if (minutes > 0) {//有分钟显示分钟，没有不显示
            buffer.append(minutes + "分钟");
        }

        return buffer.toString();
    }

    /**
     * Picks one of ten drawables by the score's tens band, with 90–100 sharing one. A score below
     * 0 or above 100 matches no band and leaves the bar's current drawable in place. Progress is
     * zeroed before the drawable swap, and the score is applied last, after the side labels.
     */
    public static void getProgress(CustomProgressBar progressBar, String leftPro, String rightPro, int score, Context context) {
        progressBar.setProgress(0);
        if (90 <= score && score <= 100) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_9));
        } else if (80 <= score && score < 90) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_8_9));
        } else if (70 <= score && score < 80) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_7_8));
        } else if (60 <= score && score < 70) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_6_7));
        } else if (50 <= score && score < 60) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_5_6));
        } else if (40 <= score && score < 50) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_4_5));
        } else if (30 <= score && score < 40) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_3_4));
        } else if (20 <= score && score < 30) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_2_3));
        } else if (10 <= score && score < 20) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_1_2));
        } else if (score >= 0 && score < 10) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_0_1));
        }
        progressBar.setLeftProgress(leftPro);
        progressBar.setRightProgress(rightPro);
        progressBar.setProgress(score);

    }

    /**
     * Uses the same bands as getProgress with the drawables in reverse order, so a score of 95
     * gets progress_0_1 and a score of 5 gets progress_9.
     */
    public static void getProgressSort(CustomProgressBar progressBar, String leftPro, String rightPro, int score, Context context) {
        progressBar.setProgress(0);
        if (90 <= score && score <= 100) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_0_1));
        } else if (80 <= score && score < 90) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_1_2));
        } else if (70 <= score && score < 80) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_2_3));
        } else if (60 <= score && score < 70) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_3_4));
        } else if (50 <= score && score < 60) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_4_5));
        } else if (40 <= score && score < 50) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_5_6));
        } else if (30 <= score && score < 40) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_6_7));
        } else if (20 <= score && score < 30) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_7_8));
        } else if (10 <= score && score < 20) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_8_9));
        } else if (score >= 0 && score < 10) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_9));
        }
        progressBar.setLeftProgress(leftPro);
        progressBar.setRightProgress(rightPro);
        progressBar.setProgress(score);

    }

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is lost; the whole image is buffered in
     * memory.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 判断手机号是否为11位数字
     */
    public static boolean checkPhone(String phoneNum) {
        // With matches() the whole input must be exactly eleven digits of any kind; a null
        // phoneNum throws from matcher().
        Pattern p = Pattern.compile("\\d{11}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * Because the TelephonyManager is cached statically, later calls ignore their context
     * argument.
     */
    public static String getIMEI(Context context) {
        if (mTelephonyMgr == null)
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId();
    }

    public static boolean getRightIsMananger() {
        // True for every role id except exactly EntDriverV3, including a null role id.
        return !"EntDriverV3".equals(MyApplication.getPref().roleId);
    }

    public static boolean isDeptAdminManager(String roleId) {
        // Unlike the other role checks, this one ignores case and takes the role id as a parameter
        // instead of reading preferences.
        return "EntAdminV3".equalsIgnoreCase(roleId) || "EntDptAdminV3".equalsIgnoreCase(roleId);
    }

    public static boolean getRightIsLeader() {
        return "EntLeaderV3".equals(MyApplication.getPref().roleId);
    }

    public static boolean isAdminV3() {
        // Requires the EntAdminV3 role and a user name that differs, ignoring case, from the one
        // isDemo treats as the demo account.
        return "EntAdminV3".equals(MyApplication.getPref().roleId)
                && !MyApplication.getPref().userName.equalsIgnoreCase(MyApplication.CUSTOMER_NAME);
    }

    public static boolean isBind() {
        // An empty or null bindObjId counts as unbound.
        return !TextUtils.isEmpty(MyApplication.getPref().bindObjId);
    }

    /**
     * @param encodeStr 要编码的字符串
     * @return 返回 UTF-8 编码后的字符串
     */
    public static String encodeParam(String encodeStr) {
        String encodedStr;
        try {
            // Form encoding turns a space into + and non-ASCII characters into %XX UTF-8 bytes, so
            // "a b" gives "a+b". null is returned only if the platform lacks UTF-8.
            encodedStr = URLEncoder.encode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedStr = null;
            e.printStackTrace();
        }
        return encodedStr;
    }


    public static boolean checkNewPhone(String phone) {
        // Needs eleven digits whose first is 1: "12345678901" passes, while "22345678901" and any
        // other length fail.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < 23) {
            Log.w("permission", "hasPermissions: API version < M, returning true by default");
            return true;
        }

        // Returns false at the first permission not granted; an empty list falls through to true.
        for (String perm : permissions) {
            boolean hasPerm = ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLeader(Context context) {//如果是领导角色弹出无权限提示
        // Shows the no-permission toast as a side effect, so callers can test the result and
        // return early without their own message.
        if (Utils.getRightIsLeader()) {
            Toast.makeText(context, R.string.role_no_premission, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 返回true表示是demo版本
     */
    public static boolean isDemo() {
        // A literal comparison against CUSTOMER_NAME that ignores case; isAdminV3 uses the same
        // test negated.
        return MyApplication.CUSTOMER_NAME.equalsIgnoreCase(MyApplication.getPref().userName);
    }

    public static boolean getScreenIsH(Context context) {
        int mOrientation = context.getResources().getConfiguration().orientation;  //获取是竖屏还是横屏
        // Square or undefined orientations count as not landscape and return false.
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void gotoMIniProgram(Context context) {
        // Delegates to the two-argument overload with a fixed mini program id.
        gotoMIniProgram(context, "YOUR_MINI_PROGRAM_ID");
    }

    public static void gotoMIniProgram(Context context, String username) {
        // A new IWXAPI is created on every call using Constants.WX_KEY. The request always targets
        // the release build of the mini program named by username.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WX_KEY);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static String getPosStatValue(int stat){
        // Labels start with a space so they can be appended after other text; any status other
        // than -1 to 2 yields an empty string.
        if(stat == -1)
            return " 解绑";
        else if(stat == 0)
            return " 离线";
        else if(stat == 1)
            return " 静止";
        else if(stat == 2)
            return " 运动";
        else
            return "";
    }

}
