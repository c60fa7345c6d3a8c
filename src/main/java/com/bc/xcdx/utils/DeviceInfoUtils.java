/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it.
 */
package com.bc.xcdx.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtils {

	/**
	 * 设备标识（ANDROID_ID），用作推送别名和消息设备号
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
