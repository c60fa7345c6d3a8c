/*
 * Builds an emoji picker by cutting the tag list into pages of up to 21, making each page a
 * 7-column GridView, and putting the pages in the ViewPager. Tapping a cell inserts that tag's
 * text at the EditText cursor, then runs SmileUtils.addSmiles over the whole text so tags show as
 * images the height of one line. initEmoji must be called after construction, because nothing is
 * shown before it runs.
 */
package com.bc.xcdx.utils.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bc.xcdx.activity.chat.utils.SmileUtils;
import com.bc.xcdx.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：ViewPager 每页一格表情，点选后把表情代码插入输入框并显示为图片
 */
public class EmojiUtil {
	/** 每页 3 行 7 列 **/
	private static final int COLUMNS = 7;
	/**
	 * Must equal 3 rows times COLUMNS so that a full page fills the grid exactly.
	 */
	private static final int PAGE_SIZE = 21;
	private Context context;
	private ViewPager viewPager;
	private List<String> reslist;
	private EditText editText;

	/**
	 * reslist 为表情代码，null 时用全部表情
	 */
	public EmojiUtil(Context context, ViewPager viewPager, List<String> reslist, EditText editText) {
		this.context = context;
		this.viewPager = viewPager;
		this.reslist = reslist == null ? SmileUtils.getTags() : reslist;
		this.editText = editText;
	}

	public void initEmoji() {
		ArrayList<View> pages = new ArrayList<View>();
		// 45 tags give pages of 21, 21 and 3, and an empty list gives no pages at all.
		for (int i = 0; i < reslist.size(); i += PAGE_SIZE) {
			// subList is a view of reslist, so reslist must not change size while the pages exist.
			pages.add(createPage(reslist.subList(i, Math.min(i + PAGE_SIZE, reslist.size()))));
		}
		viewPager.setAdapter(new MyViewPagerAdapter(pages));
	}

	private View createPage(final List<String> tags) {
		GridView gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return tags.size();
			}

			@Override
			public Object getItem(int position) {
				return tags.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
				// 8dp converted to pixels, for example 24px at density 3.
				int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setImageResource(SmileUtils.getDrawableId(tags.get(position)));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 when the field has no cursor, and clamping puts the tag
				// at the start; selected text is not replaced.
				int start = Math.max(editText.getSelectionStart(), 0);
				editText.getText().insert(start, tags.get(position));
				// The whole text is scanned again, so tags inserted earlier keep their images.
				SmileUtils.addSmiles(context, editText.getText(), TextFontSizeUtil.getFontHeight(editText));
			}
		});
		return gridView;
	}
}
