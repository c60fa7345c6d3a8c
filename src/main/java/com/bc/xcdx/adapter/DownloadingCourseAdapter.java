/*
 * Lists lessons that are still downloading, showing the title, state text, downloaded and total
 * size, and a percentage. Rows are recycled through a DownloadingCourseHolder in the view's tag,
 * and every field is rewritten on each bind. The size and percent texts are computed by FileUtil
 * from getDownloadSize and getFileSize.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.holder.DownloadingCourseHolder;
import com.bc.xcdx.utils.FileUtil;
import com.bc.xcdx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadingCourseAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<LessonDBModel> list = new ArrayList<LessonDBModel>();

    public DownloadingCourseAdapter(Context context, List<LessonDBModel> list) {
        this.context = context;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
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
        DownloadingCourseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloading_course, null);
            holder = new DownloadingCourseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingCourseHolder) convertView.getTag();
        }
        LessonDBModel lessonDBModel = list.get(position);
        // An empty title clears the name, so a recycled row shows no other lesson's title.
        if (!StringUtil.isEmpty(lessonDBModel.getLessonTitle())) {
            holder.getTvName().setText(lessonDBModel.getLessonTitle());
        } else {
            holder.getTvName().setText("");
        }
        // The row position is set as the tag of the size and percent views, separate from the
        // holder kept in the row view's tag.
        holder.getTvDownLoadSize().setTag(position);
        holder.getTvPercent().setTag(position);
        // getStateString maps the stored state number to the status text.
        holder.getTvDownLoadStatus().setText(LessonDBModel.getStateString(lessonDBModel.getState()));
        // Both sizes pass through convertFileSize and are joined as downloaded/total.
        holder.getTvDownLoadSize().setText(FileUtil.convertFileSize(lessonDBModel.getDownloadSize()) + "/" + FileUtil.convertFileSize(lessonDBModel.getFileSize()));

        // downloadPercent computes the share from the same two sizes, and a percent sign is
        // appended.
        holder.getTvPercent().setText(FileUtil.downloadPercent(lessonDBModel.getDownloadSize(), lessonDBModel.getFileSize()) + "%");
        return convertView;
    }

}
