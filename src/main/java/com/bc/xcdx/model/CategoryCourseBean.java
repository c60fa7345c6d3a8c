/*
 * One category together with its courses. Serializable, so it can be put into an Intent or a
 * Bundle.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目: 一个分类及其下的课程
 */
public class CategoryCourseBean implements Serializable {

	/**
	 * Boxed type, so the id may be null.
	 */
	protected Integer courseCategoryId;
	protected String categoryName;
	protected int courseNum; // 课程数
	protected List<Course> courses;

	public Integer getCourseCategoryId() {
		return courseCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public List<Course> getCourses() {
		return courses;
	}

}
