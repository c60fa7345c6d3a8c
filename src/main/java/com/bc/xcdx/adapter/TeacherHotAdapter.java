/*
 * Binds Course records to rows of the item_teacher_hot layout and shows at most the first five
 * courses of the list. getView reuses a ViewHolder kept in the row's tag. At inflation it also
 * stores the discount label's original text colors, so they can be put back on every bind. Each
 * course shows VIP, a current price over a struck-through total, a single total price, or a free
 * label in a fixed color, tested in that order.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师课程的适配器
 */
public class TeacherHotAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Course> list = new ArrayList<>();

    public TeacherHotAdapter(Context context, List<Course> list) {
        this.context = context;
        this.list = list;
        layoutInflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Caps the row count at five: a list of 8 courses gives 5 rows, a list of 3 gives 3, and
        // null gives 0.
        return list == null ? 0 : (list.size() < 5 ? list.size() : 5);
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
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_teacher_hot, null);
            holder = new ViewHolder();
            holder.ivCoursePic = (SimpleDraweeView) convertView.findViewById(R.id.ivCoursePic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvCoursePrice = (TextView) convertView.findViewById(R.id.tvCoursePrice);
            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
            holder.tvCourseDiscountPrice = (TextView) convertView.findViewById(R.id.tvCourseDiscountPrice);
            // Saved once per row, before any bind changes the color, so it holds the layout's own
            // colors.
            holder.defaultPriceColors = holder.tvCourseDiscountPrice.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Course course = list.get(position);
        ImageLoad.loadURL(holder.ivCoursePic, course.getCoursePic());
        if(!StringUtil.isEmpty(course.getCourseName())) {
            holder.tvTitle.setText(course.getCourseName());
        } else {
            holder.tvTitle.setText("");
        }

        // Restores the saved colors first, since the free branch below paints this label in a
        // fixed color and a recycled row would otherwise keep it for a paid or VIP course.
        holder.tvCourseDiscountPrice.setTextColor(holder.defaultPriceColors);
        // Every branch sets tvCoursePrice's visibility and the discount label's text, so no stale
        // price carries over between rows.
        if (course.getIsVIP() == 1) {
            holder.tvCoursePrice.setVisibility(View.GONE);
            holder.tvCourseDiscountPrice.setText("VIP");
        } else if (course.getTotalPrice() > 0) {

            // A current price that is null or whose intValue is 0 or less falls to the else
            // branch, which shows only the total.
            if (course.getCurrentPrice() != null && course.getCurrentPrice().intValue() > 0) {
                holder.tvCourseDiscountPrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getCurrentPriceYuan()));
                holder.tvCoursePrice.setVisibility(View.VISIBLE);
                holder.tvCoursePrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getTotalPriceYuan()));
                holder.tvCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.tvCourseDiscountPrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getTotalPriceYuan()));
                holder.tvCoursePrice.setVisibility(View.GONE);
            }
        } else {
            // Reached when the course is not VIP and the total price is zero or less.
            holder.tvCourseDiscountPrice.setText(context.getString(R.string.teacher_free));
            holder.tvCourseDiscountPrice.setTextColor(Color.parseColor("#96D0B3"));
            holder.tvCoursePrice.setVisibility(View.GONE);
        }
        //学习人数
        if(!StringUtil.isEmpty(course.getSignedNum() + "")) {
            holder.tvStudentNum.setText(context.getResources().getString(R.string.course_learn_people, course.getSignedNum()));
        }
        return convertView;
    }

    /**
     * Per-row cache of child views plus the discount label's original colors, created once per
     * inflated row.
     */
    class ViewHolder {
        SimpleDraweeView ivCoursePic;
        TextView tvTitle;
        TextView tvStudentNum;
        TextView tvCoursePrice;
        TextView tvCourseDiscountPrice;
        ColorStateList defaultPriceColors;
    }
}
