/*
 * Reports screen sizes in pixels and classifies a device as a tall "all screen" one by aspect
 * ratio, using static helpers only. The real-size lookup and the all-screen check are cached in
 * volatile static fields, so each is measured once per process (real size once per orientation),
 * and later display changes are not read again. getFullActivityHeight combines the two and uses
 * the real display height only when the all-screen check passed.
 */
package com.tordalia.app.camera.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.tordalia.app.application.MyApplication;

public class ScreenUtils {

    /**
     * Cache indexed by PORTRAIT or LANDSCAPE; a null slot means that orientation has not been
     * measured yet.
     */
    private static volatile Point[] mRealSizes = new Point[2];
    private final static int PORTRAIT = 0;
    private final static int LANDSCAPE = 1;

    /**
     * Set before the check runs, so the first result is returned on every later call, including
     * the early false below API 21.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    private ScreenUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError();
    }

    /**
     * 获取屏幕的宽度（单位：px）
     * @return 屏幕的宽度
     */
    public static int getScreenWidth() {
        return MyApplication.APP_CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度（单位：px）
     * @return 屏幕的高度
     */
    public static int getScreenHeight() {
        return MyApplication.APP_CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getFullActivityHeight(Context context){
        if(!isAllScreenDevice(context)){
            // Ordinary devices use the resource display metrics height; all-screen ones use the
            // getRealSize value.
            return getScreenHeight(context);
        }
        return getScreenRealHeight(context);
    }

    public static int getScreenRealHeight(Context context){
        if(Build.VERSION.SDK_INT < 17){
            // Display.getRealSize needs API 17, so older devices fall back to the metrics height.
            return getScreenHeight(context);
        }
        int orientation ;
        if(context != null){
            orientation = context.getResources().getConfiguration().orientation;
        }else{
            orientation = MyApplication.APP_CONTEXT.getResources().getConfiguration().orientation;
        }
        // Any orientation other than portrait, including undefined, maps to the landscape slot.
        int index = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        if(mRealSizes[index] == null){
            WindowManager wm;
            if(context != null){
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }else{
                wm = (WindowManager) MyApplication.APP_CONTEXT.getSystemService(Context.WINDOW_SERVICE);
            }
            if(wm == null){
               // With no window service the metrics height is returned and nothing is cached, so
               // the next call tries again.
               return getScreenHeight(context); 
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            mRealSizes[index] = size;
        }
        return mRealSizes[index].y;
    }

    public static int getScreenHeight(Context context){
        // A null context yields 0 instead of throwing.
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }

    /**
     * 是否是被刘海挡住的全屏屏幕
     * 直接比较长宽比是否大于1.97
     */
    public static boolean isAllScreenDevice(Context context){
        if(mHasCheckAllScreen){
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于API 21的，都不会是全面屏。。。
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Orders the sides so that height is the longer one, which makes the ratio independent
            // of rotation: 1080x2160 gives 2.0 and counts, while 1080x1920 gives about 1.78 and
            // does not.
            if(point.x < point.y){
                width = point.x;
                height = point.y;
            }else{
                width = point.y;
                height = point.x;
            }
            if(height / width >= 1.97f){
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
