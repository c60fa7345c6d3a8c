/*
 * Lists the people who received a red envelope, one row each. A row shows the receiver's portrait,
 * name, receive time to the minute, and amount with a resource suffix, plus a best-luck marker
 * when the record flags it. Rows are reused through a holder kept in the row tag, and row data is
 * read straight from the list by position.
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
 * 领取红包次数页面
 * @ClassName: RedPaperEachAdapter
 */
public class RedPaperEachAdapter extends BaseAdapter {

	/**
	 * The empty-list initializer is replaced by the constructor argument, which may be null;
	 * getCount covers that case by reporting zero rows.
	 */
	private List<MemberReceiveRedEnvelope> list = new ArrayList<MemberReceiveRedEnvelope>();
	private Context context;
	private LayoutInflater layoutInflater;
	private Member member;

	public RedPaperEachAdapter(Context context, List<MemberReceiveRedEnvelope> list) {
		this.context = context;
		this.list = list;
		// Inflater from the application class rather than from the given context.
		this.layoutInflater = BaseApplication.getLayoutInflater();
		// The member is decoded once from shared preferences under the TAG_MEMBER key, so later
		// changes to that stored value are not seen by this adapter.
		member = GsonUtil.getObject(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns null for every position, and getItemId returns 0 for every position, so callers
		// have to read records from the list they passed in.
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
			holder.tvRedName = (TextView) contentView.findViewById(R.id.tvRedName);
			holder.tvTime = (TextView) contentView.findViewById(R.id.tvTime);
			holder.llBest = (LinearLayout) contentView.findViewById(R.id.llBiggest);
			holder.tVWaterNum = (TextView) contentView.findViewById(R.id.tvWaterNum);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}

		MemberReceiveRedEnvelope memberRedEnvelope = list.get(index);
		// The portrait view is tagged with its current position, which is refreshed on every bind.
		holder.ivPortrait.setTag(index);
		// An isBest value of 1 shows the marker; both branches set the visibility so a recycled
		// row never keeps a stale marker.
		if(memberRedEnvelope.getIsBest() == 1){
			//手气最佳
			holder.llBest.setVisibility(View.VISIBLE);
		} else {
			holder.llBest.setVisibility(View.GONE);
		}
		ImageLoad.loadURL(holder.ivPortrait, memberRedEnvelope.getReceiverPortrait());
		// The receive time is turned into a string and formatted down to minutes.
		holder.tvTime.setText(TimeUtil.getStrTime(memberRedEnvelope.getReceiveTime()+"", "yyyy-MM-dd HH:mm"));
		// A null name is shown as an empty string instead of the text "null".
		holder.tvRedName.setText(memberRedEnvelope.getReceiverName() == null ? "" : "" +memberRedEnvelope.getReceiverName());
		// The amount is followed by a localized suffix, so an amount of 5 shows as 5 followed by
		// that string.
		holder.tVWaterNum.setText(memberRedEnvelope.getSingleAmount()+""+context.getString(R.string.personal_water));

		return contentView;
	}

	public class Holder {
		SimpleDraweeView ivPortrait; // 头像
		TextView tvRedName; // 领取人名称
		TextView tvTime; // 时间
		LinearLayout llBest;
		TextView tVWaterNum; // 水滴数量
	}
	
	
}
