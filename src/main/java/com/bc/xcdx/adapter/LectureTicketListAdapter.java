/*
 * Shows each Ticket from the supplied list as a coupon row, styled by its use state. getView
 * reuses row views through a ViewHolder kept in the row's tag. A use state of 1 gives the coloured
 * style and a day-count label. Any other state gives the grey style, a used or expired badge, and
 * a receive-to-expire date range. Every row then shows the amount with the currency sign, its
 * middle characters drawn at double size.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Ticket;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 优惠券列表
 */
public class LectureTicketListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Ticket> list = new ArrayList<>();
    /**
     * Shared by all getView calls and rebuilt on each one; it only carries the styled amount text
     * for the row being bound.
     */
    SpannableString msp = null;

    public LectureTicketListAdapter(Context context, List<Ticket> list) {
        this.context = context;
        this.list = list;
        // The inflater comes from the application object rather than from the context argument;
        // the context is used only for colours and strings.
        this.inflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The list given to the constructor is kept by reference and must not be null, since its
        // size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only when no recycled view is offered;
        // recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lecture_ticket_list, null);
            holder = new ViewHolder();
            holder.ivTicketBg = (ImageView) convertView.findViewById(R.id.ivTicketBg);
            holder.tvTicket = (TextView) convertView.findViewById(R.id.tvTicket);
            holder.tvTicketName = (TextView) convertView.findViewById(R.id.tvTicketName);
            holder.tvUsable = (TextView) convertView.findViewById(R.id.tvUsable);
            holder.tvEffectTime = (TextView) convertView.findViewById(R.id.tvEffectTime);
            holder.tvEffect = (TextView) convertView.findViewById(R.id.tvEffect);
            holder.ivTicket = (ImageView) convertView.findViewById(R.id.ivTicket);
            holder.ivUsed = (ImageView) convertView.findViewById(R.id.ivUsed);
            holder.ivOutTime = (ImageView) convertView.findViewById(R.id.ivOutTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Ticket ticket = list.get(position);
        // Only state 1 takes this branch; every other value, including unknown ones, falls into
        // the grey branch below.
        if (ticket.getUseState() == 1) {
            holder.ivTicketBg.setBackgroundResource(R.drawable.ic_ticket_bg);
            holder.tvTicket.setTextColor(context.getResources().getColor(R.color.common_dark_orange));
            holder.tvTicketName.setTextColor(context.getResources().getColor(R.color.light_black));
            holder.tvUsable.setTextColor(context.getResources().getColor(R.color.light_black));
            holder.tvEffect.setTextColor(context.getResources().getColor(R.color.light_black));
            holder.tvEffectTime.setTextColor(context.getResources().getColor(R.color.light_black));
            holder.ivTicket.setImageResource(R.drawable.ic_ticket);
            // Both badges are hidden explicitly because a recycled row may still show a badge from
            // an earlier grey row.
            holder.ivOutTime.setVisibility(View.GONE);
            holder.ivUsed.setVisibility(View.GONE);
            // The numeric timestamps are turned into strings and formatted to day precision, so
            // the time of day is dropped before the gap is counted.
            String expireTime = TimeUtil.getStrTime(ticket.getExpireTime() + "", "yyyy-MM-dd");//过期时间
            String receiveTime = TimeUtil.getStrTime(ticket.getReceiveTime() + "", "yyyy-MM-dd");//领取时间
            // Parsing the yyyy-MM-dd strings back gives Dates that carry only the day, so the gap
            // below counts whole days.
            Date todayDate = TimeUtil.getTimeFromString(expireTime, "yyyy-MM-dd");
            Date latterDate = TimeUtil.getTimeFromString(receiveTime, "yyyy-MM-dd");

            BCL.e("expireTime===" + expireTime + "  receiveTime=== " + receiveTime + " expireTime.compareTo(receiveTime)===" + "");
            // The count runs from the receive day to the expire day through TimeUtil.getGapCount,
            // not from today.
            holder.tvEffectTime.setText(TimeUtil.getGapCount(latterDate, todayDate) + "天到期");
        } else {
            holder.ivTicketBg.setBackgroundResource(R.drawable.ic_ticket_grey_bg);
            holder.tvTicket.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvTicketName.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvUsable.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvEffect.setTextColor(context.getResources().getColor(R.color.grey));
            holder.tvEffectTime.setTextColor(context.getResources().getColor(R.color.grey));
            holder.ivTicket.setImageResource(R.drawable.ic_ticket_grey);
            // State 2 shows the used badge; any other non-1 state shows the expired badge.
            if (ticket.getUseState() == 2) {
                holder.ivOutTime.setVisibility(View.GONE);
                holder.ivUsed.setVisibility(View.VISIBLE);
            } else {
                holder.ivOutTime.setVisibility(View.VISIBLE);
                holder.ivUsed.setVisibility(View.GONE);
            }
            //显示领取时间-过期时间
            String time1 = TimeUtil.getStrTime(ticket.getReceiveTime() + "", "yyyy.MM.dd");
            String time2 = TimeUtil.getStrTime(ticket.getExpireTime() + "", "yyyy.MM.dd");

            // Shown as receive date, a dash, then expire date, both in dotted yyyy.MM.dd form.
            holder.tvEffectTime.setText(time1 + "-" + time2);
        }
        String temp = "￥"+ticket.getTicketAmountYuan();
        msp = new SpannableString(temp);
        // Index 0 is the currency sign at normal size, the characters from 1 up to the last are
        // doubled, and the last character is normal. For ￥50 only the 5 is doubled; for ￥5 the
        // middle range is empty, so nothing is enlarged.
        msp.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(2f), 1, temp.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(1f), temp.length()-1, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvTicket.setText(msp);
        holder.tvTicketName.setText(ticket.getTicketTypeName());
        // The available string resource is filled with the same amount shown in the large label.
        holder.tvUsable.setText(context.getString(R.string.available,ticket.getTicketAmountYuan()));
        return convertView;
    }

    /**
     * Holds the views of one inflated row so rebinding skips findViewById; it lives in the row's
     * tag.
     */
    class ViewHolder {
        ImageView ivTicketBg;//优惠券背景图
        TextView tvTicket;//￥
        TextView tvTicketName;//优惠券名字
        TextView tvUsable;//可用
        TextView tvEffectTime;
        TextView tvEffect;//有效期：
        ImageView ivTicket;//标识优惠券图
        ImageView ivUsed;//已使用
        ImageView ivOutTime;//已过期
    }

}
