package com.tordalia.app.application;

import android.view.MotionEvent;
import android.view.View;

import com.ixmerio.xfinder4company.BuildConfig;
import com.ixmerio.xfinder4company.R;

/**
 * App-wide settings: server addresses, keys, page size and shared view helpers.
 */
public class Constants {
    public static final int RELEASE = 0;

    public static final String APPNAME = "xfinder4company";
    public static final String UMENG_KEY = "UMENG_APP_KEY_PLACEHOLDER";
    public static final String WX_KEY = "WEIXIN_APP_ID_PLACEHOLDER";
    public static final int OnePageNum = 10;
    public static final String FILE_PROVIDER_AUTH = BuildConfig.APPLICATION_ID + ".fileprovider";

    /** Frames of the vehicle marker, one view per frame. */
    public static final int[] CAR_MOVE_ANI = { R.drawable.car_status_move };
    public static final int[] CAR_STATIC_ANI = { R.drawable.car_status_static };

    /** Aspect of the crop frame, width : height. */
    public static int clipViewWeight = 1;
    public static int clipViewHeight = 1;

    /**
     * Index 0 is the server base URL (no trailing slash), index 1 the websocket root. They come
     * from the system properties xfinder.server and xfinder.ws so a run can point the app at
     * any server.
     */
    public static String getConfig(int config, int index) {
        String server = trimSlash(System.getProperty("xfinder.server", "http://127.0.0.1:18080"));
        if (index == 0) {
            return server;
        }
        String ws = System.getProperty("xfinder.ws");
        if (ws == null || ws.length() == 0) {
            ws = server.replaceFirst("^http", "ws");
        }
        return trimSlash(ws);
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Dims the view while it is pressed. consume is what the touch listener returns, so false
     * lets the click through.
     */
    public static void setButtonFocusChanged(View view, final boolean consume) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return consume;
            }
        });
    }
}
