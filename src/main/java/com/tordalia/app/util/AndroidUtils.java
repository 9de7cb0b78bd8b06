package com.tordalia.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.app.activity.NaviActivity;
import com.tordalia.app.application.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small helpers shared by the screens: text checks, units, dialing, image options, sharing and
 * navigation.
 */
public class AndroidUtils {

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void startDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * resId shows while loading, for an empty URI and on failure. Images are cached in memory
     * and on disk.
     */
    public static DisplayImageOptions getImageOptions(int resId) {
        return imageOptions(resId).build();
    }

    public static DisplayImageOptions getCricleImageOptions(int resId) {
        return imageOptions(resId).displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder imageOptions(int resId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
    }

    public static ExecutorService createSingleExcuter() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Offers text, and the image when one is given, to the apps chosen in the system share sheet.
     */
    public static void ShareSDK(Activity activity, String title, File image, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null && image.exists()) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER_AUTH, image);
            } else {
                uri = Uri.fromFile(image);
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Saves what the window shows as a PNG in the external cache folder; null if it can't be
     * drawn or written.
     */
    public static File DrawCacheView(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the route page from start (null: the current position) through the way points to
     * end, for driving, with the built-in voice.
     */
    public static void gotoNavi(Activity activity, LatLng start, String startName, List<Poi> way, String endName,
            LatLng end) {
        AmapNaviParams params = new AmapNaviParams(new Poi(startName, start, ""), way, new Poi(endName, end, ""),
                AmapNaviType.DRIVER);
        params.setUseInnerVoice(true);
        AmapNaviPage.getInstance().showRouteActivity(activity, params, null, NaviActivity.class);
    }
}
