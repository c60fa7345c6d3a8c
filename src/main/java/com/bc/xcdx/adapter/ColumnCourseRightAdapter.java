/*
 * Uses ColumnCourseListAdapter unchanged for the right-hand course list of a column page.
 */
package com.bc.xcdx.adapter;

import android.content.Context;

import com.bc.xcdx.model.Course;

import java.util.List;

/**
 * 栏目右侧课程列表：行与栏目课程列表相同
 */
public class ColumnCourseRightAdapter extends ColumnCourseListAdapter {

	public ColumnCourseRightAdapter(Context context, List<Course> courseList) {
		super(context, courseList);
	}
}
