package com.android.http;

/**
 * Receives the body of an HttpRequest, or "NO" when the request failed, with the request's id.
 */
public interface HttpCallback {
	void onResponse(String response, int id);
}
