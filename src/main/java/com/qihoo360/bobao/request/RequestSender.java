/*
 * request builds one query string from the params and either writes it as the POST body or appends
 * it to the GET url. upload writes a multipart body by hand. Both pass the connection to read,
 * which checks the status, decodes the body as UTF-8 and disconnects.
 */
package com.qihoo360.bobao.request;

import com.qihoo360.bobao.util.ConvertUtils;
import com.qihoo360.bobao.util.IoUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP: GET with the params in the query, POST form-encoded, or a multipart upload.
 * Each call returns the response body, or null when the request fails or the status isn't 200.
 */
public class RequestSender
{
	static final int TIMEOUT = 15000;

	public static String request(int type, String url, Map params)
	{
		String query = ConvertUtils.toQueryString(params);
		try
		{
			if (type == RequestType.TYPE_POST)
			{
				HttpURLConnection conn = open(url);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.getOutputStream().write(query.getBytes("UTF-8"));
				return read(conn);
			}
			if (query.length() > 0)
			{
				// If the url already holds a '?', the query follows an '&'; otherwise it follows a
				// '?'. An empty query leaves the url untouched.
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			return read(open(url));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** POSTs the params and files (File values) as multipart/form-data. */
	public static String upload(String url, Map params, Map files)
	{
		// The boundary comes from the current time in ms. The server splits the body on it, so it
		// must not occur inside any part.
		String boundary = "----form" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try
		{
			conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null)
			{
				for (Object o : params.entrySet())
				{
					Map.Entry e = (Map.Entry) o;
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			for (Object o : files.entrySet())
			{
				Map.Entry e = (Map.Entry) o;
				File file = (File) e.getValue();
				// A null file is skipped, so that name sends no part.
				if (file == null) continue;
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try
				{
					out.write(ConvertUtils.streamToBytes(in));
				}
				finally
				{
					IoUtils.close(in);
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The boundary followed by a trailing "--" closes the multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return read(conn);
		}
		catch (IOException e)
		{
			// read disconnects on its own path. This covers failures before read, such as a file
			// that can't be opened.
			if (conn != null) conn.disconnect();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException
	{
		try
		{
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			return new String(ConvertUtils.streamToBytes(conn.getInputStream()), "UTF-8");
		}
		finally
		{
			// Runs on the success path and on the non-200 path alike.
			conn.disconnect();
		}
	}
}
