package com.bc.xcdx.request.Order;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * Course payment and WeChat Pay result endpoints. toCoursePay and toCoursePayV2 take identical
 * arguments. OrderController sends them to different paths, and only toCoursePayV2 adds the client
 * IP.
 */
public interface OrderInterface {

    /**
     * 课程缴费
     *
     * @param context
     * @param memberId
     * @param courseId
     * @param totalPrice
     * @param payedAmount
     * @param coinAmount
     * @param ticketId
     * @param payMode
     * @param isPackageCourse
     * @param result
     */
    void toCoursePay(Context context, int memberId, int courseId, int totalPrice, int payedAmount, int coinAmount, Integer ticketId, Short payMode, Short isPackageCourse, RequestResultListener result);

    /**
     * 课程缴费
     *
     * @param context
     * @param memberId
     * @param courseId
     * @param totalPrice
     * @param payedAmount
     * @param coinAmount
     * @param ticketId
     * @param payMode
     * @param isPackageCourse
     * @param result
     */
    void toCoursePayV2(Context context, int memberId, int courseId, int totalPrice, int payedAmount, int coinAmount, Integer ticketId, Short payMode, Short isPackageCourse, RequestResultListener result);

    /**
     * 查询微信支付结果
     *
     * @param context
     * @param outTradeNo
     * @param result
     */
    void viewWxpayResult(Context context, String outTradeNo, RequestResultListener result);

}
