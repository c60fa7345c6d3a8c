/*
 * Sends the reward requests: a lazily created singleton turns method arguments into a
 * string-to-string map and passes it, with a fixed tag, to OKHttpRequest.RequestPost, which
 * answers through the given listener. listRewardParams posts to the reward-parameter list
 * endpoint, and rewardContent posts one reward payment for a piece of content.
 */
package com.bc.xcdx.request.reward;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.HashMap;

public class RewardController implements RewardInterface {
    public static RewardController instance = null;

    /**
     * Builds the shared instance on first use, re-checking null inside the class lock so
     * concurrent first callers get the same object.
     */
    public static RewardController getInstance() {
        if (instance == null) {
            synchronized (RewardController.class) {
                if (instance == null) {
                    instance = new RewardController();
                }
            }
        }
        return instance;
    }

    @Override
    public void listRewardParams(final Context context, final RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/reward/listRewardParams";
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        OKHttpRequest.RequestPost(context, url, "LIST_REWARD_PARAMS", params, listener);
    }

    /**
     * @param memberId  会员Id
     * @param entityMode 实体模型
     * @param entityId 实体id
     * @param entityOwnerId 实体作者id
     * @param rewardAmount 打赏金额
     * @param payMode 支付方式
     */
    @Override
    public void rewardContent(final Context context, final int memberId, final short entityMode, final int entityId, final String entityTitle, final String entityOwnerId, final int rewardAmount, final short payMode, final RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS + "/reward/rewardContent";
        HashMap<String, String> params = new HashMap<>();
        // Numbers are sent as decimal text, e.g. memberId 7 becomes "7" and a short payMode 2
        // becomes "2".
        params.put("memberId", memberId + "");
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");
        // entityTitle goes in as given, while entityOwnerId + "" turns a null owner id into the
        // text "null".
        params.put("entityTitle", entityTitle);
        params.put("entityOwnerId", entityOwnerId + "");
        params.put("rewardAmount", rewardAmount + "");
        params.put("payMode", payMode + "");
        // Logs the whole parameter map as JSON before posting.
        BCL.e("rewardContent_params===" + new Gson().toJson(params));
        OKHttpRequest.RequestPost(context, url, "REWARD_CONTENT", params, listener);
    }

}
