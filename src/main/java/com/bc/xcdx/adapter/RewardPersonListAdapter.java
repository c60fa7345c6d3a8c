/*
 * Binds each Reward to a row in a list, showing the rewarder's portrait, name, amount and time.
 * Rows are recycled, and the list is handed to AppBaseAdapter once, in the constructor.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Reward;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.PriceUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 打赏人列表：头像、昵称、打赏金额、时间
 */
public class RewardPersonListAdapter extends AppBaseAdapter<Reward> {

	public RewardPersonListAdapter(Context context, List<Reward> rewardList) {
		super(context);
		setList(rewardList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reward_person, parent, false);
		}
		Reward reward = getItem(position);
		// All four fields are set on every bind, so a recycled row never keeps the previous
		// reward's data. The amount is turned into a string before PriceUtil.FtoY converts it. The
		// time is passed to TimeUtil.getStrTime as a string, with null as the second argument.
		ImageLoad.loadURL((SimpleDraweeView) convertView.findViewById(R.id.ivPortrait), reward.getRewarderPortrait());
		((TextView) convertView.findViewById(R.id.tvName)).setText(reward.getRewarderName());
		// 金额单位为分
		((TextView) convertView.findViewById(R.id.tvAmount)).setText(
				"打赏" + PriceUtil.FtoY(reward.getRewardAmount() + "") + "元");
		((TextView) convertView.findViewById(R.id.tvTime)).setText(TimeUtil.getStrTime(reward.getRewardTime() + "", null));
		return convertView;
	}
}
