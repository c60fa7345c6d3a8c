package com.bc.xcdx.request.course;

import android.content.Context;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;

/**
 * 课程相关接口
 */
public interface CourseInterface {


    /**
     * 课程类别
     *
     * @param context
     * @param listener
     */
    void courseCategory(Context context, Member member, RequestResultListener listener);


    /**
     * @param context
     * @param member
     * @param categoryId null 表示不限
     * @param isVIP      null 表示不限
     * @param keywords
     * @param fee        null 表示不限
     * @param orderBy
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    void searchCourses(Context context, Member member, Integer categoryId, Short isVIP, String keywords, Short fee, int orderBy, int pageNo, int pageSize, RequestResultListener listener);


    /**
     * 课程章节列表
     *
     * @param context
     * @param member
     * @param courseId
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    void listLessonsOfCourse(Context context, Member member, int courseId, int pageNo, int pageSize, RequestResultListener listener);


    /**
     * 查看课程信息
     *
     * @param context
     * @param courseId
     * @param member
     * @param listener
     */
    void viewCourse(Context context, int courseId, Member member, RequestResultListener listener);


    /**
     * 老师课程列表
     *
     * @param context
     * @param teacherId
     * @param orderBy
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    void listCoursesOfTeacher(Context context, int teacherId, int orderBy, int pageNo, int pageSize, RequestResultListener requestResultListener);

    /**
     * 我的课程
     *
     * @param context
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    void listMyCourses(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener requestResultListener);


    /**
     * 查询有网课企业列表
     *
     * @param context
     * @param memberId
     * @param pageNo   当前页
     * @param pageSize 每页信息条数
     * @param listener
     */
    void listTaShanEnterprises(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener listener);


    /**
     * 根据企业ID查询该企业的网课列表
     *
     * @param context
     * @param enterpriseId
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    void listTaShanCoursesOfEnterprises(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 首页专题列表
     *
     * @param context
     * @param listener
     */
    void listHomeCategories(Context context, Member member, RequestResultListener listener);

    /**
     * 精选推荐
     *
     * @param context
     * @param listener
     */
    void listHomeRecommendCourses(Context context, Member member, RequestResultListener listener);

    /**
     * 分类课程
     *
     * @param context
     * @param listener
     */
    void listHomeTopicsV2(Context context, Member member, RequestResultListener listener);


    /**
     * 课程笔记列表
     *
     * @param context
     * @param courseId
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    void listLessonNotes(Context context, int courseId, int memberId, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 删除章节笔记
     *
     * @param context
     * @param noteId
     * @param listener
     */
    void deleteLessonNote(Context context, int noteId, RequestResultListener listener);

    /**
     * 删除课程下我的全部笔记
     *
     * @param context
     * @param courseId
     * @param memberId
     * @param listener
     */
    void deleteCourseAllNotes(Context context, int courseId, int memberId, RequestResultListener listener);

    /**
     * 新增笔记
     *
     * @param context
     * @param courseId
     * @param lessonId 可空 课程级笔记为空
     * @param member   memberId,nickName
     * @param listener
     */
    void addLessonNote(Context context, int courseId, Integer lessonId, Member member, String content, RequestResultListener listener);

    /**
     * 修改笔记
     *
     * @param context
     * @param noteId
     * @param lessonId 可空 课程级笔记为空
     * @param content  笔记内容
     */
    void modifyLessonNote(Context context, int noteId, Integer lessonId, String content, RequestResultListener listener);

    /**
     * 查询笔记详情
     *
     * @param context
     * @param noteId
     * @param listener
     */
    void viewLessonNote(Context context, int noteId, RequestResultListener listener);

    /**
     * 查询笔记信息列表
     *
     * @param context
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param listener
     */
    void listCourseStatNotes(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener);


    /**
     * 更新课程下章节播放时长
     *
     * @param context
     * @param memberId
     * @param courseId
     * @param lessonId
     * @param watchTime
     * @param listener
     */
    void uploadLessonWatchTime(Context context, int memberId, int courseId, int lessonId, int watchTime, RequestResultListener listener);


    /**
     * 获取课程包列表（首页）
     *
     * @param context
     * @param result
     */
    void listHomeCoursePackages(Context context, RequestResultListener result);


    /**
     * 课程包详情
     *
     * @param context
     * @param coursePackageId
     * @param memberId
     * @param result
     */
    void viewCoursePackage(Context context,int coursePackageId,Integer memberId, RequestResultListener result);


    /**
     * 查询子课程列表
     *
     * @param context
     * @param coursePackageId
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listChildrenCourse(Context context,int coursePackageId,int pageNo,int pageSize, RequestResultListener result);

    /**
     * @param context
     * @param keyWord
     * @param orderBy
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listMoreCoursePackages(Context context,  String keyWord, int orderBy, int pageNo, int pageSize, RequestResultListener result);


    /**
     * Lists the member's sys courses one page at a time. pageNo and pageSize are always sent.
     * memberId is nullable, but CourseController joins it with "", so null is posted as the text
     * "null", not left out.
     */
    void listMySysCourses(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener requestResultListener);
}
