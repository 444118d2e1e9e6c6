package com.android.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the params to the url and hands the body to the callback on the running thread, or "NO"
 * on any failure. Google's map web services take the params as a GET query, the app's server as
 * a POSTed form.
 */
public class HttpRequest implements Runnable {

	private String url;
	private HashMap<String, String> params;
	private int id;
	private HttpCallback callback;

	public HttpRequest(String url, HashMap<String, String> params, int id, HttpCallback callback) {
		this.url = url;
		this.params = params;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public void run() {
		String response;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			boolean get = url.contains("/maps/api/");
			HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url)
					.openConnection();
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				response = "NO";
			} else {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int read;
				while ((read = in.read(buff)) != -1) {
					body.write(buff, 0, read);
				}
				in.close();
				response = body.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			response = "NO";
		}
		callback.onResponse(response, id);
	}
}
