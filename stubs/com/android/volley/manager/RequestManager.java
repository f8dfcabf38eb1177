package com.android.volley.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Replacement for the request manager that the location module calls, which no served Volley has:
 * it hands each request on to Volley and answers on the main thread with what the server sent, or
 * the error.
 */
public class RequestManager {
	private static RequestManager sInstance;
	private final RequestQueue mQueue;

	public interface RequestListener {
		void onRequest();

		void onSuccess(String result, Map<String, String> headers, String paramStr, int actionId);

		void onError(String errorMsg, String paramStr, int actionId);
	}

	private RequestManager() {
		mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		mQueue.start();
	}

	public static synchronized RequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new RequestManager();
		}
		return sInstance;
	}

	/** Sends a GET to url; a GET has no params, so paramStr is null in the answer. */
	public void get(String url, final RequestListener listener, final int actionId) {
		listener.onRequest();
		mQueue.add(new StringRequest(Request.Method.GET, url, null, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onError(error.toString(), null, actionId);
			}
		}) {
			private Map<String, String> mHeaders;

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				mHeaders = response.headers;
				return super.parseNetworkResponse(response);
			}

			@Override
			protected void deliverResponse(String response) {
				listener.onSuccess(response, mHeaders, null, actionId);
			}
		});
	}
}
