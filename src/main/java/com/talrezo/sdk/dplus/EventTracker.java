/*
 * Records analytics events and prepares them for upload. The private constructor starts a
 * HandlerThread with an EventHandler and schedules the first flush message. trackEvent turns an
 * event into JSON and hands it to that handler. The readPending methods combine a buffered event
 * file with SdkConfig's device info into an upload body. The static helpers read device facts for
 * getDeviceInfo and use appContext, which create sets, so create must run first.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 事件跟踪者 
 */
class EventTracker {
	Handler handler;
	static Context appContext;
	boolean uploading = false;

	static EventTracker create(Context context) {
		appContext = context;
		return new EventTracker();
	}

	private EventTracker() {
		final HandlerThread handlerThread = new HandlerThread("SDK_HANDLER");
		handlerThread.start();
		handler = new EventHandler(this, handlerThread.getLooper());

		// 连接模式为101时立即触发上传消息
		if (SdkConfig.connectionMode == 101) {
			handler.sendMessage(handler
					.obtainMessage(1002));

		} else {
			if (firstFlushPending) {
				handler.postDelayed(new InitialFlushTask(this),
						SdkConfig.flushIntervalMs);
				firstFlushPending = false;
			}
		}
	}

	/**
	 * Field initializers run before the constructor body regardless of where they appear, so this
	 * is already true when the constructor reads it.
	 */
	private boolean firstFlushPending = true; // true表示定期发送任务未发，false表示已发

