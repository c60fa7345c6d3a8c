/*
 * Reads and writes lesson rows of tb_lesson for one user, whose id is fixed at construction and
 * added as a userId condition to queries and updates; createLesson instead checks against the
 * userId of the model passed in. Play progress uses an upsert: updatePlayProgress looks the row up
 * by lesson and course, then either creates it or updates the progress column. Download data
 * arrives through updateDownloadInfo, matched by filePath, and getAllDownloadingLesson and
 * getPrepareDownloadUrls read it back. The helper and DAO come from DatabaseHelper.getHelper for
 * the given user.
 */
package com.bc.xcdx.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import com.bc.xcdx.base.URLConfig;

public class LessonSql {

    private DatabaseHelper mHelper;
    private Dao<LessonDBModel,Integer> mLessonDao;
    private int userId;

    public LessonSql(Context context, int userId) {
        try {
            mHelper = DatabaseHelper.getHelper(context,userId);
            mLessonDao = mHelper.getDao(LessonDBModel.class);
            this.userId = userId;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no row exists for this lesson, course and user; otherwise it returns the
     * stored float progress widened to double.
     */
    public double getPlayProgress(int lessonId , int courseId) throws SQLException {
        LessonDBModel tmpModel = null;
        tmpModel = mLessonDao.queryBuilder()
                .where()
                .eq("lessonId", lessonId)
                .and()
                .eq("courseId", courseId)
                .and()
                .eq("userId",userId)
                .queryForFirst();
        if(tmpModel == null){
            return 0;
        }
        return tmpModel.getProgress();
    }

    /**
     * Upsert: creates a row when getLesson finds none; otherwise the update builder sets progress
     * on every row matching lesson, course and user, not only the one found.
     */
    public void updatePlayProgress(int lessonId , int courseId , float progress) throws SQLException {
        LessonDBModel tmpModel = null;
        tmpModel = getLesson(lessonId,courseId);
        if(tmpModel == null){
            createNewPlayProgress(lessonId,courseId,progress);
        }else{
            UpdateBuilder<LessonDBModel,Integer> builder = mLessonDao.updateBuilder();
            builder.updateColumnValue("progress",progress).where().eq("lessonId", lessonId).and().eq("courseId",courseId).and().eq("userId",userId);
            builder.update();
        }
    }

    /**
     * Creates a row with only the keys and progress set; state stays 0 and filePath stays null, so
     * getAllDownloadingLesson and getPrepareDownloadUrls both leave this row out.
     */
    public void createNewPlayProgress(int lessonId , int courseId , float progess) throws SQLException {
        LessonDBModel tmpModel = new LessonDBModel();
        tmpModel.setLessonId(lessonId);
        tmpModel.setCourseId(courseId);
        tmpModel.setProgress(progess);
        tmpModel.setUserId(userId);
        mLessonDao.create(tmpModel);
    }

    public void updateDownloadSize(int lessonId, int courseId, long size){

    }

    /**
     * Writes state into every matching row; when none matches, nothing is created.
     */
    public void updateState(int lessonId, int courseId, int state) throws SQLException {
        UpdateBuilder<LessonDBModel,Integer> builder = mLessonDao.updateBuilder();
        builder.updateColumnValue("state",state).where().eq("lessonId", lessonId).and().eq("courseId",courseId).and().eq("userId",userId);
        builder.update();
    }

    public LessonDBModel getLesson(int lessonId, int courseId) throws SQLException {
        LessonDBModel confirmModel = null;
        confirmModel = mLessonDao.queryBuilder()
                .where()
                .eq("lessonId", lessonId)
                .and()
                .eq("courseId", courseId)
                .and()
                .eq("userId",userId)
                .queryForFirst();

        return confirmModel;
    }

    /**
     * filePath is compared exactly as given, so the argument must be the relative path as stored.
     */
    public LessonDBModel getLesson(String url) throws java.sql.SQLException {
        LessonDBModel confirmModel = null;
        confirmModel = mLessonDao.queryBuilder()
                .where()
                .eq("filePath", url)
                .and().eq("userId",userId)
                .queryForFirst();

        return confirmModel;
    }

    /**
     * Inserts only when no row has the same course, lesson and user; a duplicate is dropped
     * without notice. The user comes from the model, not from this instance's userId.
     */
    public void createLesson(LessonDBModel lesson) throws SQLException {
        List<LessonDBModel> list = mLessonDao.queryBuilder()
                .where()
                .eq("courseId", lesson.getCourseId())
                .and()
                .eq("lessonId", lesson.getLessonId())
                .and()
                .eq("userId", lesson.getUserId())
                .query();
        if(list == null || list.size() == 0){
            mLessonDao.create(lesson);
        }
    }

    /**
     * Rows of this user whose state is above 0, so UNKNOWN (0) rows are left out, while COMPLETED
     * and ERROR rows are included.
     */
    public List<LessonDBModel> getAllDownloadingLesson() throws SQLException {
        return mLessonDao.queryBuilder().where().eq("userId", userId).and()
                .gt("state", 0).query();
    }

    public void updateDownloadInfo(DownloadFileInfo info) throws SQLException {
        // filePath is stored relative to the audio base URL
        String url = info.getUrl().replace(URLConfig.MEDIA, "");
        // Only an existing row is updated; a URL with no matching filePath is ignored. The
        // library's status value is stored into state unchanged.
        LessonDBModel temp = mLessonDao.queryBuilder().where().eq("userId", userId).and().eq("filePath", url).queryForFirst();
        if(temp != null){
            temp.setDownloadSize(info.getDownloadedSizeLong());
            temp.setState(info.getStatus());
            mLessonDao.update(temp);
        }
    }

    /**
     * Rebuilds full URLs by prefixing the base to filePath. It returns every row of this user with a
     * filePath and not COMPLETED, including rows with state 0.
     */
    public List<String> getPrepareDownloadUrls() throws java.sql.SQLException {
        // Loads every row of this user and filters them in memory below.
        List<LessonDBModel> list = mLessonDao.queryBuilder().where().eq("userId", userId).query();
        List<String> urls = new ArrayList<String>();
        for(LessonDBModel lesson : list){
            if(lesson.getState() != LessonDBModel.DOWNLOAD_STATUS_COMPLETED && lesson.getFilePath() != null){
                urls.add(URLConfig.MEDIA + lesson.getFilePath());
            }
        }
        return urls;
    }
}
