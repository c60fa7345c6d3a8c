/*
 * Runs SmileUtils' emoji-to-image replacement over the given builder at the given height and
 * returns the same builder object.
 */
package com.bc.xcdx.utils.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bc.xcdx.activity.chat.utils.SmileUtils;

public class EmojiDisplayFromFIle {

	/**
	 * ss（文字即 text）中的表情代码显示为 fontHeight 见方的图片，与文字同高；返回 ss。extra 不用
	 */
	public static SpannableStringBuilder spannableFilter(Context context, SpannableStringBuilder ss, String text,
			int fontHeight, Object extra) {
		SmileUtils.addSmiles(context, ss, fontHeight);
		return ss;
	}
}
