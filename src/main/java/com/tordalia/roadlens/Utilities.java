package com.tordalia.roadlens;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import xcoding.commons.util.CodeException;

public class Utilities {

    /**
     * Heights in px of the system status bar and navigation bar.
     */
    public static int STATUS_BAR_HEIGHT = systemDimension("status_bar_height");
    public static int STATUS_BOTTOM_BAR_HEIGHT = systemDimension("navigation_bar_height");

    private static int systemDimension(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Text to show for a failed request: the server's note, or a plain network message.
     */
    public static String getExceptionMessage(Exception e) {
        if (e instanceof CodeException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "发生错误，请稍后再试";
    }

    /**
     * Options showing resId while loading and on failure; circle crops the image round.
     */
    public static DisplayImageOptions createCircleDisplayImageOptions(int resId, boolean circle) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(resId)
                .showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
        if (circle) {
            builder.displayer(new CircleBitmapDisplayer());
        }
        return builder.build();
    }

    /**
     * True when a navigation bar takes part of the screen.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    /**
     * "HH:mm:ss" -> "HH:mm"; other text is shown as it is.
     */
    public static String getTimeFormat(String time) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Byte count as B, KB, MB or GB with one decimal.
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = { "KB", "MB", "GB" };
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static void hideSoftkeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
