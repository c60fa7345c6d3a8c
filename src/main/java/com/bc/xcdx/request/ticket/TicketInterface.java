/*
 * Declares the coupon calls that TicketController implements: usable coupons, the count about to
 * expire, expired or used coupons, and the largest amount coupons can cover for a payment. Each
 * answers through a RequestResultListener; only listCanUseTickets takes payAmount as a nullable
 * Integer.
 */
package com.bc.xcdx.request.ticket;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

public interface TicketInterface {

    /**
     * 获取学员可用优惠券列表
     *
     */
    void listCanUseTickets(final Context context, final String mobilePhone,final Integer payAmount ,int pageNo, int pageSize,
                           final RequestResultListener listener);

    /**
     * 获取即将过期优惠券数
     *
     */
    void getWillExpireNum(final Context context, final String mobilePhone,
                          final RequestResultListener listener);

    /**
     * 获取过期优惠及已使用优惠券列表
     */
    void listHistoryTickets(final Context context, final String mobilePhone, int pageNo, int pageSize, final RequestResultListener listener);


    /**
     * 查看支付时，能抵用的最大抵用金额
     *
     * @param payAmount 支付金额
     *
     */
    void viewMaxCanUseTicket(final Context context, final String mobilePhone, final int payAmount, final RequestResultListener listener);
}
