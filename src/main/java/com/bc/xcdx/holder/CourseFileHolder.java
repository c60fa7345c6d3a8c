/*
 * Caches the type icon, name and size views of one course-file row so that each can be read back
 * without another lookup.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.R;

public class CourseFileHolder {
    private TextView tvFileName;
    private TextView tvFileSize;
    private ImageView ivType;

    /**
     * The order of the lookups does not matter, because each one only reads the given view.
     */
    public CourseFileHolder(View view) {
        ivType = (ImageView) view.findViewById(R.id.ivType);
        tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        tvFileSize = (TextView) view.findViewById(R.id.tvFileSize);
    }

    public TextView getTvFileName() {
        return tvFileName;
    }

    public TextView getTvFileSize() {
        return tvFileSize;
    }

    public ImageView getIvType() {
        return ivType;
    }
}
