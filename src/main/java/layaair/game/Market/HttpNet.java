/*
 * Sends HTTP requests through one shared Volley queue and passes each JSON response, or the error
 * message, to the caller's HttpListener. There are two request paths. One parses the parameter
 * into a JSONObject body, and the other sends the parameter string as the body through
 * StringJsonRequest. For GET, both paths append the parameter to the URL. Only httpStringRequest
 * is public.
 */
package layaair.game.Market;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringJsonRequest;
import com.android.volley.toolbox.Volley;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A singleton whose only state is the application Context of the last Context it was given and the
 * one request queue that every request shares.
 */
public class HttpNet {
	private static final String TAG = HttpNet.class.getName();
	/**
	 * These values are passed straight to the Volley request constructors as the method, where 0
	 * and 1 mean GET and POST.
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	private static HttpNet mInstance = null;
	private static Context context;
	/**
	 * Built lazily by whichever request method runs first, then shared by both.
	 */
	private static RequestQueue requestQueue;
	private HttpNet() {
	}

	/**
	 * Each call replaces the stored context with the application context of the one passed, so no
	 * screen is held.
	 */
	public synchronized static HttpNet getInstances(Context contexts) {
		if (mInstance == null) {
			mInstance = new HttpNet();
		}
		context = contexts.getApplicationContext();
		return mInstance;
	}

	/**
	 * For POST, parameter must be JSON text; if it fails to parse, the exception is printed and
	 * the request is sent with a null body. Any other requestType appends parameter to url as is:
	 * for example, url "/list?" with parameter "id=3" becomes "/list?id=3".
	 */
	private void httpJsonRequest(String url, int requestType, String parameter, final HttpListener httpListener) {
		JSONObject reJsonObject = null;
		if (requestType == METHOD_POST) {
			MsgLoger.d(TAG, "post data = " + parameter);
			try {
				   reJsonObject = new JSONObject(parameter);
				 MsgLoger.d(TAG, "reJsonObject = " + reJsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			url += parameter;
		}
		MsgLoger.d(TAG, "url = " + url);
		// The shared RequestQueue is built on first use, from the application context rather than
		// the stored one.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(Constant.applicationContext);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestType, url,reJsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				httpListener.onResponse(jsonObject);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getCause() != null)
					MsgLoger.d(TAG, "response Cause msg = " + error.getCause().getMessage());
				MsgLoger.d(TAG, "response error msg = " + error.getMessage());
				if (error.networkResponse != null)
					MsgLoger.e(TAG, "response code = " + error.networkResponse.statusCode);
				// Only the message string reaches the listener; the cause and the status code are
				// only logged.
				httpListener.onErrorResponse(error.getMessage());
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Unlike httpJsonRequest, POST sends the raw parameter string as the body, and a requestType
	 * other than GET or POST leaves the URL unchanged.
	 */
	public void httpStringRequest(String url, int requestType, String parameter, final HttpListener httpListener) {
		if (requestType == METHOD_POST) {
			MsgLoger.d(TAG, "post data = " + parameter);
		}
		if(requestType == METHOD_GET){
			url += parameter;
		}

		MsgLoger.d(TAG, "url = " + url);
		if (requestQueue == null) {
			// This path builds the queue from the context stored by getInstances, so getInstances
			// must have run before the first request goes through here.
			requestQueue = Volley.newRequestQueue(context);
		}
		StringJsonRequest stringJsonRequest = new StringJsonRequest(requestType, url,parameter, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				MsgLoger.d(TAG, "response data = " + jsonObject);
				httpListener.onResponse(jsonObject);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getCause() != null)
					MsgLoger.d(TAG, "response Cause msg = " + error.getCause().getMessage());
				MsgLoger.d(TAG, "response error msg = " + error.getMessage());
				if (error.networkResponse != null)
					MsgLoger.e(TAG, "response code = " + error.networkResponse.statusCode);
				httpListener.onErrorResponse(error.getMessage());
			}
		});
		requestQueue.add(stringJsonRequest);
	}
}
