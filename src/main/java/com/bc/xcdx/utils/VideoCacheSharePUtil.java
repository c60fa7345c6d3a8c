/*
 * Declares one static save method that does nothing when called.
 */
package com.bc.xcdx.utils;

public class VideoCacheSharePUtil {

	public final static void save() {
	}

}
