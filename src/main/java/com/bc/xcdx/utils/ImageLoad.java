/*
 * Sets Fresco image URIs from server-relative paths, local files or drawable resources.
 */
package com.bc.xcdx.utils;

import com.bc.xcdx.base.URLConfig;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片加载
 */
public class ImageLoad {

	/**
	 * 相对路径前面接图片服务器地址，带协议的地址（http://、https://、file://）原样使用；空地址清除图片
	 */
	public static void loadURL(SimpleDraweeView view, String url) {
		if (StringUtil.isEmpty(url)) {
			view.setImageURI((String) null);
		} else if (url.contains("://")) {
			view.setImageURI(url);
		} else {
			view.setImageURI(URLConfig.baseUrl_pic_oss + url);
		}
	}

	public static void loadFile(SimpleDraweeView view, String path) {
		view.setImageURI("file://" + path);
	}

	public static void loadRes(SimpleDraweeView view, int resId) {
		view.setImageURI("res://" + view.getContext().getPackageName() + "/" + resId);
	}
}
