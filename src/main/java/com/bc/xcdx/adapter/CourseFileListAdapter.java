/*
 * Shows a lesson's attached files, one row per CourseLesson, with the file name, an icon chosen
 * from the file suffix and the display size. getItem always returns null and getItemId always
 * returns 0, so callers must look up items in their own list by position.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.CourseFileHolder;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFileListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CourseLesson> list = new ArrayList<>();

    public CourseFileListAdapter(List<CourseLesson> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseFileHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_file, null);
            holder = new CourseFileHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseFileHolder) convertView.getTag();
        }
        //取出数据
        CourseLesson info = list.get(position);
        String fileName = info.getFileName();
        String fileSuffix = info.getFileSuffix();
        String fileSize = info.getShowFileSize();
        //显示数据
        if (!StringUtil.isEmpty(fileName)) {
            holder.getTvFileName().setText(fileName);
        } else {
            // An empty or missing name is cleared explicitly so a recycled row does not keep the
            // previous file's name.
            holder.getTvFileName().setText("");
        }
        // The suffix must not be null here. Checks are substring tests and the first match wins;
        // for example "docx" already contains "doc" and "pptx" contains "ppt", and both get their
        // family icon. Anything unmatched gets the unknown icon.
        if (fileSuffix.contains("doc") || fileSuffix.contains("docx")) {
            holder.getIvType().setImageResource(R.drawable.ic_file_word);
        } else if (fileSuffix.contains("xls") || fileSuffix.contains("xlsx")) {
            holder.getIvType().setImageResource(R.drawable.ic_file_excel);
        } else if (fileSuffix.contains("ppt")) {
            holder.getIvType().setImageResource(R.drawable.ic_file_ppt);
        } else if (fileSuffix.contains("pdf")) {
            holder.getIvType().setImageResource(R.drawable.ic_file_pdf);
        } else {
            holder.getIvType().setImageResource(R.drawable.ic_file_unknow);
        }
        // An empty size leaves the TextView untouched, so a recycled row keeps whatever size text
        // it showed before.
        if (!TextUtils.isEmpty(fileSize)) {
            holder.getTvFileSize().setText(fileSize);
        }
        return convertView;
    }


}
