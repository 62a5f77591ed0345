/*
 * Serialises a map to JSON text with org.json; toJson gives the same text as toJsonString.
 */
package com.talrezo.sdk.dplus;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 把参数表转成JSON文本
 */
final class JsonUtil {

	static String toJsonString(HashMap map) {
		return new JSONObject(map).toString();
	}

	static String toJson(HashMap map) {
		return toJsonString(map);
	}
}
