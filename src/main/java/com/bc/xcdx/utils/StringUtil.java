/*
 * Static, stateless text checks; the mobile pattern is compiled once and reused.
 */
package com.bc.xcdx.utils;

import android.widget.TextView;

import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * The number must be a 1, then a digit from 3 to 9, then nine more digits; matches() needs the
	 * whole string, so spaces or a +86 prefix fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 去掉首尾空白后的文字
	 */
	public static String getTextViewString(TextView textView) {
		// trim removes only characters up to U+0020, so full-width spaces stay.
		return textView.getText().toString().trim();
	}

	/**
	 * 11 位大陆手机号
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
