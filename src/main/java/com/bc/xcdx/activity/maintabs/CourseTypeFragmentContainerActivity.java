/*
 * Hosts the category fragment in enterprise mode by adding a CourseClassifyFragment built with the
 * enterprise flag into frame1 under a fixed tag, so it shows its back button and hides the message
 * entry.
 */
package com.bc.xcdx.activity.maintabs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

public class CourseTypeFragmentContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_type_fragment_container);
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        CourseClassifyFragment course = CourseClassifyFragment.getInstance(true);
        ts.add(R.id.frame1, course, "CourseTypeFragment").commit();
    }

    @Override
    public void OnClick(View v) {

    }
}
