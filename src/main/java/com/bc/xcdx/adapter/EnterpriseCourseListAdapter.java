/*
 * Shows a list of courses as rows built from item_course_list, reusing recycled rows through a
 * ViewHolder kept in each row's tag. The adapter keeps a reference to the caller's list, and
 * setData replaces that reference. getView fills a row with the course picture, name, creating
 * enterprise, sign-up count and a month-day creation date. It hides the discount price and its
 * separator on every row.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 企业的课程列表adapter
 */
public class EnterpriseCourseListAdapter extends BaseAdapter {

    /**
     * Held but not read by any method shown here; rows are inflated through the inflater built
     * from it.
     */
    private Context context;
    private List<Course> courseList;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference, so later changes the caller makes to it show up on the next
     * getCount or getView.
     */
    public EnterpriseCourseListAdapter(Context context, List<Course> courseList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courseList = courseList;
    }

    /**
     * Replaces the list and logs it as JSON, but does not call notifyDataSetChanged, so the caller
     * must do that for the view to refresh.
     */
    public void setData(List<Course> courseList) {
        this.courseList = courseList;
        BCL.e("CourseListAdapter courseList===" + new Gson().toJson(courseList));
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or setData, makes this throw a NullPointerException.
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The views are looked up only when a row is first created; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            // With a null root, the layout's own root layout_* attributes are not applied from a
            // parent at inflate time.
            convertView = inflater.inflate(R.layout.item_course_list, null);

            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);

            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);

            holder.tvTeacherName = (TextView) convertView.findViewById(R.id.tvTeacherName);

            holder.tvTeacherHonor = (TextView) convertView.findViewById(R.id.tvTeacherHonor);

            holder.tvItemCost = (TextView) convertView.findViewById(R.id.tvItemCost);

            holder.tvItemDiscountCost = (TextView) convertView.findViewById(R.id.tvItemDiscountCost);

            holder.tvSpace = (TextView) convertView.findViewById(R.id.tvSpace);

            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Course course = courseList.get(position);

        // With no picture URL, no image load is started and the reused row's image is cleared.
        if (course.getCoursePic() != null) {
            ImageLoad.loadURL(holder.ivItemImage, course.getCoursePic());
        } else {
            holder.ivItemImage.setImageURI((Uri) null);
        }

        // Reset on every bind, whatever the course, so a recycled row never shows these views.
        holder.tvItemDiscountCost.setVisibility(View.GONE);
        holder.tvSpace.setVisibility(View.GONE);

        holder.tvItemTitle.setText(course.getCourseName());

        holder.tvTeacherName.setText(course.getCreateEnterpriseName());

        // The sign-up count goes into the cost view, for example 25 becomes "25人学习".
        holder.tvItemCost.setText(course.getSignedNum() + "人学习");

        // The numeric creation time is turned into a string and formatted by TimeUtil with the
        // "MM-dd" pattern.
        holder.tvStudentNum.setText(TimeUtil.getStrTime(course.getCreatedTime() + "", "MM-dd"));

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        public SimpleDraweeView ivItemImage;
        // 标题
        public TextView tvItemTitle;
        // 导师
        public TextView tvTeacherName;
        // 导师头衔
        public TextView tvTeacherHonor;
        public TextView tvItemCost;
        // 优惠价格
        public TextView tvItemDiscountCost;
        // 价格中间隔开部分
        public TextView tvSpace;
        public TextView tvStudentNum;
    }
}
