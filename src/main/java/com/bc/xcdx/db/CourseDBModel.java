/*
 * ORMLite row for table tb_course, one row for each member and course. There is no setter for
 * lessonNum or totalSize. Same-package code such as CourseSql reaches those protected fields
 * directly to count lessons as each one finishes downloading.
 */
package com.bc.xcdx.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已下载的课程: 每个会员每门课一行, lessonNum/totalSize 为已下载完的课时数与字节数。
 */
@DatabaseTable(tableName = "tb_course")
public class CourseDBModel {

    /**
     * Key assigned by the database when the row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Stored in every row, and CourseSql filters on it next to courseId.
     */
    @DatabaseField(columnName = "memberId")
    protected int memberId;
    @DatabaseField(columnName = "courseId")
    protected int courseId;
    @DatabaseField(columnName = "courseName")
    protected String courseName;
    @DatabaseField(columnName = "coursePic")
    protected String coursePic;
    /**
     * Starts at 0 on a new object, so CourseSql.queryDownloadedCourse leaves a course out until
     * its first lesson is counted.
     */
    @DatabaseField(columnName = "lessonNum")
    protected int lessonNum;
    @DatabaseField(columnName = "totalSize")
    protected long totalSize;

    public int getId() {
        return id;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
