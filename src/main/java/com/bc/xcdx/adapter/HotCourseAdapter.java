/*
 * Shows a ranked hot-course list from item_hot_course. The first three positions get medal images
 * and later ones a number. A course whose id is -1 turns its row into a "view all courses" link
 * instead of course content. The rank comes only from the position, so the list order is the
 * ranking. The list is logged as JSON whenever it is set.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 热门课程列表adapter
 */
public class HotCourseAdapter extends BaseAdapter {

    private Context context;
    private List<Course> courseList;
    private LayoutInflater inflater;

    public HotCourseAdapter(Context context, List<Course> courseList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courseList = courseList;
        // Gson serialises the whole list for the log on every construction, so the cost grows with
        // list size.
        BCL.e("HotCourseAdapter courseList===" + new Gson().toJson(courseList));
    }

    /**
     * Replaces the list and logs it, but does not call notifyDataSetChanged; the caller must
     * refresh the view.
     */
    public void setData(List<Course> courseList) {
        this.courseList = courseList;
        BCL.e("HotCourseAdapter courseList===" + new Gson().toJson(courseList));
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or setData, makes this throw.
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

            convertView = inflater.inflate(R.layout.item_hot_course, null);

            holder.ivItemImage = (SimpleDraweeView) convertView.findViewById(R.id.ivItemImage);

            holder.tvItemTitle = (TextView) convertView.findViewById(R.id.tvItemTitle);

            holder.tvAcademyName = (TextView) convertView.findViewById(R.id.tvAcademyName);

            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.tvStudentNum);

            holder.tvIndex = (TextView) convertView.findViewById(R.id.tvIndex);

            holder.ivIndex = (ImageView) convertView.findViewById(R.id.ivIndex);

            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);

            holder.tvCheckAllCourse = (TextView) convertView.findViewById(R.id.tvCheckAllCourse);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Course course = courseList.get(position);

        // A course with id -1 is a placeholder; its row hides the content and shows only the
        // "check all" text, and the rank views are left untouched inside the hidden content.
        if (course.getCourseId() == -1) {// 占位的，显示点击查看更多课程
            holder.tvCheckAllCourse.setVisibility(View.VISIBLE);
            holder.llContent.setVisibility(View.GONE);
        } else {
            // Both visibilities are set in each branch, so a recycled placeholder row switches
            // back correctly when it shows a real course.
            holder.tvCheckAllCourse.setVisibility(View.GONE);
            holder.llContent.setVisibility(View.VISIBLE);

            // With no picture URL, the image is cleared instead of loaded.
            if (course.getCoursePic() != null) {
                ImageLoad.loadURL(holder.ivItemImage, course.getCoursePic());
            } else {
                holder.ivItemImage.setImageURI((android.net.Uri) null);
            }

            holder.tvItemTitle.setText(course.getCourseName());

            // The creating enterprise's name fills the academy view.
            holder.tvAcademyName.setText(course.getCreateEnterpriseName());

            // For example, 120 sign-ups show as "120人学习".
            holder.tvStudentNum.setText(course.getSignedNum() + "人学习");

            // Positions 0 to 2 show the medal image and hide the number, and any later position
            // does the reverse, so a recycled row never shows both.
            switch (position) {
                case 0:
                    holder.tvIndex.setVisibility(View.GONE);
                    holder.ivIndex.setVisibility(View.VISIBLE);
                    holder.ivIndex.setImageResource(R.drawable.ic_first);
                    break;
                case 1:
                    holder.tvIndex.setVisibility(View.GONE);
                    holder.ivIndex.setVisibility(View.VISIBLE);
                    holder.ivIndex.setImageResource(R.drawable.ic_second);
                    break;
                case 2:
                    holder.tvIndex.setVisibility(View.GONE);
                    holder.ivIndex.setVisibility(View.VISIBLE);
                    holder.ivIndex.setImageResource(R.drawable.ic_third);
                    break;
                default:
                    holder.tvIndex.setVisibility(View.VISIBLE);
                    holder.ivIndex.setVisibility(View.GONE);
                    // The one-based rank is shown, so position 3 shows "4"; a placeholder placed
                    // earlier in the list would still take up a rank number.
                    holder.tvIndex.setText((position + 1) + "");
                    break;
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; llContent wraps the course
     * content that a placeholder row hides.
     */
    class ViewHolder {

        public SimpleDraweeView ivItemImage;

        // 标题
        public TextView tvItemTitle;

        // 学院名称
        public TextView tvAcademyName;

        // 学员人数
        public TextView tvStudentNum;

        // 名次
        public TextView tvIndex;

        // 名次，前三名
        public ImageView ivIndex;

        // 布局
        public LinearLayout llContent;

        // 展示所有热点学习
        public TextView tvCheckAllCourse;
    }
}
