/*
 * Serializable course lesson as the client reads it: the owning course, a title, a numeric file
 * type, and the file's relative path, name, suffix and size, plus a video duration. Only the
 * lesson id and title can be changed through setters.
 */
package com.bc.xcdx.model;

import java.io.Serializable;

/**
 * 课时(课程下的一个视频或文件)
 */
public class CourseLesson implements Serializable {

	protected int lessonId;
	protected int courseId;
	protected String lessonTitle;
	protected short fileType; // 文件类型（1-视频、2-图片、3-文档）
	protected String filePath; // 相对路径
	protected String fileName;
	protected String fileSuffix;
	protected long fileSize; // 字节
	/**
	 * Ready-made display text for the size, held apart from the raw byte count in fileSize.
	 */
	protected String showFileSize;
	/**
	 * Boxed Long, so it can be null; callers must check before unboxing.
	 */
	protected Long videoTime; // 视频时长 secs

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public short getFileType() {
		return fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getShowFileSize() {
		return showFileSize;
	}

	public Long getVideoTime() {
		return videoTime;
	}

}
