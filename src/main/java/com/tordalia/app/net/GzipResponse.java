/*
 * Reads a response body fully into memory, gunzipping it when a content-encoding header says gzip,
 * and returns it decoded as UTF-8 whatever charset the response names; OFHttpWork.postResponse
 * uses it.
 */
package com.tordalia.app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class GzipResponse implements ResponseHandler<String>{

	@Override
	public String handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
		boolean isGzip = false;
		Header[] headers = response.getHeaders("content-encoding");
		for (int i = 0; i < headers.length; i++) {// 判断是否为gzip
			// Only the exact lower-case value gzip counts, so GZIP or a list such as gzip, br
			// leaves isGzip false and the bytes are copied undecoded.
			if (headers[i].getValue().equals("gzip")) {
				isGzip = true;
				break;
			}
		}
		InputStream instream = response.getEntity().getContent();
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		if (isGzip) {// 返回结果是经gzip压缩后的数据
			GZIPInputStream gin = new GZIPInputStream(instream);
			while ((len = gin.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			gin.close();

		} else {
			while ((len = instream.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			instream.close();
		}
		return os.toString("UTF-8");
	}

}
