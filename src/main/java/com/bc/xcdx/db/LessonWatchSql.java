/*
 * Stores the last watch position per member, course and lesson through the LessonWatchDBModel DAO,
 * with memberId fixed at construction. updateLessonWatchPosition looks the row up with
 * getLessonWatchDBModel, then updates its position or creates a new row.
 */
package com.bc.xcdx.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LessonWatchSql {

    private Dao<LessonWatchDBModel,Integer> mLessonWatchDao;

    private int memberId;
    private DatabaseHelper mHelper;
    public LessonWatchSql(Context context, int memberId) {
        try {
            mHelper = DatabaseHelper.getHelper(context,memberId);
            mLessonWatchDao = mHelper.getDao(LessonWatchDBModel.class);
            this.memberId = memberId;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the course first, then the lesson, which is the reverse of LessonSql's order; returns
     * null when no row exists.
     */
    public LessonWatchDBModel getLessonWatchDBModel(int courseId , int lessonId) throws SQLException {
        LessonWatchDBModel model = mLessonWatchDao.queryBuilder()
                .where()
                .eq("courseId", courseId)
                .and()
                .eq("memberId",memberId)
                .and()
                .eq("lessonId" , lessonId)
                .queryForFirst();

        return model;
    }

    /**
     * Upsert: only the position of the first matching row changes; when none matches, a row with
     * all four values is created.
     */
    public void updateLessonWatchPosition(int courseId , int lessonId , int position) throws SQLException {
        LessonWatchDBModel lessonWatchDBModel = getLessonWatchDBModel(courseId,lessonId);
        if(lessonWatchDBModel != null){
            lessonWatchDBModel.setPosition(position);
            mLessonWatchDao.update(lessonWatchDBModel);
        }else{
            LessonWatchDBModel temp = new LessonWatchDBModel();
            temp.setLessonId(lessonId);
            temp.setPosition(position);
            temp.setMemberId(memberId);
            temp.setCourseId(courseId);
            mLessonWatchDao.create(temp);
        }
    }

}
