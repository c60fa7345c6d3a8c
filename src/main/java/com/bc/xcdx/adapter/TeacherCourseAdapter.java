/*
 * Binds a list of Course records to rows of the item_teacher_course layout. getView inflates a row
 * once and keeps its child views in a ViewHolder stored as the row's tag. On each call it then
 * fills the image, title, price labels and learner count from the course at that position. Price
 * display is chosen in a fixed order: VIP, then a discounted or full paid price, then free. Each
 * branch sets the visibility of all four price views, so a recycled row keeps nothing from the row
 * it showed before.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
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
 * 老师相关课程适配器
 */
public class TeacherCourseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The constructor always overwrites this, possibly with null; getCount counts a null list as
     * zero rows, so getView is then never asked for a position.
     */
    private List<Course> list = new ArrayList<>();

    public TeacherCourseAdapter(Context context, List<Course> list) {
        this.context = context;
        this.list = list;
        layoutInflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the Course behind a row has to read
        // it from the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row reuses
        // the holder saved in its tag, which is why every field below is set on each call and not
        // only on creation.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_teacher_course, null);
            holder = new ViewHolder();
            holder.ivCoursePic = (SimpleDraweeView) convertView.findViewById(R.id.ivCoursePic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvCoursePrice = (TextView) convertView.findViewById(R.id.tvCoursePrice);
            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);
            holder.tvFree = (TextView) convertView.findViewById(R.id.tvFree);
            holder.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
            holder.tvSpace = (TextView) convertView.findViewById(R.id.tvSpace);
            holder.tvCourseDiscountPrice = (TextView) convertView.findViewById(R.id.tvCourseDiscountPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Course course = list.get(position);
        // An empty picture URL clears the controller so a recycled row does not keep showing the
        // previous course's cover.
        if(!StringUtil.isEmpty(course.getCoursePic())) {
            ImageLoad.loadURL(holder.ivCoursePic, course.getCoursePic());
        } else {
            holder.ivCoursePic.setController(null);
        }
        if(!StringUtil.isEmpty(course.getCourseName())) {
            holder.tvTitle.setText(course.getCourseName());
        } else {
            holder.tvTitle.setText("");
        }
        // Example: isVIP 1 shows only the discount label reading VIP, whatever the prices are,
        // because this test runs before any price test.
        if (course.getIsVIP() == 1) {

            holder.tvCourseDiscountPrice.setText("VIP");
            holder.tvCourseDiscountPrice.setVisibility(View.VISIBLE);

            holder.tvCoursePrice.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.GONE);
            holder.tvSpace.setVisibility(View.GONE);

        } else if (course.getTotalPrice() > 0) {
            // intValue() drops any fraction, so a current price below 1 counts as no discount;
            // null is tested first because calling intValue on it would throw.
            if (course.getCurrentPrice() != null && course.getCurrentPrice().intValue() > 0) {
                holder.tvCourseDiscountPrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getCurrentPriceYuan()));

                holder.tvCourseDiscountPrice.setVisibility(View.VISIBLE);

                holder.tvCoursePrice.setVisibility(View.VISIBLE);
                holder.tvCoursePrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getTotalPriceYuan()));
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing; the
                // flag stays on a recycled view, but this view is visible only in this branch.
                holder.tvCoursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.tvFree.setVisibility(View.GONE);
                holder.tvSpace.setVisibility(View.VISIBLE);
            } else {
                holder.tvCourseDiscountPrice.setText(context.getResources()
                        .getString(R.string.course_price, course.getTotalPriceYuan()));

                holder.tvCourseDiscountPrice.setVisibility(View.VISIBLE);

                holder.tvCoursePrice.setVisibility(View.GONE);
                holder.tvFree.setVisibility(View.GONE);

                holder.tvSpace.setVisibility(View.GONE);
            }
        } else {
            // Reached when the course is not VIP and its total price is zero or less; only the
            // free label shows.
            holder.tvFree.setVisibility(View.VISIBLE);

            holder.tvCoursePrice.setVisibility(View.GONE);
            holder.tvCourseDiscountPrice.setVisibility(View.GONE);

            holder.tvSpace.setVisibility(View.GONE);
        }
        //学习人数
        if(!StringUtil.isEmpty(course.getSignedNum() + "")) {
            holder.tvStudentNum.setText(context.getResources().getString(R.string.course_learn_people, course.getSignedNum()));
        }

        return convertView;
    }

    /**
     * Per-row cache of child views, created with the row and kept in its tag for reuse.
     */
    class ViewHolder {
        SimpleDraweeView ivCoursePic;
        TextView tvTitle;
        TextView tvStudentNum;
        TextView tvCoursePrice;
        TextView tvCourseDiscountPrice;
        TextView tvFree;
        TextView tvSpace;
        TextView tvPercent;
    }
}
