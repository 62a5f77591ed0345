/*
 * Holds the SDK's mutable static settings and the cached device-info JSON. Setters check their
 * input and either ignore, clamp or normalize values. getDeviceInfo builds the device info once,
 * from EventTracker's helpers and Build fields, and needs the token and context to be set first.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

/*
 * SDK配置参数
 */
final class SdkConfig {

	/*
	 * SDK版本号，201或202
	 */
	static int sdkVersionCode = 201;
	private static boolean DEBUG = false;
	static int uploadIntervalSeconds = 30;

	/**
	 * Set through setContext and used by getDeviceInfo and ServerTimeThread; it is a separate
	 * field from EventTracker.appContext.
	 */
	static Context context = null;

	static String token;

	static int extraFlag = 0;
	static String channel = "未知渠道";
	static String userKey = "";
	static String sessionCookie = "";

	/*
	 * 用户连接类型，是消息通道切换参数
	 */
	static int connectionMode = 102;

	/*
	 * eventCountThreshold 是把一级缓冲写入缓存文件所需的事件数
	 * flushIntervalMs 是定时上传的时间间隔(毫秒)
	 */
	static int eventCountThreshold = 2;

	static int flushIntervalMs = 90 * 1000;

	static String serverUrl = "https://tracker.example/mobileTrackCompress/";

	private static String deviceInfoCache = null;

	static void logDebug(String msg) {
	}

	static void logInfo(String msg) {
	}

	static void logError(String msg) {
	}
	
  
	/**
	 * 设置上下文
	 * @param context
	 */
	public static void setContext(Context context) {
		SdkConfig.context = context;
	}
	
	
	/**
	 * 设置连接方式，101以外的值都按102处理
	 * @param mode
	 */
	static void setConnectionMode(int mode) {
		// Any value other than 101, including 0 or negatives, is stored as 102.
		if (mode == 101) {
			connectionMode = 101;
		} else {
			connectionMode = 102;
		}
	}
	
	/**
	 * 设置Token
	 * @param token
	 */
	 static void setToken(String token) {
		if (token == null || token.trim().equals(""))
			return;
		SdkConfig.token = token;
		logInfo("sToken " + SdkConfig.token);
	}

	/**
	 * 构造设备信息
	 * @param map
	 */
	public static void buildDeviceInfo(HashMap map) {
		// Overwrites the cache with only os, sdk, did and token, and getDeviceInfo then returns
		// this smaller set because it rebuilds only an empty cache.
		map.put("os", "android");

		map.put("sdk", "sdk2.0");

		map.put("did", EventTracker.getImei(context));

		// 用户的Token 必须
		map.put("token", SdkConfig.token);

		deviceInfoCache = JsonUtil.toJsonString(map);

	}

	static String getDeviceInfo() {

		// 判断token是否为空
		if (SdkConfig.token == null || SdkConfig.token.trim().equals(""))
			return null;

		// Once built, the cache is returned as is, so a token or initial_view_time set later does
		// not appear in it.
		if (deviceInfoCache == null || deviceInfoCache.trim().equals("")) {
			HashMap map = new HashMap();
			map.put("os", "android");

			map.put("sdk", "sdk2.0");

			map.put("did", EventTracker.getImei(context));

			// 必须 用户的Token
			map.put("token", SdkConfig.token);

			map.put("app_version", EventTracker.getAppVersion(context));
			map.put("device_brand", Build.BRAND);
			map.put("device_version", Build.MODEL);
			map.put("device_type", EventTracker.getDeviceType(context));
			map.put("ali_lib", "android");
			map.put("os_version", Build.VERSION.RELEASE);
			map.put("screen_height", EventTracker.getScreenHeight(context));
			map.put("screen_width", EventTracker.getScreenWidth(context));
			if (SdkUtil.getAcookie() != null) {
				map.put("acookie", SdkUtil.getAcookie());
			}

			try {
				// The stored value is in milliseconds and is sent in seconds: "1500000000000"
				// becomes 1500000000; a missing or non-numeric value is left out.
				long tm = Long.parseLong(SdkUtil.getString(context, "initial_view_time", "0"));
				if (tm > 0) {
					map.put("initial_view_time", tm / 1000);
				} else {
					map.remove("initial_view_time");
				}
			} catch (Exception e) {
			}
			deviceInfoCache = JsonUtil.toJsonString(map);

			logInfo("deviceInfo: " + deviceInfoCache);
		}

		return deviceInfoCache;
	}

	/**
	 * 设置通道
	 * @param channel
	 */
  static void setChannel(String channel) {
		
		if(channel == null || channel.trim().equals("")){
			return;
		}
		
		SdkConfig.channel = channel;
		
	}

  /**
   * （可选）设置版本号，202以外的值都按201处理，默认是201
   * @param sdkVersion
   */
  static void setSdkVersion(int sdkVersion) {
		
		// 202 is kept and every other value, including 0, becomes 201.
		SdkConfig.sdkVersionCode = (sdkVersion == 202) ? 202 : 201;
	}
  
  /**
   * 设置客户ID （可选，目前无作用）
   * @param key
   */
  static void setUserKey(String key){
		if(key == null || key.trim().equals("")){
			return;
		}
		SdkConfig.userKey = key;
	}
  
  
  /**
   * （可选）设置发送时间间隔(秒)，默认为90秒，最小不能低于90秒，最长不能大于24小时，超出范围不修改
   * @param interval
   */
  static void setFlushInterval(int interval) {
		// The interval is in seconds: 120 becomes 120000 ms and is stored, while 60 (below 90 s)
		// or more than 86400 s is ignored and the old value stays.
		int milliseconds = interval * 1000;
		if (milliseconds < 90000) {
			// do nothing
		} else if (milliseconds > 86400000) {
			// do nothing
		} else {
			SdkConfig.flushIntervalMs = milliseconds;
		}
	}
  
  /**
	 * （可选）设置发送数据包阈值，目前只接受2，默认是2个
	 * @param threshold
	 */
  static void setEventCountThreshold(int threshold) {
		// The range check accepts only 2; any other value leaves the threshold unchanged.
		if (threshold >= 2 && threshold <= 2) {
			SdkConfig.eventCountThreshold = threshold;
		} else {
			// do nothing
		}
	}
  
  /**
   * （可选）设置发送时间间隔，默认为30秒，最小不能低于30秒，最长不能大于1小时
   * @param interval
   */
  static void setUploadInterval(int interval) {

		// Unlike setFlushInterval, out-of-range values are clamped rather than ignored: 10 becomes
		// 30 and 5000 becomes 3600.
		if (interval < 30) {
			SdkConfig.uploadIntervalSeconds = 30;
		} else if (interval > 3600) {
			SdkConfig.uploadIntervalSeconds = 3600;
		} else {
			SdkConfig.uploadIntervalSeconds = interval;
		}

	}
	 
  /**
   * 启动线程获取服务器时间
   */
  static void fetchServerTime() {
		ServerTimeThread serverTimeThread = new ServerTimeThread();
		serverTimeThread.start();
	}
}
