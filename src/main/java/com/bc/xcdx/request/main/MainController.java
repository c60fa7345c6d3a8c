/*
 * Sends home-page requests for notices, courses and grouped messages. Each method joins
 * URLConfig.BASEADDRESS with a path, fills a string-to-string map with its arguments and logs the
 * map through BCL.e. It then posts the map with OKHttpRequest.RequestPost under a fixed tag and
 * leaves the result to the caller's listener. Boxed Integer and object arguments let callers leave
 * some fields out, and the methods differ in whether a missing value drops the key or is sent as
 * text. The private constructor makes getInstance the only way to obtain the controller from
 * outside.
 */
package com.bc.xcdx.request.main;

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
 * 首页相关接口
 *
 */

public class MainController implements MainInterface {
    private static MainController instance = null;

    private MainController() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once the controller exists, and the
     * inner one stops a second thread that waited on the lock from building another.
     */
    public static MainController getInstance() {
        if (instance == null) {
            synchronized (MainController.class) {
                if (instance == null) {
                    instance = new MainController();
                }
            }
        }
        return instance;
    }

    /**
     * 获取通知列表
     * @param context
     * @param memberId 登陆会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listNotices(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/notice/listNotices";
        HashMap<String, String> params = new HashMap<>();
        // Prefixing with the empty string turns the int into its decimal text, so memberId 15
        // becomes "15".
        params.put("memberId", "" + memberId);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", pageSize+"");

        BCL.e("listNotices params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LIST_NOTICES", params, listener);
    }

    /**
     * 获取通知详情
     * @param context
     * @param noticeId 通知ID
     * @param memberId 登陆会员ID
     */
    @Override
    public void viewNotice(Context context, int noticeId, int memberId, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/notice/viewNotice";
        HashMap<String, String> params = new HashMap<>();
        params.put("noticeId", "" + noticeId);
        params.put("memberId", "" + memberId);

        BCL.e("viewNotice params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "VIEW_NOTICE", params, listener);
    }

    /**
     * 获取热点课程列表
     * @param context
     * @param enterpriseId 企业ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listEnterpriseHotCourses(Context context, int enterpriseId, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/course/listEnterpriseHotCourses";
        HashMap<String, String> params = new HashMap<>();
        params.put("enterpriseId", "" + enterpriseId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        BCL.e("listEnterpriseHotCourses params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "MAIN_HOT_COURSE", params, listener);
    }

    /**
     * 查看分类下的课程列表
     * @param context
     * @param checkEntId 检测的企业ID
     * @param loginerEntId 登陆会员所属的企业ID
     * @param courseCategoryId 分类ID
     * @param keywords 课程搜索关键字
     * @param orderBy 排序方式
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void searchEnterpriseCourses(Context context, Integer checkEntId, int loginerEntId,
                                        Integer courseCategoryId, String keywords,
                                        int orderBy, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/course/searchEnterpriseCourses";
        HashMap<String, String> params = new HashMap<>();

        // Each optional filter is added only when present: with checkEntId null, courseCategoryId
        // 4 and empty keywords, the map holds courseCategoryId "4" plus the four required keys.
        if(checkEntId != null){
            params.put("checkEntId", checkEntId + "");
        }

        if(courseCategoryId != null){
            params.put("courseCategoryId", courseCategoryId + "");
        }

        if(!StringUtil.isEmpty(keywords)){
            params.put("keywords", keywords);
        }

        // These four values are always sent; orderBy is passed through as a number without being
        // checked against any set of values.
        params.put("loginerEntId" , loginerEntId+"");
        params.put("orderBy" , orderBy+"");
        params.put("pageNo" , pageNo+"");
        params.put("pageSize" , pageSize+"");
        // Logs the map itself rather than a Gson JSON string, as the other methods do.
        BCL.e(params);
        OKHttpRequest.RequestPost(context, url, "SEARCH_ENTERPRISE_COURSES", params, listener);
    }

    /**
     * 获取企业下最新课程列表
     * @param context
     * @param checkEntId 检测企业
     * @param loginerEntId 登陆用户所属企业
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listCategoryCoursesByEnterpriseId(Context context, Integer checkEntId, int loginerEntId, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/course/listCategoryCoursesByEnterpriseId";
        HashMap<String, String> params = new HashMap<>();
        // Unlike searchEnterpriseCourses, checkEntId is not checked for null here; concatenating a
        // null Integer gives the text "null", so that text is what would be sent.
        params.put("checkEntId", "" + checkEntId);
        params.put("loginerEntId" , loginerEntId+"");
        params.put("pageNo" , pageNo+"");
        params.put("pageSize" , pageSize+"");

        BCL.e("listCategoryCoursesByEnterpriseId params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LIST_CATEGORY_COURSES", params, listener);
    }

    /**
     * 列表分组消息
     * @param context
     * @param loginaccount Member  登陆会员
     * @param deviceId 设备
     * @param groupType 组类型
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    @Override
    public void listGroupMessages(Context context, Member loginaccount, String deviceId, short groupType, int pageNo, int pageSize, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/message/listGroupMessages";
        HashMap<String, String> params = new HashMap<>();
        // memberId is taken from the Member only when one is given; with a null loginaccount the
        // request goes out without memberId.
        if(loginaccount != null) {
            params.put("memberId", "" + loginaccount.getMemberId());
        }
        // deviceId is put as given, and HashMap accepts a null value, so no check happens before
        // the request.
        params.put("deviceId" , deviceId);
        // groupType is a short, so it is sent as its decimal text, e.g. 2 becomes "2".
        params.put("groupType" , groupType+"");
        params.put("pageNo" ,pageNo+"");
        params.put("pageSize" , pageSize+"");

        BCL.e("listGroupMessages params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "LIST_GROUP_MESSAGES", params, listener);
    }

}
