/*
 * Converts between dp and pixels and splits the screen width, all based on the current display
 * metrics.
 */
package com.bc.xcdx.utils;

import android.content.Context;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
		// 15.5, which becomes 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 一行 columns 个格子时每格的宽度：屏宽减去 marginDp 后平分
	 */
	public static int ItemWidth(Context context, float marginDp, int columns) {
		// Integer division drops the remainder: 1080px minus 20dp at density 3 (60px) over 7
		// columns gives 1020/7 = 145; columns of 0 throws ArithmeticException.
		return (getScreenWidth(context) - dip2px(context, marginDp)) / columns;
	}
}
