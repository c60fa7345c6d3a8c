/*
 * Builds and sends the course-related POST requests. Each request method fills a fresh HashMap of
 * string parameters from its arguments, appends an endpoint path to URLConfig.BASEADDRESS, and
 * hands the URL, a tag string, the map and the caller's listener to OKHttpRequest.RequestPost.
 * Nothing is returned; the caller's RequestResultListener is the only route back. No state is
 * shared between calls apart from the lazily created singleton. Many nullable arguments are added
 * only when non-null, while the rest and all primitives are turned into text with + "".
 */
package com.bc.xcdx.request.course;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Implements every method of CourseInterfaceV2, including those inherited from CourseInterface,
 * and each returns void.
 */
public class CourseController implements CourseInterfaceV2 {

    /**
     * Starts null and is assigned by getInstance on its first call.
     */
    public static CourseController instance = null;

    /**
     * Returns the shared controller, creating it on first use. The outer null test skips locking
     * once the instance exists. The inner test runs while holding the class lock, so two threads
     * that both saw null do not each build their own object.
     */
    public static CourseController getInstance() {
        if (instance == null) {
            synchronized (CourseController.class) {
                if (instance == null) {
                    instance = new CourseController();
                }
            }
        }
        return instance;
    }

    //课程类别
    @Override
    public void courseCategory(Context context, Member member, RequestResultListener listener) {
        String suffix = "/course/listCategoriesTree";
        HashMap<String, String> params = new HashMap<>();
        // With a member, its id is sent as text, e.g. 42 becomes "42". Without one, the map gets a
        // single entry whose key and value are both empty strings instead, so the map handed on is
        // never empty.
        if (member != null) {
            params.put("memberId", member.getMemberId() + "");
        } else {
            params.put("", "");
        }

        // The path, with its leading slash, is concatenated straight onto BASEADDRESS; the same
        // pattern is used by every method below.
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + suffix, "COURSE_CATEGORY", params, listener);
    }

    /**
     * memberId, categoryId, keywords, fee and isVIP are each left out when null, and keywords also
     * when StringUtil.isEmpty is true. orderBy, pageNo and pageSize are always sent. Example:
     * categoryId 3, keywords "java", fee null, orderBy 0, pageNo 1, pageSize 20 gives
     * categoryId=3, keywords=java, orderBy=0, pageNo=1, pageSize=20 and no fee key.
     */
    @Override
    public void searchCourses(Context context, Member member, Integer categoryId, Short isVIP, String keywords, Short fee, int orderBy, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/searchCourses";

        HashMap<String, String> params = new HashMap<>();
        if (member != null) {
            params.put("memberId", member.getMemberId() + "");
        }
        if (categoryId != null) {
            params.put("categoryId", categoryId + "");
        }
        if (!StringUtil.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }

        if (fee != null) {
            params.put("fee", fee + "");
        }

        // isVIP and fee are Short, so (short) 1 is sent as "1".
        if (isVIP != null) {
            params.put("isVIP", isVIP + "");
        }

        params.put("orderBy", orderBy + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // Gson is used here only to turn the map into log text.
        BCL.e("searchCourses params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "SEARCH_COURSES", params, listener);
    }

    /**
     * memberId is optional here, but courseId and the paging values are always sent.
     */
    @Override
    public void listLessonsOfCourse(Context context, Member member, int courseId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listLessonsOfCourse";

        HashMap<String, String> params = new HashMap<>();
        if (member != null) {
            params.put("memberId", member.getMemberId() + "");
        }
        params.put("courseId", courseId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "COURSE_ITEM", params, listener);
    }

    /**
     * A HashMap does not keep insertion order, so putting courseId first has no effect on what is
     * sent.
     */
    @Override
    public void viewCourse(Context context, int courseId, Member member, RequestResultListener listener) {
        String sufix = "/course/viewCourse";

        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId + "");
        if (member != null) {
            params.put("memberId", member.getMemberId() + "");
        }
        // Hands the map itself to BCL.e, where most other methods pass a JSON string.
        BCL.e(params);
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "VIEW_COURSE", params, listener);
    }

    /**
     * Every argument is a primitive, so all four keys are always present and no null handling is
     * needed.
     */
    @Override
    public void listCoursesOfTeacher(Context context, int teacherId, int orderBy, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listCoursesOfTeacher";
        HashMap<String, String> params = new HashMap<>();
        params.put("teacherId", teacherId + "");
        params.put("orderBy", orderBy + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "TEACHER_COURSE", params, listener);

    }

    @Override
    public void listMyCourses(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listMyCourses";
        HashMap<String, String> params = new HashMap<>();
        // memberId is an Integer appended without a null check, so a null id is sent as the text
        // "null".
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "COURSE_MY", params, listener);
    }

    /**
     * Uses the /enterprise path rather than /course. memberId has the same null-to-"null"
     * behaviour as listMyCourses.
     */
    @Override
    public void listTaShanEnterprises(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String suffix = "/enterprise/listTaShanEnterprises";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("listTaShanEnterprises params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + suffix, "TA_SHAN_ENTERPRISES", params, listener);
    }

    @Override
    public void listTaShanCoursesOfEnterprises(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener listener) {
        String suffix = "/course/listTaShanCoursesOfEnterprise";
        HashMap<String, String> params = new HashMap<>();
        // enterpriseId is an Integer with no null check, so null becomes the text "null".
        params.put("enterpriseId", enterpriseId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("listTaShanCoursesOfEnterprises params===" + new Gson().toJson(params));

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + suffix, "TA_SHAN_COURSE_ENTERPRISES", params, listener);

    }

    @Override
    public void listHomeCategories(Context context, Member member, RequestResultListener listener) {
        String sufix = "/course/listHomeCategoriesV2";

        HashMap<String, String> params = new HashMap<>();
        // enterpriseId is sent only when both the member and its enterprise id exist. A member
        // with no enterprise falls to the empty-key entry, just as a missing member does.
        if (member != null && member.getEnterpriseId() != null) {
            params.put("enterpriseId", member.getEnterpriseId() + "");
        } else {
            params.put("", "");
        }

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LISTHOMECATEGORIES", params, listener);
    }

    @Override
    public void listHomeRecommendCourses(Context context, Member member, RequestResultListener listener) {
        String sufix = "/course/listHomeRecommendCourses";

        HashMap<String, String> params = new HashMap<>();
        // Same pattern as courseCategory: a member's id, or the single empty-key entry when the
        // member is null.
        if (member != null) {
            params.put("memberId", member.getMemberId() + "");
        } else {
            params.put("", "");
        }

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LISTHOMERECOMMENDCOURSES", params, listener);
    }

    @Override
    public void listHomeTopicsV2(Context context, Member member, RequestResultListener listener) {
        String sufix = "/course/listHomeTopicsV2";

        HashMap<String, String> params = new HashMap<>();
        if (member != null && member.getEnterpriseId() != null) {
            params.put("enterpriseId", member.getEnterpriseId() + "");
        } else {
            params.put("", "");
        }
        // Logs the whole member as JSON as well as the parameters, so the log shows why
        // enterpriseId was or was not sent.
        BCL.e("listHomeTopicsV2_member===" + new Gson().toJson(member));
        BCL.e("listHomeTopicsV2_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LISTHOMETOPICS", params, listener);
    }

    /**
     * All four values are primitives and always sent.
     */
    @Override
    public void listLessonNotes(Context context, int courseId, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listLessonNotes";

        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId + "");
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("listLessonNotes_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE", params, listener);
    }

    @Override
    public void deleteLessonNote(Context context, int noteId, RequestResultListener listener) {
        String sufix = "/course/deleteLessonNote";

        HashMap<String, String> params = new HashMap<>();
        params.put("noteId", noteId + "");
        BCL.e("deleteLessonNote params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE_DELETE", params, listener);

    }

    /**
     * Calls a different endpoint from deleteLessonNote but passes the same LESSON_NOTE_DELETE tag
     * and the same log label.
     */
    @Override
    public void deleteCourseAllNotes(Context context, int courseId, int memberId, RequestResultListener listener) {
        String sufix = "/course/deleteMyNoteOfCourse";
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId + "");
        params.put("memberId", memberId + "");
        BCL.e("deleteLessonNote params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE_DELETE", params, listener);
    }

    /**
     * member is dereferenced without a null check, so a null member throws NullPointerException
     * before any request is made. lessonId is left out when null. nickName and content are put as
     * given.
     */
    @Override
    public void addLessonNote(Context context, int courseId, Integer lessonId, Member member, String content, RequestResultListener listener) {
        String sufix = "/course/addLessonNote";
        HashMap<String, String> params = new HashMap<>();
        if (lessonId != null) {
            params.put("lessonId", lessonId + "");
        }
        params.put("courseId", courseId + "");
        params.put("memberId", member.getMemberId() + "");
        params.put("nickName", member.getNickName());
        params.put("content", content);

        BCL.e("addLessonNote params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE_ADD", params, listener);

    }

    /**
     * Only lessonId is conditional; noteId and content are always put.
     */
    @Override
    public void modifyLessonNote(Context context, int noteId, Integer lessonId, String content, RequestResultListener listener) {
        String sufix = "/course/modifyLessonNote";
        HashMap<String, String> params = new HashMap<>();
        if (lessonId != null) {
            params.put("lessonId", lessonId + "");
        }

        params.put("noteId", noteId + "");
        params.put("content", content);

        BCL.e("modifyLessonNote params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE_MODIFY", params, listener);

    }

    @Override
    public void viewLessonNote(Context context, int noteId, RequestResultListener listener) {
        String sufix = "/course/viewLessonNote";
        HashMap<String, String> params = new HashMap<>();
        params.put("noteId", noteId + "");

        BCL.e("viewLessonNote params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_NOTE_DETAIL", params, listener);
    }

    @Override
    public void listCourseStatNotes(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listCourseStatNotes";

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("listCourseStatNotes params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LESSON_COURSE_STAT_NOTES", params, listener);


    }

    /**
     * All four values are ints and are sent as given, with no range checks.
     */
    @Override
    public void uploadLessonWatchTime(Context context, int memberId, int courseId, int lessonId, int watchTime, RequestResultListener listener) {
        String sufix = "/course/uploadLessonWatchTime";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("courseId", courseId + "");
        params.put("lessonId", lessonId + "");
        params.put("watchTime", watchTime + "");

        BCL.e("uploadLessonWatchTime_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "UPLOAD_LESSON_WATCH_TIME", params, listener);

    }


    @Override
    public void listHomeCoursePackages(Context context, RequestResultListener listener) {
        String sufix = "/course/listHomeCoursePackages";
        HashMap<String, String> params = new HashMap<>();
        // There are no arguments to send, so the map holds only the empty-key entry.
        params.put("", "");
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LIST_HOME_COURSE_PACKAGES", params, listener);
    }

    @Override
    public void viewCoursePackage(Context context, int coursePackageId, Integer memberId, RequestResultListener listener) {
        String sufix = "/course/viewCoursePackage";
        HashMap<String, String> params = new HashMap<>();
        params.put("coursePackageId", coursePackageId + "");
        // Unlike listMyCourses, a null memberId is left out here rather than sent as "null".
        if (memberId!=null){
            params.put("memberId", memberId + "");
        }
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "VIEW_COURSE_PACKAGE", params, listener);
    }


    @Override
    public void listChildrenCourse(Context context, int coursePackageId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listChildrenCourse";
        HashMap<String, String> params = new HashMap<>();
        params.put("coursePackageId", coursePackageId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LIST_CHILDREN_COURSE", params, listener);
    }

    @Override
    public void listMoreCoursePackages(Context context, String keywords, int orderBy, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listMoreCoursePackages";
        HashMap<String, String> params = new HashMap<>();
        params.put("orderBy", orderBy + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LIST_MORE_COURSE_PACKAGES", params, listener);
    }

    /**
     * memberId is unchecked, as in listMyCourses, so null becomes "null".
     */
    @Override
    public void listMySysCourses(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String sufix = "/course/listMySysCourses";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, "LIST_MY_SYS_COURSES", params, listener);

    }

    /**
     * Same endpoint and enterpriseId rule as listHomeTopicsV2. Here the caller supplies the tag
     * and nothing is logged, so different callers can issue this request under their own tags.
     */
    @Override
    public void listHomeTopicsV3(Context context, Member member, String requestTag, RequestResultListener listener) {
        String sufix = "/course/listHomeTopicsV2";

        HashMap<String, String> params = new HashMap<>();
        if (member != null && member.getEnterpriseId() != null) {
            params.put("enterpriseId", member.getEnterpriseId() + "");
        } else {
            params.put("", "");
        }

        OKHttpRequest.RequestPost(context, URLConfig.BASEADDRESS + sufix, requestTag, params, listener);
    }
}
