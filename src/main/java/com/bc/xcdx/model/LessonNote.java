/*
 * Holds one serializable note written on a lesson, with plain getters and setters. It stores the
 * course and lesson ids together with display values: the course name, lesson title, lesson order
 * number, course picture and creator name. Nothing in the class keeps those values in step with
 * the course or lesson they describe.
 */
package com.bc.xcdx.model;

import java.io.Serializable;

public class LessonNote implements Serializable {
	
	/**
	 * These are the codes for the state field. Deletion is recorded as a state value, and the
	 * field defaults to 0, which matches neither code.
	 */
	public static final short STATE_NORMAL = 1;		//正常
	public static final short STATE_DELETED = 9;	//已删除


	protected int noteId;
	
	protected short state;
	
	protected String content;
	
	protected int courseId;
	
	protected String courseName;
	
	protected int lessonId;
	
	protected int lessonOrderNo;
	
	protected String lessonTitle;
	
	/**
	 * creatorId is a primitive int, so an unset creator reads as 0. createdTime and lastModified
	 * are ints as well.
	 */
	protected int creatorId;
	
	protected String creatorName;
	
	protected int createdTime;
	
	protected int lastModified;
	
	protected String coursePic;

	public int getNoteId() {
		return noteId;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public int getLessonOrderNo() {
		return lessonOrderNo;
	}

	public void setLessonOrderNo(int lessonOrderNo) {
		this.lessonOrderNo = lessonOrderNo;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}

	

}
