/*
 * Shows exam pools as rows from item_exam_list with name, enterprise, number of takers and pass
 * rate. Each row also shows either an "already examined" label or a countdown of days to the
 * pool's end. The countdown comes from TimeUtil using today's date and the end date, both at day
 * precision.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.ExamPool;
import com.bc.xcdx.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考试列表adapter
 */
public class ExamListAdapter extends BaseAdapter {

    /** 列表数据 */
    private List<ExamPool> list = new ArrayList<>();

    /** context */
    private Context context;

    private LayoutInflater inflater;

    public ExamListAdapter(List<ExamPool> list, Context context) {
        this.list = list;
        this.context = context;
        // The inflater comes from BaseApplication, not from the context passed in.
        this.inflater = BaseApplication.getLayoutInflater();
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
            convertView = inflater.inflate(R.layout.item_exam_list, null);

            holder = new ViewHolder();

            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tvTitleName);

            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);

            holder.tvEnterprise = (TextView) convertView.findViewById(R.id.tvEnterprise);

            holder.tvExamCount = (TextView) convertView.findViewById(R.id.tvExamCount);

            holder.tvPassRate = (TextView) convertView.findViewById(R.id.tvPassRate);

            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);

            holder.tvTip1 = (TextView) convertView.findViewById(R.id.tvTip1);

            holder.tvTip2 = (TextView) convertView.findViewById(R.id.tvTip2);

            holder.tvAlreadyExam = (TextView) convertView.findViewById(R.id.tvAlreadyExam);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExamPool examPool = list.get(position);

        holder.tvTitleName.setText(examPool.getPoolName());

        holder.tvEnterprise.setText(examPool.getCreateEnterpriseName());

        // Only a value of 1 counts as already examined; any other value shows the tip views and
        // the remaining-day count.
        if (examPool.getIsAlreadyExam() == 1) {// 已考试
            holder.tvAlreadyExam.setVisibility(View.VISIBLE);
            holder.tvTip1.setVisibility(View.GONE);
            holder.tvTip2.setVisibility(View.GONE);
            holder.tvDay.setVisibility(View.GONE);
        } else {
            holder.tvAlreadyExam.setVisibility(View.GONE);
            holder.tvTip1.setVisibility(View.VISIBLE);
            holder.tvTip2.setVisibility(View.VISIBLE);
            holder.tvDay.setVisibility(View.VISIBLE);

            // The end time and today are both formatted as yyyy-MM-dd and then parsed back, which
            // drops the time of day before getGapCount compares them.
            String endTime = TimeUtil.getStrTime(examPool.getEndTime() + "", "yyyy-MM-dd");
            String nowTime = TimeUtil.getStringFromTime(new Date(), "yyyy-MM-dd");

            // The gap count is turned into a string with + "" before it is set.
            holder.tvDay.setText(TimeUtil.getGapCount(TimeUtil.getTimeFromString(nowTime, "yyyy-MM-dd"), TimeUtil.getTimeFromString(endTime, "yyyy-MM-dd")) + "");
        }

        holder.tvExamCount.setText(examPool.getExamPeopleNum() + "");

        // With no passes, the row shows "0%" without dividing.
        if (examPool.getPassPeopleNum() == 0) {
            holder.tvPassRate.setText("0%");
        } else {
            // Integer arithmetic truncates the rate; for example, 7 passes out of 9 takers gives
            // 700/9=77, shown as "77%".
            holder.tvPassRate.setText(examPool.getPassPeopleNum() * 100 / examPool.getExamPeopleNum() +"%");
        }

        return convertView;
    }

    /**
     * Caches the row's child views; tvScore is looked up but not set in getView.
     */
    class ViewHolder {
        /** 标题 */
        public TextView tvTitleName;

        /** 考试分数 */
        public TextView tvScore;

        /** 考试企业 */
        public TextView tvEnterprise;

        /** 已考多少人 */
        public TextView tvExamCount;

        /** 通过率 */
        public TextView tvPassRate;

        /** 还剩多少天 */
        public TextView tvDay;

        /** 还剩 */
        public TextView tvTip1;

        /** 天 */
        public TextView tvTip2;

        /** 已结束 */
        public TextView tvAlreadyExam;
    }
}
