/*
 * Lists academy notices, one row each with the title and the formatted creation time. It keeps its
 * data in AppBaseAdapter, and rows come from the notice item layout.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Notice;
import com.bc.xcdx.utils.TimeUtil;

import java.util.List;

/**
 * 学院通知列表：标题和发布时间
 */
public class AcademyNoticeAdapter extends AppBaseAdapter<Notice> {

	public AcademyNoticeAdapter(Context context, List<Notice> noticeList) {
		super(context);
		setList(noticeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their texts are reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_academy_notice, parent, false);
		}
		// The timestamp is turned into a string for TimeUtil.getStrTime, with null passed as the
		// second argument.
		Notice notice = getItem(position);
		((TextView) convertView.findViewById(R.id.tvItemTitle)).setText(notice.getArticleTitle());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(
				TimeUtil.getStrTime(notice.getCreatedTimestamp() + "", null));
		return convertView;
	}
}
