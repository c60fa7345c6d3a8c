package com.bc.xcdx.request.college;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * Enterprise calls keyed by invite code or by id. Every method returns void, so results come back
 * only through the RequestResultListener passed in.
 */
public interface CollegeInterface {

    /**
     * 根据邀请码查询企业
     *
     * @param context
     * @param inviteCode
     * @param requestResultListener
     */
    public void viewEnterpriseByCode(Context context, String inviteCode, RequestResultListener requestResultListener);

    /**
     * 绑定企业
     *
     * @param context
     * @param inviteCode
     * @param requestResultListener
     */
    public void bindEnterprise(Context context, int memberId, String inviteCode, RequestResultListener requestResultListener);

    /**
     * 根据企业id查询企业
     *
     * @param context
     * @param enterpriseId
     * @param requestResultListener
     */
    public void viewEnterprise(Context context, int enterpriseId, RequestResultListener requestResultListener);

    /**
     * 申请解绑
     * @param context
     * @param memberId
     * @param enterpriseId
     * @param requestResultListener
     */
    public void unbindEnterprise(Context context, int memberId, int enterpriseId, RequestResultListener requestResultListener);

    /**
     * 列出我的所有企业
     * @param context
     * @param memberId
     * @param requestResultListener
     */
    public void listEnterpriseByMemberId(Context context, int memberId, RequestResultListener requestResultListener);

}
