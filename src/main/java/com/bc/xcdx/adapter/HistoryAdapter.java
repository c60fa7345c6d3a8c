/*
 * Shows the user's course-watching history as rows from item_history, bound through a
 * HistoryHolder kept in each row's tag. Each row shows the course picture, course and lesson
 * names, and the saved playback position as mm:ss. Its delete icon passes the row index to the
 * static HistoryActivity.instance. That instance must be set while the list is shown.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.maintabs.HistoryActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.CourseHistoryDBModel;
import com.bc.xcdx.holder.HistoryHolder;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习历史列表adapter
 */
public class HistoryAdapter extends BaseAdapter {

    /** 列表数据 */
    private List<CourseHistoryDBModel> list = new ArrayList<>();
    /** 上下文 */
    private Context context;
    /** 视图渲染 */
    private LayoutInflater inflater;

    public HistoryAdapter(List<CourseHistoryDBModel> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = BaseApplication.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, unlike the other adapters here.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // No item is exposed, so code that calls getItemAtPosition on the list gets null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HistoryHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_history, null);

            holder = new HistoryHolder(view);

            view.setTag(holder);

        } else {
            holder = (HistoryHolder) view.getTag();
        }

        CourseHistoryDBModel model = list.get(i);

        ImageLoad.loadURL(holder.getSdvCourse(), model.getCoursePic());

        // Empty or null names are set to "" explicitly, so a recycled row never keeps the previous
        // row's text.
        if (!StringUtil.isEmpty(model.getCourseName())) {
            holder.getTvCourseName().setText(model.getCourseName());
        } else {
            holder.getTvCourseName().setText("");
        }
        if (!StringUtil.isEmpty(model.getLessonName())) {
            holder.getTvLessonName().setText(model.getLessonName());
        } else {
            holder.getTvLessonName().setText("");
        }

        holder.getTvLessonSeek().setText(getTime(model.getCurrentPosition()));

        // The current index is stored on the delete icon at each bind, so a recycled row's
        // listener reports the row it now shows.
        holder.getIvDel().setTag(i);

        holder.getIvDel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index refers to this adapter's list, which deleteHistory is expected to
                // match.
                HistoryActivity.instance.deleteHistory((Integer) v.getTag());
            }
        });

        return view;
    }

    /**
     * Formats the saved position with the "mm:ss" pattern through TimeUtil.
     */
    private String getTime(int time) {
        return TimeUtil.getFormatTimeFromTimestamp(time, "mm:ss");
    }
}
