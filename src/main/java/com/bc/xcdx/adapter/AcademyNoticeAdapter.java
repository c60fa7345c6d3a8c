package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Notice;
import com.bc.xcdx.utils.TimeUtil;

import java.util.List;

/**
 * 学院通知列表：标题和发布时间
 */
public class AcademyNoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Notice> noticeList;

	public AcademyNoticeAdapter(Context context, List<Notice> noticeList) {
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_academy_notice, parent, false);
		}
		Notice notice = noticeList.get(position);
		((TextView) convertView.findViewById(R.id.tvItemTitle)).setText(notice.getArticleTitle());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(
				TimeUtil.getStrTime(notice.getCreatedTimestamp() + "", null));
		return convertView;
	}
}
