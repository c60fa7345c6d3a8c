/*
 * Downloads an image into the app's save directory and runs a media scan so it shows in the
 * gallery; also sends a broadcast that sets the launcher badge.
 */
package com.bc.xcdx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;

public class IconUtils {

	/**
	 * 下载图片保存到应用目录，并加入相册
	 */
	public static void loadIcon(final Activity activity, String url) {
		// Named after the current millisecond, e.g. 1234567.jpg, so later downloads do not
		// overwrite earlier ones unless they start in the same millisecond; the extension is .jpg
		// whatever the image format.
		String fileName = System.currentTimeMillis() + ".jpg";
		OKHttpRequest.downloadFile(url, BaseApplication.SD_SAVEDIR, fileName, new RequestResultListener() {
			@Override
			public void onSuccess(String path) {
				// Runs after the file is complete, on the main thread as OKHttpRequest delivers
				// it, and registers the file with the media store.
				MediaScannerConnection.scanFile(activity, new String[] { path }, null, null);
			}

			@Override
			public void onFailed() {
				BCL.e("loadIcon failed");
			}
		});
	}

	/**
	 * 桌面图标角标数字，0 为清除（支持 BADGE_COUNT_UPDATE 广播的桌面）
	 */
	public static void setBadgeCount(Context context, int count) {
		// Only launchers that listen for this action show the badge; others ignore the broadcast.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The launcher activity's class name tells the launcher which icon to badge; it is left
		// out when the package has no launch intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null && launch.getComponent() != null) {
			intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		}
		context.sendBroadcast(intent);
	}
}
