package com.bc.xcdx.request.exam;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * 考试相关接口
 *
 */

public interface ExamInterface {

    /**
     * 获取题库列表
     * @param context
     * @param memberId 登陆会员ID
     * @param keywords 题库搜索关键字
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     */
    void listExamPools(Context context, int memberId, String keywords, int pageNo, int pageSize, RequestResultListener listener);

    /**
     * 查看题库详情
     * @param context
     * @param memberId 登陆会员ID
     * @param examPoolId 题库ID
     * @param listener
     */
    void viewExamPool(Context context, int memberId, int examPoolId, RequestResultListener listener);

    /**
     *  开始考试
     * @param context
     * @param memberId 登陆会员ID
     * @param nickName 昵称
     * @param examPoolId 题库ID
     * @param listener
     */
    void startExam(Context context, int memberId, String nickName, int examPoolId, RequestResultListener listener);

    /**
     *  提交试卷
     * @param context
     * @param memberId 登陆会员ID
     * @param questionBeanJson 试卷信息
     * @param listener
     */
    void submitExam(Context context, int memberId, String questionBeanJson, RequestResultListener listener);

    /**
     * 列出我的题库列表
     * @param context
     * @param memberId 登陆会员ID
     * @param pageNo 当前页码
     * @param pageSize 分页每页显示个数
     * @param listener
     */
    void listMyExamPools(Context context, int memberId, int pageNo, int pageSize, RequestResultListener listener);
}
