// Stand-in plumbing of the AMap search SDK (com.amap.api.services): where the SDK asks AMap's search
// servers (which need a key and the Internet), the stand-in asks the app's server stand-in: POST
// <xfinder.server>/saasapi with {"cmd":..., "params":{...}}, off the main thread, and hands the
// reply's "detail" to the caller on the main looper with an AMap result code (1000 = success).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ServerStandIn {

    public static final int CODE_SUCCESS = 1000;
    /** The server could not be reached or answered something that is not JSON. */
    public static final int CODE_NETWORK_ERROR = 1804;
    /** The server answered with a result other than 0. */
    public static final int CODE_SERVICE_ERROR = 1900;

    public interface Answer {
        /** detail is null unless code is CODE_SUCCESS. */
        void onAnswer(JSONObject detail, int code);
    }

    private ServerStandIn() {
    }

    public static void ask(final String cmd, final JSONObject params, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject detail = null;
                int code;
                try {
                    JSONObject reply = new JSONObject(post(new JSONObject().put("cmd", cmd).put("params", params)));
                    if (reply.optInt("result", -1) == 0) {
                        detail = reply.optJSONObject("detail");
                        code = detail == null ? CODE_SERVICE_ERROR : CODE_SUCCESS;
                    } else {
                        code = CODE_SERVICE_ERROR;
                    }
                } catch (IOException e) {
                    code = CODE_NETWORK_ERROR;
                } catch (JSONException e) {
                    code = CODE_NETWORK_ERROR;
                }
                final JSONObject result = detail;
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result, resultCode);
                    }
                });
            }
        }, "amap-search-" + cmd).start();
    }

    private static String post(JSONObject body) throws IOException {
        String base = System.getProperty("xfinder.server", "http://127.0.0.1:18080");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/saasapi").openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
