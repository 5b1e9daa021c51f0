/*
 * Holds process-wide static ad settings: debug and log-sending flags, the log and config server
 * addresses, and a lazily created LRU cache of config maps. initPub resets the flags to off, sets
 * a default config server and queues an open request; if the request succeeds, its callback
 * overwrites all four settings from the response. If the request fails, the defaults stay in
 * place. sendDebugLog reads isSendLogMode and logServer, so it does nothing until a response has
 * turned sending on.
 */
package com.cybevik.ads.mobileads;

import android.content.Context;
import android.util.LruCache;

import com.cybevik.ads.common.DeviceInfo;
import com.cybevik.ads.network.FSOpenRequest;
import com.cybevik.ads.network.FSOpenResponse;
import com.cybevik.ads.network.Networking;
import com.cybevik.ads.volley.VolleyError;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Flute {
	private static Boolean isLocalDebugMode = false;//是否是本地调试
	private static Boolean isSendLogMode = false;//是否回传广告log
	private static String logServer = null;
	private static String configServer = null;
	private static LruCache<String, HashMap<String, Object>> configCache = null;
	public static LruCache<String, HashMap<String, Object>> getConfigCache(){
		// No sizeOf override is given, so each entry counts as 1 and the cache holds up to
		// 1024*128 = 131072 maps before evicting the least recently used.
		if (null == configCache)
			configCache = new LruCache<String, HashMap<String, Object>>(1024*128);
		return configCache;
	}
	public static String getConfig_server(){
		return configServer;
	}
	// 空实现
	public static void  setDebugMode(boolean isDebugMode){
	};
	public static HashMap<String, String> getDebugEvent(long time, String action, String value){
		HashMap<String, String> debugEventMap = new HashMap<String, String>();
		// The pattern has month-day and time down to milliseconds but no year, and it uses the
		// device's default time zone.
		final SimpleDateFormat sdf = new SimpleDateFormat( "MM-dd HH:mm:ss:SSS" );
		//使用传入的时间作为insert time
		Date curDate = new Date(time);
		debugEventMap.put("time", sdf.format(curDate));
		debugEventMap.put("action", action);
		debugEventMap.put("value", value);
		return debugEventMap;
	}
	public static Boolean getIsLocalDebugMode(){
		return isLocalDebugMode;
	}
	public static Boolean getIsSendLogMode(){
		return isSendLogMode;
	}
	public static String getLog_server(){
		return logServer;
	}
	/**
	 * 从服务器获取调试开关、log服务器和配置服务器地址
	 * @param context 上下文
	 */
	public static void initPub(Context context,String appId,String channel) {
		// Both flags are reset to off here, while logServer keeps whatever value it had before
		// (null on the first call).
		isLocalDebugMode = false;
		isSendLogMode = false;
		configServer = "http://ads.server.example/api/v1_2/adconf";
		FluteUrls fsUrls = new FluteUrls(context);
		String openUrl = fsUrls.buildUrl("ads.server.example");
		FSOpenRequest request = new FSOpenRequest(openUrl,
				new FSOpenRequest.Listener() {
					@Override
					public void onSuccess(FSOpenResponse response) {
						// These four fields are overwritten with whatever the response returns,
						// including null values.
						isLocalDebugMode = response.getDebugmode();
						isSendLogMode = response.getSendlog();
						logServer = response.getLogserver();
						configServer = response.getConfserver();
					}
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The request is only queued, so initPub returns before any settings change.
		Networking.getRequestQueue(context).add(request);
	}

	public static void sendDebugLog(final String adType, final String channel, final String adUnitId,
									final String params, final long timestamp, final String events) {
		// The flag is checked at call time, so logs sent before the open response arrives are
		// dropped.
		if(isSendLogMode) {
			// Each log gets its own thread so that the network I/O stays off the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject logJson = new JSONObject();
						logJson.put("adtype",adType);
						logJson.put("channel",channel);
						logJson.put("adUnitId",adUnitId);
						logJson.put("aid",DeviceInfo.getInstance().getAdvertisingId());
						logJson.put("params",params);
						logJson.put("timestamp",timestamp);
						logJson.put("events",events);

						// If logServer is still null, constructing the URL throws, and the catch
						// below swallows the exception.
						URL m_url = new URL(logServer);
						HttpURLConnection m_httpURLConnection = (HttpURLConnection) m_url
								.openConnection();
						m_httpURLConnection.setConnectTimeout(10 * 1000);
						m_httpURLConnection.setReadTimeout(10 * 1000);
						m_httpURLConnection.setDoInput(true);
						m_httpURLConnection.setUseCaches(false);
						m_httpURLConnection.setRequestMethod("POST");
						m_httpURLConnection.setDoOutput(true);

						String reqParams = logJson.toString();
						OutputStream os = m_httpURLConnection.getOutputStream();
						// The JSON is sent as raw bytes in the default charset, with no
						// Content-Type header set.
						os.write(reqParams.getBytes());
						os.flush();
						os.close();

						// The response body is never read; on HTTP 200 the stream is only opened
						// and closed.
						if (HttpURLConnection.HTTP_OK == m_httpURLConnection
								.getResponseCode()) {
							InputStream inStream = m_httpURLConnection
									.getInputStream();
							inStream.close();
						}
						m_httpURLConnection.disconnect();
					} catch (Exception e) {
						// Any failure is printed and the log is dropped, with no retry.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
