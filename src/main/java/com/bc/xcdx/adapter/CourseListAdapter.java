/*
 * Fills course rows with cover image, title, teacher name and introduction, a price label and the
 * learner count. The price label follows a fixed order: the VIP flag wins first, then a positive
 * total price shows a paid label, with or without a discount, and anything else shows free.
 * setData swaps the backing list but does not notify, so the caller must call notifyDataSetChanged
 * afterwards. Every branch sets the paint flags of the cost view, so a recycled view does not keep
 * a strike-through from an earlier row.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    //传入list
    private List<Course> courseList;

    /**
     * Replaces the list reference and logs it as JSON; the ListView keeps showing old rows until
     * notifyDataSetChanged is called.
     */
    public void setData(List<Course> courseList) {
        this.courseList = courseList;
        BCL.e("CourseListAdapter courseList===" + new Gson().toJson(courseList));

    }

    /**
     * The list must not be null, because getCount calls size on it directly.
     */
    public CourseListAdapter(Context context, List<Course> courseList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //设置课程列表
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_course_list, null);
            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);
            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);
            holder.tvTeacherName = (TextView) convertView.findViewById(R.id.tvTeacherName);
            holder.tvTeacherHonor = (TextView) convertView.findViewById(R.id.tvTeacherHonor);
            holder.tvItemCost = (TextView) convertView.findViewById(R.id.tvItemCost);
            holder.tvItemDiscountCost = (TextView) convertView.findViewById(R.id.tvItemDiscountCost);
            holder.tvSpace = (TextView) convertView.findViewById(R.id.tvSpace);
            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
            holder.tvLearnOver = (TextView) convertView.findViewById(R.id.tvLearnOver);
            holder.llHasLearn = (LinearLayout) convertView.findViewById(R.id.llHasLearn);
            holder.tvHasLearned = (TextView) convertView.findViewById(R.id.tvHasLearned);
            holder.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Course course = courseList.get(position);
        // A null picture URL skips loading, so a recycled row keeps the previous course's image.
        if (course.getCoursePic() != null) {
            ImageLoad.loadURL(holder.ivItemImage, course.getCoursePic());
        }
        holder.tvItemTitle.setText(course.getCourseName());
        holder.tvTeacherName.setText(course.getTeacherName());
        holder.tvTeacherHonor.setText(course.getSelfIntroduce());

        //处理课程的显示规则
        //判断VIP -> 判断是否打折 -> 免费
        if (course.getIsVIP() == 1) {
            //courseDetails:VIP可看
            holder.tvItemCost.setText("VIP");
            // VIP rows hide the discount view and spacer and show a single orange VIP label.
            holder.tvItemCost.setTextColor(Color.parseColor("#FF5D0C"));
            holder.tvItemDiscountCost.setVisibility(View.GONE);
            holder.tvSpace.setVisibility(View.GONE);
            // setFlags replaces all paint flags, leaving only anti-aliasing and clearing any
            // strike-through set for a discounted row that used this view before.
            holder.tvItemCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // Text size is set only in the VIP and free branches; the paid branches do not set it,
            // so a paid row keeps the size already on the view.
            holder.tvItemCost.setTextSize(16);
        } else if (course.getTotalPrice() > 0) {
            //收费课程
            DecimalFormat df = new DecimalFormat("0.00"); //格式化小数
            //判断是否有折扣
            if (course.getCurrentPrice() != null && course.getCurrentPrice().intValue() > 0) {
                // 折扣价
                holder.tvItemDiscountCost.setText("￥" + course.getCurrentPriceYuan());
                //设置价格 ， 原价
                holder.tvItemCost.setText("￥" + df.format(course.getTotalPrice() / 100f));
                // A discount counts only when currentPrice.intValue() is above 0, so a current
                // price that truncates to 0 falls to the plain-price branch. The discounted price
                // goes in the discount view and the total goes in the cost view as the original
                // price.
                holder.tvItemDiscountCost.setVisibility(View.VISIBLE);
                holder.tvSpace.setVisibility(View.VISIBLE);
                holder.tvItemDiscountCost.setTextColor(Color.parseColor("#F85617"));
                // Strike-through marks the original price, and anti-aliasing is kept alongside it
                // because setFlags overwrites the existing flags.
                holder.tvItemCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                        Paint.ANTI_ALIAS_FLAG);
                // The original price is greyed so the discounted price stands out.
                holder.tvItemCost.setTextColor(context.getResources().getColor(R.color.common_dark_grey));
            } else {
                // The total is stored in hundredths and formatted to two decimals; for example,
                // 12990 / 100f = 129.9, shown as ￥129.90.
                holder.tvItemCost.setText("￥" + df.format(course.getTotalPrice() / 100f));
                holder.tvItemCost.setTextColor(Color.parseColor("#F85617"));
                holder.tvItemCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                // No discount means the spacer and the discount view are hidden, leaving the one
                // price.
                holder.tvSpace.setVisibility(View.GONE);
                holder.tvItemDiscountCost.setVisibility(View.GONE);
            }
        } else {
            //设置免费
            holder.tvItemCost.setText("免费");
            holder.tvItemDiscountCost.setVisibility(View.GONE);
            holder.tvSpace.setVisibility(View.GONE);
            holder.tvItemCost.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.tvItemCost.setTextColor(Color.parseColor("#5FCE8D"));
            holder.tvItemCost.setTextSize(16);
        }

        //报名人数
        holder.tvStudentNum.setText(course.getSignedNum() + "人学习");
        // The learner count is set for every row whatever price branch ran.
        return convertView;
    }

    /**
     * Holds the views found once per inflated row. Several of them are looked up but not written
     * in getView.
     */
    class ViewHolder {
        public SimpleDraweeView ivItemImage;
        public TextView tvItemTitle, tvTeacherName, tvTeacherHonor, tvItemDiscountCost;
        public TextView tvItemCost, tvSpace, tvStudentNum, tvLearnOver, tvHasLearned, tvPercent;
        public LinearLayout llHasLearn;
    }


}
