/*
 * Sends blocking HTTP requests with the Apache client and reports each outcome as a two-element
 * string array instead of throwing. Slot 0 holds "0" on success or a code naming the failure type,
 * and slot 1 holds the response body. Each call builds its own client and shuts its connection
 * manager down in finally, so no connection outlives the call. The POST path shares one static
 * cookie store across calls: cookies from the first successful exchange are captured and attached
 * to later requests. The failure codes are the strings that NetErrors.parseError maps to messages.
 */
package com.tordalia.oxygen.net;

import com.tordalia.app.net.GzipResponse;
import com.tordalia.oxygen.utils.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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

public class DnaHttpsClients {
	public static final String	Tag					= "HttpsClients";
	/**
	 * Read timeout in milliseconds (30 s), used only by postResponse; it is public and non-final,
	 * so a change takes effect on the next POST, while getResponse uses a fixed 10 s.
	 */
	public static int			SoTimeoutTIME		= 1000 * 30;
	/**
	 * Shared by every postResponse call; while it is empty, it is replaced by the client's own
	 * store after a successful exchange, and once it holds cookies it is reused.
	 */
	public static BasicCookieStore cookieStore	= new BasicCookieStore();

	public static String[] postResponse(String url, String entitydata) {
		long start = System.currentTimeMillis();
		// Slot 0 is the status code, slot 1 the body; slot 1 stays null on every failure path.
		String result[] = new String[2];
		BasicHttpParams parameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parameters, 1000 * 10);// 连接的超时时间,指的是连接一个url 的连接等待时间。
		HttpConnectionParams.setSoTimeout(parameters, SoTimeoutTIME);// 读取数据的超时时间，连接上后读取response的时间。
		DefaultHttpClient httpClient = new DefaultHttpClient(parameters);
		HttpPost request = new HttpPost(url);
		request.addHeader("Accept-Encoding", "gzip, deflate");
		request.addHeader("Content-Type", "application/json");
		StringEntity se = null;
		try {
			// The body is sent as UTF-8 JSON; an encoding failure returns before any network work,
			// with only slot 0 set.
			se = new StringEntity(entitydata, "application/json", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			result[0] = "UnsupportedEncodingException";
			return result;
		}
		request.setEntity(se);
		try {
			// The shared store is attached only once it has cookies; otherwise the client keeps
			// its own new store, which is captured below.
			if (!cookieStore.getCookies().isEmpty()) {
				httpClient.setCookieStore(cookieStore);
			}
			// GzipResponse turns the response into a string; slot 0 is set after it, so a throwing
			// execute leaves the code to the catch blocks.
			result[1] = httpClient.execute(request,new GzipResponse());
			result[0] = "0";
			// 如果cookie为空，则将数据保留下来
			if (cookieStore.getCookies().isEmpty()) {
				// Keeps the cookies the server set on this first exchange for later requests.
				cookieStore = (BasicCookieStore) httpClient.getCookieStore();
			}
			long end = System.currentTimeMillis();
			Logs.w(Tag, "network time=" + (end - start) + "ms");
		} catch (ClientProtocolException el) {
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] + " " + el);
		} catch (IOException e) {
			e.printStackTrace();
			// Maps the IOException subtype to a code that NetErrors.parseError recognizes; any
			// other subtype becomes OtherIOException.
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
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = "OtherException";
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} finally {
			// Runs on every path, success included; each call owns its client, so nothing is
			// reused afterwards.
			request.abort();
			// 完成后，关闭连接池。
			httpClient.getConnectionManager().shutdown();
		} 
		return result;
	}

	/**
	 * Same result shape as postResponse, but with 10 s timeouts, no cookies and no gzip handler;
	 * BasicResponseHandler throws for statuses of 300 or above, which land in the
	 * ClientProtocolException branch.
	 */
	public static String[] getResponse(String url) {
		String result[] = new String[2];
		BasicHttpParams parameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parameters, 1000 * 10);
		HttpConnectionParams.setSoTimeout(parameters, 1000 * 10);
		DefaultHttpClient httpClient = new DefaultHttpClient(parameters);
		HttpGet request = new HttpGet(url);
		BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
		try {
			result[1] = httpClient.execute(request, basicResponseHandler);
			result[0] = "0";
			Logs.w(Tag, "get result=" + result[1]);
		} catch (ClientProtocolException el) {
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] + " " + el);
		} catch (IOException e) {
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
			request.abort();
			// 完成后，关闭连接池。
			httpClient.getConnectionManager().shutdown();
		} 
		return result;
	}
}
