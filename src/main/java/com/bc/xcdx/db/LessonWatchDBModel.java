/*
 * ORMLite row for table tb_lesson_watch, holding one member's last playback position in one lesson
 * of a course. Apart from setters, only the position can be read.
 */
package com.bc.xcdx.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 每个会员、课程、课时最后观看的位置(毫秒)。
 */
@DatabaseTable(tableName = "tb_lesson_watch")
public class LessonWatchDBModel {

    /**
     * Key assigned by the database. It has no accessor, so rows are found through the other
     * columns.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "memberId")
    protected int memberId;
    @DatabaseField(columnName = "courseId")
    protected int courseId;
    @DatabaseField(columnName = "lessonId")
    protected int lessonId;
    @DatabaseField(columnName = "position")
    protected int position;

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
