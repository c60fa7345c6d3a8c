/*
 * Lists the receivers of a red envelope that was sent, using the same row layout as the receiving
 * list. It shows each receiver's portrait, name, receive date, amount with a resource suffix and a
 * best-luck marker. The constructor also stores the new adapter in a static field, so other code
 * can reach the most recently built one.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberReceiveRedEnvelope;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送红包次数
 * @ClassName: RedPaperSendEachAdapter
 */
public class RedPaperSendEachAdapter extends BaseAdapter {
	/**
	 * Overwritten by each constructor call, so it always points at the last adapter created, along
	 * with that adapter's context.
	 */
	public static RedPaperSendEachAdapter instance = null;
	/**
	 * Replaced by the constructor argument, which may be null; getCount then reports zero rows.
	 */
	private List<MemberReceiveRedEnvelope> list = new ArrayList<MemberReceiveRedEnvelope>();
	private Context context;
	private LayoutInflater layoutInflater;
	private Member member;

	public RedPaperSendEachAdapter(Context context, List<MemberReceiveRedEnvelope> list) {
		this.context = context;
		this.list = list;
		instance = this;
		this.layoutInflater = BaseApplication.getLayoutInflater();
		// Decoded once from shared preferences at construction.
		member = GsonUtil.getObject(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int index) {
		// Null for every position, and the id is always 0, so items must be read from the list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(final int index, View contentView, ViewGroup arg2) {
		Holder holder;
		if (contentView == null) {
			holder = new Holder();
			contentView = layoutInflater.inflate(R.layout.item_each_red_paper, null);
			holder.ivPortrait = (SimpleDraweeView) contentView.findViewById(R.id.ivPortrait);
			holder.tvName = (TextView) contentView.findViewById(R.id.tvRedName);
			holder.tvTime = (TextView) contentView.findViewById(R.id.tvTime);
			holder.tVWaterNum = (TextView) contentView.findViewById(R.id.tvWaterNum);
			holder.llBest = (LinearLayout) contentView.findViewById(R.id.llBiggest);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}

		MemberReceiveRedEnvelope redEnvelope = list.get(index);
		// The position tag is refreshed on every bind.
		holder.ivPortrait.setTag(index);
		// A value of 1 shows the best-luck marker; setting the visibility on both branches resets
		// recycled rows.
		if(redEnvelope.getIsBest() == 1){
			holder.llBest.setVisibility(View.VISIBLE);
		} else {
			holder.llBest.setVisibility(View.GONE);
		}
		ImageLoad.loadURL(holder.ivPortrait, redEnvelope.getReceiverPortrait());
		// Unlike the receiving list, the time here is formatted to the day only.
		holder.tvTime.setText(TimeUtil.getStrTime(redEnvelope.getReceiveTime()+"", "yyyy-MM-dd"));
		// Passed as is; a null name leaves the text view empty.
		holder.tvName.setText(redEnvelope.getReceiverName());
		holder.tVWaterNum.setText(redEnvelope.getSingleAmount()+""+context.getString(R.string.personal_water));

		return contentView;
	}

	/**
	 * Static, so holders keep no reference to an adapter instance.
	 */
	public static class Holder {
		SimpleDraweeView ivPortrait; // 头像
		TextView tvName; // 领取人名称
		TextView tvTime; // 时间
		TextView tVWaterNum; // 水滴数量
		LinearLayout llBest;
	}
}
