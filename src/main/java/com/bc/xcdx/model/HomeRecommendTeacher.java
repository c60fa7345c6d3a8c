/*
 * Home-page recommended teacher with id, name and portrait. Name and portrait have setters and can
 * be replaced after parsing, while the id is read-only.
 */
package com.bc.xcdx.model;

/**
 * 首页推荐讲师
 */
public class HomeRecommendTeacher {

	protected int teacherId;
	protected String teacherName;
	protected String teacherPortrait;

	public int getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPortrait() {
		return teacherPortrait;
	}

	public void setTeacherPortrait(String teacherPortrait) {
		this.teacherPortrait = teacherPortrait;
	}

}
