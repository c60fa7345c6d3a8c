/*
 * Keeps the downloaded-course rows of one member. All queries are filtered by the memberId given
 * to the constructor, and lesson counts and byte totals are updated as each lesson finishes.
 */
package com.bc.xcdx.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 已下载课程表, 按会员。
 */
public class CourseSql {

    private DatabaseHelper mHelper;
    private Dao<CourseDBModel, Integer> mCourseDao;
    private int memberId;

    public CourseSql(Context context, int memberId) throws SQLException {
        mHelper = DatabaseHelper.getHelper(context, memberId);
        mCourseDao = mHelper.getCourseDao();
        this.memberId = memberId;
    }

    /**
     * 该会员已有这门课时不再插入
     */
    public void createCourse(CourseDBModel course) throws SQLException {
        // The check matches on courseId and this instance's memberId, not the memberId stored in
        // the object passed in.
        if (getCourse(course.getCourseId()) == null) {
            mCourseDao.create(course);
        }
    }

    private CourseDBModel getCourse(int courseId) throws SQLException {
        // Returns the first match, or null when this member has no row for the course.
        return mCourseDao.queryBuilder().where().eq("courseId", courseId).and().eq("memberId", memberId).queryForFirst();
    }

    /**
     * 至少下载完一个课时的课程
     */
    public List<CourseDBModel> queryDownloadedCourse() throws SQLException {
        return mCourseDao.queryBuilder().where().eq("memberId", memberId).and().gt("lessonNum", 0).query();
    }

    /**
     * 一个课时下载完成: 课时数加一, 总大小加上该文件大小
     */
    public void updateCourseDownloadNum(int courseId, long fileSize) throws SQLException {
        CourseDBModel course = getCourse(courseId);
        if (course != null) {
            // For example, lessonNum 2 and totalSize 1000 plus a 500-byte file give 3 and 1500.
            // When there is no row for the course, nothing changes.
            course.lessonNum++;
            course.totalSize += fileSize;
            mCourseDao.update(course);
        }
    }
}
