/*
 * Shows emoji codes such as "[微笑]" as pictures inside text. A fixed table maps each code to a
 * drawable resource. getTags lists the codes and getDrawableId looks one up. addSmiles scans the
 * text for every code and places an ImageSpan over each match.
 */
package com.bc.xcdx.activity.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.bc.xcdx.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情：文字里的表情代码（如 [微笑]）显示为图片
 */
public class SmileUtils {
	/**
	 * LinkedHashMap keeps insertion order, so getTags and addSmiles go through the codes in the
	 * order they are put in below.
	 */
	private static final Map<String, Integer> SMILES = new LinkedHashMap<String, Integer>();

	static {
		SMILES.put("[微笑]", R.drawable.emoji_smile);
		SMILES.put("[大笑]", R.drawable.emoji_laugh);
		SMILES.put("[流泪]", R.drawable.emoji_cry);
		SMILES.put("[爱心]", R.drawable.emoji_heart);
		SMILES.put("[赞]", R.drawable.emoji_good);
	}

	/**
	 * 全部表情代码
	 */
	public static List<String> getTags() {
		return new ArrayList<String>(SMILES.keySet());
	}

	public static int getDrawableId(String tag) {
		// An unknown tag gives null from the map, and unboxing that null to int throws a
		// NullPointerException.
		return SMILES.get(tag);
	}

	/**
	 * 把表情代码换成原大小的图片
	 */
	public static void addSmiles(Context context, Spannable spannable) {
		addSmiles(context, spannable, 0);
	}

	/**
	 * 把表情代码换成 size 像素见方的图片（size 为 0 时原大小），已有的图片替换掉
	 */
	public static void addSmiles(Context context, Spannable spannable, int size) {
		// Spans never change the characters, so indices found in this one string copy stay valid
		// while spans are added.
		String text = spannable.toString();
		for (Map.Entry<String, Integer> smile : SMILES.entrySet()) {
			int start = text.indexOf(smile.getKey());
			while (start >= 0) {
				int end = start + smile.getKey().length();
				// Any ImageSpan already overlapping this code is removed first, so running
				// addSmiles twice replaces the pictures instead of stacking them.
				for (ImageSpan old : spannable.getSpans(start, end, ImageSpan.class)) {
					spannable.removeSpan(old);
				}
				Drawable drawable = ContextCompat.getDrawable(context, smile.getValue());
				// A size of 0 or less keeps the drawable's own dimensions; size 48 gives a 48 by
				// 48 box.
				drawable.setBounds(0, 0, size > 0 ? size : drawable.getIntrinsicWidth(),
						size > 0 ? size : drawable.getIntrinsicHeight());
				spannable.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes at the end of the match, so "[赞][赞]" matches at 0 and then at
				// 3.
				start = text.indexOf(smile.getKey(), end);
			}
		}
	}
}
