/*
 * Starts an activity by class with a plain explicit intent.
 */
package com.bc.xcdx.utils;

import android.content.Context;
import android.content.Intent;

public class CommonMethod {

	/**
	 * 打开界面，不带参数
	 */
	public static void startCommonActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
