/*
 * Holds one static forwarder that adds no logic; the list's height comes entirely from
 * ListViewScroll.
 */
package com.bc.xcdx.utils;

import android.widget.ListView;

public class UnUsualUtils {

	/**
	 * 同 ListViewScroll.setListViewHeightBasedOnChildren
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListViewScroll.setListViewHeightBasedOnChildren(listView);
	}
}
