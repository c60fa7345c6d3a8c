/*
 * Binds received red envelopes to rows built through WalletRedPaperHolder, showing sender name,
 * single amount and receive time. A null list gives zero rows. Envelopes of red type 2 show an
 * extra icon, which is hidden for every other type so recycled rows stay correct.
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
import com.bc.xcdx.model.MemberReceiveRedEnvelope;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已领取的红包列表
 * 
 */
public class WalletGetRedPaperAdapter extends BaseAdapter {

	private List<MemberReceiveRedEnvelope> list = new ArrayList<MemberReceiveRedEnvelope>();
	private LayoutInflater inflater;
	private Context context;

	public WalletGetRedPaperAdapter(Context context,
			List<MemberReceiveRedEnvelope> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list yields a count of zero, so the list view asks for no rows; getItem and
		// getView still assume a list is present.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletRedPaperHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_red_paper, null);
			holder = new WalletRedPaperHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WalletRedPaperHolder) convertView.getTag();
		}

		MemberReceiveRedEnvelope bean = list.get(position);
		// Each row's text views are tagged with the row position.
		holder.getTvTime().setTag(position);
		holder.getTvName().setTag(position);
		holder.getTvWaterNum().setTag(position);

		// The icon is shown for red type 2 and hidden for every other type.
		if (bean.getRedType() == 2) {
			holder.getIvRandom().setVisibility(View.VISIBLE);
		} else {
			holder.getIvRandom().setVisibility(View.GONE);
		}

		holder.getTvName().setText(bean.getSenderName());
		holder.getTvWaterNum().setText(bean.getSingleAmount() + "");
		String time = TimeUtil.getStrDate(String.valueOf(bean.getReceiveTime()));
		// An empty formatted time clears the field's text.
		if (!StringUtil.isEmpty(time)) {
			holder.getTvTime().setText(time);
		} else {
			holder.getTvTime().setText("");
		}

		return convertView;
	}

}
