/*
 * Read-only per-course note count, with the course's id, name and picture.
 */
package com.bc.xcdx.model;

/**
 * 按课程统计的笔记数
 */
public class CourseNoteStat {

	protected int courseId;
	protected String courseName;
	protected String coursePic;
	protected int noteNum; // 笔记数

	public int getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public int getNoteNum() {
		return noteNum;
	}

}
