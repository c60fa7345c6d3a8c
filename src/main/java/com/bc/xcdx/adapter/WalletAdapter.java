/*
 * Binds a list of account flow entries to wallet rows showing a title, a signed amount, the
 * balance and a creation time. The balance is divided by 100 and shown with two decimals, while
 * the flow amount is formatted as read. Negative amounts are coloured orange and all others green.
 * setDatas only replaces the list reference and does not redraw on its own.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.MemberAccountFlow;
import com.bc.xcdx.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class WalletAdapter extends BaseAdapter {
	private Context context;
	private List<MemberAccountFlow> datas;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat;

	public WalletAdapter(Context context, List<MemberAccountFlow> datas) {
		super();
		this.context = context;
		this.inflater= LayoutInflater.from(context);
		this.datas=datas;
		dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	
	/**
	 * Only swaps the list; rows change the next time getView runs for them.
	 */
	public void setDatas(List<MemberAccountFlow> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_wallet, null);
			holder.tvItemTitle=(TextView) convertView.findViewById(R.id.tvItemTitle);
			holder.tvItemMoney=(TextView) convertView.findViewById(R.id.tvItemMoney);
			holder.tvItemDate=(TextView) convertView.findViewById(R.id.tvItemDate);
			holder.tvYuE=(TextView) convertView.findViewById(R.id.tvYuE);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		MemberAccountFlow data=datas.get(position);
		// A null reason sets empty text so a recycled row does not keep the previous entry's
		// title.
		if(data.getReasonDetail()!=null){
			holder.tvItemTitle.setText(data.getReasonDetail());
		}else{
			holder.tvItemTitle.setText("");
		}
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		
		// The balance is divided by 100 before formatting, e.g. 12345 becomes "123.45".
		String number= decimalFormat.format(data.getAccountBalance()/100d);
		holder.tvYuE.setText(context.getResources().getString(R.string.wallet_yue,number));
		// Zero counts as non-negative and is shown in green.
		if(data.getFlowAmountYuan()<0){
		    holder.tvItemMoney.setTextColor(Color.parseColor("#FF5D0C"));
			number=decimalFormat.format(data.getFlowAmountYuan());
			holder.tvItemMoney.setText(number);
		}else{
			holder.tvItemMoney.setTextColor(Color.parseColor("#5FCE8D"));
			number=decimalFormat.format(data.getFlowAmountYuan());
			holder.tvItemMoney.setText(number);
		}
		String date= TimeUtil.getStrTime(data.getCreatedTime()+"", null);
		holder.tvItemDate.setText(date);
		return convertView;
	}
	
	class ViewHolder{
		public TextView tvItemTitle;
		public TextView tvItemMoney;
		public TextView tvItemDate;
		public TextView tvYuE;
	}

}
