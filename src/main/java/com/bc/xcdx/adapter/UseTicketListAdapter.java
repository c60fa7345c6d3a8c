/*
 * Renders a list of tickets, setting each row's look by whether the ticket's amount fits within
 * the price given at construction. Tickets with an amount at or below that price use the normal
 * background and dark text, and only they can show the check mark, at the position stored by
 * setCheckPosition. All other tickets get a grey background and grey text, and their check mark is
 * hidden. Each row also shows the amount with an enlarged middle part, the ticket type name, the
 * available text and a day count computed from the receive and expire dates.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Ticket;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UseTicketListAdapter extends BaseAdapter {
	private Context context;
	private List<Ticket> list = new ArrayList<Ticket>();
	private LayoutInflater inflater ;
	/**
	 * Index of the checked row, or null when none is checked; it is read only inside getView, so a
	 * change shows on the next redraw.
	 */
	private Integer checkPosition; 
	/**
	 * The bound each ticket amount is compared with in getView; it is fixed for the adapter's
	 * lifetime.
	 */
	private int price;
	
	public UseTicketListAdapter(Context context, List<Ticket> list, int price) {
		super();
		this.context = context;
		this.list = list;
		this.price = price;
		BCL.e("UseTicketListAdapter_price==="+price);
		inflater = BaseApplication.getLayoutInflater();
	}

	public void setCheckPosition(Integer checkPosition) {
		this.checkPosition = checkPosition;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null;
		
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_use_ticket_list, null);
			holder = new ViewHolder();
			holder.flTicket = (FrameLayout) convertView.findViewById(R.id.flTicket);
			holder.llTicket = (LinearLayout) convertView.findViewById(R.id.llTicket);
			holder.ivTicketBg = (ImageView) convertView.findViewById(R.id.ivTicketBg);
			holder.tvTicket = (TextView) convertView.findViewById(R.id.tvTicket);
			holder.tvTicketName = (TextView) convertView.findViewById(R.id.tvTicketName);
			holder.tvUsable = (TextView) convertView.findViewById(R.id.tvUsable);
			holder.tvEffectTime = (TextView) convertView.findViewById(R.id.tvEffectTime);
			holder.tvEffect = (TextView) convertView.findViewById(R.id.tvEffect);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivUsed = (ImageView) convertView.findViewById(R.id.ivUsed);
			holder.ivOutTime = (ImageView) convertView.findViewById(R.id.ivOutTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Ticket ticket = list.get(position);
		BCL.e("ticket.getTicketAmount()=="+ticket.getTicketAmount()+"   price==="+price);
		// A ticket counts as usable when its amount does not exceed the price, e.g. amount 500
		// with price 500 is usable, 600 is greyed.
		if(ticket.getTicketAmount()<=price){//可以使用
			holder.flTicket.setClickable(false);
			// Both branches set every background and text colour, so a recycled row never keeps
			// the state of the ticket it showed before.
			holder.ivTicketBg.setBackgroundResource(R.drawable.ic_ticket_bg);
			holder.tvTicket.setTextColor(context.getResources().getColor(R.color.common_dark_orange));
			holder.tvTicketName.setTextColor(context.getResources().getColor(R.color.light_black));
			holder.tvUsable.setTextColor(context.getResources().getColor(R.color.light_black));
			holder.tvEffect.setTextColor(context.getResources().getColor(R.color.light_black));
			holder.tvEffectTime.setTextColor(context.getResources().getColor(R.color.light_black));
	
			
			holder.ivOutTime.setVisibility(View.GONE);
			holder.ivUsed.setVisibility(View.GONE);
			
			holder.ivCheck.setTag(position); 
			
			// The null check comes first because checkPosition is an Integer and comparing it with
			// the int position unboxes it.
			holder.ivCheck.setVisibility(checkPosition != null&&checkPosition==position?View.VISIBLE:View.INVISIBLE);
		}
		else{
			holder.flTicket.setClickable(true);
			
			holder.ivTicketBg.setBackgroundResource(R.drawable.ic_ticket_grey_bg);
			holder.tvTicket.setTextColor(context.getResources().getColor(R.color.common_dark_orange));// TODO 红包左侧字体没有变灰？
			holder.tvTicketName.setTextColor(context.getResources().getColor(R.color.grey));
			holder.tvUsable.setTextColor(context.getResources().getColor(R.color.grey));
			holder.tvEffect.setTextColor(context.getResources().getColor(R.color.grey));
			holder.tvEffectTime.setTextColor(context.getResources().getColor(R.color.grey));
			// Unusable tickets never show the check mark, even at checkPosition.
			holder.ivCheck.setVisibility(View.INVISIBLE);
			
		}
		
		// Example "￥12.5" has length 5: the currency sign stays at normal size, "12." is drawn at
		// twice the size and the final "5" is back to normal size.
		String temp = "￥" + ticket.getTicketAmountYuan();
		// The msp field is overwritten on every call and only used within this call.
		msp = new SpannableString(temp);
		msp.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		msp.setSpan(new RelativeSizeSpan(2f), 1, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		msp.setSpan(new RelativeSizeSpan(1f), temp.length() - 1, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		holder.tvTicket.setText(msp);
		holder.tvTicketName.setText(ticket.getTicketTypeName());
		holder.tvUsable.setText(context.getString(R.string.available, ticket.getTicketAmountYuan()));
		// Both timestamps are formatted to a day string and parsed back, which drops the time of
		// day before the gap is counted.
		String expireTime = TimeUtil.getStrTime(ticket.getExpireTime()+"", "yyyy-MM-dd");	
		String receiveTime = TimeUtil.getStrTime(ticket.getReceiveTime()+"", "yyyy-MM-dd");
		Date expire = TimeUtil.getTimeFromString(expireTime, "yyyy-MM-dd");
		Date receive = TimeUtil.getTimeFromString(receiveTime, "yyyy-MM-dd");
		BCL.e("expireTime==="+expireTime+"  receiveTime=== "+receiveTime + " expireTime.compareTo(receiveTime)===");
		// The text is the day gap from TimeUtil.getGapCount between the receive and expire dates,
		// followed by the "days to expiry" suffix.
		holder.tvEffectTime.setText(TimeUtil.getGapCount(receive, expire)+"天到期");
		return convertView;
	}

	class ViewHolder{
		FrameLayout flTicket;
		LinearLayout llTicket;
		ImageView ivTicketBg;
		TextView tvTicket;
		TextView tvTicketName;
		TextView tvUsable;
		TextView tvEffectTime;
		TextView tvEffect;
		ImageView ivCheck;
		ImageView ivUsed;
		ImageView ivOutTime;
	}
	SpannableString msp = null;
}
