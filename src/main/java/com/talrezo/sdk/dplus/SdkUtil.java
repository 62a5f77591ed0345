/*
 * Helpers for the analytics classes. They keep string and int values in one private preferences
 * file, make a blocking HTTP GET or POST, and upload a payload gzipped, encoded and posted to
 * SdkConfig.serverUrl. Network failures are logged through SdkConfig.logError and come back as
 * null or false instead of exceptions.
 */
package com.talrezo.sdk.dplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/*
 * SDK工具：本地存储、网络请求和数据上传
 */
final class SdkUtil {

	private static final String PREFS_NAME = "dplus_sdk";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved.
		prefs(context).edit().putString(key, value).commit();
	}

	static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/*
	 * 会话cookie，为空时返回null
	 */
	static String getAcookie() {
		String cookie = SdkConfig.sessionCookie;
		return (cookie == null || cookie.length() == 0) ? null : cookie;
	}

	/*
	 * data为空时GET，否则POST data；返回2xx应答的内容，其他情况返回null
	 */
	static String httpRequest(String url, String data) {
		HttpURLConnection conn = null;
		try {
			// This is blocking network I/O, which Android rejects on the main thread. Connect and
			// each read wait at most 10000 ms.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// When data is null or empty, the request keeps the default GET. Otherwise the body is
			// written as UTF-8 before the response code is read.
			if (data != null && data.length() > 0) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(data.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			// Any code outside 200 to 299 is logged with the URL and gives null, for example 404.
			if (code < 200 || code >= 300) {
				SdkConfig.logError("http " + code + ": " + url);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			// Reads in 1024-byte chunks until end of stream, then decodes the whole body once as
			// UTF-8. A multi-byte character split across two chunks therefore stays intact.
			while ((len = is.read(b)) != -1) {
				bytes.write(b, 0, len);
			}
			is.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			SdkConfig.logError(e.toString());
			return null;
		} finally {
			// finally runs on every path, including each return, so the connection is always
			// disconnected.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static boolean uploadEvents(String payload) {
		// uploadEvents and uploadCustomEvents both pass the payload unchanged to upload.
		return upload(payload);
	}

	static boolean uploadCustomEvents(String payload) {
		return upload(payload);
	}

	/*
	 * 压缩后BASE64编码，POST到mobileTrackCompress；2xx应答返回true
	 */
	private static boolean upload(String payload) {
		// A null or empty payload returns false without any request.
		if (payload == null || payload.length() == 0) {
			return false;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(payload.getBytes("UTF-8"));
			// The gzip stream must be closed before toByteArray so its trailer is written. Without
			// the close, the compressed bytes would be cut short.
			gzip.close();
			// Success only means a 2xx reply came back; the reply text itself is ignored.
			return httpRequest(SdkConfig.serverUrl, Base64Codec.encodeBase64(bytes.toByteArray())) != null;
		} catch (IOException e) {
			SdkConfig.logError(e.toString());
			return false;
		}
	}
}
