/*
 * Reads and writes the learning history of one member through ORMLite. The DAO comes from the
 * DatabaseHelper for that member. An update replaces the course's old row, and reads return the
 * rows in descending id order.
 */
package com.bc.xcdx.db;

import android.content.Context;

import com.bc.xcdx.model.Course;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 学习历史, 每门课只留最后一次观看; 新的在前。
 */
public class CourseHistorySql {

    private DatabaseHelper mHelper;
    private Dao<CourseHistoryDBModel, Integer> mHistoryDao;

    /**
     * On SQLException the error is only printed and mHistoryDao stays unset.
     */
    public CourseHistorySql(Context context, int memberId) {
        try {
            mHelper = DatabaseHelper.getHelper(context, memberId);
            // The DAO is taken straight from the helper's getDao, as there is no typed getter for
            // this table on DatabaseHelper.
            mHistoryDao = mHelper.getDao(CourseHistoryDBModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删去这门课原有的记录, 再插入新记录(id 递增, 故排在最前)
     */
    public void updateHistory(Course course, String lessonName, int currentPosition, int position, String lessonPath, int lessonId) throws SQLException {
        // The old row goes first, so each course keeps a single row. The new row's larger id then
        // puts it at the head of getAllHistory.
        deleteHistory(course.getCourseId());
        CourseHistoryDBModel model = new CourseHistoryDBModel();
        model.setCourseId(course.getCourseId());
        model.setCourseName(course.getCourseName());
        model.setCoursePic(course.getCoursePic());
        model.setLessonId(lessonId);
        model.setLessonName(lessonName);
        model.setLessonPath(lessonPath);
        model.setPosition(position);
        model.setCurrentPosition(currentPosition);
        mHistoryDao.create(model);
    }

    public List<CourseHistoryDBModel> getAllHistory() throws SQLException {
        // Sorts on the generated id, descending, so the latest insert comes first.
        return mHistoryDao.queryBuilder().orderBy("id", false).query();
    }

    public void deleteHistory(int courseId) throws SQLException {
        DeleteBuilder<CourseHistoryDBModel, Integer> builder = mHistoryDao.deleteBuilder();
        builder.where().eq("courseId", courseId);
        builder.delete();
    }

    public void deleteAllHistory() throws SQLException {
        // A delete builder with no where clause removes every row in the table.
        mHistoryDao.deleteBuilder().delete();
    }
}
