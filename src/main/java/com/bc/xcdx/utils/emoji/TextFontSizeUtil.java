/*
 * Measures the height of one line of a TextView's text so that emoji images can be drawn at the
 * same size.
 */
package com.bc.xcdx.utils.emoji;

import android.graphics.Paint;
import android.widget.TextView;

public class TextFontSizeUtil {

	/**
	 * 文字一行的高度（像素），表情图按此大小显示
	 */
	public static int getFontHeight(TextView textView) {
		Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
		// ascent is negative, so this gives the full height rounded up: ascent -12.4 and descent
		// 3.1 give 15.5, which becomes 16.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