	/*
	 * 把本地缓冲区数据和设备信息打包，返回打包后的数据，失败返回null
	 */
	final String readPendingPayload() {
		String deviceinfo = SdkConfig.getDeviceInfo();
		if (deviceinfo != null) {
			// Example: file text {"a":{...}},{"b":{...}}, loses its trailing comma and is wrapped
			// as [...]. The result is {"device":{...},"event":[...]}. Null is returned when the
			// token is unset, the file is missing or empty, or the JSON fails to parse.
			String predata = readFile("alifenxi_predata");
			/**
			 * 判断predata 是否为空，如果为空的话返回null
			 */
			if (predata != null && predata.length() != 0)
				try {
					// 去掉缓冲数据末尾的","
					if (predata.endsWith(",")) {
						predata = predata.substring(0, predata.length() - 1);
					}
					JSONObject payload = new JSONObject();
					payload.put("device", new JSONObject(deviceinfo));
					JSONArray arr = new JSONArray("[" + predata + "]");
					payload.put("event", arr);
					return payload.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/*
	 * 读取本地文件内容，文件不存在或读取失败返回null
	 */
	private static String readFile(String filename) {
		String content = null;
		FileInputStream fis = null;
		try {
			try {
				fis = appContext.openFileInput(filename);
			} catch (FileNotFoundException e1) {
				return content;
			}
			// Reads in 1 KiB chunks until end of stream; bytes.toString() decodes with the
			// platform default charset.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = -1;
			try {
				while ((len = fis.read(b)) != -1) {
					bytes.write(b, 0, len);
				}
				bytes.close();
				fis.close();
				content = bytes.toString();
			} catch (IOException e) {
				SdkConfig.logError(e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/*
	 * 读自定义事件缓冲文件,并和设备信息转成JSON包的格式，失败返回null
	 */
	final String readPendingCustomPayload() {
		String deviceinfo = SdkConfig.getDeviceInfo();
		// 判断设备信息是否获取到
		if (deviceinfo != null) {
			String predatacustom = readFile("alifenxi_predata_custom");
			/**
			 * 判断predata 是否为空，如果为空的话返回null
			 */
			if (predatacustom != null && predatacustom.length() != 0)
				try {
					// 去掉缓冲数据末尾的","
					if (predatacustom.endsWith(",")) {
						predatacustom = predatacustom.substring(0,
								predatacustom.length() - 1);
					}
					JSONObject payload = new JSONObject();
					payload.put("device", new JSONObject(deviceinfo));
					JSONArray arr = new JSONArray("[" + predatacustom + "]");
					payload.put("event", arr);
					return payload.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * 获取IMEI号
	 */
	public static String getImei(Context appContext) {
		// Returns null when the context is null or the device id call throws a SecurityException.
		String imei = null;
		if (appContext == null) {
			SdkConfig.logError("getIMEI  ERROR: CONTEXT is NULL");
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission, or on recent Android versions, this throws a
			// SecurityException, and the device goes without an IMEI.
			try {
				imei = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// imei stays null
			}
		}
		return imei;

	}

	/**
	 * 获取设备wifi连接的ip，返回点分格式的字符串。
	 */

	public static String getIpAddress(Context appContext) {
		String str = null;
		if (appContext == null) {
			SdkConfig.logError("getIpAddress  ERROR: CONTEXT is NULL");
		} else {
			WifiManager wifimanage = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);// 获取WifiManager

			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			int ipAddress = wifiinfo.getIpAddress();
			str = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
					+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >>> 24);
		}
		return str;
	}

	public static String getAppVersion(Context context) {
		String str = null;
		if (context == null) {
			SdkConfig.logError("getAppVerion  ERROR: CONTEXT is NULL");
		} else {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				str = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				SdkConfig.logError(" ERROR: APP VERSION is NULL");
			}
		}
		return str;
	}

	public static String getDeviceType(Context context) {
		String str = null;
		if (context == null) {
			SdkConfig.logError("getDeviceType  ERROR: CONTEXT is NULL");
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int phone_type = telephonyManager.getPhoneType();
			// NONE（无）、GSM、CDMA、SIP

			switch (phone_type) {
			// Only PHONE_TYPE_NONE is reported as "Tablet"; GSM, CDMA and SIP all count as
			// "Phone".
			case TelephonyManager.PHONE_TYPE_NONE:
				str = "Tablet";
				break;
			default:
				str = "Phone";
				break;

			}
		}
		return str;
	}

	/*
	 * 宽
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {

		// Returns 0 when the context is null.
		int width = 0;
		if (context == null) {
			SdkConfig.logError("getScreenWidth  ERROR: CONTEXT is NULL");
		} else {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			width = display.getWidth();
		}
		return width;
	}

	/*
	 * 高
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		int height = 0;
		if (context == null) {
			SdkConfig.logError("getScreenHeight  ERROR: CONTEXT is NULL");
		} else {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			height = display.getHeight();
		}
		return height;
	}

	/*
	 * wifi状态： true为已连接 false为未连接
	 */
	public static String getWifiStatus(Context context) {
		String str = null;
		if (context == null) {
			SdkConfig.logError("getWifiStatus  ERROR: CONTEXT is NULL");
		} else {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null on devices that have no Wi-Fi, which counts as not connected.
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean connected = wifiInfo != null && wifiInfo.isConnected();
			str = connected ? "true" : "false";
		}
		return str;
	}

	/*
	 * 记录事件并交给处理线程
	 */
	final void trackEvent(String eventname, HashMap event_args) {
		// 性能优化，提前在此处判断参数不合法,则不进入消息队列
		if (eventname == null || eventname.trim().equals("")) {
			SdkConfig.logError(" ERROR: EVENT NAME is NULL");
			return;
		}
		// 当参数为空，新建一个默认参数
		if (event_args == null) {
			event_args = new HashMap();
		}
		// Puts "time" in milliseconds into the caller's map; "click" with an empty map becomes
		// {"click":{"time":1234}}, and a repeated name in a later call is simply a separate event.
		event_args.put("time", System.currentTimeMillis());
		// 修改类型生成json
		JSONObject event_count_data = new JSONObject();
		try {
			event_count_data.put(eventname, new JSONObject(JsonUtil
					.toJson(event_args)));
			// Only message 1001 is sent from here, so events tracked this way always go to the
			// standard buffer.
			handler.sendMessage(handler.obtainMessage(
					1001, event_count_data));

		} catch (final JSONException e) {
			/**
			 * e.toString()用于显示出错的命令
			 */
			SdkConfig.logError(e.toString());
			e.printStackTrace();

		}
	}

	static void deleteFile(String filename) {
		try {
			// Any exception from deletion is printed and swallowed, so callers go on as if the
			// file were gone.
			appContext.deleteFile(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
