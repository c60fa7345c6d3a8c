/*
 * One static timer, shared by every caller, on the elapsedRealtime clock.
 */
package com.bc.xcdx.utils;

import android.os.SystemClock;

public class NoDoubleClickUtil {
	private static long lastClickTime;

	/**
	 * 距上次点击不到 500 毫秒时为 true
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long interval = time - lastClickTime;
		if (interval > 0 && interval < 500) {
			return true;
		}
		// Only an accepted click updates the time, so every tap within 500 ms of the last accepted
		// one is rejected.
		lastClickTime = time;
		return false;
	}
}
