/*
 * Turns the failure code from slot 0 of a DnaHttpsClients result into a string resource id to show
 * the user.
 */
package com.tordalia.oxygen.net;

import com.tordalia.oxygen2.R;

/**
 * 网络请求出错的错误提示
 * 
 */

public class NetErrors {
	/**
	 * result must be non-null, since equals is called on it; e.g. "SocketTimeoutException" yields
	 * of_socket_timeout, and unknown codes, "0" included, fall back to of_other_exception.
	 */
	public static int parseError(String result) {
		int errorid = R.string.of_connect_failed;
		// 根据errors的值，来确定出现了什么错误。
		if (result.equals("UnsupportedEncodingException")) {
			errorid = R.string.of_unsupported_encoding;
		} else if (result.equals("ClientProtocolException")) {
			errorid = R.string.of_client_protocol;
		} else if (result.equals("ConnectException")) {
			errorid = R.string.of_connect_err;
		} else if (result.equals("ConnectTimeoutException")) {
			errorid = R.string.of_connect_timeout;
		} else if (result.equals("SocketTimeoutException")) {
			errorid = R.string.of_socket_timeout;
		} else if (result.equals("UnknownHostException")) {
			errorid = R.string.of_unknow_host;
		} else if (result.equals("OtherIOException")) {
			errorid = R.string.of_other_exception;
		} else {
			errorid = R.string.of_other_exception;
		}
		return errorid;
 
	}
}
