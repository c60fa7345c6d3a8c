package com.bc.xcdx.request.Message;

import android.content.Context;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;

/**
 * Message endpoints. Each method takes the Context for the request and a RequestResultListener
 * that receives the outcome. In MessageController, a null boxed argument leaves its key out of the
 * request.
 */
public interface MessageInterface {

    /**
     * 记录或更新用户设备信息
     *
     * @param context
     * @param receiverId
     * @param deviceType
     * @param deviceId
     * @param channelId
     * @param tag
     * @param brand
     * @param result
     */
    void addOrUpdateMessageDeviceInfoV2(Context context, Integer receiverId, int deviceType, String deviceId, Long channelId, String tag, Short brand, RequestResultListener result);

    /**
     * 获取消息列表
     *
     * @param context
     * @param memberId
     * @param enterpriseId
     * @param deviceId
     * @param groupType
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listMessagesOfMember(Context context, Integer memberId, Integer enterpriseId, String deviceId, short groupType, int pageNo, int pageSize, RequestResultListener result);

    /**
     * 获取各个消息组的最后一条信息
     *
     * @param context
     * @param member
     * @param deviceId
     * @param deviceType
     * @param result
     */
    void listLastMessagesOfGroup(Context context, Member member, String deviceId, Integer deviceType, RequestResultListener result);

    /**
     * 获取社区群消息列表
     *
     * @param context
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param result
     */
    void listSheQuGroupMessages(Context context, Integer memberId, int pageNo, int pageSize, RequestResultListener result);

}
