/*
 * Sends HTTP POST and GET requests through Apache HttpClient and reports each as a two-element
 * array: index 0 holds "0" on success or a fixed code naming the failure, and index 1 holds the
 * body, left null on failure. Every call builds its own DefaultHttpClient and shuts it down in
 * finally. Only postResponse sends cookies, through the static cookieStore, and reads bodies
 * through GzipResponse.
 */
package com.tordalia.app.net;

import com.tordalia.oxygen.utils.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class OFHttpWork {
	public static final String Tag = "OFHttpWork";
	/**
	 * Starts empty; while it is empty, postResponse replaces it with the store of the client it
	 * just used, and once it holds cookies it is attached to each later client, so new cookies
	 * land in this one shared store.
	 */
	public static BasicCookieStore cookieStore = new BasicCookieStore();

	public static String[] postResponse(String url, String sendXml) {
		long time = System.currentTimeMillis();
		String[] result = new String[2];
		BasicHttpParams param = new BasicHttpParams();
		// Connection setup may take up to 10 seconds and each socket read up to 30; getResponse
		// uses 10 for both.
		HttpConnectionParams.setConnectionTimeout(param, 10000);
		HttpConnectionParams.setSoTimeout(param, 30000);
		DefaultHttpClient httpPost = new DefaultHttpClient(param);
		HttpPost httpPost2 = new HttpPost(url);
		httpPost2.addHeader("Accept-Encoding", "gzip, deflate");
		httpPost2.addHeader("Content-Type", "application/x-www-form-urlencoded");

		StringEntity se;
		try {
			// The whole sendXml string is URL-encoded, separators included, so a body of a=1&b=2
			// is sent as a%3D1%26b%3D2.
			se = new StringEntity(URLEncoder.encode(sendXml, "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// 不支持UTF-8解码
			e1.printStackTrace();
			result[0] = "UnsupportedEncodingException";
			return result;
		}

		httpPost2.setEntity(se);
		try {
			if (!cookieStore.getCookies().isEmpty())
				httpPost.setCookieStore(cookieStore);
			// GzipResponse does not look at the status code, so an error page's body also comes
			// back with code 0.
			result[1] = httpPost.execute(httpPost2, new GzipResponse());
			
			result[0] = "0";

			// DefaultHttpClient's default store is a BasicCookieStore, and the shared store was
			// not attached when empty, so this cast holds.
			if (cookieStore.getCookies().isEmpty())
				cookieStore = (BasicCookieStore) httpPost.getCookieStore();
			time = System.currentTimeMillis() - time;
			Logs.w(Tag, "network time=" + time + "ms");
		} catch (ClientProtocolException e) {
			// 协议不被支持
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] +" "+ e);
		} catch (IOException e) {
			// 一般网络无法连接错误
			e.printStackTrace();
			if (e instanceof ConnectException) {
				result[0] = "ConnectException";
			} else if (e instanceof ConnectTimeoutException) {
				result[0] = "ConnectTimeoutException";
			} else if (e instanceof SocketTimeoutException) {
				result[0] = "SocketTimeoutException";
			} else if (e instanceof UnknownHostException) {
				result[0] = "UnknownHostException";
			} else {
				result[0] = "OtherIOException";
			}
			Logs.d(Tag, "result=" + result[0] +" "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = "OtherException";
			Logs.d(Tag, "result=" + result[0] +" "+ e);
		} finally {
			httpPost2.abort();
			httpPost.getConnectionManager().shutdown();
		}
		return result;
	}

	public static String[] getResponse(String url) {
		String[] result = new String[2];
		BasicHttpParams param = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(param, 10000);
		HttpConnectionParams.setSoTimeout(param, 10000);
		DefaultHttpClient httpPost = new DefaultHttpClient(param);
		HttpGet httpGet = new HttpGet(url);
		BasicResponseHandler basicResponseHandler = new BasicResponseHandler();

		// Unlike postResponse there is no catch for other exceptions, so a runtime exception
		// reaches the caller after finally runs.
		try {
			// BasicResponseHandler throws HttpResponseException, a ClientProtocolException, for
			// status 300 or above, so such responses end with that code and no body.
			result[1] = httpPost.execute(httpGet, basicResponseHandler);
			result[0] = "0";
			Logs.w(Tag, "get result=" + result[1]);
		} catch (ClientProtocolException e) {
			// 协议不被支持
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] +" "+ e);
		} catch (IOException e) {
			// 一般网络无法连接错误
			e.printStackTrace();
			if (e instanceof ConnectException) {
				result[0] = "ConnectException";
			} else if (e instanceof ConnectTimeoutException) {
				result[0] = "ConnectTimeoutException";
			} else if (e instanceof SocketTimeoutException) {
				result[0] = "SocketTimeoutException";
			} else if (e instanceof UnknownHostException) {
				result[0] = "UnknownHostException";
			} else {
				result[0] = "OtherIOException";
			}
		} finally {
			httpGet.abort();
			httpPost.getConnectionManager().shutdown();
		}
		return result;
	}
}
