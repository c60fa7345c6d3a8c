/*
 * Lazily created singleton that stores and reads string values by key in the SharedPreferences
 * returned by BaseApplication, fetched anew on every call.
 */
package com.bc.xcdx.utils;

import android.content.SharedPreferences;

import com.bc.xcdx.base.BaseApplication;

public class SharedUtil {
	private SharedPreferences sharedPreferences = null;
	private static SharedUtil instance = null;

	public static SharedUtil getInstance() {
		if (instance == null) {
			synchronized (SharedUtil.class) {
				if (instance == null) {
					instance = new SharedUtil();
				}
			}
		}
		return instance;
	}

	public String getTagSp(String TAG) {

		String string = null;
		sharedPreferences = BaseApplication.getSharedPreferences();
		try {
			// Returns null for an absent key, and any failure, such as a non-string value under
			// the key, also yields null.
			string = sharedPreferences.getString(TAG, null);
		} catch (Exception e) {
			return null;
		}
		return string;
	}

	public void saveJsonByTag(String TAG, String jsonString) {

		try {
			sharedPreferences = BaseApplication.getSharedPreferences();
			sharedPreferences.edit().putString(TAG, jsonString).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
