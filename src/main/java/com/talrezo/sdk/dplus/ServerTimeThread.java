/*
 * Fetches the server time over HTTP on its own thread. If the reply parses as a positive long, it
 * is stored as initial_view_time for getDeviceInfo; any exception, such as a non-numeric reply, is
 * caught and logged.
 */
package com.talrezo.sdk.dplus;

final class ServerTimeThread extends Thread {

	ServerTimeThread() {
	}

	@Override
	public final void run() {
		try {
			String url = "http://tracker.example/getServerTime/";
			String timeData = SdkUtil.httpRequest(url, "");
			// 时间数据必须存在并符合基本格式
			if (timeData.trim().length() > 0 && Long.parseLong(timeData) > 0) {
				SdkUtil.putString(
						SdkConfig.context, "initial_view_time", timeData);

				SdkConfig.logError("time_init++++" + timeData);
			}
		} catch (Exception e) {
			SdkConfig.logError("getInitTimeData error");
		}
	}
}
