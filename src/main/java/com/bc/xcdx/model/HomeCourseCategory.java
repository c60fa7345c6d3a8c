/*
 * Extends CourseCategory with its own homeCourseCategoryId and a short hrefPosition. Both are
 * plain fields that default to 0 until set.
 */
package com.bc.xcdx.model;

public class HomeCourseCategory extends CourseCategory {
	
	
	protected int homeCourseCategoryId;
	
	//位置  大、小
	protected short hrefPosition;

	public int getHomeCourseCategoryId() {
		return homeCourseCategoryId;
	}

	public void setHomeCourseCategoryId(int homeCourseCategoryId) {
		this.homeCourseCategoryId = homeCourseCategoryId;
	}

	public short getHrefPosition() {
		return hrefPosition;
	}

	public void setHrefPosition(short hrefPosition) {
		this.hrefPosition = hrefPosition;
	}
	
	
	
	

}
