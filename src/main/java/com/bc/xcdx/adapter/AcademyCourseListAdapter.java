/*
 * Uses CourseListAdapter unchanged for the academy course list; the constructor only passes the
 * context and courses on.
 */
package com.bc.xcdx.adapter;

import android.content.Context;

import com.bc.xcdx.model.Course;

import java.util.List;

/**
 * 学院课程列表适配器：行与课程列表相同
 */
public class AcademyCourseListAdapter extends CourseListAdapter {

	public AcademyCourseListAdapter(Context context, List<Course> courseList) {
		super(context, courseList);
	}
}
