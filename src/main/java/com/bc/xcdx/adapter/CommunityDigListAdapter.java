package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Digg;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 点赞人列表：头像、昵称、时间（行布局与打赏人列表相同）
 */
public class CommunityDigListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Digg> diggList;

	public CommunityDigListAdapter(Context context, List<Digg> diggList) {
		this.inflater = LayoutInflater.from(context);
		this.diggList = diggList;
	}

	@Override
	public int getCount() {
		return diggList.size();
	}

	@Override
	public Object getItem(int position) {
		return diggList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reward_person, parent, false);
		}
		Digg digg = diggList.get(position);
		ImageLoad.loadURL((SimpleDraweeView) convertView.findViewById(R.id.ivPortrait), digg.getDiggerPortrait());
		((TextView) convertView.findViewById(R.id.tvName)).setText(digg.getDiggerName());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(TimeUtil.getStrTime(digg.getDiggTime() + "", null));
		return convertView;
	}
}
