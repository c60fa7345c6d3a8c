/*
 * Shows the course rating screen by setting its layout only; the overridden click handler has an
 * empty body, so no click is acted on.
 */
package com.bc.xcdx.activity.course;

import android.os.Bundle;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

/**
 * @Title: CourseRateActivity.java
 * @Package com.bc.xcdx.activity.course
 * @Description: 评价页面
 */
public class CourseRateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_rate);
    }

    @Override
    public void OnClick(View v) {

    }

}
