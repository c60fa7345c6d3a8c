/*
 * Persists one row per lesson per user in table tb_lesson through ORMLite annotations, holding
 * download data (file path, sizes, state) and a play progress value in the same row. The state
 * column holds one of the DOWNLOAD_STATUS codes, and getStateString turns such a code into its
 * display text. ORMLite reads and writes each field through the column named in its annotation, so
 * renaming a column name here changes the schema and breaks every query in LessonSql that names
 * that column by string.
 */
package com.bc.xcdx.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_lesson")
public class LessonDBModel {
    /**
     * Codes 0 to 9 stored in the state column; LessonSql's downloading query keeps only rows with
     * state greater than 0, and its URL list skips rows with COMPLETED (5).
     */
    public static final int DOWNLOAD_STATUS_UNKNOWN = 0;
    public static final int DOWNLOAD_STATUS_WAITING = 1;
    public static final int DOWNLOAD_STATUS_PREPARING = 2;
    public static final int DOWNLOAD_STATUS_PREPARED = 3;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 4;
    public static final int DOWNLOAD_STATUS_COMPLETED = 5;
    public static final int DOWNLOAD_STATUS_PAUSED = 6;
    public static final int DOWNLOAD_STATUS_ERROR = 7;
    public static final int DOWNLOAD_STATUS_FILE_NOT_EXIST = 8;
    public static final int DOWNLOAD_STATUS_RETRYING = 9;
    /**
     * Display texts for the codes; several codes share one text, as getStateString shows.
     */
    public static final String STATE_FAIL_STRING = "下载失败";
    public static final String STATE_WAIT_STRING = "等待下载";
    public static final String STATE_PREPARE_STRING = "准备下载";
    public static final String STATE_DOWNLOADING_STRING = "正在下载";
    public static final String STATE_SUCCESS_STRING = "下载成功";
    public static final String STATE_PAUSE_STRING = "暂停下载";
    public static final String STATE_ERROR = "下载错误";
    public static final String STATE_FILE_NOT_EXIST = "文件不存在";
    public static final String STATE_RETRYING = "正在重试";

    /**
     * Maps a state code to its display text. Both PREPARING (2) and PREPARED (3) give
     * STATE_PREPARE_STRING, and UNKNOWN (0) gives STATE_FAIL_STRING. Any code outside 0 to 9, for
     * example 12 or -1, falls to the default and reads as STATE_DOWNLOADING_STRING.
     */
    public static String getStateString(int state){
        String res;
        switch (state){
            case DOWNLOAD_STATUS_UNKNOWN:
                res = STATE_FAIL_STRING;
                break;
            case DOWNLOAD_STATUS_WAITING:
                res = STATE_WAIT_STRING;
                break;
            case DOWNLOAD_STATUS_PREPARED:
                res = STATE_PREPARE_STRING;
                break;
            case DOWNLOAD_STATUS_PREPARING:
                res = STATE_PREPARE_STRING;
                break;
            case DOWNLOAD_STATUS_DOWNLOADING:
                res = STATE_DOWNLOADING_STRING;
                break;
            case DOWNLOAD_STATUS_COMPLETED:
                res = STATE_SUCCESS_STRING;
                break;
            case DOWNLOAD_STATUS_PAUSED:
                res = STATE_PAUSE_STRING;
                break;
            case DOWNLOAD_STATUS_RETRYING:
                res = STATE_RETRYING;
                break;
            case DOWNLOAD_STATUS_ERROR:
                res = STATE_ERROR;
                break;
            case DOWNLOAD_STATUS_FILE_NOT_EXIST:
                res = STATE_FILE_NOT_EXIST;
                break;
            default:
                res = STATE_DOWNLOADING_STRING;
                break;
        }
        return res;
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * userId, lessonId and courseId together are the key LessonSql uses to find a lesson row, but
     * the table declares no unique constraint across them.
     */
    @DatabaseField(columnName = "userId")
    protected int userId;
    @DatabaseField(columnName = "lessonId")
    protected int lessonId;
    @DatabaseField(columnName = "courseId")
    protected int courseId;

    @DatabaseField(columnName = "lessonTitle")
    protected String lessonTitle;
    @DatabaseField(columnName = "courseName")
    protected String courseName;
    /**
     * Relative media path; LessonSql prefixes URLConfig.MEDIA to build a download URL and strips
     * that prefix to look a row up.
     */
    @DatabaseField(columnName = "filePath")
    protected String filePath;
    /**
     * Boxed Long, so this column may hold null, unlike the primitive size fields, which default to
     * 0.
     */
    @DatabaseField(columnName = "videoTime")
    protected Long videoTime;

    @DatabaseField(columnName = "state")
    protected int state;

    @DatabaseField(columnName = "fileSize")
    protected long fileSize;
    @DatabaseField(columnName = "downloadSize")
    protected long downloadSize;
    /**
     * Play progress, written by LessonSql's play-progress methods independently of the download
     * fields.
     */
    @DatabaseField(columnName = "progress")
    protected float progress;
    public int getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }



    public void setId(int id) {
        this.id = id;
    }

    public int getLessonId() {
        return lessonId;
    }



    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getCourseId() {
        return courseId;
    }



    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public String getLessonTitle() {
        return lessonTitle;
    }


    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }


    /**
     * Returns courseName, the same value as getCourseName; no separate file name is stored.
     */
    public String getFileName() {
        return courseName;
    }



    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }


    public String getFilePath() {
        return filePath;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public Long getVideoTime() {
        return videoTime;
    }


    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }


    public long getFileSize() {
        return fileSize;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * Widens the stored float to double for callers such as LessonSql.getPlayProgress.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
