// Stand-in for the UTDID StringUtils helper: the one member this app calls.
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
