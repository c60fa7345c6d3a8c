/*
 * EditText that removes characters in certain emoji code-point ranges from every edit, using an
 * InputFilter added after any filters set in the layout. The filter walks the incoming text by
 * code point, keeps the other characters, and shows a short toast when it drops any. If a caller
 * later calls setFilters, the list is replaced and this check is lost.
 */
package com.bc.xcdx.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不允许输入表情的输入框：输入或粘贴的表情字符被去掉，并提示用户。
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 保留布局里已有的过滤器（如maxLength），再加上表情过滤
		InputFilter[] old = getFilters();
		// Filters run in array order, so this one sees text already cut by earlier filters such as
		// maxLength.
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean hasEmoji = false;
				int i = start;
				while (i < end) {
					// codePointAt joins a surrogate pair into one code point, so emoji outside the
					// basic plane are judged whole.
					int cp = Character.codePointAt(source, i);
					int len = Character.charCount(cp);
					if (isEmoji(cp)) {
						hasEmoji = true;
					} else {
						// min keeps the copy inside end when a pair reaches past it.
						sb.append(source, i, Math.min(i + len, end));
					}
					i += len;
				}
				if (!hasEmoji) {
					// null tells the framework to keep the original text, spans included.
					return null;
				}
				Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
				// Returning a plain String drops any spans the pasted text carried.
				return sb.toString();
			}
		};
		setFilters(filters);
	}

	/** 表情符号所在的码段 **/
	private static boolean isEmoji(int cp) {
		// 0x200D is the zero-width joiner, 0xFE0F the emoji presentation selector and 0x20E3 the
		// combining keycap, so the characters that join emoji sequences are removed as well.
		return (cp >= 0x1F000 && cp <= 0x1FAFF)
				|| (cp >= 0x2300 && cp <= 0x23FF)
				|| (cp >= 0x2600 && cp <= 0x27BF)
				|| (cp >= 0x2B00 && cp <= 0x2BFF)
				|| cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
	}
}
