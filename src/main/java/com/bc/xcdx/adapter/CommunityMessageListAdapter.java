/*
 * Binds interaction messages to rows, caching the looked-up views in a ViewHolder stored as the
 * row's tag. Each row shows the other member's portrait and name, a time, and the message text
 * after two passes: smiley replacement, then the emoji filter. The right-hand side shows either
 * text or an image, chosen per row by rightContentType.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.chat.utils.SmileUtils;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.ContentMsgBean;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.TimeUtil;
import com.bc.xcdx.utils.emoji.EmojiDisplayFromFIle;
import com.bc.xcdx.utils.emoji.TextFontSizeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

//消息适配器
public class CommunityMessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor swaps in the caller's list reference, so later edits to that list appear
     * after a notifyDataSetChanged.
     */
    private List<ContentMsgBean> list = new ArrayList<>();

    public CommunityMessageListAdapter(Context context, List<ContentMsgBean> list) {
        this.context = context;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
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
        ViewHolder holder;
        if (convertView == null) {
            // Views are looked up only when a row is first inflated; recycled rows take them from
            // the tag.
            convertView = inflater.inflate(R.layout.item_community_message, null);
            holder = new ViewHolder();
            holder.ivPortrait = (SimpleDraweeView) convertView.findViewById(R.id.ivPortrait);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvRightText = (TextView) convertView.findViewById(R.id.tvRightText);
            holder.sdvRightPic = (SimpleDraweeView) convertView.findViewById(R.id.sdvRightPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //item数据
        ContentMsgBean info = list.get(position);
        ImageLoad.loadURL(holder.ivPortrait, info.getInteractMemberPortrait());
        holder.tvName.setText(info.getInteractMemberName());

        // SmileUtils.addSmiles is called without keeping a return value, so only the changes it
        // makes to this builder carry forward to the emoji filter.
        SpannableStringBuilder ss = new SpannableStringBuilder(info.getMessageContent());
        //表情
        SmileUtils.addSmiles(context, ss);
        //解析文本
        ss = EmojiDisplayFromFIle.spannableFilter(holder.tvContent.getContext(),
                ss, info.getMessageContent(), TextFontSizeUtil.getFontHeight(holder.tvContent), null);

        // The text set here is the emoji filter's output, which receives the smiley-processed
        // builder, the raw message and the font height of this TextView.
        holder.tvContent.setText(ss);
        holder.tvTime.setText(TimeUtil.getFormatTimeFromTimestamp(info.getCreatedTimestamp()));
        // A value of 1 shows rightContent as text, and any other value treats rightContent as an
        // image URL. Both views have their visibility set in each branch, so a recycled row never
        // keeps the other variant showing.
        if (info.getRightContentType() == 1) {
            holder.tvRightText.setVisibility(View.VISIBLE);
            holder.sdvRightPic.setVisibility(View.GONE);
            holder.tvRightText.setText(info.getRightContent());
        } else {
            holder.tvRightText.setVisibility(View.GONE);
            holder.sdvRightPic.setVisibility(View.VISIBLE);
            ImageLoad.loadURL(holder.sdvRightPic, info.getRightContent());
        }
        return convertView;
    }

    /**
     * Fields are filled once per inflated row and reused while the row is recycled.
     */
    class ViewHolder {
        SimpleDraweeView ivPortrait, sdvRightPic;
        TextView tvName, tvContent, tvTime, tvRightText;
    }
}
