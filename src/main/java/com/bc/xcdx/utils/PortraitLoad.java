/*
 * Forwards to ImageLoad.loadURL, swapping its two arguments into that method's order.
 */
package com.bc.xcdx.utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PortraitLoad {

	/**
	 * 同 ImageLoad.loadURL
	 */
	public static void frescoImage(String url, SimpleDraweeView view) {
		ImageLoad.loadURL(view, url);
	}
}
