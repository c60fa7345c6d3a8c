package com.bc.xcdx.request.enterprise;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * 企业相关接口
 *
 */

public interface EnterpriseInterface {

    /**
     * 获取新闻列表
     * @param context
     * @param memberId 会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void listNews(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 查看新闻详情
     * @param context
     * @param newsId 新闻ID
     * @param listener
     */
    void viewNews(Context context, int newsId, RequestResultListener listener);

    /**
     * Study list for one enterprise. EnterpriseController posts enterpriseId as the sole parameter
     * to /enterprise/studyList.
     */
    void studyList(Context context, int enterpriseId, RequestResultListener listener);
}
