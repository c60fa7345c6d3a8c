/*
 * Binds each Message of one group to a row in a list. Rows are recycled, and each bind sets the
 * unread dot, the content text and a relative time. The message list is handed to AppBaseAdapter
 * once, in the constructor.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Message;
import com.bc.xcdx.utils.TimeUtil;

import java.util.List;

/**
 * 某个分组的消息列表：内容、时间、未读标记
 */
public class MessageListAdapter extends AppBaseAdapter<Message> {

	public MessageListAdapter(Context context, List<Message> messageList) {
		super(context);
		setList(messageList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_list, parent, false);
		}
		// A null isViewed counts as read, so the dot shows only for an explicit 0. INVISIBLE
		// rather than GONE keeps the row's layout the same either way. A null send timestamp gives
		// an empty time instead of calling TimeUtil.
		Message msg = getItem(position);
		// 未读消息显示红点
		convertView.findViewById(R.id.vMsgTip).setVisibility(
				msg.getIsViewed() != null && msg.getIsViewed() == 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView) convertView.findViewById(R.id.tvContent)).setText(msg.getMessageContent());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(msg.getSentTimestamp() == null ? ""
				: TimeUtil.getDescriptionTimeFromTimestamp(msg.getSentTimestamp().intValue()));
		return convertView;
	}
}
