/*
 * ORMLite row for table tb_course_history, holding the last lesson watched in one course. The
 * table has no member column. CourseHistorySql opens it in the database of one member through
 * DatabaseHelper, and keeps one row per course by deleting before inserting.
 */
package com.bc.xcdx.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 学习历史: 每门课一行, 记最后观看的课时及位置。
 */
@DatabaseTable(tableName = "tb_course_history")
public class CourseHistoryDBModel {

    /**
     * Assigned by the database in increasing order. CourseHistorySql sorts on it to put the newest
     * entry first.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Used as the key when an older entry for the same course is replaced.
     */
    @DatabaseField(columnName = "courseId")
    protected int courseId;
    @DatabaseField(columnName = "courseName")
    protected String courseName;
    @DatabaseField(columnName = "coursePic")
    protected String coursePic;
    /**
     * The lesson's id, name and path are stored here, so that history can show and resume a lesson
     * without looking it up again.
     */
    @DatabaseField(columnName = "lessonId")
    protected int lessonId;
    @DatabaseField(columnName = "lessonName")
    protected String lessonName;
    @DatabaseField(columnName = "lessonPath")
    protected String lessonPath;
    // 课时在列表中的位置
    @DatabaseField(columnName = "position")
    protected int position;
    // 播放位置(毫秒)
    @DatabaseField(columnName = "currentPosition")
    protected int currentPosition;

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

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonPath() {
        return lessonPath;
    }

    public void setLessonPath(String lessonPath) {
        this.lessonPath = lessonPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
