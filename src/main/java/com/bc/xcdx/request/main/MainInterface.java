package com.bc.xcdx.request.main;

import android.content.Context;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;

/**
 * 首页相关接口
 *
 */

public interface MainInterface {
    /**
     * 获取通知列表
     * @param context
     * @param memberId 登陆会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void listNotices(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 获取通知详情
     * @param context
     * @param noticeId 通知ID
     * @param memberId 登陆会员ID
     */
    void viewNotice(Context context, int noticeId, int memberId, RequestResultListener listener);

    /**
     * 获取热点课程列表
     * @param context
     * @param enterpriseId 企业ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void listEnterpriseHotCourses(Context context, int enterpriseId, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 查看分类下的课程列表
     * @param context
     * @param checkEntId 检测的企业ID
     * @param loginerEntId 登陆会员所属的企业ID
     * @param courseCategoryId 分类ID
     * @param orderBy 排序方式
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void searchEnterpriseCourses(Context context, Integer checkEntId, int loginerEntId, Integer courseCategoryId, String keywords, int orderBy, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 获取企业下最新课程列表
     * @param context
     * @param checkEntId 检测企业
     * @param loginerEntId 登陆用户所属企业
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void listCategoryCoursesByEnterpriseId(Context context, Integer checkEntId, int loginerEntId, int pageNo, int pageSize, RequestResultListener listener);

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
    void listGroupMessages(Context context, Member loginaccount, String deviceId, short groupType, int pageNo, int pageSize, RequestResultListener listener);
}
