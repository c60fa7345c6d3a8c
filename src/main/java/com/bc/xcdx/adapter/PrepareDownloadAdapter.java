/*
 * Lists the lessons of a course that can be downloaded, with a selection icon for each row. The
 * icon follows isSelected, a Boolean list that sits index for index beside the lessons and is
 * shared by reference with the caller. On each bind the row checks whether the lesson's file, or
 * the same name with a .temp suffix, exists under BaseApplication.PERSONAL_PATH. If it does, the
 * row's flag is forced to false and the default-selected icon is shown.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.DownloadCourseHolder;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 准备下载
 */

public class PrepareDownloadAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflate;
    private List<CourseLesson> list = new ArrayList<>();
    /**
     * Must hold at least as many entries as the lesson list, since both are read and written by
     * position.
     */
    private List<Boolean> isSelected = new ArrayList<>();


    public PrepareDownloadAdapter(Context context, List<CourseLesson> list, List<Boolean> isSelected) {
        this.context = context;
        this.list = list;
        this.isSelected = isSelected;
        this.inflate = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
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
        DownloadCourseHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_download_course, null);
            holder = new DownloadCourseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadCourseHolder) convertView.getTag();
        }

        // The checkbox view carries its row position as a tag, so a handler on it can tell which
        // lesson it belongs to.
        holder.getCbDownloadAll().setTag(position);
        CourseLesson courseLesson = list.get(position);
        String path = courseLesson.getFilePath();
        // A finished file or a partial .temp file both count as already downloaded.
        if (new File(BaseApplication.PERSONAL_PATH + File.separator + path).exists() || new File(BaseApplication.PERSONAL_PATH + File.separator + path + ".temp").exists()) {
            //如果该课程已经下载完，或者不完全，取消选择并显示为默认选中图标
            isSelected.set(position, false);
            // Writing false into the shared list keeps lessons already on disk out of the
            // selection, even if they were marked before this row was bound.
            holder.getCbDownloadAll().setBackgroundResource(R.drawable.ic_default_selected);
        } else {   //根据数据集合的数据更换checkbox的状态
            // For lessons not yet on disk, the icon mirrors the flag the caller keeps in
            // isSelected.
            holder.getCbDownloadAll().setBackgroundResource(isSelected.get(position) ? R.drawable.ic_selected : R.drawable.ic_no_selected);

        }
        // The lesson title is inserted into the format_course string resource.
        holder.getTvCourseName().setText(String.format(context.getString(R.string.format_course), courseLesson.getLessonTitle()));
        // The size label is written only when a display size is present.
        if (!StringUtil.isEmpty(courseLesson.getShowFileSize())) {
            holder.getTvSize().setText(courseLesson.getShowFileSize());
        }

        return convertView;
    }

}
