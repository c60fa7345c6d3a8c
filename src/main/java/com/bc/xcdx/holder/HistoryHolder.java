/*
 * Keeps the views of one history row, a SimpleDraweeView, three TextViews and a delete ImageView,
 * in fields filled once from the row view.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HistoryHolder {
    private SimpleDraweeView sdvCourse;
    private TextView tvCourseName;
    private TextView tvLessonName;
    private TextView tvLessonSeek;
    private ImageView ivDel;

    /**
     * Every field depends on this view holding all five ids. No default or fallback is set, so a
     * missing view shows up later as null from its getter.
     */
    public HistoryHolder(View view) {
        sdvCourse = (SimpleDraweeView) view.findViewById(R.id.sdvCourse);
        tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
        tvLessonName = (TextView) view.findViewById(R.id.tvLessonName);
        tvLessonSeek = (TextView) view.findViewById(R.id.tvLessonSeek);
        ivDel = (ImageView) view.findViewById(R.id.ivDel);
    }

    public TextView getTvLessonSeek() {
        return tvLessonSeek;
    }

    public SimpleDraweeView getSdvCourse() {
        return sdvCourse;
    }

    public TextView getTvLessonName() {
        return tvLessonName;
    }

    public TextView getTvCourseName() {
        return tvCourseName;
    }

    public ImageView getIvDel() {
        return ivDel;
    }
}
