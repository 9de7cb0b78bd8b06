/*
 * Stand-in for the xcoding commons library (xcoding.commons.net.http.HttpConnectionManager), which
 * is not served: plain HTTP GET and POST over HttpURLConnection. With cookies accepted, the cookies
 * a server sets are sent back to it on later requests.
 */
package xcoding.commons.net.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpConnectionManager {

    private static Context sAppContext;
    private static CookieManager sCookies;

    private HttpConnectionManager() {
    }

    public static void bindApplicationContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static synchronized void setAcceptCookie(boolean accept) {
        sCookies = accept ? new CookieManager() : null;
    }

    public static HttpResponseResultStream doGetForStream(String url, boolean followRedirects, int timeoutMillis,
            Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, "GET", followRedirects, timeoutMillis, headers);
        return respond(conn);
    }

    /**
     * Posts the body stream as it is; closeBody closes that stream once it is sent.
     */
    public static HttpResponseResultStream doPost(String url, boolean followRedirects, int timeoutMillis,
            Map<String, String> headers, InputStream body, boolean closeBody) throws IOException {
        HttpURLConnection conn = open(url, "POST", followRedirects, timeoutMillis, headers);
        conn.setDoOutput(true);
        try {
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
        } finally {
            if (closeBody) {
                body.close();
            }
        }
        return respond(conn);
    }

    private static HttpURLConnection open(String url, String method, boolean followRedirects, int timeoutMillis,
            Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        CookieManager cookies = sCookies;
        if (cookies != null) {
            for (Map.Entry<String, List<String>> cookie : cookies.get(toUri(conn.getURL()),
                    conn.getRequestProperties()).entrySet()) {
                for (String value : cookie.getValue()) {
                    conn.addRequestProperty(cookie.getKey(), value);
                }
            }
        }
        return conn;
    }

    private static HttpResponseResultStream respond(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        CookieManager cookies = sCookies;
        if (cookies != null) {
            cookies.put(toUri(conn.getURL()), conn.getHeaderFields());
        }
        return new HttpResponseResultStream(conn, in);
    }

    private static URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
