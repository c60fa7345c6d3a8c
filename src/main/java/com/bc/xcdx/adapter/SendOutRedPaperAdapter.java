/*
 * Lists the red envelopes the member has sent, one row per envelope, through a holder class that
 * finds its own views in the row. Each row shows a type label, the total amount, a marker for
 * state 2, the received and total counts, and the send date. getItem and getItemId return the
 * element and its position.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.WalletRedPaperHolder;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发出红包
 * @ClassName: SendOutRedPaperAdapter
 */
public class SendOutRedPaperAdapter extends BaseAdapter {
	private List<MemberRedEnvelope> list = new ArrayList<MemberRedEnvelope>();
	private Context context;
	private LayoutInflater inflater;

	public SendOutRedPaperAdapter(Context context, List<MemberRedEnvelope> list) {
		this.context = context;
		this.list = list;
		// Logs the whole list as JSON each time an adapter is built.
		BCL.e("SendOutRedPaperAdapter_list==="+new Gson().toJson(list));
		inflater =BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View contentView, ViewGroup arg2) {
		// The holder is built from the inflated row and finds its own child views; it is stored as
		// the tag for reuse.
		WalletRedPaperHolder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_red_paper, null);
			holder = new WalletRedPaperHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (WalletRedPaperHolder) contentView.getTag();
		}
		
		MemberRedEnvelope red = list.get(index);
		// Three views get the current position as their tag on every bind.
		holder.getTvName().setTag(index);
		holder.getTvWaterNum().setTag(index);
		holder.getTvTime().setTag(index);
		// Only red type 2 sets a name text. Other types clear the name text.
		switch (red.getRedType()) {
		case 2:
			// 个人红包
			holder.getTvName().setText(context.getString(R.string.person_red));
			break;
		default:
			holder.getTvName().setText("");
			break;
		}
		// The amount is first joined to an empty string, so the number shows in its default string
		// form.
		holder.getTvWaterNum().setText(String.valueOf(red.getTotalAmount()+""));
		// A state of 2 shows the get-down view; any other state hides it.
		if (red.getState()==2) {
			holder.getTvGetDown().setVisibility(View.VISIBLE);
		} else {
			holder.getTvGetDown().setVisibility(View.GONE);
		}
		// Made visible on every bind; for example, 3 received out of 10 shows as 3/10 followed by
		// a unit suffix.
		holder.getTvPaperNumber().setVisibility(View.VISIBLE);
		holder.getTvPaperNumber().setText(red.getReceivedNum()+"/"+red.getTotalNum()+"个");
		// 把stamp时间戳转换成日期格式
		String timeStamp=TimeUtil.getStrDate(String.valueOf(red.getSendTime()));
		// When formatting yields an empty string, the time view keeps whatever text it already
		// had.
		if (!StringUtil.isEmpty(timeStamp)) {
			holder.getTvTime().setText(timeStamp);
		}
		return contentView;
	}
	
}
