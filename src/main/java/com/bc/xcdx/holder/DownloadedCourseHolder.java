/*
 * Resolves and keeps the views of one row in the downloaded-course list: a Fresco image, three
 * text views and a delete icon. The getters expose these references and nothing else.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DownloadedCourseHolder {
    private SimpleDraweeView sdvCourse;
    private TextView tvCourseName;
    private TextView tvNum;
    private TextView tvSize;
    private ImageView ivDel;

    /**
     * The lookups run once, here. Afterwards the fields are never reassigned, so the same widget
     * instances are returned for as long as this holder exists.
     */
    public DownloadedCourseHolder(View view) {
        sdvCourse = (SimpleDraweeView) view.findViewById(R.id.sdvCourse);
        tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
        tvNum = (TextView) view.findViewById(R.id.tvNum);
        tvSize = (TextView) view.findViewById(R.id.tvSize);
        ivDel = (ImageView) view.findViewById(R.id.ivDel);
    }

    public SimpleDraweeView getSdvCourse() {
        return sdvCourse;
    }

    public TextView getTvSize() {
        return tvSize;
    }

    public TextView getTvCourseName() {
        return tvCourseName;
    }

    public ImageView getIvDel() {
        return ivDel;
    }

    public TextView getTvNum() {
        return tvNum;
    }
}
