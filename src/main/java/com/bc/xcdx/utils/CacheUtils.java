/*
 * Reads and writes boolean flags in the application's shared preferences, the one BaseApplication
 * supplies.
 */
package com.bc.xcdx.utils;

import android.content.Context;

import com.bc.xcdx.base.BaseApplication;

/**
 * 布尔开关的保存（与 SharedUtil 同一个 SharedPreferences）
 */
public class CacheUtils {

	/**
	 * 未保存过时为 true（如首次启动）
	 */
	public static boolean getBoolean(Context context, String key) {
		return BaseApplication.getSharedPreferences().getBoolean(key, true);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// apply writes to disk in the background, but later reads in this process see the new
		// value at once.
		BaseApplication.getSharedPreferences().edit().putBoolean(key, value).apply();
	}
}
