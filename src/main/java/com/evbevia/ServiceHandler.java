/*
 * Sends a blocking GET or POST with a fresh Apache HttpClient per call and returns the body as a
 * string. Being blocking, it belongs off the UI thread.
 */
package com.evbevia;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes an HTTP call and returns the response body, or null when the call fails.
 */
public class ServiceHandler {
	public final static int GET = 1;
	public final static int POST = 2;

	public String makeServiceCall(String url, int method) {
		try {
			// Any method value other than POST, such as 3, falls back to GET.
			HttpUriRequest request = method == POST ? new HttpPost(url) : new HttpGet(url);
			HttpEntity entity = new DefaultHttpClient().execute(request).getEntity();
			return entity != null ? EntityUtils.toString(entity) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
