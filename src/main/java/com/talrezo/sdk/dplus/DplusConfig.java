/*
 * Forwards each setting to SdkConfig. setToken is the one setter that also hands SdkConfig a
 * context.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;

/*
 * SDK配置入口
 */
public final class DplusConfig {

	public static void setToken(Context context, String token) {
		// The application context is stored instead of the caller's context, which may be a
		// short-lived activity.
		SdkConfig.setContext(context.getApplicationContext());
		SdkConfig.setToken(token);
	}

	public static void setChannel(String channel) {
		SdkConfig.setChannel(channel);
	}

	/**
	 * 101: 立即上传，其他值: 定时上传
	 */
	public static void setSendModel(int mode) {
		SdkConfig.setConnectionMode(mode);
	}

	/**
	 * 定时上传的时间间隔(秒)
	 */
	public static void setSendInterval(int seconds) {
		SdkConfig.setFlushInterval(seconds);
	}
}
