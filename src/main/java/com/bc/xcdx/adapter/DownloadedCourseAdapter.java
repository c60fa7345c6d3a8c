/*
 * Lists downloaded courses from the local database model, with a picture, name, total size, lesson
 * count and delete button per row. Rows are recycled through a DownloadedCourseHolder kept in the
 * view's tag. A delete click forwards the course's database id to the static DownloadedFragment
 * instance, and the adapter never changes its own list.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.DownloadedFragment;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.CourseDBModel;
import com.bc.xcdx.holder.DownloadedCourseHolder;
import com.bc.xcdx.utils.FileUtil;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadedCourseAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<CourseDBModel> list = new ArrayList<CourseDBModel>();

    private int memberId;

    public DownloadedCourseAdapter(Context context, List<CourseDBModel> list) {
        this.context = context;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
        this.memberId = memberId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadedCourseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloaded_course, null);
            holder = new DownloadedCourseHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (DownloadedCourseHolder) convertView.getTag();
        }
        final CourseDBModel courseDBModel = list.get(position);
        // An empty picture or name clears that view, so a recycled row does not keep the previous
        // course's value.
        if (!StringUtil.isEmpty(courseDBModel.getCoursePic())) {
            ImageLoad.loadURL(holder.getSdvCourse(), courseDBModel.getCoursePic());
        } else {
            holder.getSdvCourse().setImageURI((Uri) null);
        }
        if (!StringUtil.isEmpty(courseDBModel.getCourseName())) {
            holder.getTvCourseName().setText(courseDBModel.getCourseName());
        } else {
            holder.getTvCourseName().setText("");
        }
        // convertFileSize turns getTotalSize into display text, and the lesson count fills the
        // format_lesson_num pattern through String.format.
        holder.getTvSize().setText(FileUtil.convertFileSize(courseDBModel.getTotalSize()));
        holder.getTvNum().setText(String.format(context.getString(R.string.format_lesson_num), courseDBModel.getLessonNum()));
        // The listener is replaced on each bind and captures the final courseDBModel, so it
        // deletes the course now shown in this row, not one a recycled view held before.
        holder.getIvDel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the fragment instance is null, the click does nothing.
                if (DownloadedFragment.instance != null) {

                    DownloadedFragment.instance.deleteCourse(courseDBModel.getId());

                }
            }
        });
        return convertView;
    }

}
