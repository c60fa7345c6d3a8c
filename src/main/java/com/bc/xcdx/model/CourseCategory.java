/*
 * Serializable node of a course-category tree: each category carries an id, a display name and a
 * picture, and its subcategories are further nodes of the same type, so the tree can nest to any
 * depth.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类(树): children 为子分类
 */
public class CourseCategory implements Serializable {

	protected int courseCategoryId;
	protected String categoryName;
	protected String categoryPic;
	protected List<CourseCategory> children; // 子分类

	public int getCourseCategoryId() {
		return courseCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryPic() {
		return categoryPic;
	}

	public void setCategoryPic(String categoryPic) {
		this.categoryPic = categoryPic;
	}

	/**
	 * Returns the stored list itself, not a copy, and it is null unless the field was filled.
	 */
	public List<CourseCategory> getChildren() {
		return children;
	}

}
