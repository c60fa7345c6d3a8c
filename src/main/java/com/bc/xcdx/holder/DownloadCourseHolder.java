/*
 * Holds the course name and size text views plus one untyped view, all resolved from a single row
 * view.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.R;

public class DownloadCourseHolder {
    private TextView tvCourseName;
    private TextView tvSize;
    private View cbDownloadAll;

    public DownloadCourseHolder(View view) {
        tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
        // cbDownloadAll is kept as a plain View without a cast. Callers must cast it before using
        // any subclass methods.
        cbDownloadAll = view.findViewById(R.id.cbDownloadAll);
        tvSize = (TextView) view.findViewById(R.id.tvSize);
    }

    public TextView getTvCourseName() {
        return tvCourseName;
    }

    public TextView getTvSize() {
        return tvSize;
    }

    public View getCbDownloadAll() {
        return cbDownloadAll;
    }
}
