/*
 * Caches the name, status, size and percent text views and a status icon for one
 * downloading-course row. Callers set their contents through the getters.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;

public class DownloadingCourseHolder {
    private TextView tvName;
    private TextView tvDownLoadStatus;
    private TextView tvDownLoadSize;
    private ImageView ivStatus;
    private TextView tvPercent;

    /**
     * Each findViewById searches the given view's subtree. A missing id gives null, and a view of
     * the wrong class with a listed id makes the cast throw ClassCastException.
     */
    public DownloadingCourseHolder(View view) {
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDownLoadStatus = (TextView) view.findViewById(R.id.tvDownLoadStatus);
        tvDownLoadSize = (TextView) view.findViewById(R.id.tvDownLoadSize);
        ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
        tvPercent = (TextView) view.findViewById(R.id.tvPercent);
    }

    public TextView getTvPercent() {
        return tvPercent;
    }

    public ImageView getIvStatus() {
        return ivStatus;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvDownLoadStatus() {
        return tvDownLoadStatus;
    }

    public TextView getTvDownLoadSize() {
        return tvDownLoadSize;
    }
}
