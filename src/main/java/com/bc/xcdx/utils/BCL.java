/*
 * Logging helpers under one tag: e logs at error level and adds the stack trace when given a
 * Throwable, znaLog logs at info level, and json logs at debug level after pretty-printing.
 */
package com.bc.xcdx.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试日志
 */
public class BCL {
	private static final String TAG = "xcdx";

	public static void e(Object msg) {
		if (msg instanceof Throwable) {
			Log.e(TAG, String.valueOf(msg), (Throwable) msg);
		} else {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void znaLog(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * 缩进后输出 JSON，不是 JSON 时原样输出
	 */
	public static void json(String json) {
		String text = json;
		try {
			// A leading [ selects array parsing and any other non-null text is tried as an object;
			// on a parse error the original text is logged, and null logs as "null".
			if (json != null && json.trim().startsWith("[")) {
				text = new JSONArray(json).toString(2);
			} else if (json != null) {
				text = new JSONObject(json).toString(2);
			}
		} catch (JSONException e) {
		}
		Log.d(TAG, String.valueOf(text));
	}
}
