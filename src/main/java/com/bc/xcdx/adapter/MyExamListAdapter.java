/*
 * Lists a member's exam records, one row per MemberExamPoolBean, showing the pool name, the
 * creating enterprise, the start date and the total score. Rows are recycled through a ViewHolder
 * kept in the view tag, and the list is held by reference and must not be null.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.MemberExamPoolBean;
import com.bc.xcdx.utils.TimeUtil;

import java.util.List;

/**
 * Description:我的考试
 */

public class MyExamListAdapter extends BaseAdapter {

    private List<MemberExamPoolBean> list;
    private Context context;
    private LayoutInflater inflater;

    public MyExamListAdapter(Context context, List<MemberExamPoolBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at the position, with the position itself used as the id below.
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
            // Inflation and view lookup happen only for a new row; recycled rows reuse the holder
            // from their tag.
            convertView = inflater.inflate(R.layout.item_my_exam_list, null);
            holder = new ViewHolder();
            holder.tvExamName = (TextView) convertView.findViewById(R.id.tvExamName);
            holder.tvEnterprise = (TextView) convertView.findViewById(R.id.tvEnterprise);
            holder.tvExamDate = (TextView) convertView.findViewById(R.id.tvExamDate);
            holder.tvExamScore = (TextView) convertView.findViewById(R.id.tvExamScore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberExamPoolBean examPoolBean = list.get(position);
        holder.tvExamName.setText(examPoolBean.getPoolName());
        holder.tvEnterprise.setText(examPoolBean.getCreateEnterpriseName());
        // The begin timestamp is turned into a string and formatted to yyyy-MM-dd, so only the day
        // is shown.
        holder.tvExamDate.setText(TimeUtil.getStrTime(examPoolBean.getBeginTimestamp() + "", "yyyy-MM-dd"));
        // Adding an empty string makes the score text, so setText never treats a numeric score as
        // a resource id.
        holder.tvExamScore.setText(examPoolBean.getTotalScore() + "");

        return convertView;
    }

    class ViewHolder {
        TextView tvExamName;
        TextView tvEnterprise;
        TextView tvExamDate;
        TextView tvExamScore;
    }
}
