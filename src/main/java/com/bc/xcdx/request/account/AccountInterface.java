package com.bc.xcdx.request.account;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * Wallet and red-envelope endpoints. memberId is a primitive int on every method, so it is always
 * sent. In AccountController, null accountPwd and memberName become the text "null", while remark
 * and redPwd are passed on as null values.
 */
public interface AccountInterface {

    /**
     * 判断钱包密码是否正确
     *
     * @param context
     * @param memberId
     * @param accountPwd
     * @param result
     */
    void isAccountPwdOk(Context context, int memberId, String accountPwd, RequestResultListener result);

    /**
     * 充值支付
     *
     * @param context
     * @param memberId
     * @param memberName
     * @param paramId
     * @param payedAmount
     * @param payMode
     * @param result
     */
    void toRechargePay(Context context, int memberId, String memberName, int paramId, int payedAmount, short payMode, RequestResultListener result);

    /**
     * 获取充值参数
     *
     * @param context
     * @param result
     */
    void listRechargeParams(Context context, RequestResultListener result);

    /**
     * 发红包
     *
     * @param context
     * @param memberId
     * @param totalAmount
     * @param totalNum
     * @param remark
     * @param redType
     * @param result
     */
    void sendRedEnvelope(Context context, int memberId, int totalAmount, int totalNum, String remark, short redType, RequestResultListener result);

    /**
     * 查看收到的红包
     *
     * @param context
     * @param memberId
     * @param year
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listReceivedEnvelopes(Context context, int memberId, int year, int pageNo, int pageSize, RequestResultListener result);

    /**
     * 查看发出的红包
     *
     * @param context
     * @param memberId
     * @param year
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listSendRedEnvelopes(Context context, int memberId, int year, int pageNo, int pageSize, RequestResultListener result);

    /**
     * 查看红包详情
     *
     * @param context
     * @param redEnvelopeId
     * @param memberId
     * @param result
     */
    void viewRedEnvelope(Context context, int redEnvelopeId, int memberId, RequestResultListener result);

    /**
     * 接受红包
     *
     * @param context
     * @param memberId
     * @param redPwd
     * @param result
     */
    void receiveRedEnvelope(Context context, int memberId, String redPwd, RequestResultListener result);

}
