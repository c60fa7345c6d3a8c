package com.bc.xcdx.request.reward;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

/**
 * Reward endpoints. listRewardParams fetches reward settings. rewardContent submits one reward for
 * a single entity, paid with payMode.
 */
public interface RewardInterface {
    /**
     * 打赏参数
     */
    void listRewardParams(final Context context, final RequestResultListener listener);

    /**
     * @param memberId  会员Id
     * @param entityMode 实体模型
     * @param entityId 实体id
     * @param entityOwnerId 实体作者id
     * @param rewardAmount 打赏金额
     * @param payMode 支付方式
     */
    public void rewardContent(final Context context,final int memberId, final short entityMode, final int entityId, final String entityTitle, final String entityOwnerId, final int rewardAmount, final short payMode, final RequestResultListener listener);

}
