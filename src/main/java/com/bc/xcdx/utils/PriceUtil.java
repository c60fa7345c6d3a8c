/*
 * Converts money strings between yuan and fen through BigDecimal; unparsable or null input gives
 * 0.
 */
package com.bc.xcdx.utils;

import java.math.BigDecimal;

public class PriceUtil {
	/**
	 * yuan to fen
	 */
	public static int YtoF(String string) {
		try {
			BigDecimal tempbig = new BigDecimal(string);
			BigDecimal price = tempbig.multiply(new BigDecimal(100));
			// intValue drops the fraction, so "12.345" becomes 1234.5 and then 1234.
			return price.intValue();
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * fen to yuan
	 */
	public static double FtoY(String string) {
		try {
			BigDecimal tempbig = new BigDecimal(string);
			BigDecimal price = tempbig.multiply(new BigDecimal(0.01));
			return price.doubleValue();
		} catch (Exception e) {

		}
		return 0;
	}
}
