/*
 * Performs an HTTP GET and returns the body as text. Any failure, including an error status (which
 * makes getInputStream throw), is logged and returns "".
 */
package com.qihoo.push.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET; the body as text, "" when the request fails.
 */
public class HttpFetcher {
	public static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				// The body is decoded as UTF-8 whatever charset the server declares.
				return out.toString("UTF-8");
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			LogUtil.logException("QHttpFetcher", e);
			return "";
		}
	}
}
